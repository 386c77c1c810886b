/*
 * Shows a list of categories read from the local table tbl_cat, sorted by numeric rank. Each row
 * shows the name in the language stored under the "language" preference, plus an image loaded from
 * a URL. Tapping a row stores that category's id and English name in shared preferences, then
 * swaps SubCategoryFragment into the container. The static sp and ed are set in onCreateView, and
 * the adapter reads and writes through them, so onCreateView must run before any row is drawn or
 * tapped.
 */
package com.seltenex;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltenex.custom.GeneralCode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

	/**
	 * Each inner list holds five strings in a fixed order: 0 id, 1 cat_name, 2 cat_name_guj, 3
	 * cat_name_hindi, 4 image file name.
	 */
	ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	CategoryAdapter adapter;
	ListView l_category;
	/**
	 * Static, so every instance shares the one editor and preference object set by the latest
	 * onCreateView.
	 */
	public static SharedPreferences.Editor ed;
	public static SharedPreferences sp;
	DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);
		sp = getActivity().getSharedPreferences("hjvyas", Context.MODE_PRIVATE);
		ed = sp.edit();
		// The database must be initialised before FillData queries it.
		DBAdapter.init(getActivity());
		GeneralCode.l_actionbar.setVisibility(View.VISIBLE);
		
		l_category = (ListView) rootView.findViewById(R.id.l_category);
		// CAST makes rank sort as a number, so "10" follows "9" instead of coming before "2".
		FillData("select * from tbl_cat order by CAST(rank as INTEGER) asc");
		return rootView;
	}
	
	/**
	 * Rebuilds the shared data list from the query and attaches a new adapter over it. A query
	 * with no rows leaves the list empty and the ListView blank.
	 */
	void FillData(String sql) {
		data.clear();
		Cursor cur = DBAdapter.getData(sql);
		// The do-while reads before it tests, so moving to the first row is only safe once the
		// count is known to be above zero.
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			do {
				ArrayList<String> rows = new ArrayList<String>();
				rows.add(cur.getString(cur.getColumnIndex("cat_id")));
				rows.add(cur.getString(cur.getColumnIndex("cat_name")));
				rows.add(cur.getString(cur.getColumnIndex("cat_name_guj")));
				rows.add(cur.getString(cur.getColumnIndex("cat_name_hindi")));
				// The add order fixes the indexes that getView reads.
				rows.add(cur.getString(cur.getColumnIndex("up_pro_img")));
				data.add(rows);
			} while (cur.moveToNext());
		}
		cur.close();
		adapter = new CategoryAdapter(getActivity(), data);
		l_category.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	public class CategoryAdapter extends BaseAdapter {

		private Activity activity;
		private ArrayList<ArrayList<String>> data = null;
		private LayoutInflater inflater = null;
		private final String string = null;

		public CategoryAdapter(Activity activity, ArrayList<ArrayList<String>> data2) {
			this.activity = activity;
			this.data = data2;

		}

		public int getCount() {
			return data.size();
		}

		/**
		 * Returns the position itself, not the row list.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			// convertView is ignored, so a fresh row layout is inflated on each call.
			final ViewHolder holder = new ViewHolder();

			inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View vi = inflater.inflate(R.layout.adapter_category, parent, false);

			holder.l_catgeory = (LinearLayout) vi.findViewById(R.id.l_catgeoryadapter);
			holder.cat_id = (TextView) vi.findViewById(R.id.txt_categoryid);
			holder.cat_name = (TextView) vi.findViewById(R.id.txt_categoryname);
			holder.cat_img = (ImageView) vi.findViewById(R.id.img_category);

			final ArrayList<String> value = data.get(position);

			Typeface tf =Typeface.createFromAsset(activity.getAssets(),"shruti.ttf");
			holder.cat_name.setTypeface(tf);
		
			holder.cat_id.setText(value.get(0));
			// "english" (also the default when unset) picks index 1, "hindi" picks index 3, and
			// any other value falls through to index 2.
			if (sp.getString("language", "english").equals("english")) {
				holder.cat_name.setText(Html.fromHtml(value.get(1)));
			} else if (sp.getString("language", "english").equals("hindi")) {
				holder.cat_name.setText(Html.fromHtml(value.get(3)));
			} else {
				holder.cat_name.setText(Html.fromHtml(value.get(2)));
			}
			// The stored file name is appended to the base image path, for example "abc.png" gives
			// category_img + "abc.png".
			String url = GlobleVarables.category_img + value.get(4);
			 
			ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(activity);
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loadingimage)
					.showImageForEmptyUri(R.drawable.loadingimage).showImageOnFail(R.drawable.loadingimage)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			imageLoader.init(config);
			imageLoader.displayImage(url, holder.cat_img, options);

			holder.l_catgeory.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					TextView cat_id = holder.cat_id;
					// Stores the English name at index 1 whatever display language is chosen, and
					// takes the id from the row's text view, which holds value.get(0).
					ed.putString("catid", cat_id.getText().toString());
					ed.putString("catname", value.get(1));
					ed.commit();

					Fragment fr = new SubCategoryFragment();
					// Replaced without adding to the back stack.
					getFragmentManager().beginTransaction().replace(R.id.frame_container, fr).commit();
				}
			});
			return vi;
		}

		class ViewHolder {
			TextView cat_id, cat_name;
			ImageView cat_img;
			LinearLayout l_catgeory;
		}
	}

}
