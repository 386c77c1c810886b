/*
 * Lists order lines in a popup list, one row of five strings per item. For each row, getView looks
 * up the product whose server column equals element 4 and takes its name_guj value. The name line
 * is that value plus elements 0 and 1, quantity is element 2 and amount is element 3. Each call
 * runs its own database query and loads the typeface from assets again.
 */
package com.seltenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltenex.DBAdapter;
import com.seltenex.R;

import java.util.ArrayList;

public class Adapter_Popup extends BaseAdapter {

	Context context;
	ArrayList<ArrayList<String>> list;

	public Adapter_Popup(Context context,ArrayList<ArrayList<String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder view = new ViewHolder();
		// Inflates a new row on every call, ignoring any recycled view. The context must be an
		// Activity for getLayoutInflater.
		convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_popup, parent, false);
		Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),"shruti.ttf");
		
	    view.name =(TextView) convertView.findViewById(R.id.textView_itemName);
	    view.qty =(TextView) convertView.findViewById(R.id.edit_quantity);
	    view.amount =(TextView) convertView.findViewById(R.id.textView_amt_popup);
	    
	    view.name.setTypeface(myTypeface);
	    
	    
		ArrayList<String> tmp = list.get(position);
		// Stays null when no product matches, and the name line then begins with the text "null".
		String name_guj=null;
		// quotes are doubled so the value stays inside the SQL string literal
		String server = String.valueOf(tmp.get(4)).replace("'", "''");
		// Only the first matching row is read. The cursor is closed whether or not a match was
		// found.
		Cursor cur = DBAdapter.getData("select * from tbl_product where server='" + server + "'");
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			name_guj=cur.getString(cur.getColumnIndex("name_guj"));
		}
		cur.close();
		
		
		// For name_guj "X", element 0 "2" and element 1 "Kaju", the name reads "X(2) Kaju".
		view.name.setText(name_guj+"("+tmp.get(0)+") "+tmp.get(1));
		view.qty.setText(tmp.get(2));
		view.amount.setText(tmp.get(3));
		
		
		
		return convertView;
	}

	static class ViewHolder {
		
	    TextView name;
	    TextView qty;
	    TextView amount;
	    
	} 

}
