/*
 * Shows either the about page or the terms page in one fragment, chosen by the shared
 * GlobleVarables.pagename value. onCreateView sets the heading and starts ServiceCallAbout. That
 * task covers the screen with a progress dialog, posts the page title to GetStaticpage.php through
 * CallServices on a background thread, and renders the returned HTML into txt_about.
 */
package com.seltenex;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class AboutUsFragment extends Fragment {
	TextView txt_about, textView_terms;
	String type;

	public AboutUsFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_about_us, container,
				false);

		txt_about = (TextView) rootView.findViewById(R.id.txt_about);

		textView_terms = (TextView) rootView.findViewById(R.id.textView_terms);

		// Any value other than "aboutus" falls through to the terms heading; doInBackground
		// repeats the same test to pick the page title it asks for.
		if (GlobleVarables.pagename.equals("aboutus")) {

			textView_terms.setText("ABOUT US");
		} else {

			textView_terms.setText("TERMS");
		}
		new ServiceCallAbout().execute();
		return rootView;
	}

	class ServiceCallAbout extends AsyncTask<String, String, String> {
		String resultado;
		/**
		 * Built when the task object is created inside onCreateView, so getActivity() returns the
		 * host activity at that point.
		 */
		private ProgressDialog Dialog = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			Dialog.setMessage("Please Wait...");
			Dialog.setCancelable(false);
			Dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				ArrayList<String> paramNames = new ArrayList<String>();
				ArrayList<String> paramValues = new ArrayList<String>();
				if (GlobleVarables.pagename.equals("aboutus")) {
					paramNames.add("pagename");
					paramValues.add("About Us");
				} else {

					paramNames.add("pagename");
					paramValues.add("Terms & Conditions");
				}

				// The form sent is method=method plus pagename, so the terms case goes out
				// URL-encoded as pagename=Terms+%26+Conditions. A failed request inside
				// CallServices comes back as an empty string rather than an exception.
				resultado = new CallServices().CallServices(getActivity(),
						GlobleVarables.path + "GetStaticpage.php", "method",
						paramNames, paramValues);

			} catch (Exception ex) {
				Log.e("NEW", "ERROR Dump : " + ex.toString());
			}
			return resultado;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Dialog.cancel();
			// An empty reply leaves txt_about blank.
			txt_about.setText(Html.fromHtml(result));
		}
	}
}
