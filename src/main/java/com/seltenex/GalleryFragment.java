/*
 * Shows two images that store which gallery was picked, "product" or "showroom", under the
 * preference key "gallery" and then put SubGalleryFragment in frame_container. Each time the view
 * is created, onCreateView also starts ServiceCallTaskGallery. That task fetches gallery JSON in
 * the background behind a progress dialog the user cannot dismiss. Back on the main thread, it
 * refills tbl_gallery from the "Data" array and tbl_pgallery from the "Data1" array.
 */
package com.seltenex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends Fragment {
	
	ImageView img_gallery_product,img_gallery_showroom;
	
	public static SharedPreferences sp;
	public static SharedPreferences.Editor ed;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gallery,
				container, false);
		sp = getActivity().getSharedPreferences("hjvyas", Context.MODE_PRIVATE);
		ed = sp.edit();
		
		img_gallery_product=(ImageView) rootView.findViewById(R.id.img_gallery_product);
		img_gallery_showroom=(ImageView) rootView.findViewById(R.id.img_gallery_showroom);
		
		img_gallery_product.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// commit writes the choice synchronously, so it is stored before the fragment
				// transaction is run.
				ed.putString("gallery", "product");
				ed.commit();
				
				Fragment fragment = new SubGalleryFragment();
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.frame_container, fragment).commit();
			}
		});
		img_gallery_showroom.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ed.putString("gallery", "showroom");
			ed.commit();
			
			Fragment fragment = new SubGalleryFragment();
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, fragment).commit();
		}
	});
		
		
		new ServiceCallTaskGallery().execute();
		return rootView;
	}
	/**
	 * Hides the soft keyboard for the window that the given view is attached to.
	 */
	public static void hideSoftKeyboard(Activity activity, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				view.getApplicationWindowToken(), 0);
	}	
	class ServiceCallTaskGallery extends AsyncTask<String, String, String> {
		String resultado;
		private ProgressDialog Dialog = new ProgressDialog(getActivity());
		
		/**
		 * A fresh ProgressDialog replaces the one from the field initialiser, and it cannot be
		 * cancelled by the user; onPostExecute is what closes it.
		 */
		protected void onPreExecute() {
			Dialog = new ProgressDialog(getActivity());
			Dialog.setMessage("Please Wait...");
			Dialog.setCancelable(false);
			Dialog.show();

		}

		/**
		 * Calls GetGallery.php with empty parameter lists. If an exception is thrown, it is logged
		 * and resultado keeps its null default, which is then passed to onPostExecute.
		 */
		protected String doInBackground(String... params) {

			try {

				ArrayList<String> paramNames = new ArrayList<String>();
				ArrayList<String> paramValues = new ArrayList<String>();
				
				CallServices cs = new CallServices();
				resultado = cs.CallServices(getActivity(),
						GlobleVarables.path + "GetGallery.php", "method",
						paramNames, paramValues);

			} catch (Exception e) {
				Log.e("NEW", "ERROR Dump : " + e.toString());
			}

			return resultado;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			try {
				// A response that is not valid JSON throws JSONException. That exception is caught
				// below, so both tables keep their rows and the dialog still closes.
				JSONObject obj = new JSONObject(result);
				JSONArray array = obj.optJSONArray("Data");
				JSONArray array1 = obj.optJSONArray("Data1");
				int len = array.length();
				int len1=array1.length();
				
				// Each table is cleared and refilled only when its array has at least one entry.
				// An empty array leaves that table's old rows in place.
				if (len > 0) {

					DBAdapter.DeleteTables("tbl_gallery");
					for (int i=0; i<len; i++) {

						JSONObject explrObject = (JSONObject) array.get(i);
						
						DBAdapter.Add_Gallery(explrObject.getString("id"),explrObject.getString("name"),
								explrObject.getString("image"));
					}
					
				}
				if (len1 > 0)
	            {
	                DBAdapter.DeleteTables("tbl_pgallery");
	                for (int i = 0; i < len1; i++)
	                {
	                    JSONObject explrObject = (JSONObject)array1.get(i);
	                    DBAdapter.Add_PGallery(explrObject.getString("id"), explrObject.getString("cid"),explrObject.getString("up_pro_img"));
	                    
	                }
	            }	

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The dialog is closed both after a successful refill and after a caught
			// JSONException.
			Dialog.cancel();

		}

	}
}
