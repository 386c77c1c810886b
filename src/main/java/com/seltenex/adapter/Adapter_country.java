/*
 * Shows a list of countries, where each row holds the id at element 0 and the name at element 1.
 * getView fills the two TextViews in the adapter_country layout, reusing any recycled view.
 * getItem returns the row list and getItemId returns the position.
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

public class Adapter_country extends BaseAdapter {
    Context context;
    ArrayList<ArrayList<String>> list;

    public Adapter_country(Context context, ArrayList<ArrayList<String>> list) {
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
        // Inflates only when no recycled view is given. The views are then looked up again on
        // every call, and the context must be an Activity.
        if(convertView==null){
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.adapter_country, parent, false);
        }

        TextView name = (TextView) convertView.findViewById(R.id.adapter_country_name);
        TextView id = (TextView) convertView.findViewById(R.id.adapter_country_id);

        ArrayList<String> tmp = list.get(position);

        // A row needs at least two elements, otherwise get(1) throws.
        name.setText(tmp.get(1));
        id.setText(tmp.get(0));


        return convertView;
    }

}
