/*
 * Splash screen that hides its progress bar and wait text, then after one second checks
 * connectivity. When online it opens MainActivity and finishes. When offline it shows a retry
 * dialog that repeats until a connection is found, and then opens GetProductData instead.
 */
package com.seltenex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SplashActivity extends Activity
{
	ProgressBar  p_dialog;
	TextView txt_wait;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		p_dialog = (ProgressBar)findViewById(R.id.p_process);
		txt_wait = (TextView)findViewById(R.id.txt_wait);
		
		p_dialog.setVisibility(View.GONE);
		txt_wait.setVisibility(View.GONE);
		// The Handler is created on the main thread, so the runnable runs on the main looper after
		// a 1000 ms delay.
		new Handler().postDelayed(new Runnable()
		{									
//Showing splash screen with a timer

			@Override
			public void run()
			{			
			  // This method will be executed once the timer is over			
			  // A splash that was left before the timer ends opens nothing.
			  if (isFinishing()) return;

			  // Connectivity is checked once, when the delay ends, not while the splash is
			  // showing.
			  if (CallServices.isConnectingToInternet(SplashActivity.this))
			  {
					
				  Intent intent2 = new Intent(SplashActivity.this, MainActivity.class);
				  startActivity(intent2);
			      finish();
			 }
			 else
			 {
				 CheckInternet();
			 }
						
			}
		},1000);
	}
	
	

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
						// Each failed retry dismisses this dialog and calls CheckInternet again,
						// stacking no dialogs but showing a new one.
						public void onClick(DialogInterface dialog, int which) {
						if (CallServices.isConnectingToInternet(SplashActivity.this))
						{
	  					      alertDialog.dismiss();

							// The retry path opens GetProductData, whereas the timer path opens
							// MainActivity.
							Intent intent = new Intent(SplashActivity.this, GetProductData.class);
							startActivity(intent);
							finish();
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
}
