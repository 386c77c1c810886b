/*
 * Shows a payment page inside a WebView. It reads checkout details from the fragment arguments,
 * builds a gateway request URL for the chosen payment_type and loads it. The "ptype" argument
 * picks one of two flows. "direct" carries only an amount (plus customer details for hdfc) and
 * makes up its own order reference. Any other value carries a full order with its own number and
 * amounts. A WebViewClient keeps followed links inside the same WebView and shows the progress bar
 * while a page loads.
 */
package com.seltenex;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.seltenex.custom.GeneralCode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class PaymentFragment extends Fragment {

	WebView webview_paypal;
	String paypal_link;
	/**
	 * Filled from the arguments, and which ones are set depends on the flow. In the direct hdfc
	 * flow, country holds the "postalcode" argument rather than a country.
	 */
	String name, email, order_id, contactno, country, delivery_address, note,
			payment_type, ruppy, dolar1, city, state, orderno, ptype, amount;
	GeneralCode gcode;
	ProgressBar progressBar;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_payment, container,
				false);
		progressBar = (ProgressBar)view.findViewById(R.id.webview_progress);
		gcode = new GeneralCode(getActivity(), getActivity());
		// Hides the action bar held by GeneralCode while the payment page is shown.
		gcode.l_actionbar.setVisibility(View.GONE);

		// Runs each time the view is created, before any argument is read, so the order table is
		// cleared whichever flow follows.
		DBAdapter.DeleteTables("tbl_order");

		// The arguments bundle and its "ptype" entry must be present, since calling toString() on
		// a missing entry throws NullPointerException.
		if (getArguments().getString("ptype").toString().equals("direct")) {
			payment_type = getArguments().getString("payment_type").toString();
			amount = getArguments().getString("amount").toString();
			// Only hdfc needs customer details in the direct flow; the paypal and ccavenue direct
			// URLs send the amount alone.
			if (payment_type.equals("hdfc")) {
				// The hdfc URL sends ruppy as its amount, so the direct amount is copied into it.
				ruppy = amount;
				name = getArguments().getString("name").toString();
				email = getArguments().getString("email").toString();
				contactno = getArguments().getString("contactno").toString();
				country = getArguments().getString("postalcode").toString();
				delivery_address = getArguments().getString("address")
						.toString();
				// city and state skip toString(), so they may stay null; encodeParam then sends
				// the text "null".
				city = getArguments().getString("city");
				state = getArguments().getString("state");
			}
		} else {
			name = getArguments().getString("name").toString();
			email = getArguments().getString("email").toString();
			order_id = getArguments().getString("order").toString();
			contactno = getArguments().getString("contactno").toString();
			country = getArguments().getString("country").toString();
			delivery_address = getArguments().getString("address").toString();
			note = getArguments().getString("note").toString();
			// payment_type must be non-null, because it is compared with equals() below. ruppy,
			// dolar1 and orderno may be null, like city and state.
			payment_type = getArguments().getString("payment_type");
			ruppy = getArguments().getString("ruppy");
			dolar1 = getArguments().getString("dolar");
			city = getArguments().getString("city");
			state = getArguments().getString("state");
			orderno = getArguments().getString("orderno");
		}
		webview_paypal = (WebView) view.findViewById(R.id.webview_paypal);
		webview_paypal.getSettings().setJavaScriptEnabled(true);
		
		// If payment_type matches none of the three values in either flow, no URL is loaded and
		// the WebView stays empty.
		if (getArguments().getString("ptype").toString().equals("direct")) {
			if (payment_type.equals("paypal")) {

				// Sends only the direct amount, in USD, with an empty item_name; return points at
				// payment_success.php under base_path.
				paypal_link = "https://www.paypal.com/cgi-bin/webscr?cmd=_xclick&business=payments@shop.example"
						+ "&item_name=&amount="
						+ encodeParam(amount)
						+ "&currency_code=USD&lc=AU&bn=PP-BuyNowBF&return="
						+ GlobleVarables.base_path + "payment_success.php";
				webview_paypal.loadUrl(paypal_link);
			} else if (payment_type.equals("ccavenue")) {
				// The direct flow has no order number in its arguments, so it builds one from the
				// date and a random suffix. For example "050324" plus "QKWMZA" gives
				// "050324QKWMZA".
				Date d = Calendar.getInstance().getTime();
				SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
				String formattedDate = df.format(d);
				String orderId = formattedDate + getSaltString();
				paypal_link = GlobleVarables.base_path
						+ "ccavRequestHandler.php?merchant_id=YOUR_MERCHANT_ID&order_id="
						+ orderId + "&amount=" + encodeParam(amount)
						+ "&currency=INR&redirect_url="
						+ GlobleVarables.base_path + "ccavResponseHandler.php"
						+ "&cancel_url=" + GlobleVarables.base_path
						+ "ccavResponseHandler.php"
						+ "&language=EN&billing_name=&billing_address="
						+ "&billing_city=&billing_state=&billing_zip=&billing_country="
						+ "&billing_tel=&billing_email=" + "&delivery_name="
						+ "&delivery_address=&delivery_city=&delivery_state="
						+ "&delivery_zip=&delivery_country=&delivery_tel=";

				webview_paypal.loadUrl(paypal_link);

			} else if (payment_type.equals("hdfc")) {

				// Builds the same date-plus-six-letter reference as the ccavenue branch, sent here
				// as reference_no. postal_code carries the "postalcode" argument that was read
				// into country.
				Date d = Calendar.getInstance().getTime();
				SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
				String formattedDate = df.format(d);
				String orderId = formattedDate + getSaltString();

				paypal_link = GlobleVarables.base_path
						+ "hdfc_post.php?channel=10&account_id=YOUR_ACCOUNT_ID"
						+ "&secretkey=YOUR_SECRET_KEY&currency=INR"
						+ "&description=Products&mode=LIVE&country=IND"
						+ "&return_url=" + GlobleVarables.base_path
						+ "response.php&reference_no=" + orderId + "&amount="
						+ encodeParam(ruppy) + "&currency=INR&email=" + encodeParam(email) + "&name="
						+ encodeParam(name) + "&address=" + encodeParam(delivery_address) + "&city="
						+ encodeParam(city) + "&state=" + encodeParam(state) + "&postal_code="+encodeParam(country)+"&phone="
						+ encodeParam(contactno);
				webview_paypal.loadUrl(paypal_link);

			}

		} else {
			if (payment_type.equals("paypal")) {

				// Uses dolar1 as the USD amount and the customer name as item_name.
				paypal_link = "https://www.paypal.com/cgi-bin/webscr?cmd=_xclick&business=payments@shop.example"
						+ "&item_name="
						+ encodeParam(name)
						+ "&amount="
						+ encodeParam(dolar1)
						+ "&currency_code=USD&lc=AU&bn=PP-BuyNowBF&return="
						+ GlobleVarables.base_path + "payment_success.php";
				webview_paypal.loadUrl(paypal_link);
			} else if (payment_type.equals("ccavenue")) {
				// Takes orderno and ruppy from the arguments. The same customer details fill both
				// the billing and delivery fields, and both zip fields stay empty.
				paypal_link = GlobleVarables.base_path
						+ "ccavRequestHandler.php?merchant_id=YOUR_MERCHANT_ID&order_id="
						+ encodeParam(orderno) + "&amount=" + encodeParam(ruppy)
						+ "&currency=INR&redirect_url="
						+ GlobleVarables.base_path + "ccavResponseHandler.php"
						+ "&cancel_url=" + GlobleVarables.base_path
						+ "ccavResponseHandler.php"
						+ "&language=EN&billing_name=" + encodeParam(name)
						+ "&billing_address=" + encodeParam(delivery_address)
						+ "&billing_city=" + encodeParam(city) + "&billing_state=" + encodeParam(state)
						+ "&billing_zip=&billing_country=" + encodeParam(country)
						+ "&billing_tel=" + encodeParam(contactno) + "&billing_email="
						+ encodeParam(email) + "&delivery_name=" + encodeParam(name)
						+ "&delivery_address=" + encodeParam(delivery_address)
						+ "&delivery_city=" + encodeParam(city) + "&delivery_state=" + encodeParam(state)
						+ "&delivery_zip=&delivery_country=" + encodeParam(country)
						+ "&delivery_tel=" + encodeParam(contactno);
				webview_paypal.loadUrl(paypal_link);

			} else if (payment_type.equals("hdfc")) {

				// postal_code is the fixed value 361001 here, whereas the direct hdfc branch takes
				// it from the arguments.
				paypal_link = GlobleVarables.base_path
						+ "hdfc_post.php?channel=10&account_id=YOUR_ACCOUNT_ID"
						+ "&secretkey=YOUR_SECRET_KEY&currency=INR"
						+ "&description=Products&mode=LIVE&country=IND"
						+ "&return_url=" + GlobleVarables.base_path
						+ "response.php&reference_no=" + encodeParam(orderno) + "&amount="
						+ encodeParam(ruppy) + "&currency=INR&email=" + encodeParam(email) + "&name="
						+ encodeParam(name) + "&address=" + encodeParam(delivery_address) + "&city="
						+ encodeParam(city) + "&state=" + encodeParam(state) + "&postal_code=361001&phone="
						+ encodeParam(contactno);
				webview_paypal.loadUrl(paypal_link);

			}

		}

		webview_paypal.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// One shared progress bar is shown on every page start and hidden on every page
				// finish.
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps each followed link in this WebView
				// rather than letting the system open it elsewhere.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
			}
		});

		return view;
	}

	/**
	 * Form-encodes a query value so spaces, & and = cannot break the URL; for example "A B&C"
	 * becomes "A+B%26C". String.valueOf turns null into the text "null", which is then encoded and
	 * sent. UTF-8 is a charset every Java platform must support, so the catch branch returning the
	 * raw value does not run in practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * Always returns exactly six uppercase letters. nextFloat() is in [0, 1), so the index is 0 to
	 * 25 and never runs past the alphabet. That gives 26^6 (about 309 million) possible suffixes,
	 * so two payments on one day all but never share an id.
	 */
	protected String getSaltString() {
		StringBuilder b = new StringBuilder();
		Random random = new Random();
		while (b.length() < 6) { // length of the random string.
			// nextFloat() times 26, truncated to an int, picks the letter; for example 0.5 gives
			// index 13, the letter N.
			int index = (int) (random.nextFloat() * 26);
			b.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(index));
		}
		String orderNo = b.toString();
		return orderNo;
	}

}
