/*
 * Collects a shopper's delivery details and shipping region, checks them, and passes them in a
 * Bundle to PaymentOptionFragment. On creation, ServiceCallTask1 downloads address data, rewrites
 * the local shipping-charge tables through DBAdapter, stores a currency value, named percentages
 * and a shipping value in shared preferences, and then fills the country spinner from the
 * database. Three radio groups and the spinner keep the country, state and citytype fields and the
 * visible sections in step. The next button validates the form and, for a country other than
 * India, also requires a real spinner choice before runcode builds the Bundle.
 */
package com.seltenex;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seltenex.adapter.Adapter_country;
import com.seltenex.custom.GeneralCode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressInformationFragment extends Fragment {
	EditText name, email, contactno, delivery_address, notes;
	EditText txt_address_city, txt_address_state, txt_pincode;
	RadioButton rd_other, rd_usa, rd_singapor, rd_uk, rd_canada, rd_uae,
			rd_austrailia, rd_newzwland;
	RadioButton rd_india, rd_outindia;
	RadioButton rd_gujarat, rd_outgujarat;
	RadioButton rd_yes, rd_no;
	CheckBox chk_gift, chk_termandcondition;
	Button img_next;
	RadioGroup rdg_country, rdg_state, rdg_city, rdg_scountry;
	TextView txt_termandcondition;
	/**
	 * state is "gujarat" or "outgujarat" once a state radio is picked and "" before that; country
	 * is "india" or a spinner country name, and starts at "USA" in onCreateView.
	 */
	String state, country;
	LinearLayout bank;
	String payment_type;
	TextView t_hide;
	Spinner sp_othercountry;
	String country_type;
	TextView txt_city_select;
	LinearLayout l_city, l_state, l_country, l_hide, l_scountry;
	/**
	 * "yes" only while the rd_yes city radio is picked; every country or state change resets it to
	 * "no".
	 */
	String citytype;
	ImageView actionbar_goto_cart;
	TextView actionbar_total_item, actionbar_total_rs;
	TextView txt_footer_addressinfo_home, txt_footer_addressinfo_product,
			txt_footer_addressinfo_share;
	String statename = "Gujarat";
	public static SharedPreferences.Editor ed;
	public static SharedPreferences sp;

	GeneralCode gcode;

	public AddressInformationFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_addressinformation,
				container, false);
		gcode = new GeneralCode(getActivity(), getActivity());
		// Static so ServiceCallTask1 writes through the same editor.
		sp = getActivity().getSharedPreferences("hjvyas", Context.MODE_PRIVATE);
		ed = sp.edit();
		// Called before the task starts because its onPostExecute writes the shipping tables and
		// reads the country list through DBAdapter.
		DBAdapter.init(getActivity());
		// Started before the views below are found; onPostExecute runs later on the main thread,
		// after onCreateView returns, so sp_othercountry is assigned by then.
		new ServiceCallTask1().execute();

		l_scountry = (LinearLayout) rootView.findViewById(R.id.l_scountry);
		l_state = (LinearLayout) rootView.findViewById(R.id.l_state);
		l_country = (LinearLayout) rootView.findViewById(R.id.l_country);
		l_city = (LinearLayout) rootView.findViewById(R.id.l_city);
		chk_gift = (CheckBox) rootView.findViewById(R.id.chk_gift);

		chk_termandcondition = (CheckBox) rootView
				.findViewById(R.id.chk_termandcondition);
		chk_termandcondition.setText(Html.fromHtml("I Agree : "));
		txt_city_select = (TextView) rootView
				.findViewById(R.id.txt_city_select);

		txt_termandcondition = (TextView) rootView
				.findViewById(R.id.txt_termandcondition);
		// The underlined text acts as a link; its click listener below opens a web page.
		txt_termandcondition
				.setText(Html.fromHtml("(<u>*Terms & Conditions</u>.)"));
		sp_othercountry = (Spinner) rootView.findViewById(R.id.sp_othercountry);
		t_hide = (TextView) rootView.findViewById(R.id.t_hide);
		l_hide = (LinearLayout) rootView.findViewById(R.id.l_hide);

		// This starting visibility matches what both country branches set below: t_hide hidden,
		// l_hide shown.
		t_hide.setVisibility(View.GONE);
		l_hide.setVisibility(View.VISIBLE);

		rdg_scountry = (RadioGroup) rootView.findViewById(R.id.rdg_scountry);
		rdg_state = (RadioGroup) rootView.findViewById(R.id.rdg_state);
		rdg_city = (RadioGroup) rootView.findViewById(R.id.rdg_city);
		rd_india = (RadioButton) rootView.findViewById(R.id.rd_india);
		rd_outindia = (RadioButton) rootView.findViewById(R.id.rd_outindia);

		rd_gujarat = (RadioButton) rootView.findViewById(R.id.rd_gujarat);
		rd_outgujarat = (RadioButton) rootView.findViewById(R.id.rd_outgujarat);
		rd_yes = (RadioButton) rootView.findViewById(R.id.rd_yes);
		rd_no = (RadioButton) rootView.findViewById(R.id.rd_no);
		// These defaults hold until a radio or spinner choice changes them. With no radio picked,
		// the next button treats "USA" as outside India and so requires a spinner selection.
		state = "";

		country = "USA";
		citytype = "no";

		name = (EditText) rootView.findViewById(R.id.txt_address_name);
		email = (EditText) rootView.findViewById(R.id.txt_address_email);
		contactno = (EditText) rootView
				.findViewById(R.id.txt_address_contact_no);

		txt_address_city = (EditText) rootView
				.findViewById(R.id.txt_address_city);
		txt_address_state = (EditText) rootView
				.findViewById(R.id.txt_addressa_state);
		delivery_address = (EditText) rootView
				.findViewById(R.id.txt_address_devlivery_address);
		notes = (EditText) rootView.findViewById(R.id.txt_address_note);
		txt_pincode = (EditText) rootView.findViewById(R.id.txt_address_pincode);

		img_next = (Button) rootView.findViewById(R.id.img_address_next);
		txt_termandcondition.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_VIEW with an http URI lets the system choose a browser; startActivity
				// throws ActivityNotFoundException if nothing can handle it.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://sweetshop.example/privacy.php"));
				startActivity(i);

			}
		});

		sp_othercountry
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(
							AdapterView<?> parent, View view, int position,
							long id) {
						// Takes the name from the row view that Adapter_country built, so country
						// follows the displayed text of the chosen row.
						TextView Country_Name = (TextView) view
								.findViewById(R.id.adapter_country_name);
						country = Country_Name.getText().toString();
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> parent) {
					}
				});
		img_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: with India picked, only Validation runs. Otherwise, a selected row
				// whose index 1 is "Select Country :" (the placeholder row) shows a toast and
				// skips Validation. Each spinner item is an ArrayList that holds the country name
				// at index 1.
				if (country.equals("india")) {
					if (Validation()) {
						runcode();
					}
				} else {

					// An empty spinner (no country list yet) counts as no choice.
					if (sp_othercountry.getSelectedItem() == null
							|| ((ArrayList<?>) sp_othercountry.getSelectedItem()).get(1)
							.equals("Select Country :")) {
						Toast.makeText(getActivity(),
								"Please select country",
								Toast.LENGTH_LONG).show();

					} else {
						if (Validation()) {
							runcode();
						}
					}
				}

			}
		});

		rdg_scountry.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			// India shows the state group and clears the Gujarat choice; any other choice shows
			// the country spinner and takes its selected country.
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// find which radio button is selected

				if (R.id.rd_india == rdg_scountry.getCheckedRadioButtonId()) {
					country = "india";
					citytype = "no";
					// Unticks both state radios so the state must be picked again under India.
					rd_gujarat.setChecked(false);

					rd_outgujarat.setChecked(false);

					l_country.setVisibility(View.GONE);
					l_state.setVisibility(View.VISIBLE);
					l_city.setVisibility(View.GONE);

					txt_city_select.setVisibility(View.GONE);
					t_hide.setVisibility(View.GONE);
					l_hide.setVisibility(View.VISIBLE);
				} else {
					// Back outside India, the country is the spinner's row again.
					Object row = sp_othercountry.getSelectedItem();
					// A null row means the spinner has no adapter or items yet, which leaves
					// country empty.
					country = row == null ? "" : String.valueOf(((ArrayList<?>) row).get(1));
					citytype = "no";
					txt_city_select.setVisibility(View.GONE);
					l_country.setVisibility(View.VISIBLE);
					l_state.setVisibility(View.GONE);
					l_city.setVisibility(View.GONE);
					t_hide.setVisibility(View.GONE);
					l_hide.setVisibility(View.VISIBLE);
				}
			}
		});

		rdg_state.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// find which radio button is selected

				if (R.id.rd_gujarat == rdg_state.getCheckedRadioButtonId()) {
					// Any state choice also fixes country to "india".
					country = "india";
					state = "gujarat";
					// Clears the city answer, so a new Gujarat choice starts with citytype "no"
					// and neither city radio ticked.
					rd_no.setChecked(false);
					rd_yes.setChecked(false);
					citytype = "no";
					// Only the Gujarat branch shows the city question; the else branch hides it.
					txt_city_select.setVisibility(View.VISIBLE);

					l_city.setVisibility(View.VISIBLE);
					t_hide.setVisibility(View.GONE);
					l_hide.setVisibility(View.VISIBLE);
				} else {
					country = "india";
					state = "outgujarat";
					citytype = "no";

					txt_city_select.setVisibility(View.GONE);

					l_city.setVisibility(View.GONE);
					t_hide.setVisibility(View.GONE);
					l_hide.setVisibility(View.VISIBLE);
				}
			}
		});

		rdg_city.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// find which radio button is selected

				if (R.id.rd_yes == rdg_city.getCheckedRadioButtonId()) {
					// Any checked id other than rd_yes, including the cleared state after
					// setChecked(false) above, maps to "no".
					citytype = "yes";
				} else {
					citytype = "no";
				}
			}
		});

		return rootView;
	}

	/**
	 * Copies the current fields into a Bundle and swaps PaymentOptionFragment into
	 * frame_container. It runs no checks itself; the click handler calls it only after Validation
	 * returns true. Two state keys are sent: "state" holds the radio choice ("gujarat",
	 * "outgujarat" or "") and "state1" holds the typed state text.
	 */
	void runcode() {

		String gift;

		if (chk_gift.isChecked()) {
			// The two values differ in case: "yes" when the box is ticked and "NO" when it is not.
			gift = "yes";
		} else {
			gift = "NO";
		}
		Bundle bundle = new Bundle();
		bundle.putString("name", name.getText().toString());
		bundle.putString("email", email.getText().toString());
		bundle.putString("contactno", contactno.getText().toString());
		bundle.putString("country", country);
		bundle.putString("address", delivery_address.getText().toString());
		bundle.putString("note", notes.getText().toString());
		bundle.putString("state", state);
		bundle.putString("city", txt_address_city.getText().toString());
		bundle.putString("pincode", txt_pincode.getText().toString());

		bundle.putString("state1", txt_address_state.getText().toString());

		bundle.putString("citytype", citytype);
		bundle.putString("gift", gift);
		PaymentOptionFragment fragment = new PaymentOptionFragment();
		fragment.setArguments(bundle);
		// The transaction is committed without addToBackStack, so Back does not bring this form
		// back.
		getFragmentManager().beginTransaction()
				.replace(R.id.frame_container, fragment).commit();
	}

	public boolean Validation() {

		if (name.getText().length() < 3) {
			name.setError("Enter valid full name");
			name.requestFocus();

		} else {
			// The only email rule is that an "@" and a "." appear somewhere, so "a.b@c" also
			// passes.
			if (email.getText().toString().contains("@")
					&& email.getText().toString().contains(".")
					&& email.getText().toString().length() != 0) {

				// Only the length is checked here; any 10 or more characters pass.
				if (contactno.getText().length() < 10) {
					contactno.setError("Enter valid mobile number");
					contactno.requestFocus();

				} else {
					// The typed state, city and pincode are required for every country, India
					// included.
					if (txt_address_state.getText().length() < 2) {
						txt_address_state.setError("Enter valid state name");
						txt_address_state.requestFocus();

					} else if (txt_address_city.getText().length() < 2) {
						txt_address_city.setError("Enter valid city name");
						txt_address_city.requestFocus();

					} else if (txt_pincode.getText().length() < 2) {
						txt_pincode.setError("Enter valid pincode");
						txt_pincode.requestFocus();

					} else if (delivery_address.getText().length() < 2) {
						delivery_address.setError("Enter valid address");
						delivery_address.requestFocus();

					} else if (chk_termandcondition.isChecked() == true) {
						return true;

					} else {

						chk_termandcondition.setError("Read and agree then continue..");
						chk_termandcondition.requestFocus();

					}

				}
			} else {
				email.setError("Enter valid email id");
				email.requestFocus();

			}

		}

		return false;
	}

	/**
	 * Rows come from DBAdapter.Get_country_address(); index 1 of each row is the name the
	 * placeholder check compares against.
	 */
	ArrayList<ArrayList<String>> adapter_sp = new ArrayList<ArrayList<String>>();
	Adapter_country adapter;

	/**
	 * Runs once per onCreateView. The HTTP request runs in doInBackground, and all database,
	 * preference and spinner work happens in onPostExecute on the main thread.
	 */
	class ServiceCallTask1 extends AsyncTask<String, String, String> {
		String resultado;
		private ProgressDialog Dialog = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			// Create a new progress dialog
			Dialog = new ProgressDialog(getActivity());
			Dialog.setMessage("Please Wait...");
			// This dialog can't be canceled by pressing the back key
			Dialog.setCancelable(false);
			Dialog.show();
		}

		@Override
		protected String doInBackground(String... params1) {
			// Call the class that connects to the URL, passing the URL as a
			// parameter
			try {
				ArrayList<String> paramNames = new ArrayList<String>();
				ArrayList<String> paramValues = new ArrayList<String>();
				// No parameters beyond method are sent. On a failed request CallServices returns
				// an empty string, which then throws JSONException in onPostExecute; that
				// exception is caught before the spinner is filled.
				resultado = new CallServices().CallServices(getActivity(), GlobleVarables.path + "GetAddressData.php",
						"method", paramNames, paramValues);

			} catch (Exception ex) {
				Log.e("NEW", "ERROR Dump : " + ex.toString());
			}
			// Return your result to the onPostExecute
			return resultado;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String res) {
			super.onPostExecute(res);

			try {
				JSONObject jobj = new JSONObject(res);
				JSONArray jarray = jobj.optJSONArray("Data");
				JSONArray jarray1 = jobj.optJSONArray("Data1");
				JSONArray jarray2 = jobj.optJSONArray("Data2");
				JSONArray jarray3 = jobj.optJSONArray("Data3");
				JSONArray jarray4 = jobj.optJSONArray("Data4");

				int lenth = jarray.length();
				int lenth1 = jarray1.length();
				int lenth2 = jarray2.length();
				int lenth3 = jarray3.length();
				int lenth4 = jarray4.length();

				// A table is cleared only when its array has rows, so an empty array keeps the
				// cached charges. Otherwise the table is emptied and refilled, which drops rows
				// the server no longer sends.
				if (lenth > 0) {
					DBAdapter.DeleteTables("tbl_shipping_charge");
					for (int i = 0; i < lenth; i++) {
						JSONObject jobj1 = (JSONObject) jarray.get(i);
						String id = jobj1.getString("id");
						String country_id = jobj1.getString("country_id");
						String country_name = jobj1.getString("country_name");
						String kg = jobj1.getString("kg");
						String charge = jobj1.getString("charge");

						DBAdapter.Add_Shipping_Charge(id, country_id,
								country_name, kg, charge);
					}
				}

				if (lenth1 > 0) {
					// Same rule as above for the India table, whose rows hold separate Gujarat and
					// outside-Gujarat charges per weight.
					DBAdapter.DeleteTables("tbl_shipping_charge_india");
					for (int i = 0; i < lenth1; i++) {
						JSONObject jobj1 = (JSONObject) jarray1.get(i);
						String id = jobj1.getString("id");
						String country_id = jobj1.getString("country_id");
						String kg = jobj1.getString("kg");
						String gujarat = jobj1.getString("gujarat");
						String out_gujarat = jobj1.getString("out_gujarat");

						DBAdapter.Add_Shipping_Charge_india(id, country_id,
								kg, gujarat, out_gujarat);
					}
				}
				if (lenth2 > 0) {
					for (int i = 0; i < lenth2; i++) {
						JSONObject jobj1 = (JSONObject) jarray2.get(i);
						String currency_price = jobj1
								.getString("currency_price");
						// Every row writes the same "currency" key, so the last row wins.
						ed.putString("currency", currency_price);
						ed.commit();

					}
				}
				if (lenth3 > 0) {
					for (int i = 0; i < lenth3; i++) {
						JSONObject jobj1 = (JSONObject) jarray3.get(i);
						String name = jobj1.getString("name");
						String percentage = jobj1.getString("percentage");
						// Each row becomes its own preference keyed by the row's name. For
						// example, name "X" with percentage "5" stores "5" under "X".
						ed.putString(name, percentage);
						ed.commit();

					}
				}
				if (lenth4 > 0) {
					for (int i = 0; i < lenth4; i++) {
						JSONObject jobj1 = (JSONObject) jarray4.get(i);
						String shipping_value = jobj1.getString("shipping_value");
						// Stored as an int, so shipping_value must be an integer string; as with
						// currency, the last row wins.
						ed.putInt("shipping_value", Integer.valueOf(shipping_value));
						ed.commit();

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The spinner is always filled from the local database, so cached countries still
			// show when the reply brings none or does not parse.
			adapter_sp = DBAdapter.Get_country_address();
			adapter = new Adapter_country(getActivity(), adapter_sp);

			sp_othercountry.setAdapter(adapter);

			// Close the progress dialog
			Dialog.cancel();
		}
	}

	/**
	 * Runs a 10 ms linear fade from opaque to transparent on v, repeated once; isVisibleToUser
	 * does not affect it.
	 */
	public void Animation(View v, boolean isVisibleToUser) {
		Animation animationFadeOut = new AlphaAnimation(1.0f, 0.0f);
		animationFadeOut.setDuration(10);
		animationFadeOut.setInterpolator(new LinearInterpolator());
		animationFadeOut.setRepeatCount(1);
		animationFadeOut.setRepeatMode(Animation.INFINITE);
		v.startAnimation(animationFadeOut);
	}
}
