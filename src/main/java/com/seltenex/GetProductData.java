/*
 * Runs a splash screen that downloads the shop's catalogue and settings once the device reports a
 * connection, then opens MainActivity. onCreate, or the Retry button in CheckInternet, first sets
 * up the static preferences editor and DBAdapter and then starts ServiceCallTask, in that order,
 * because the task's result handler writes through both. The task posts to GetData.php on a
 * background thread and parses the JSON reply on the UI thread. Each non-empty array in the reply
 * replaces one local table, and the first settings object is saved to preferences. Without a
 * connection, or when the reply fails to parse as JSON, the same Retry dialog is shown again.
 */
package com.seltenex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProductData extends Activity {
	/**
	 * Static, so it keeps counting replies across every instance of this activity in the process,
	 * not just the current one.
	 */
	static int count = 0;
	private ActionBar actionBar;
	/**
	 * Static and reassigned before each task starts; onPostExecute writes the settings through ed,
	 * so both must be set before execute is called.
	 */
	public static SharedPreferences sp;
	public static SharedPreferences.Editor ed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// All setup sits inside the connected branch, so the task is never started while sp, ed or
		// DBAdapter are still unset.
		if (CallServices.isConnectingToInternet(this)) {			
			sp = getSharedPreferences("hjvyas", MODE_PRIVATE);
			ed = sp.edit();
			DBAdapter.init(this);
			new ServiceCallTask().execute();

		} else {
			CheckInternet();
		}
	}
	/**
	 * Shows a Retry dialog. Retry checks the connection again, and if it is still missing it
	 * dismisses this dialog and calls itself for a fresh one, so the loop lasts until a connection
	 * appears. A JSON failure also lands here, and Retry then reruns the whole download.
	 */
	void CheckInternet()
	{
		final AlertDialog alertDialog = new AlertDialog.Builder(
				GetProductData.this).create();
		alertDialog.setTitle("Internet Connection");
		alertDialog.setMessage("Please check your internet connection");
		alertDialog.setButton("Retry",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (CallServices.isConnectingToInternet(GetProductData.this)) {
							alertDialog.dismiss();
							// Repeats the setup from onCreate, because a launch that started
							// offline never ran it.
							sp = getSharedPreferences("hjvyas", MODE_PRIVATE);
							ed = sp.edit();
							DBAdapter.init(GetProductData.this);
							new ServiceCallTask()
									.execute();
						} else {
							alertDialog.dismiss();
							CheckInternet();
						}
					}
				});
		alertDialog.show();
	
	}
	/**
	 * The request runs in doInBackground off the UI thread, while the database writes, preference
	 * commit and screen switch run in onPostExecute on the UI thread.
	 */
	class ServiceCallTask extends AsyncTask<String, String, String> {
		String resultado;
		private ProgressDialog Dialog = new ProgressDialog(
				GetProductData.this);

		@Override
		protected void onPreExecute() {
			// Places the progress dialog at the bottom of the window; setCancelable(false) stops
			// the back key from dismissing it.
			Dialog.getWindow().setGravity(Gravity.BOTTOM);
			Dialog.setMessage("Please Wait...");
			Dialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args0) {

			try {
				// Both lists are empty, so the call sends the method name with no parameters.
				ArrayList<String> paramNames = new ArrayList<String>();
				ArrayList<String> paramValues = new ArrayList<String>();

				CallServices c = new CallServices();
				// Builds the endpoint from GlobleVarables.path plus "GetData.php". If the call
				// throws, resultado stays null, the error is logged under tag NEW and null is
				// returned.
				resultado = c.CallServices(GetProductData.this,
						GlobleVarables.path + "GetData.php", "method", paramNames,
						paramValues);
			} catch (Exception e) {

				Log.e("NEW", "ERROR Dump : " + e.toString());
			}

			return resultado;
			
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			try {
				
				// Incremented before parsing, so a reply that later fails still counts.
				count = count + 1;
		          
		          // Data through Data7 hold, in order, categories, products, prices, flavours,
		          // flavour gallery images, product gallery images and app settings, judging by
		          // the tables each one fills below.
		          JSONObject jRoot = new JSONObject(result);
		          JSONArray    mItemArray     = jRoot.optJSONArray("Data");
		          JSONArray    mProducts     = jRoot.optJSONArray("Data2");
		          JSONArray    mProductsPrice     = jRoot.optJSONArray("Data3");
		          JSONArray    mProductsFlavours = jRoot.optJSONArray("Data4");
		          JSONArray    mProductsFlavoursGallery = jRoot.optJSONArray("Data5");
		          JSONArray    mProductGallery = jRoot.optJSONArray("Data6");
		          JSONArray    mAppSettings = jRoot.optJSONArray("Data7");
		          
		          // Every length is read before any table is touched, so all seven arrays must be
		          // present in the reply.
		          int j = mItemArray.length() ;
		          int p = mProducts.length() ;
		          int pp = mProductsPrice.length() ;
		          int fp = mProductsFlavours.length() ;
		          int fg = mProductsFlavoursGallery.length() ;
		          int pg = mProductGallery.length() ;
		          int ss = mAppSettings.length() ;
		          
		          // A table is cleared only when its array has rows. An empty array keeps the
		          // cached rows. For example, with Data = [] and three entries in Data2, tbl_cat
		          // stays as it was and tbl_product ends up with exactly those three rows.
		          if (j > 0) {		                        
		                DBAdapter.DeleteTables("tbl_cat");
		              
		                for (int i = 0; i < j; i++) {		                    
		                    // getString throws JSONException for a missing field. That stops the
		                    // rest of the import and offers Retry instead of MainActivity, but
		                    // tables already replaced keep their new rows.
		                    JSONObject jobject = (JSONObject) mItemArray.get(i);
		                    DBAdapter.Add_Cat(jobject.getString("cat_id"), jobject.getString("rank"),jobject.getString("cat_name"),jobject.getString("cat_name_guj"),jobject.getString("cat_name_hindi"),jobject.getString("description"),jobject.getString("box_img"));
		                }
		            
		            }	
		          if (p > 0) {		                        
		                DBAdapter.DeleteTables("tbl_product");
		           
		                for (int i = 0; i < p; i++) {		                    
		                    JSONObject jobject = (JSONObject) mProducts.get(i);
		                    // Arguments are positional, so their order has to match the parameter
		                    // order of Add_Products. All 28 keys are read as strings, including
		                    // the price, rank and stock fields.
		                    DBAdapter.Add_Products(jobject.getString("pid"), jobject.getString("cat_id"), jobject.getString("sub_id"), jobject.getString("txt_pro_name"), jobject.getString("pro_name_guj"), jobject.getString("pro_name_hindi"), jobject.getString("prod_code"), jobject.getString("txt_pro_price"), jobject.getString("life"), jobject.getString("prod_desc"), jobject.getString("prod_desc_guj"), jobject.getString("prod_desc_hindi"), jobject.getString("prod_ing"), jobject.getString("prod_ing_guj"), jobject.getString("prod_ing_hindi"), jobject.getString("nutration_value"), jobject.getString("view_360"), jobject.getString("up_pro_img1"), jobject.getString("prod_video"), jobject.getString("prod_audio"), jobject.getString("rank"),jobject.getString("out_of_stock"),jobject.getString("apps_image"),jobject.getString("audio_eng"),jobject.getString("audio_guj"),jobject.getString("audio_hindi"),jobject.getString("box_img"),jobject.getString("favourites"));
		                }
		            
		            }	
		          
		          if (pp > 0) {		                        
		                DBAdapter.DeleteTables("tbl_prod_price");
		             
		                for (int i = 0; i < pp; i++) {		                    
		                    JSONObject jobject = (JSONObject) mProductsPrice.get(i);
		                    // Each price row carries its own id plus sid and pid, passed through
		                    // unchanged along with weight, weight type, price and piece count.
		                    DBAdapter.Add_Prod_Price( jobject.getString("id"),jobject.getString("sid"),jobject.getString("pid"),jobject.getString("prod_weight"), jobject.getString("weight_type"), jobject.getString("prod_price"), jobject.getString("prod_pices"));
		                }
		            
		            }	
		          
		          if (fp > 0) {		                        
		                DBAdapter.DeleteTables("tbl_products_flavours");
		              
		                for (int i = 0; i < fp; i++) {		                    
		                    JSONObject jobject = (JSONObject) mProductsFlavours.get(i);
		                    DBAdapter.Add_Prod_flavour(jobject.getString("id"), jobject.getString("sub_id"), jobject.getString("txt_pro_name"), jobject.getString("prod_desc"), jobject.getString("prod_ing"), jobject.getString("nutration_value"), jobject.getString("up_pro_img1"));
		                }
		            
		            }	
		          // Both gallery tables take the same three fields (id, pid, up_pro_img) and are
		          // replaced independently of each other.
		          if (fg > 0) {
		        	    DBAdapter.DeleteTables("tbl_products_flavours_gallery");		                      
		                for (int i = 0; i < fg; i++) {		                    
		                    JSONObject jobject = (JSONObject) mProductsFlavoursGallery.get(i);
		                    DBAdapter.Add_Product_Gallery_flavour(jobject.getString("id"), jobject.getString("pid"), jobject.getString("up_pro_img"));
		                }		            
		            }	
		          if (pg > 0) {		                        
		                DBAdapter.DeleteTables("tbl_product_gallery");	                 
		                for (int i = 0; i < pg; i++) {		                    
		                    JSONObject jobject = (JSONObject) mProductGallery.get(i);
		                    DBAdapter.Add_Product_Gallery(jobject.getString("id"), jobject.getString("pid"), jobject.getString("up_pro_img"));
		                }
		            }	
		          // Only the object at index 0 is read, however many settings objects arrive. Its
		          // values are stored under the same key names, so any reader of these preferences
		          // must use those exact keys.
		          if (ss > 0) {		                           	  
		                for (int i = 0; i < 1; i++) {		                    
		                    JSONObject jobject = (JSONObject) mAppSettings.get(i);
		                    String id = jobject.getString("id");
		                    String version = jobject.getString("version");
		                    String isfourceupdate = jobject.getString("isfourceupdate");
		                    String updatemsg = jobject.getString("updatemsg");
		                    String ratepopup = jobject.getString("ratepopup");
		                    String ratemsg = jobject.getString("ratemsg");
		                    String appsharemsg = jobject.getString("appsharemsg");
		                    String gujarat_shipping = jobject.getString("gujarat_shipping");
		                    
		                    ed.putString("id", id);
		                    ed.putString("version", version);
		                    ed.putString("isfourceupdate", isfourceupdate);
		                    ed.putString("updatemsg", updatemsg);
		                    ed.putString("ratepopup", ratepopup);
		                    ed.putString("ratemsg", ratemsg);
		                    ed.putString("appsharemsg", appsharemsg);
		                    ed.putString("gujarat_shipping", gujarat_shipping);
		                    
		                    
		                    // commit writes to disk synchronously on the UI thread before
		                    // MainActivity is started, so the next screen can read the new values.
		                    ed.commit();
		                    
		                }		                
		            }	
		          // Reached only after every array has been processed without a JSONException.
		          // finish() removes the splash from the back stack, so Back from MainActivity
		          // does not return here.
		          Intent i = new Intent(GetProductData.this,MainActivity.class);
		          startActivity(i);
		          finish();
		        }catch (JSONException e)
		        {
		            e.printStackTrace();
		            // Offers Retry even when the connection itself is fine, so a malformed reply
		            // keeps the user on the splash until a download succeeds.
		            CheckInternet();
		        }
		}

	}
	
}
