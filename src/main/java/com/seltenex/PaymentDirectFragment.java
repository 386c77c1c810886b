/*
 * Shows four collapsible payment panels and turns an entered amount into a surcharged total before
 * opening PaymentFragment. On creation it binds the views, collapses every panel and starts
 * ServiceCallTaskCharge, which may replace the default percentages in t_hdfc, t_paypal and
 * t_ccavenue with values from the server. Each of the three pay buttons reads an amount and adds
 * amount × percentage / 100. It shows the breakdown in a dialog, and on confirm replaces
 * frame_container with a PaymentFragment whose Bundle carries the amount and payment type. The
 * fourth panel picks or captures an image, resolves its file path through onActivityResult and
 * getPath into selectedPath, and shares it through a send intent.
 */
package com.seltenex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltenex.custom.GeneralCode;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDirectFragment extends Fragment {

	/**
	 * Request code for the camera capture; onActivityResult matches it and reads the image from
	 * imageUri rather than from the returned intent, while gallery picks use the literal 0.
	 */
	static final int				CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE			= 1;
	/**
	 * Request code for the share chooser; onActivityResult has no branch for it, so returning from
	 * the share leaves selectedPath as it was.
	 */
	static final int				CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_RESULT	= 2;
	
	ActionBar						actionBar;
	GeneralCode						gcode;


	EditText						ed_paypal, ed_ccaveune, ed_nameimage;
	EditText						fileName;

	Button							btn_camera, btn_hdfc, btn_paypal, btn_ccavenue, btn_uploadimage, btn_bankpayment;
	
	
	ImageView						actionbar_goto_cart;
	TextView						actionbar_total_item, actionbar_total_rs, txt_footer_payment_home,
									txt_footer_payment_share, txt_footer_payment_product;
	
	TextView							txtview1, txtview2, txtview3, txtview4;
	LinearLayout						linview1, linview2, linview3, linview4;


	/**
	 * An empty string means no image is chosen, and btn_bankpayment refuses to send while it is
	 * empty; each pick or capture clears it first, so a cancelled attempt leaves no earlier path
	 * behind.
	 */
	String							selectedPath					= "";

	Animation						animBounce;

	/**
	 * Holds the MediaStore entry created before launching the camera, because the camera writes
	 * into that URI and onActivityResult must read the same URI back later.
	 */
	Uri								imageUri						= null;

	EditText						ed_hdfc_name, ed_hdfc_city, ed_hdfc_postalcode, ed_hdfc_contactno,
									ed_hdfc_address, ed_hdfc_state, ed_hdfc_email, ed_hdfc_amount;

	
	
	/**
	 * Percentages rather than fractions (3.0 means 3%). These defaults apply until
	 * ServiceCallTaskCharge overwrites any of them with a server value.
	 */
	Double t_hdfc = 3.0, t_paypal = 4.0, t_ccavenue = 4.0;
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_paymentdirect, container, false);
		
		
		ed_paypal = (EditText) view.findViewById(R.id.ed_paypal);
		ed_ccaveune = (EditText) view.findViewById(R.id.ed_ccavenue);
		fileName = (EditText) view.findViewById(R.id.ed_uploadimage);
		ed_nameimage = (EditText) view.findViewById(R.id.ed_nameimage);

		btn_hdfc = (Button) view.findViewById(R.id.btn_hdfc);
		btn_paypal = (Button) view.findViewById(R.id.btn_paypal);
		btn_ccavenue = (Button) view.findViewById(R.id.btn_ccaveune);
		btn_uploadimage = (Button) view.findViewById(R.id.btn_uploadimage);
		btn_bankpayment = (Button) view.findViewById(R.id.btn_bankpayment);
		btn_camera = (Button) view.findViewById(R.id.btn_camera);

		ed_hdfc_name = (EditText) view.findViewById(R.id.ed_hdfc_name);
		ed_hdfc_city = (EditText) view.findViewById(R.id.ed_hdfc_city);
		ed_hdfc_postalcode = (EditText) view.findViewById(R.id.ed_hdfc_postalcode);
		ed_hdfc_contactno = (EditText) view.findViewById(R.id.ed_hdfc_contactno);
		ed_hdfc_address = (EditText) view.findViewById(R.id.ed_hdfc_address);
		ed_hdfc_state = (EditText) view.findViewById(R.id.ed_hdfc_state);
		ed_hdfc_email = (EditText) view.findViewById(R.id.ed_hdfc_email);
		ed_hdfc_amount = (EditText) view.findViewById(R.id.ed_hdfc_payment);
		
		linview1 = (LinearLayout) view.findViewById(R.id.linview1);
		linview2 = (LinearLayout) view.findViewById(R.id.linview2);
		linview3 = (LinearLayout) view.findViewById(R.id.linview3);
		linview4 = (LinearLayout) view.findViewById(R.id.linview4);
		
		txtview1 = (TextView) view.findViewById(R.id.txtview1);
		txtview2 = (TextView) view.findViewById(R.id.txtview2);
		txtview3 = (TextView) view.findViewById(R.id.txtview3);
		txtview4 = (TextView) view.findViewById(R.id.txtview4);
		
		// Starts with every panel collapsed, so only the four header texts are shown.
		hide();
		
		// Runs asynchronously; its non-cancelable progress dialog stays up until onPostExecute has
		// applied the fetched percentages.
		new ServiceCallTaskCharge().execute();
		
		
		// Each header toggles its own panel: opening it closes the other three through visible,
		// and tapping an already open header collapses all four through hide.
		txtview4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(linview4.getVisibility()==View.GONE){
					visible(4);
				}else{
					hide();
				}
			}
		});
		
		txtview1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(linview1.getVisibility()==View.GONE){
					visible(1);
				}else{
					hide();
				}
				
			}
		});

		txtview2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(linview2.getVisibility()==View.GONE){
					visible(2);
				}else{
					hide();
				}
			}
		});

		txtview3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(linview3.getVisibility()==View.GONE){
					visible(3);
				}else{
					hide();
				}
			}
		});
		
		
		btn_hdfc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation sets the error on the first bad field itself, so a false result
				// simply ends the click without a dialog.
				if (Validation()) {

					Double amt = Double.parseDouble(ed_hdfc_amount.getText().toString());
					// Worked example: amt 200 with t_hdfc 3.0 gives trans 6.0 and grandtotal
					// 206.0, shown as 200.00, 6.00 and 206.00.
					Double trans = (amt * t_hdfc / 100);
					// Declared final so the confirm button's listener below can capture the total.
					final Double grandtotal = amt + trans;
					
					final Dialog dialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.directpaymentdialog);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.show();
					
					TextView txt_subtotal_d = (TextView) dialog.findViewById(R.id.txt_subtotal_d);
					TextView txt_transactioncharge_d = (TextView) dialog.findViewById(R.id.txt_transactioncharge_d);
					TextView txt_grandtotal_d = (TextView) dialog.findViewById(R.id.txt_grandtotal_d);
					
					txt_subtotal_d.setText(String.format("%.2f", amt));
					txt_transactioncharge_d.setText(String.format("%.2f", trans));
					txt_grandtotal_d.setText(String.format("%.2f", grandtotal));
					
					
					Button img_payments_submit_d = (Button) dialog.findViewById(R.id.img_payments_submit_d);
					ImageView img_close_d = (ImageView) dialog.findViewById(R.id.img_close_d);
					
					img_close_d.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					
					img_payments_submit_d.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							
							// Formatted to two decimals, the same text the dialog shows, and that
							// text becomes the "amount" argument.
							String payammount = String.format("%.2f", grandtotal);
							
							Bundle bundle = new Bundle();
							// Of the three flows, only this one also passes the address and
							// contact fields from the form in the Bundle.
							bundle.putString("ptype", "direct");
							bundle.putString("name", ed_hdfc_name.getText().toString());
							bundle.putString("city", ed_hdfc_city.getText().toString());
							bundle.putString("postalcode", ed_hdfc_postalcode.getText().toString());
							bundle.putString("contactno", ed_hdfc_contactno.getText().toString());
							bundle.putString("address", ed_hdfc_address.getText().toString());
							bundle.putString("state", ed_hdfc_state.getText().toString());
							bundle.putString("email", ed_hdfc_email.getText().toString());
							bundle.putString("amount", payammount);
							bundle.putString("payment_type", "hdfc");
							
							Fragment frag = new PaymentFragment();
							frag.setArguments(bundle);
							// Replaces this fragment inside frame_container with the payment
							// screen; the dialog is dismissed only after the commit is queued.
							getFragmentManager().beginTransaction()
								.replace(R.id.frame_container, frag).commit();
							dialog.dismiss();
							
						}
					});
				}
				
			}
		});

		btn_paypal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only an empty field is rejected here; the text is then parsed directly as a
				// double.
				if (!ed_paypal.getText().toString().equals("")) {

					Double amt = Double.parseDouble(ed_paypal.getText().toString());
					// Worked example: amt 50 with t_paypal 4.0 gives trans 2.0 and grandtotal
					// 52.0.
					Double trans = (amt * t_paypal / 100);
					final Double grandtotal = amt + trans;
					
					final Dialog dialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// This flow uses its own dialog layout, so every lookup below uses the ids
					// ending in _paypal.
					dialog.setContentView(R.layout.directpaymentdialog_paypal);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.show();
					
					TextView txt_subtotal_d_paypal = (TextView) dialog.findViewById(R.id.txt_subtotal_d_paypal);
					TextView txt_transactioncharge_d_paypal = (TextView) dialog.findViewById(R.id.txt_transactioncharge_d_paypal);
					TextView txt_grandtotal_d_paypal = (TextView) dialog.findViewById(R.id.txt_grandtotal_d_paypal);
					
					txt_subtotal_d_paypal.setText(String.format("%.2f", amt));
					txt_transactioncharge_d_paypal.setText(String.format("%.2f", trans));
					txt_grandtotal_d_paypal.setText(String.format("%.2f", grandtotal));
					
					
					Button img_payments_submit_d = (Button) dialog.findViewById(R.id.img_payments_submit_d_paypal);
					ImageView img_close_d = (ImageView) dialog.findViewById(R.id.img_close_d_paypal);
					
					img_close_d.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							
						}
					});
					
					
					img_payments_submit_d.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String payammount = String.format("%.2f", grandtotal);
							Bundle bundle = new Bundle();
							bundle.putString("ptype", "direct");
							bundle.putString("payment_type", "paypal");
							bundle.putString("amount", payammount);
							Fragment frag = new PaymentFragment();
							frag.setArguments(bundle);
							getFragmentManager().beginTransaction()
								.replace(R.id.frame_container, frag).commit();
							dialog.dismiss();
						}
					});
					
				} else {
					Toast.makeText(getActivity(), "Please enter amount.", Toast.LENGTH_SHORT).show();
				}

			}
		});

		btn_ccavenue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ed_ccaveune.getText().toString().equals("")) {
					
					Double amt = Double.parseDouble(ed_ccaveune.getText().toString());
					Double trans = (amt * t_ccavenue / 100);
					final Double grandtotal = amt + trans;
					
					final Dialog dialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// Reuses the same dialog layout and view ids as the btn_hdfc flow.
					dialog.setContentView(R.layout.directpaymentdialog);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.show();
					
					TextView txt_subtotal_d = (TextView) dialog.findViewById(R.id.txt_subtotal_d);
					TextView txt_transactioncharge_d = (TextView) dialog.findViewById(R.id.txt_transactioncharge_d);
					TextView txt_grandtotal_d = (TextView) dialog.findViewById(R.id.txt_grandtotal_d);
					
					txt_subtotal_d.setText(String.format("%.2f", amt));
					txt_transactioncharge_d.setText(String.format("%.2f", trans));
					txt_grandtotal_d.setText(String.format("%.2f", grandtotal));
					
					Button img_payments_submit_d = (Button) dialog.findViewById(R.id.img_payments_submit_d);
					ImageView img_close_d = (ImageView) dialog.findViewById(R.id.img_close_d);
					
					img_close_d.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					
					img_payments_submit_d.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("ptype", "direct");
							bundle.putString("payment_type", "ccavenue");
							// String.valueOf gives the Double's own text rather than two fixed
							// decimals; for example, 100 at 4.0 becomes "104.0".
							bundle.putString("amount", String.valueOf(grandtotal));
							Fragment frag = new PaymentFragment();
							frag.setArguments(bundle);
							getFragmentManager().beginTransaction()
								.replace(R.id.frame_container, frag).commit();
							dialog.dismiss();
							
						}
					});
				} else {
					Toast.makeText(getActivity(), "Please enter amount.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		

		btn_bankpayment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A path is only present after a gallery pick or capture has returned successfully
				// and resolved through getPath.
				if (selectedPath.equals("")) {
					Toast.makeText(getActivity(), "Please select image first..", Toast.LENGTH_SHORT).show();
				} else {
					String[] split = selectedPath.split("/");
					File file_one = new File(selectedPath);

					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, ed_nameimage.getText().toString() + " = Payment Recipe");
					// Attaches the chosen image as a file URI; the read-permission flag lets the
					// receiving app open it.
					sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file_one));
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Payment Recipe");
					sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "info@shop.example" });
					sendIntent.setType("image/jpeg");
					sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// The chooser lets the user pick which app sends the image with the subject,
					// text and recipient set above.
					startActivityForResult(Intent.createChooser(sendIntent, "send"), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_RESULT);
				}
			}
		});

		btn_uploadimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedPath = "";

				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// Request code 0 is the value onActivityResult checks to read the picked URI from
				// the returned intent.
				startActivityForResult(Intent.createChooser(intent, "Select a Image "),0);
			}
		});

		btn_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				selectedPath = "";
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, "Camera_Example.jpg");
				values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
				// The insert creates an empty image entry and returns its content URI;
				// EXTRA_OUTPUT below tells the camera to write the full image there.
				imageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
				startActivityForResult(intent,CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
			}
		});
		
		
		return view;
		
	}
	
	/**
	 * A gallery pick (request 0) brings the image's URI back in data; a capture (request 1) writes
	 * to imageUri. Either way the image's file becomes selectedPath, shown in fileName.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On cancel, selectedPath stays as the button reset it to, an empty string, so sending
		// remains blocked.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Uri image = null;
		// The data check matters because a result without an intent would otherwise fail on
		// getData; captures ignore the intent entirely and use the stored imageUri.
		if (requestCode == 0 && data != null) {
			image = data.getData();
		} else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			image = imageUri;
		}
		if (image != null) {
			selectedPath = getPath(image);
			fileName.setText(selectedPath);
		}
	}

	/**
	 * The file behind an image URI: the path of a file URI, or MediaStore's DATA column for a
	 * content URI ("" when the provider has no such row).
	 */
	String getPath(Uri uri) {
		// A file URI already carries its path, so no provider query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getActivity().getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			// Only the first row is read, and the cursor is closed whether or not a row existed.
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path == null ? "" : path;
	}

	/**
	 * Checks fields in a fixed order: name, address, city and state need at least 3 characters,
	 * the postal code exactly 6, and the email must contain both '@' and '.'. After that, the
	 * contact number needs at least 10 characters and the amount must be non-empty. The first
	 * failure sets that field's error, focuses it and returns false, so the user sees one error at
	 * a time.
	 */
	public boolean Validation() {

		if (ed_hdfc_name.length() < 3) {
			ed_hdfc_name.setError("Enter valid name");
			ed_hdfc_name.requestFocus();
		} else if (ed_hdfc_address.length() < 3) {

			ed_hdfc_address.setError("Enter valid address");
			ed_hdfc_address.requestFocus();
		} else if (ed_hdfc_city.length() < 3) {

			ed_hdfc_city.setError("Enter valid city");
			ed_hdfc_city.requestFocus();
		} else if (ed_hdfc_state.length() < 3) {

			ed_hdfc_state.setError("Enter valid state");
			ed_hdfc_state.requestFocus();
		} else if (ed_hdfc_postalcode.length() != 6) {
			ed_hdfc_postalcode.setError("Enter valid postal code");
			ed_hdfc_postalcode.requestFocus();
		} else if ((ed_hdfc_email.getText().toString().contains("@")) && (ed_hdfc_email.getText().toString().contains(".")) && ed_hdfc_email.getText().toString().length() != 0) {

			if (ed_hdfc_contactno.length() < 10) {
				ed_hdfc_contactno.setError("Enter valid mobile number");
				ed_hdfc_contactno.requestFocus();

			} else if (!ed_hdfc_amount.getText().toString().equals("")) {

				return true;

			} else {
				ed_hdfc_amount.setError("Enter valid message");
				ed_hdfc_amount.requestFocus();
			}
		} else {
			ed_hdfc_email.setError("Enter valid email id");
			ed_hdfc_email.requestFocus();
		}

		return false;
	}
	
	/**
	 * Collapses all four panels; used both at start-up and when an open header is tapped again.
	 */
	public void hide(){
		linview1.setVisibility(View.GONE);
		linview2.setVisibility(View.GONE);
		linview3.setVisibility(View.GONE);
		linview4.setVisibility(View.GONE);
	}
	
	/**
	 * Status 1 to 4 opens that one panel and closes the rest, so at most one panel is ever open
	 * through this path; any other value changes nothing.
	 */
	private void visible(int status){
		if(status==1){
			linview1.setVisibility(View.VISIBLE);
			linview2.setVisibility(View.GONE);
			linview3.setVisibility(View.GONE);
			linview4.setVisibility(View.GONE);
		}else if(status==2){
			linview1.setVisibility(View.GONE);
			linview2.setVisibility(View.VISIBLE);
			linview3.setVisibility(View.GONE);
			linview4.setVisibility(View.GONE);
		}else if(status==3){
			linview1.setVisibility(View.GONE);
			linview2.setVisibility(View.GONE);
			linview3.setVisibility(View.VISIBLE);
			linview4.setVisibility(View.GONE);
		}else if(status==4){
			linview1.setVisibility(View.GONE);
			linview2.setVisibility(View.GONE);
			linview3.setVisibility(View.GONE);
			linview4.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Fetches the transaction percentages once when the view is created. doInBackground calls the
	 * GetTransactionCharge.php endpoint with empty parameter lists, and onPostExecute parses the
	 * reply on the UI thread into the fragment's t_ fields.
	 */
	class ServiceCallTaskCharge extends AsyncTask<String, String, String>{
		
		String resultado;
		private ProgressDialog Dialog = new ProgressDialog(getActivity());
		
		@Override
		protected void onPreExecute() {
			// Creates and shows a fresh non-cancelable progress dialog before the background call
			// starts.
			Dialog = new ProgressDialog(getActivity());
			Dialog.setMessage("Please Wait...");
			Dialog.setCancelable(false);
			Dialog.show();
		}
		
		
		@Override
		protected String doInBackground(String... params) {
			try {
				ArrayList<String> paramNames = new ArrayList<String>();
				ArrayList<String> paramValues = new ArrayList<String>();

				String METHOD = "method";
				CallServices callWSObj = new CallServices();
				String url = GlobleVarables.path + "GetTransactionCharge.php";
				// Any exception from the call is only logged; resultado then stays null and the
				// return below turns it into an empty string.
				resultado = callWSObj.CallServices(getActivity(), url, METHOD, paramNames, paramValues);
			} catch (Exception e) {
				Log.e("NEW", "ERROR Dump : " + e.toString());
			}
			// an empty result fails JSON parsing below and keeps the default charges
			return resultado == null ? "" : resultado;
		}
		
		
		@SuppressLint("NewApi") 
		@Override
		protected void onPostExecute(String parseResult) {
			super.onPostExecute(parseResult);
			try {
				
				// Expects an object whose "Data" array holds entries with "name" and "percentage".
				// Names are matched exactly and case-sensitively, entries with other names are
				// ignored, and a repeated name overwrites the value set earlier.
				JSONObject objone = new JSONObject(parseResult);
				JSONArray data = objone.optJSONArray("Data");

				int size = data.length();
				if(size>0){
					for (int i = 0; i < size; i++) {
						JSONObject objectone = (JSONObject) data.get(i);
						String name = objectone.getString("name");
						String percentage = objectone.getString("percentage");
						

						if(name.equals("Paypal")){
							t_paypal = Double.parseDouble(percentage);
						}else if(name.equals("Ccavenue")){
							t_ccavenue = Double.parseDouble(percentage);
						}else if(name.equals("HDFC")){
							t_hdfc = Double.parseDouble(percentage);
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Closes the progress dialog whether parsing succeeded or threw a JSONException, so
			// the screen is usable in both cases.
			Dialog.cancel();
		}
	}
	

}
