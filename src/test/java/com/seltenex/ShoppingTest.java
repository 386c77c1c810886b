/*
 * Walks a user's purchase through the screens, using the catalogue that GetProductData downloads
 * before each test: categories, the product popup and detail page, favourites, the cart, the
 * address form, the payment options, and the order post that leads to a gateway page. Helpers tap
 * views in adapter rows, popups and confirmation dialogs, and idle after each tap. Cart line
 * totals, the address's country, state and city choices, the shipping slab and the transaction
 * charge combine into the totals that assertTotals checks, and those totals reach the order post
 * and the gateway URL.
 */
package com.seltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Shopping on the stand-in server's catalogue, from the categories to the payment page, from the Home screen a user starts on. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest extends AppTest {

	@Before
	public void downloadAndOpen() {
		// With AsyncTasks inline, building GetProductData fills the catalogue tables before Home
		// opens.
		Robolectric.buildActivity(GetProductData.class).setup();
		openMain();
	}

	void openCategory(int position) {
		ListView list = (ListView) main.findViewById(R.id.l_category);
		// The row is built by the adapter and clicked directly, so its listener runs without any
		// layout pass.
		list.getAdapter().getView(position, null, list).performClick();
		idle();
	}

	/** Taps a product of the category grid on screen and returns its popup. */
	Dialog popup(int position) {
		return popup(R.id.g_subcategory, position, R.id.l_subcategoryadapter);
	}

	/**
	 * grid is the grid's id, and tapped is the view inside the row that opens the popup, which
	 * differs between the category and favourites grids.
	 */
	Dialog popup(int grid, int position, int tapped) {
		GridView products = (GridView) main.findViewById(grid);
		products.getAdapter().getView(position, null, products).findViewById(tapped).performClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	static void tap(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	static void yes() {
		// Confirms the newest AlertDialog, which the cart, favourite and order questions need.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Runs the AsyncTasks that action starts on a worker thread, as a phone does, then delivers their results. */
	static void onWorker(Runnable action) throws InterruptedException {
		// shutdown comes before awaitTermination because a single-thread executor never terminates
		// while it still accepts work; the wait fails the test after ten seconds.
		ExecutorService worker = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(worker);
		action.run();
		worker.shutdown();
		assertTrue(worker.awaitTermination(10, TimeUnit.SECONDS));
		// Inline execution is restored for the rest of the test, and idle then delivers the
		// results posted back to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		idle();
	}

	static ArrayList<String> cartLine(int index) {
		return DBAdapter.getOrderitem().get(index);
	}

	@Test
	public void categoriesByRankOpenTheirProducts() {
		ListView list = (ListView) main.findViewById(R.id.l_category);
		assertEquals("Sweets", rowText(list, 0, R.id.txt_categoryname));
		assertEquals("Farsan", rowText(list, 1, R.id.txt_categoryname));
		openCategory(1);
		assertTrue(shown(main) instanceof SubCategoryFragment);
		// Opening a category stores its id in the preferences and preselects it in the category
		// spinner.
		assertEquals("2", main.getSharedPreferences("hjvyas", 0).getString("catid", ""));
		assertEquals("Farsan", ((Spinner) main.findViewById(R.id.sp_cat)).getSelectedItem());
		GridView grid = (GridView) main.findViewById(R.id.g_subcategory);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Bhakharwadi", rowText(grid, 0, R.id.txt_productname));
		assertEquals("Chavanu", rowText(grid, 1, R.id.txt_productname));
	}

	@Test
	public void popupAddsAPackingAndSumsTheSamePacking() {
		openCategory(0);
		Dialog kaju = popup(0);
		assertEquals("Rs.900 (1 KG)", text(kaju, R.id.txt_dialogproductprice));
		tap(kaju, R.id.btn_dialogproductcart);
		assertEquals("Please Enter Quantity", ShadowToast.getTextOfLatestToast());
		// Without a quantity the tap only shows a toast, and no line is written.
		assertEquals(0, DBAdapter.getorderitem_count().intValue());

		// Packings come cheapest first: 250 gm for 225, then 500 gm for 450.
		((TextView) kaju.findViewById(R.id.ed_dialogproductqty)).setText("2");
		tap(kaju, R.id.btn_dialogproductcart);
		assertEquals("Kaju Katli is added to your cart.", ShadowToast.getTextOfLatestToast());
		// 2 x 225 = 450.0 at the 250 gm packing.
		assertEquals(Arrays.asList("101", "Kaju Katli", "gm", "2", "450.0", "225", "250"), cartLine(0).subList(0, 7));
		((TextView) kaju.findViewById(R.id.ed_dialogproductqty)).setText("3");
		tap(kaju, R.id.btn_dialogproductcart);
		assertEquals("Kaju Katli is update to your cart.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, DBAdapter.getorderitem_count().intValue());
		assertEquals("5", cartLine(0).get(3));
		// The same packing again gives a quantity of 2 + 3 = 5 and 5 x 225 = 1125.0 on the one
		// line.
		assertEquals("1125.0", cartLine(0).get(4));

		((Spinner) kaju.findViewById(R.id.sp_dialogpacking)).setSelection(1);
		// Idling lets the spinner's new selection reach its listener before the next tap.
		idle();
		((TextView) kaju.findViewById(R.id.ed_dialogproductqty)).setText("1");
		tap(kaju, R.id.btn_dialogproductcart);
		assertEquals("500", cartLine(1).get(6));
		assertEquals("2", text(R.id.actionbar_total_item));
		// A second packing makes a second line: 1125.00 + 450.00 = 1575.00 in the header.
		assertEquals("Rs. 1575.00", text(R.id.actionbar_total_rs));
	}

	@Test
	public void outOfStockHidesBuying() {
		openCategory(0);
		Dialog halwa = popup(2);
		assertEquals("This Product Is Seasonal, Currently Not Available.", text(halwa, R.id.txt_dialogoutofstock));
		assertEquals(View.GONE, halwa.findViewById(R.id.sp_dialogpacking).getVisibility());
		assertEquals(View.GONE, halwa.findViewById(R.id.ed_dialogproductqty).getVisibility());
		assertEquals(View.GONE, halwa.findViewById(R.id.btn_dialogproductcart).getVisibility());
		// No audio, 360 view or gallery for it either.
		assertEquals(View.GONE, halwa.findViewById(R.id.img_dialogproductmedia).getVisibility());
		assertEquals(View.GONE, halwa.findViewById(R.id.img_dialogproductcorner).getVisibility());
		assertEquals(View.GONE, halwa.findViewById(R.id.img_dialogproductgallery).getVisibility());
	}

	@Test
	public void popupOffersAudio360GalleryAndMore() {
		openCategory(0);
		Dialog kaju = popup(0);
		tap(kaju, R.id.img_dialogproductmedia);
		Dialog languages = ShadowDialog.getLatestDialog();
		tap(languages, R.id.btn_english);
		// The language button starts a chooser whose EXTRA_INTENT holds the audio URL under
		// base_path.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent audio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(GlobleVarables.base_path + "product_audio/kaju_eng.mp3", audio.getDataString());
		assertEquals("audio/*", audio.getType());
		// The language dialog stays open, so the Hindi button is tapped on the same dialog.
		tap(languages, R.id.btn_hindi);
		audio = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(GlobleVarables.base_path + "product_audio/kaju_hindi.mp3", audio.getDataString());

		tap(kaju, R.id.img_dialogproductcorner);
		WebView view360 = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.web_360);
		// The 360 view loads an HTML page under GlobleVarables.corner.
		assertEquals(GlobleVarables.corner + "kaju360.html", loadedUrl(view360));

		tap(kaju, R.id.img_dialogproductgallery);
		Gallery gallery = (Gallery) ShadowDialog.getLatestDialog().findViewById(R.id.p_gallery);
		assertEquals(2, gallery.getAdapter().getCount());

		tap(kaju, R.id.btn_dialogproductmore);
		assertTrue(shown(main) instanceof ProductDetailFragment);
		// More shows the detail fragment, with the product id as its "pid" argument.
		assertEquals("101", shown(main).getArguments().getString("pid"));
	}

	@Test
	public void productDetailInHindiAddsToCartAndTurnsTheFavouriteOnAndOff() {
		// Hindi is chosen first, so the detail page and the cart line take the Hindi name.
		menu(R.id.menu_hindi);
		openCategory(0);
		tap(popup(0), R.id.btn_dialogproductmore);
		assertEquals("काजू कतली", text(R.id.txt_product_single_item_name));
		assertEquals("Ingredients : काजू, चीनी, चांदी का वर्क", text(R.id.txt_product_single_item_ingredients));
		// The price text is not translated.
		assertEquals("Rs.900 (1 KG)", text(R.id.txt_product_single_item_rs));
		assertEquals(View.VISIBLE, main.findViewById(R.id.l_product_single_item_gallery).getVisibility());

		type(R.id.txt_product_single_item_qty, "2");
		click(R.id.img_product_single_item_addtocart);
		assertEquals(Arrays.asList("101", "काजू कतली", "gm", "2", "450.0"), cartLine(0).subList(0, 5));
		// The English name is kept at index 9, next to the shown name at index 1.
		assertEquals("Kaju Katli", cartLine(0).get(9));
		assertEquals("1", text(R.id.actionbar_total_item));

		View favourite = main.findViewById(R.id.img_product_single_item_faviourite);
		favourite.performClick();
		assertEquals("Are you Sure you want to add this item into favourite ?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		yes();
		assertEquals(1, DBAdapter.getData("select * from tbl_product_fav where pid='101'").getCount());
		// The image's tag records the state, so the next tap offers removal.
		assertEquals("unfav", favourite.getTag());
		favourite.performClick();
		yes();
		assertEquals(0, rows("tbl_product_fav"));
		assertEquals("fav", favourite.getTag());
	}

	@Test
	public void favouritesListExactlyTheFavouriteProducts() {
		DBAdapter.Add_Fav("202");
		DBAdapter.Add_Fav("101");
		menu(R.id.menu_favourite);
		GridView grid = (GridView) main.findViewById(R.id.g_favcategory);
		HashSet<String> names = new HashSet<>();
		int kaju = -1;
		// The grid order is not asserted, so names are compared as a set and Kaju Katli's position
		// is found by its id.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(rowText(grid, i, R.id.txt_productname));
			if (rowText(grid, i, R.id.txt_productid).equals("101")) {
				kaju = i;
			}
		}
		assertEquals(new HashSet<>(Arrays.asList("Kaju Katli", "Chavanu")), names);
		assertEquals(2, grid.getAdapter().getCount());

		Dialog popup = popup(R.id.g_favcategory, kaju, R.id.img_product);
		assertEquals("Rs.900 (1 KG)", text(popup, R.id.txt_dialogproductprice));
		tap(popup, R.id.img_dialogproductcorner);
		WebView view360 = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.web_360);
		assertEquals(GlobleVarables.corner + "kaju360.html", loadedUrl(view360));

		// With no packing stored there is nothing to put in the cart.
		DBAdapter.DeleteTables("tbl_prod_price");
		popup = popup(R.id.g_favcategory, kaju, R.id.img_product);
		((TextView) popup.findViewById(R.id.ed_dialogproductqty)).setText("2");
		tap(popup, R.id.btn_dialogproductcart);
		assertEquals("No packing is available for this product.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, DBAdapter.getorderitem_count().intValue());
	}

	/** A cart row as its list draws it. */
	View cartRow(int position) {
		// getView with a null convertView builds a new row with its own listeners, which is enough
		// to read its text or fire them.
		ListView list = (ListView) main.findViewById(R.id.check_listview);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void cartRecomputesDeletesClearsAndOffersAddItemWhenEmpty() {
		DBAdapter.addorder("101", "Kaju Katli", "gm", "2", "225", "225", "250", "2", "Kaju Katli");
		DBAdapter.addorder("202", "Chavanu", "gm", "1", "150", "150", "500", "8", "Chavanu");
		menu(R.id.menu_cart);
		assertEquals("Kaju Katli (250 gm)", ((TextView) cartRow(0).findViewById(R.id.cart_item_name)).getText().toString());
		// 2 x 225 + 1 x 150 = 600.00.
		assertEquals("Rs. 600.00", text(R.id.txt_cart_subtotal));
		assertEquals("CHECKOUT", text(R.id.button_check_out));

		// Typing goes on in the same field, digit after digit.
		View kaju = ((ListView) main.findViewById(R.id.check_listview)).getChildAt(0);
		TextView qty = (TextView) kaju.findViewById(R.id.cart_qty);
		qty.requestFocus();
		qty.setText("1");
		idle();
		assertTrue(qty.hasFocus());
		qty.append("2");
		// Each keystroke is stored at once: "1" then "2" makes a quantity of 12.
		assertEquals("12", cartLine(0).get(3));
		qty.setText("4");
		assertEquals("Rs. 900.0", ((TextView) kaju.findViewById(R.id.cart_totalrs)).getText().toString());
		// 4 x 225 = 900.0 on the row, and 900 + 150 = 1050.00 on the cart and in the header.
		assertEquals("Rs. 1050.00", text(R.id.txt_cart_subtotal));
		assertEquals("Rs. 1050.00", text(R.id.actionbar_total_rs));

		// An emptied quantity zeroes its own line only.
		((TextView) cartRow(0).findViewById(R.id.cart_qty)).setText("");
		// An empty quantity is stored as 0.
		assertEquals("0", cartLine(0).get(3));
		assertEquals("150.0", cartLine(1).get(4));
		// Only Chavanu's 150 remains in the subtotal.
		assertEquals("Rs. 150.00", text(R.id.txt_cart_subtotal));

		cartRow(1).findViewById(R.id.cart_delete_item).performClick();
		// Deleting happens only after the confirmation.
		yes();
		assertEquals(1, DBAdapter.getorderitem_count().intValue());
		assertEquals("101", cartLine(0).get(0));

		click(R.id.button_additem);
		// Confirming this button's question empties the whole cart.
		yes();
		assertEquals(0, DBAdapter.getorderitem_count().intValue());
		assertEquals("00.00", text(R.id.txt_cart_subtotal));
		assertEquals("0", text(R.id.actionbar_total_item));
		assertEquals(View.GONE, main.findViewById(R.id.button_additem).getVisibility());
		// With an empty cart the checkout button becomes "ADD ITEM" and leads back to Home.
		assertEquals("ADD ITEM", text(R.id.button_check_out));
		click(R.id.button_check_out);
		assertTrue(shown(main) instanceof HomeFragment);
	}

	/** From a cart of three 500 gm Kaju Katli boxes (1.5 kg, the 2 kg slab) to the address form. */
	void checkout() {
		// The line total is 3 x 450 = 1350, the subtotal every payment test starts from.
		DBAdapter.addorder("101", "Kaju Katli", "gm", "3", "450", "450", "500", "1", "Kaju Katli");
		menu(R.id.menu_cart);
		click(R.id.button_check_out);
		assertTrue(shown(main) instanceof AddressInformationFragment);
	}

	void fillAddress() {
		type(R.id.txt_address_name, "Asha Patel");
		type(R.id.txt_address_email, "asha@mail.example");
		type(R.id.txt_address_contact_no, "9876543210");
		type(R.id.txt_addressa_state, "Gujarat");
		type(R.id.txt_address_city, "Rajkot");
		type(R.id.txt_address_pincode, "360001");
		type(R.id.txt_address_devlivery_address, "12 Station Road");
		((CheckBox) main.findViewById(R.id.chk_termandcondition)).setChecked(true);
	}

	/** Goes through the address form, clicking the given radio buttons, to the payment options. */
	Bundle payFor(int... radios) {
		checkout();
		fillAddress();
		for (int radio : radios) {
			click(radio);
		}
		// With no radio button clicked, the form stays on its outside-India view, so the spinner's
		// first country after its prompt, USA, is chosen.
		if (radios.length == 0) {
			((Spinner) main.findViewById(R.id.sp_othercountry)).setSelection(1);
			idle();
		}
		click(R.id.img_address_next);
		assertTrue(shown(main) instanceof PaymentOptionFragment);
		// The form's fields travel to the next fragment as its arguments.
		return shown(main).getArguments();
	}

	@Test
	public void addressFormRefusesABadFieldAndCarriesTheFormOn() {
		checkout();
		assertEquals(View.VISIBLE, main.findViewById(R.id.l_country).getVisibility());
		// The form opens on the outside-India view: the country spinner is shown and the state
		// choice hidden.
		assertEquals(View.GONE, main.findViewById(R.id.l_state).getVisibility());
		fillAddress();
		click(R.id.img_address_next);
		// No country has been picked yet, so the form refuses with a toast.
		assertEquals("Please select country", ShadowToast.getTextOfLatestToast());

		click(R.id.rd_india);
		assertEquals(View.GONE, main.findViewById(R.id.l_country).getVisibility());
		click(R.id.rd_gujarat);
		// Choosing Gujarat reveals the city question.
		assertEquals(View.VISIBLE, main.findViewById(R.id.l_city).getVisibility());
		click(R.id.rd_no);
		type(R.id.txt_address_contact_no, "98765");
		click(R.id.img_address_next);
		// Five digits are refused as a mobile number, and the form stays on screen.
		assertEquals("Enter valid mobile number",
				((TextView) main.findViewById(R.id.txt_address_contact_no)).getError().toString());
		assertTrue(shown(main) instanceof AddressInformationFragment);

		type(R.id.txt_address_contact_no, "9876543210");
		click(R.id.img_address_next);
		Bundle form = shown(main).getArguments();
		assertEquals("Asha Patel", form.getString("name"));
		assertEquals("india", form.getString("country"));
		assertEquals("gujarat", form.getString("state"));
		// state is the radio choice and state1 the typed state.
		assertEquals("Gujarat", form.getString("state1"));
		assertEquals("no", form.getString("citytype"));
		// Nothing in this test sets gift, yet it arrives as "NO".
		assertEquals("NO", form.getString("gift"));
		assertEquals("12 Station Road", form.getString("address"));
	}

	@Test
	public void backOutsideIndiaTheSpinnersCountryGoesOn() {
		checkout();
		fillAddress();
		((Spinner) main.findViewById(R.id.sp_othercountry)).setSelection(1);
		idle();
		click(R.id.rd_india);
		click(R.id.rd_outindia);
		click(R.id.img_address_next);
		// Switching to India and back keeps the spinner's USA.
		assertEquals("USA", shown(main).getArguments().getString("country"));
	}

	@Test
	public void withTheServerDownTheAddressFormOffersTheCountriesItHas() {
		server.stop();
		checkout();
		fillAddress();
		click(R.id.img_address_next);
		// With the server down and no local shipping rows, there is no country to pick.
		assertEquals("Please select country", ShadowToast.getTextOfLatestToast());

		DBAdapter.Add_Shipping_Charge("1", "2", "USA", "2", "2500");
		menu(R.id.menu_cart);
		click(R.id.button_check_out);
		// A row added locally gives the prompt plus USA on the next visit.
		assertEquals(2, ((Spinner) main.findViewById(R.id.sp_othercountry)).getAdapter().getCount());
	}

	/**
	 * shippingWithCharge is the shipping plus the transaction charge, so the grand total is the
	 * subtotal plus that figure.
	 */
	void assertTotals(String subtotal, String shippingWithCharge, String charge, String grandTotal) {
		assertEquals(subtotal, text(R.id.txt_subtotal));
		assertEquals(shippingWithCharge, text(R.id.txt_shippingcharge));
		assertEquals(charge, text(R.id.txt_transactioncharge));
		assertEquals(grandTotal, text(R.id.txt_grandtotal));
	}

	@Test
	public void paymentOptionsInGujarat() {
		// 1440 x 3 % = 43.20 is the charge; 90 + 43.20 = 133.20 is shown as shipping; 1350 +
		// 133.20 = 1483.20.
		payFor(R.id.rd_india, R.id.rd_gujarat, R.id.rd_no);
		// 1350 + 90 shipping for 2 kg in Gujarat, + 3 % of that.
		assertTotals("1350.00", "133.20", "43.20", "1483.20");
	}

	@Test
	public void paymentOptionsInTheShopsCityChargeNothing() {
		payFor(R.id.rd_india, R.id.rd_gujarat, R.id.rd_yes);
		// Delivery in the shop's city has no shipping and therefore no charge.
		assertTotals("1350.00", "0.00", "0.00", "1350.00");
	}

	@Test
	public void paymentOptionsOutsideGujarat() {
		payFor(R.id.rd_india, R.id.rd_outgujarat);
		// Shipping outside Gujarat is 180; 3 % of 1530 is 45.90; 180 + 45.90 = 225.90; 1350 +
		// 225.90 = 1575.90.
		assertTotals("1350.00", "225.90", "45.90", "1575.90");
	}

	@Test
	public void paymentOptionsAbroad() {
		assertEquals("USA", payFor().getString("country"));
		// 2 kg to USA ships for 2500; 3 % of 3850 is 115.50; 2500 + 115.50 = 2615.50; 1350 +
		// 2615.50 = 3965.50.
		assertTotals("1350.00", "2615.50", "115.50", "3965.50");
	}

	@Test
	public void confirmingAPaypalOrderPostsTheCartAndPays() throws InterruptedException {
		payFor(R.id.rd_india, R.id.rd_gujarat, R.id.rd_no);
		click(R.id.img_payments_submit);
		// With no option picked, the submit is refused with a toast.
		assertEquals("please Select Any One Payment Option.", ShadowToast.getTextOfLatestToast());
		click(R.id.radio_bank_transfer);
		click(R.id.img_payments_submit);
		// Bank transfer alone still lacks a payment method, and neither refusal posts an order.
		assertEquals("please select any one payment method.", ShadowToast.getTextOfLatestToast());
		assertTrue(server.orders.isEmpty());

		click(R.id.radio_paypal);
		click(R.id.img_payments_submit);
		// The confirmation starts the order post, and onWorker runs it on a worker thread and
		// waits for its result.
		onWorker(ShoppingTest::yes);
		Map<String, String> order = server.orders.get(1);
		assertEquals("Order Successfully Place.." + order.get("orderno"), ShadowToast.getTextOfLatestToast());
		// Cart fields are posted as JSON arrays with one entry per line.
		assertEquals("[\"101\"]", order.get("pid"));
		assertEquals("[\"3\"]", order.get("quantity"));
		assertEquals("[\"Kaju Katli\"]", order.get("item_name"));
		assertEquals("1350.0", order.get("order_amount"));
		assertEquals("90.0", order.get("shipping"));
		assertEquals("paypal", order.get("payment"));
		assertEquals("india", order.get("country"));

		String url = paymentPage();
		// A taken order empties the cart.
		assertEquals(0, DBAdapter.getorderitem_count().intValue());
		// 1483.20 rupees at 80 to the dollar.
		assertTrue(url, url.startsWith("https://www.paypal.com/cgi-bin/webscr?cmd=_xclick"));
		// 1483.20 / 80 = 18.54, where 80 is the currency setting stored at checkout.
		assertTrue(url, url.contains("&amount=18.54&currency_code=USD"));
	}

	@Test
	public void aFailedOrderIsToldAndNotPaid() throws IOException {
		payFor(R.id.rd_india, R.id.rd_gujarat, R.id.rd_no);
		click(R.id.radio_paypal);
		server.stop();
		click(R.id.img_payments_submit);
		yes();
		// With the server stopped, the post fails and the options screen stays.
		assertEquals("Order Failed Please Try Again...", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(main) instanceof PaymentOptionFragment);

		// A server that answers "0": the order was not taken.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Port 0 takes a free port, and the handler answers every path with the one-byte body "0".
		refusing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 1);
			exchange.getResponseBody().write('0');
			exchange.close();
		});
		refusing.start();
		// Every app URL now points at this server.
		pointServerAt("http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
		// Clears the earlier failure toast so the next assert sees a new one.
		ShadowToast.reset();
		click(R.id.img_payments_submit);
		yes();
		// The server is stopped only after the confirmation, because the post has already run
		// inline by then.
		refusing.stop(0);
		assertEquals("Order Failed Please Try Again...", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(main) instanceof PaymentOptionFragment);
		// A refused order leaves the cart as it was.
		assertEquals(1, DBAdapter.getorderitem_count().intValue());
	}

	@Test
	public void confirmingACcavenueOrderAbroadPaysInRupees() {
		payFor();
		click(R.id.radio_ccavenue);
		click(R.id.img_payments_submit);
		yes();
		String orderno = server.orders.get(1).get("orderno");
		// Abroad, the post sends "outside" as the country, while the gateway gets USA as the
		// billing country.
		assertEquals("outside", server.orders.get(1).get("country"));
		String url = paymentPage();
		assertTrue(url, url.startsWith(GlobleVarables.base_path + "ccavRequestHandler.php?"));
		// The gateway gets the posted order number and the grand total in rupees, 3965.50,
		// unconverted.
		assertTrue(url, url.contains("&order_id=" + orderno + "&amount=3965.50&currency=INR"));
		assertTrue(url, url.contains("&billing_name=Asha+Patel&billing_address=12+Station+Road"));
		assertTrue(url, url.contains("&billing_country=USA"));
	}
}
