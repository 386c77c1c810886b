/*
 * Lists weight options, where each row holds id, weight, unit and price at elements 0, 2, 3 and 4;
 * element 1 is not read. getView reuses any recycled adapter_sp_weight view and writes each field
 * to its own TextView. It also builds one combined label from the weight, unit and price. getItem
 * returns the row list and getItemId returns the position.
 */
package com.seltenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltenex.R;

import java.util.ArrayList;

public class adapter_display_weight extends BaseAdapter
{
    Context context;
    ArrayList<ArrayList<String>> list;

    public adapter_display_weight(Context context, ArrayList<ArrayList<String>> list) {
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
        // Inflates only when no recycled view is given, and the context must be an Activity.
        if(convertView==null){
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.adapter_sp_weight, parent, false);
        }

        TextView all = (TextView) convertView.findViewById(R.id.adapter_weight_all);
        TextView weight = (TextView) convertView.findViewById(R.id.adapter_weight_weight);
        TextView price = (TextView) convertView.findViewById(R.id.adapter_weight_price);
        TextView gm = (TextView) convertView.findViewById(R.id.adapter_weight_gm);
        TextView id = (TextView) convertView.findViewById(R.id.adapter_weight_id);

        ArrayList<String> tmp = list.get(position);

        weight.setText(tmp.get(2));
        price.setText(tmp.get(4));
        gm.setText(tmp.get(3));
        id.setText(tmp.get(0));

        // The combined label joins weight, unit and price. For example, "500", "gm" and "250" give
        // "500 gm - Rs.250 ", with a trailing space. A row needs at least five elements.
        all.setText(tmp.get(2)+" "+tmp.get(3)+" - Rs."+tmp.get(4)+" ");

        return convertView;
    }
}
