/*
 * Shows the cart rows from DBAdapter.getOrderitem in a list, with a subtotal built from
 * DBAdapter.getTotalPrice. The inner adapter lets the user edit a quantity, which rewrites the
 * line amount in the database and refreshes the subtotal, header and buttons. Deleting one item or
 * clearing the cart first asks for confirmation, then reloads the rows and builds a new adapter.
 * FillOrderAmount sets the main button's label from the item count, and that button's click
 * handler reads the label to decide where to go. The fragment and the adapter share data,
 * total_price and the subtotal view.
 */
package com.seltenex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seltenex.custom.GeneralCode;

import java.util.ArrayList;

public class GoToCartFragment extends Fragment{
	public GoToCartFragment() {}
	ListView chkListView;
	TextView cart_subtotal;
	Button chkout,button_additem;
	Spinner spinner1;
	public static SharedPreferences sp;
	public static SharedPreferences.Editor ed;
	GoToCartAdapter adapter;
	GeneralCode gcode;
	/**
	 * Shared with the inner adapter, whose getCount reads it directly. It is reassigned on every
	 * reload rather than filled in place.
	 */
	ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
	ArrayList<String> spData;
	String total_price;
	TextView txt_cart_subtotal;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View rootView = inflater
				.inflate(R.layout.fragment_go_to_cart, container, false);
		sp = getActivity().getSharedPreferences("tajabazzar", Context.MODE_PRIVATE);
	 	ed = sp.edit();
	 	
	 	gcode = new GeneralCode(getActivity(), getActivity());
	 	gcode.SetHeader();
	 	chkout = (Button) rootView.findViewById(R.id.button_check_out);
	 	chkout.setOnClickListener(new View.OnClickListener() {
	 		public void onClick(View v) {
	 					 			
	 			AddressInformationFragment newFragment = new AddressInformationFragment();
	 	        FragmentTransaction ft = getFragmentManager().beginTransaction();	 	       
	 	        ft.replace(R.id.frame_container, newFragment).commit();
	            
	 	   }
	 	});
		chkListView = (ListView)rootView.findViewById(R.id.check_listview);
		chkout = (Button)rootView.findViewById(R.id.button_check_out);
		button_additem= (Button)rootView.findViewById(R.id.button_additem);
		cart_subtotal = (TextView)rootView.findViewById(R.id.txt_cart_subtotal);
		// Both fields point to the same view, so the "00.00" that FillOrderAmount writes for an
		// empty cart replaces the "Rs." text set here.
		txt_cart_subtotal =(TextView)rootView.findViewById(R.id.txt_cart_subtotal);
		total_price = DBAdapter.getTotalPrice();
		// getTotalPrice returns a string that is parsed and formatted to two decimals; "150" shows
		// as "Rs. 150.00".
		cart_subtotal.setText("Rs. "+String.format("%.2f", Double.parseDouble(total_price)));

		// This is the handler in effect for the button. It picks a target from the label
		// FillOrderAmount set: "CHECKOUT" opens the address screen, and any other label, such as
		// "ADD ITEM", opens HomeFragment.
		chkout.setOnClickListener(new View.OnClickListener() {
	 		public void onClick(View v) {
	 			
	 					 			if(chkout.getText().toString().equals("CHECKOUT")){
	 			AddressInformationFragment newFragment = new AddressInformationFragment();
	 	        FragmentTransaction ft = getFragmentManager().beginTransaction();	 	       
	 	        ft.replace(R.id.frame_container, newFragment).commit();
	            }
	 			else{
	 				HomeFragment newFragment = new HomeFragment();
	 				FragmentManager fragmentManager = getFragmentManager();
                   FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	 			    fragmentTransaction.replace(R.id.frame_container, newFragment).commit();
	 			}
	 	   }
	 	});
		// This button works as clear-cart, and FillOrderAmount hides it whenever the cart has no
		// items.
		button_additem.setOnClickListener(new View.OnClickListener() {
	 		public void onClick(View v) {	 			
	 							            
	            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
	     			alertDialogBuilder.setMessage("Are you sure to clear cart?");
		     			alertDialogBuilder.setTitle("Confirmation");
		     			alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
	     			alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	     				public void onClick(DialogInterface dialog, int which) {
	     					// After tbl_order is dropped, the rows are reloaded into a new
	     					// adapter, and the subtotal, header and buttons are recomputed, so
	     					// every view matches the now-empty table.
	     					data.clear();
	     					DBAdapter.DeleteTables("tbl_order");
	     					data = DBAdapter.getOrderitem();
							adapter = new GoToCartAdapter(getActivity(), data);
							chkListView.setAdapter(adapter);
							total_price = DBAdapter.getTotalPrice();
							cart_subtotal.setText("Rs. "+String.format("%.2f", Double.parseDouble(total_price)));
							gcode.SetHeader();
							FillOrderAmount();
	     				}
	     			});
	     			alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
	     				public void onClick(DialogInterface dialog, int which) {	     					
	     				}
	     			});
	     			
	            alertDialogBuilder.show();
	 	   }
	 	});
		// The first load happens after the listeners are attached, and FillOrderAmount then sets
		// the button labels from the current count.
		data.clear();
		data = DBAdapter.getOrderitem();
		adapter = new GoToCartAdapter(getActivity(), data);
		chkListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		FillOrderAmount();
		return rootView;
	}
	/**
	 * Queries the item count twice. A count of zero shows "ADD ITEM" and hides the clear button;
	 * any other count shows "CHECKOUT" and "CLEARCART".
	 */
	void FillOrderAmount()
	{
		if(DBAdapter.getorderitem_count() == 0)
		{
			chkout.setText("ADD ITEM");
			button_additem.setVisibility(View.GONE);
		}
		else{
			chkout.setText("CHECKOUT");
			button_additem.setVisibility(View.VISIBLE);
			button_additem.setText("CLEARCART");
		}
		// The "<= 0" test matches the same case as the zero branch above. It writes a bare "00.00"
		// without the "Rs." prefix.
		if(DBAdapter.getorderitem_count() <= 0){
			txt_cart_subtotal.setText("00.00");
		}
		
	}
	/**
	 * Builds cart rows from datavalue, where each row is a list of strings read by index: 0 and 6
	 * identify the item for deletion, 1 is the name, 3 the quantity, 4 the line amount, 5 the unit
	 * price and 7 the key for amount updates.
	 */
	public class GoToCartAdapter extends BaseAdapter{
	 	private ArrayList<ArrayList<String>> datavalue = null;
		private LayoutInflater inflater = null;
		private Activity activity;
		private final String label= null;
		ArrayList<String> spdata;
		public GoToCartAdapter(Activity activity, ArrayList<ArrayList<String>> data) {
			this.activity = activity;
			datavalue = data;
		}
		public int getCount() {
			// The count comes from the outer data field, while rows come from datavalue. Every
			// place that reassigns data also builds a new adapter or points datavalue at it,
			// which keeps the two the same list.
			return data.size();
		} 

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Inflates a fresh row and holder on every call instead of reusing convertView, so no
			// reused row keeps a TextWatcher from an earlier position.
			final ViewHolder holder = new ViewHolder();
			inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			convertView = inflater.inflate(R.layout.list_check_out1, null);
			spdata = new ArrayList<String>();
			// Loads the shruti.ttf asset for each row drawn and applies it to the item name only.
			Typeface tf = Typeface.createFromAsset(activity.getAssets(), "shruti.ttf");
			holder.qty = (EditText) convertView.findViewById(R.id.cart_qty);
			holder.name = (TextView) convertView.findViewById(R.id.cart_item_name);
			holder.cart_totalrs = (TextView) convertView.findViewById(R.id.cart_totalrs);
			holder.cart_delete_item = (ImageView) convertView.findViewById(R.id.cart_delete_item);
			holder.name.setTypeface(tf);
			final ArrayList<String> value = datavalue.get(position);
				
			// For fields 1 = "A", 6 = "2" and 2 = "kg", the label reads "A (2 kg)".
			holder.name.setText(value.get(1)+" ("+value.get(6)+" "+value.get(2)+")");
			holder.cart_totalrs.setText("Rs. "+value.get(4));
			holder.qty.setText(value.get(3));
			
			// The watcher is attached after setText fills in the stored quantity, so drawing a row
			// does not trigger a database write.
			holder.qty.addTextChangedListener(new TextWatcher() {
		        
		        public void onTextChanged(CharSequence s, int start, int before, int count) {
		        	
		        	if(holder.qty.getText().length()>0)
		        	{
		        		// Line amount = unit price × typed quantity. For a price of "150" and a
		        		// quantity of "3" this gives 450.0, shown as "Rs. 450.0" without
		        		// two-decimal formatting, while the subtotal below uses %.2f.
		        		Double pp = Double.parseDouble(value.get(5));
		        		Double qty = Double.valueOf(holder.qty.getText().toString());	 
		        		Double totalval = pp*qty;
		        		// Finds the order row by field 7 and stores the quantity as the exact text
		        		// typed.
		        		DBAdapter.UpdateOrderAmount(value.get(7), totalval,holder.qty.getText().toString());
		        		total_price = DBAdapter.getTotalPrice();
		        		holder.cart_totalrs.setText("Rs. "+totalval);
		        		
		        		total_price = DBAdapter.getTotalPrice();
		        		cart_subtotal.setText("Rs. "+String.format("%.2f", Double.parseDouble(total_price)));
		        		
		        		
		        		// The adapter reads the fresh rows when it next draws them. It is kept, so
		        		// the EditText being typed in stays in place and keeps its focus.
		        		data = DBAdapter.getOrderitem();
			         	datavalue = data;
						gcode.SetHeader();
						FillOrderAmount();
		        	}
		        	else{
		        		// An emptied field sets the quantity to "0" and the amount to 0.00, but
		        		// the row stays in the cart, so the item count and button labels can stay
		        		// as they were.
		        		DBAdapter.UpdateOrderAmount(value.get(7), 0.00,"0");
		        		holder.cart_totalrs.setText("Rs. "+String.valueOf(0.0));
		        		total_price = DBAdapter.getTotalPrice();
		        		cart_subtotal.setText("Rs. "+String.format("%.2f", Double.parseDouble(total_price)));
		        		gcode.SetHeader();
		        		FillOrderAmount();
		        	}
		        }
		 
		        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		        }
		 
		        public void afterTextChanged(Editable s) {
		               
		        }
		    });
			
			// Each row gets its own delete handler, which captures that row's value list.
			holder.cart_delete_item.setOnClickListener(new View.OnClickListener() {
		 		public void onClick(View v) {
		 					            
		            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		     			alertDialogBuilder.setMessage("Are you sure to delete this item ?");
		     			alertDialogBuilder.setTitle("Confirmation");
		     			alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		     			alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		     				public void onClick(DialogInterface dialog, int which) {
		     					// Removes the order by fields 0 and 6, then builds a new adapter
		     					// because the number of rows has changed.
		     					DBAdapter.DeleteOrder(value.get(0),value.get(6));
		     					data.clear();
		     					data = DBAdapter.getOrderitem();
								adapter = new GoToCartAdapter(getActivity(), data);
								chkListView.setAdapter(adapter);
								total_price = DBAdapter.getTotalPrice();
								cart_subtotal.setText("Rs. "+String.format("%.2f", Double.parseDouble(total_price)));
								// The toast takes the name from the captured row, which is still
								// available after the database row is gone.
								Toast.makeText(getActivity(),"Successfully remove "+value.get(1)+" from cart.", Toast.LENGTH_SHORT).show();
								gcode.SetHeader();
								FillOrderAmount();
		     				}
		     			});
		     			alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
		     				public void onClick(DialogInterface dialog, int which) {
		     					
		     				}
		     			});
		     			
		            alertDialogBuilder.show();
		 	   }
		 	});
			return convertView;
		}
		/**
		 * Used only while getView builds a row and never stored as a view tag, so it does no
		 * caching.
		 */
		class ViewHolder {			
			public  EditText qty ; 
			public  TextView name,cart_totalrs;
			ImageView cart_delete_item;
		}
		}
}
