/*
 * Collects a customer inquiry and posts it to the server. On creation, a background task fetches
 * the country list, refreshes the local tbl_country table when the reply has entries, and then
 * fills the country spinner from that table. So the table acts as a cache that survives a failed
 * or empty fetch. The submit button runs Validation first, and only if it passes does sendInquiry
 * send the eight form values as paired name and value lists. Whatever the reply, sendInquiry
 * clears the text fields and shows a success or retry toast.
 */
package com.seltenex;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InqueryFragment extends Fragment {

	Spinner sp_inquery, sp_country;
	EditText ed_name, ed_email, ed_contact, ed_inquery, ed_state, ed_city;
	Button btn_submit;
	int count=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_inquery, container, false);

		DBAdapter.init(getActivity());
		sp_inquery = (Spinner) rootView.findViewById(R.id.spi_inquerytype);
		sp_country = (Spinner) rootView.findViewById(R.id.spi_country);
		ed_name = (EditText) rootView.findViewById(R.id.txti_name);
		ed_email = (EditText) rootView.findViewById(R.id.txti_email);
		ed_contact = (EditText) rootView.findViewById(R.id.txti_contactno);
		ed_inquery = (EditText) rootView.findViewById(R.id.txti_inquery);
		ed_state = (EditText) rootView.findViewById(R.id.txti_state);
		ed_city = (EditText) rootView.findViewById(R.id.txti_city);
		btn_submit = (Button) rootView.findViewById(R.id.btni_submit);

		ArrayList<String> typelist = new ArrayList<String>();
		// The chosen label's text is sent as the inquerytype value.
		typelist.add("Product Inquiry");
		typelist.add("Complain");
		
		ArrayAdapter<String> intype = new ArrayAdapter<String>(getActivity(),R.layout.spinner_item_addtocart, typelist);
		sp_inquery.setAdapter(intype);

		// The country spinner stays empty until this task fills it in onPostExecute.
		new ServiceCallTaskCountry().execute();
		
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Validation()){
					new sendInquiry().execute();
				}
			}
		});
		return rootView;
	}

	/**
	 * The "Country :" placeholder is added first, but only when the table has rows. An empty table
	 * gives an empty spinner, so getSelectedItem returns null, which Validation treats as no
	 * country chosen.
	 */
	public void FillDataCountry(String sql) {
		ArrayList<String> country = new ArrayList<String>();
		Cursor cur = DBAdapter.getData(sql);
		if (cur.getCount() > 0) {
			country.add("Country :");
			cur.moveToFirst();
			do {
				country.add(cur.getString(cur.getColumnIndex("country_name")));
			} while (cur.moveToNext());
		}
		cur.close();
		ArrayAdapter<String> country_adapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_item_addtocart, country);
		sp_country.setAdapter(country_adapter);
	}

	
	/**
	 * Checks the fields in order and stops at the first failure, marking and focusing that field,
	 * so only one error shows at a time. Minimums are name 3 characters, contact 10, state and
	 * city 2, inquiry 5. For example, the name "Al" fails, and "a@b" fails the email rule because
	 * it lacks a ".".
	 */
	public boolean Validation(){
		boolean result=false;
		
		if(ed_name.getText().length()<3){
			ed_name.setError("Enter valid full name");
			ed_name.requestFocus();
		}else if(!(ed_email.getText().toString().contains("@") && ed_email.getText().toString().contains(".")) || ed_email.getText().toString().length()==0 ){
			ed_email.setError("Enter valid email id");
			ed_email.requestFocus();
		}else if(ed_contact.getText().length()<10){
			ed_contact.setError("Enter valid mobile number");
			ed_contact.requestFocus();
		}else if(sp_country.getSelectedItem()==null || sp_country.getSelectedItem().toString().equals("Country :")){
			// The spinner cannot show an inline error, so a toast is used and nothing gets focus.
			Toast.makeText(getActivity(), "Please Select Country",Toast.LENGTH_LONG).show();
		}else if(ed_state.getText().length()<2){
			ed_state.setError("Enter valid state name");
			ed_state.requestFocus();
		}else if(ed_city.getText().length()<2){
			ed_city.setError("Enter valid city name");
			ed_city.requestFocus();
		}else if(ed_inquery.getText().length()<5){
			ed_inquery.setError("Enter valid inquery message");
			ed_inquery.requestFocus();
		}else{
			result=true;
		}
			
		return result;
	}

	class ServiceCallTaskCountry extends AsyncTask<String, String, String> {

		private ProgressDialog Dialog = new ProgressDialog(getActivity());
		String resultado;

		@Override
		protected void onPreExecute() {
			// Replaces the dialog built by the field initialiser before showing it.
			Dialog = new ProgressDialog(getActivity());
			Dialog.setMessage("Please Wait...");
			Dialog.setCancelable(false);
			Dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				CallServices services = new CallServices();
				ArrayList<String> condition = new ArrayList<String>();
				ArrayList<String> values = new ArrayList<String>();
				// Both lists are empty, so the request carries no parameters.
				resultado = services.CallServices(getActivity(), GlobleVarables.path + "GetCountryState.php","method", condition, values);

			} catch (Exception e) {
				Log.e("NEW", "ERROR Dump : " + e.toString());
			}

			// may be null after a failed call; onPostExecute then fails parsing and closes the dialog
			return resultado;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				JSONObject receved = new JSONObject(result);
				JSONArray myjson = receved.optJSONArray("Data");
				int lenth = myjson.length();
				// Old countries are deleted only when the reply holds at least one entry, so an
				// empty list keeps the cached rows.
				if (lenth > 0) {
					DBAdapter.DeleteTables("tbl_country");
					for (int i = 0; i < lenth; i++) {
						JSONObject json_data = (JSONObject) myjson.get(i);
						DBAdapter.Add_Country(json_data.getString("id_country"),
											  json_data.getString("country_name"), json_data.getString("cc"));
					}
				}
				// Runs even when nothing was stored, so the spinner still shows whatever the table
				// already held.
				FillDataCountry("select * from tbl_country");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Outside the try, so the dialog closes after a JSONException too.
			Dialog.cancel();
		}
	}
		
	
	class sendInquiry extends AsyncTask<String, String, String> {

		String resultado;
		/**
		 * Built when the task is constructed, which happens on the click handler's thread.
		 */
		private ProgressDialog Dialog = new ProgressDialog(getActivity());

		protected void onPreExecute() {
			super.onPreExecute();
			Dialog.setMessage("Please Wait...");
			Dialog.setCancelable(false);
			Dialog.show();
		}

		protected String doInBackground(String... aurl) {

			CallServices services = new CallServices();
			ArrayList<String> paramNames = new ArrayList<String>();
			ArrayList<String> paramValues = new ArrayList<String>();
			// Both lists must be filled in the same order so that indexes pair up.
			paramNames.add("inquerytype");
			paramValues.add(sp_inquery.getSelectedItem().toString());
			paramNames.add("name");
			paramValues.add(ed_name.getText().toString());
			paramNames.add("email");
			paramValues.add(ed_email.getText().toString());
			paramNames.add("contact");
			paramValues.add(ed_contact.getText().toString());
			paramNames.add("country");
			// Sends the visible country name. Validation has already rejected the placeholder.
			paramValues.add(sp_country.getSelectedItem().toString());
			paramNames.add("state");
			paramValues.add(ed_state.getText().toString());
			paramNames.add("city");
			paramValues.add(ed_city.getText().toString());
			paramNames.add("inquery");
			paramValues.add(ed_inquery.getText().toString());
			resultado = services.CallServices(getActivity(), GlobleVarables.path+"Inquery.php", "method", paramNames, paramValues);
			// The reply is kept in resultado, and onPostExecute reads it there instead of from
			// result.
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Dialog.dismiss();
			// Only a reply of "1", in any letter case, counts as success. Both branches clear the
			// same text fields and leave the spinners as they were.
			if (resultado.equalsIgnoreCase("1")) {
				ed_name.setText("");ed_email.setText("");ed_state.setText("");
				ed_city.setText("");ed_contact.setText("");ed_inquery.setText("");
				Toast.makeText(getActivity(),"Inquiry sent successfully.", Toast.LENGTH_SHORT).show();
			} else {
				ed_name.setText("");ed_email.setText("");ed_state.setText("");
				ed_city.setText("");ed_contact.setText("");ed_inquery.setText("");
				Toast.makeText(getActivity(),"Sorry..please try again..!!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
