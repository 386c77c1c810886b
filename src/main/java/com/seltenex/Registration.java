/*
 * Registration screen that either forwards an already registered user or collects a name, contact
 * number and city and posts them to a server. onCreate loads the shared preferences, starts
 * DownloadFilesTask to fetch a text file into the justified text view, and jumps to GetProductData
 * when the saved "reg" flag is true. Otherwise the submit button runs Validation, checks
 * connectivity, and starts ServiceRegistration. A reply of "1" sets the flag so later launches
 * skip the form. With no connection, a retry dialog keeps reappearing.
 */
package com.seltenex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.seltenex.custom.JustifyText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class Registration extends Activity
{
	Button btn_submit;

	EditText conact_no;
	EditText txt_name, txt_city;
	JustifyText j_msgtext;

	/**
	 * Static and reassigned on every onCreate; ServiceRegistration.onPostExecute writes through
	 * ed, which onCreate sets before the button can be pressed.
	 */
	public static SharedPreferences sp;
	public static SharedPreferences.Editor ed;
	String GOOGLE_SENDER_ID = "YOUR_GOOGLE_SENDER_ID";
	public URL textUrl;
	/**
	 * Read only by downloadRemoteTextFileContent; the full URL is GlobleVarables.base_path
	 * followed by app/download_form.txt.
	 */
	public String stringurl = GlobleVarables.base_path + "app/download_form.txt";
	public String stringText = "";
	
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_registration);
      try
      {
	      txt_name = (EditText) findViewById(R.id.txt_name);
	      conact_no = (EditText) findViewById(R.id.conact_no);
	      txt_city = (EditText) findViewById(R.id.txt_city);
	      j_msgtext = (JustifyText) findViewById(R.id.j_msgtext);
	   	  Typeface.createFromAsset(getAssets(), "shruti.ttf");
	      sp = getSharedPreferences("registration_prefs", MODE_PRIVATE);
		  ed = sp.edit();
		  // The download starts before the "reg" check below, so it is launched even when the
		  // activity forwards and finishes straight away.
		  new DownloadFilesTask().execute();
		  btn_submit = (Button) findViewById(R.id.btn_submit);
		 
		  // "reg" is written true only after a "1" reply; finish() removes this form from the back
		  // stack so Back does not return to it.
		  if (sp.getBoolean("reg", false) == true)
		  {
			    Intent intent = new Intent(this, GetProductData.class);
				startActivity(intent);
				finish();
		  }
		
		  btn_submit.setOnClickListener(new View.OnClickListener()
		  {
	
			@Override
			public void onClick(View v)
			{
				// Validation toasts the first bad field itself, so a false result needs no further
				// handling here.
				if (Validation())
				{
					if (CallServices.isConnectingToInternet(getApplicationContext()))
					{
						new ServiceRegistration().execute();
					}
					else
					{
						CheckInternet();
				    }
			    }				
			}
		});
		
	}
	catch (Exception wdata)
	{
		
	}
   }
 
      /**
       * A failed Retry dismisses this dialog and calls CheckInternet again, showing a fresh one; a
       * successful Retry calls DBAdapter.init but does not itself resubmit the form.
       */
      void CheckInternet()
    {
  	  final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		// Setting Dialog Title
		alertDialog.setTitle("Internet Connection");
		// Setting Dialog Message
		alertDialog
				.setMessage("Please check your internet connection");
		// Setting Retry Button
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Retry",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					if (CallServices.isConnectingToInternet(Registration.this))
					{
  					      alertDialog.dismiss();

						DBAdapter.init(Registration.this);
					}
					else
					{
						alertDialog.dismiss();
						CheckInternet();
					}

					}
				});

        alertDialog.show();
    }
    

	/**
	 * Runs on DownloadFilesTask's background thread. Lines are joined with no separator, so "ab"
	 * and "cd" become "abcd". On an IOException it returns whatever was read before the failure,
	 * possibly "".
	 */
	private String downloadRemoteTextFileContent() { 
	  String textContent = ""; 
	  URL textUrl = null; 
	  try { textUrl = new URL(stringurl); 
	   } 
	  catch (MalformedURLException e) 
	    { 
	    	e.printStackTrace(); 
	    } 
	  try { URLConnection textConn = textUrl.openConnection(); 
	    BufferedReader bufReader = new BufferedReader(new InputStreamReader( 
	    textConn.getInputStream())); 
	    String aux = ""; 
	    while ((aux = bufReader.readLine()) != null) { textContent+= aux; 
	    } 
	    bufReader.close(); } catch (IOException e) 
	    { 
	    	e.printStackTrace(); 
	    } 
	  return textContent; 
	  }
	

	
	
    /**
     * Checks run in order: name at least 3 characters, contact at least 10, city at least 3. For
     * example "Al" fails at the name and the other fields are not checked. Only the first failure
     * is toasted, and it returns true only when all three pass.
     */
    public boolean Validation()
	{
		if (txt_name.length() < 3)
			{
				Toast.makeText(this, "Enter valid name", Toast.LENGTH_LONG).show();
			}
		else
			if (conact_no.length() < 10)
			{
				Toast.makeText(this, "Enter valid mobile number",Toast.LENGTH_LONG).show();

			}
			else
				if (txt_city.length() < 3)
				{
					Toast.makeText(this, "Enter valid city name",Toast.LENGTH_LONG).show();

				}
				else
				{
					return true;
				}
				return false;
			}
    
    
    
    class ServiceRegistration extends AsyncTask<String, String, String>
	{
		/**
		 * Created with the task, shown in onPreExecute and cancelled in onPostExecute; not
		 * cancelable, so Back cannot dismiss it during the call.
		 */
		private ProgressDialog Dialog = new ProgressDialog(Registration.this);
		String resultado;
		@Override
		   protected void onPreExecute() 
		   {
			   Dialog.setMessage("Please Wait...");
			   Dialog.setCancelable(false);
			   Dialog.show();
		   }
		  @Override
		   protected String doInBackground(String... args)
		   {
			
				
			 try
			 {
		        CallServices services = new CallServices();
		    	// Parallel lists: the i-th name pairs with the i-th value, so additions must stay
		    	// in step.
		    	ArrayList<String> param = new ArrayList<String>();
		    	ArrayList<String> value = new ArrayList<String>();
		       	
		    	param.add("name");
		    	value.add(txt_name.getText().toString());
		    	param.add("contact_no");
		    	value.add(conact_no.getText().toString());
		    	param.add("city");
		   		value.add(txt_city.getText().toString());
		   		param.add("gcm_key");
		   		value.add("");
		    
		    	// If this throws, the exception is only logged and resultado stays null for
		    	// onPostExecute.
		    	resultado = services.CallServices(Registration.this, GlobleVarables.path + "Registration.php","method", param, value);
			 }
		     catch (Exception e)
		     {
		    	Log.e("NEW", "ERROR Dump : " + e.toString());
		     }
			
			return resultado;
			
			}
		@Override
		@SuppressLint("NewApi") protected void onPostExecute(final String result)
		   {
		      Dialog.cancel();
		    
		    // Only the exact string "1" counts as success; any other reply shows the toast and
		    // leaves the form open.
		    if(result.equals("1"))
			{
		    	// commit writes synchronously, so the flag is stored before the next screen
		    	// starts.
		    	ed.putBoolean("reg", true);
	   			ed.commit();
		   
		    	Intent intent = new Intent(Registration.this, GetProductData.class);
				startActivity(intent);
				finish();
			}
			else
			{
			
			Toast.makeText(Registration.this, "Something wrong...", Toast.LENGTH_LONG).show();
			}
		   }
	}
    
    /**
     * Ignores any URL arguments; the address comes from stringurl through
     * downloadRemoteTextFileContent.
     */
    private class DownloadFilesTask extends AsyncTask<URL, Void, String> 
    { 
    	
    	protected String doInBackground(URL... urls) 
    	{ 
    		return downloadRemoteTextFileContent(); 
    	} 
        protected void onPostExecute(String result) 
        { // End of task, publish the fetched text 
    	   
        	
        // An empty result, as after a failed download, leaves the text view as the layout set it.
        if(!TextUtils.isEmpty(result))
        {    	
    	String html = "";
    		try
    		{
    			 html =  "<html><body><font color=black><div align='justify'>" + result +"</div> </font></body></html>";
    			 j_msgtext.setText(html);  
    		}catch(Exception w)
    		{
    		  		
   			  html =  "<html><body><font color=black><div align='justify'>" + "You may be located in any corner of the globe, be it France, Germany, Greece, Italy, England, U.S.A. or Canada no matter what corner. You still have the facility to order the best sweets of your choice from the \u2018CITY OF SWEETS-Jamnagar .(Gujarat-India) Sounds too good to be true doesn\u2019t it? Now read further\u0085" +"</div> </font></body></html>";
   			
    			j_msgtext.setText(html);  
    		}

        	j_msgtext.setText(result);
        } 
        }
        }
   

}
