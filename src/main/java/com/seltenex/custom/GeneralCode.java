/*
 * Fills the two header texts from the cart tables through DBAdapter, using the header views
 * MainActivity assigned to the statics beforehand.
 */
package com.seltenex.custom;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltenex.DBAdapter;

/**
 * The header that MainActivity shows above every fragment. MainActivity assigns these views once
 * its layout is set, so the fragments it hosts can show, hide and refresh them.
 */
public class GeneralCode {

	public static LinearLayout l_actionbar, mycartLayout;
	public static ImageView gotocart, img_call_for_order;
	public static TextView actionbar_total_item, actionbar_total_rs;

	Context context;
	Activity activity;

	public GeneralCode(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * Shows the number of cart lines and the cart total. DBAdapter.init must have run.
	 */
	public void SetHeader() {
		actionbar_total_item.setText(String.valueOf(DBAdapter.getorderitem_count()));
		// getTotalPrice returns text, so it is parsed and cut to two decimals: an empty cart's
		// "0.0" shows as "Rs. 0.00", and 240.0 shows as "Rs. 240.00".
		actionbar_total_rs.setText("Rs. " + String.format("%.2f", Double.parseDouble(DBAdapter.getTotalPrice())));
	}
}
