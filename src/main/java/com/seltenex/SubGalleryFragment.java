/*
 * Shows one of two image galleries from the local database in a grid, and opens a swipeable
 * full-size popup when an image is tapped. onCreateView reads the "gallery" preference to choose
 * the table, fills data with one row per image, and hands that same list to SubGalleryAdapter. The
 * adapter builds each image URL from a base string in GlobleVarables plus the stored file name. A
 * tap queries the table again and shows the result in a dialog through Adapter_GalleryMain. That
 * adapter picks its URL base from GlobleVarables.gallerytype, which only onCreateView sets, so
 * onCreateView must run before any popup is built.
 */
package com.seltenex;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltenex.adapter.Adapter_GalleryMain;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class SubGalleryFragment extends Fragment {

    public static SharedPreferences.Editor ed;
    public static SharedPreferences sp;
    GridView g_subgallery;
    /**
     * Each row is a one-element list holding the image column value. The adapter keeps this same
     * list instance, so clearing or refilling it changes what the grid shows.
     */
    ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
    TextView textView_subgallery;
    SubGalleryAdapter adapter;
    /**
     * Holds "product" or any other stored value. The adapter's getView reads it to choose the URL
     * base, and the click handler overwrites it.
     */
    String type = "";
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_subgallery, container, false);
        // sp and ed are static, so every instance and any other class share the values from the
        // most recent onCreateView.
        sp = getActivity().getSharedPreferences("hjvyas", Context.MODE_PRIVATE);
        ed = sp.edit();
        g_subgallery = (GridView) view.findViewById(R.id.g_subgallery);
        textView_subgallery = (TextView) view.findViewById(R.id.textView_subgallery);
        DBAdapter.init(getActivity());
        // Falls back to "product" when the preference is absent. Any value other than "product"
        // selects the showroom table.
        type = sp.getString("gallery", "product");
        String storedQuery = "";
        if (type.equals("product")) {
            // Copies the choice into a global because Adapter_GalleryMain reads gallerytype rather
            // than the preference.
            GlobleVarables.gallerytype = "product";
            textView_subgallery.setText("PRODUCT GALLERY");
            storedQuery = "select image as image from tbl_pgallery";
        } else {
            GlobleVarables.gallerytype = "other";
            textView_subgallery.setText("SHOWROOM GALLERY");
            storedQuery = "select image as image from tbl_gallery";
        }
        // Cleared first, so a view built again on this instance does not repeat the images.
        data.clear();
        Cursor cur = DBAdapter.getData(storedQuery);
        // The do-while runs only when the count is positive, so an empty table leaves data empty
        // instead of reading a missing row. For example, three rows in the table give three
        // one-element lists.
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            do {
                ArrayList<String> tmp = new ArrayList<String>();
                tmp.add(cur.getString(cur.getColumnIndex("image")));
                data.add(tmp);
            } while (cur.moveToNext());
        }
        cur.close();
        // The adapter gets the activity and the same list reference. It is rebuilt each time the
        // view is created.
        adapter = new SubGalleryAdapter(getActivity(), data);
        g_subgallery.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return view;
    }

    public class SubGalleryAdapter extends BaseAdapter {

        private final String string = null;
        private Activity activity;
        private ArrayList<ArrayList<String>> data = null;
        private LayoutInflater inflater = null;

        public SubGalleryAdapter(Activity activity, ArrayList<ArrayList<String>> data) {
            this.activity = activity;
            this.data = data;
        }

        @Override
        public int getCount() {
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
            // Each call inflates a new row and ignores convertView, so scrolling builds fresh
            // views every time.
            ViewHolder holder = new ViewHolder();
            inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = inflater.inflate(R.layout.adapter_subgallery, null);

            holder.img_subgallery = (ImageView) vi.findViewById(R.id.img_subgallery);

            // The URL is the chosen base string followed by the row's stored file name, taken from
            // element 0.
            ArrayList<String> tmp = data.get(position);
            String url = "";
            if (type.equals("product")) {
                url = GlobleVarables.p_gallery + tmp.get(0);
            } else {
                url = GlobleVarables.showroom_img + tmp.get(0);
            }

            // Every call rebuilds the options and keeps them in the fragment field, and hands a
            // default configuration to the shared loader from getInstance before displaying.
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(activity);

            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.loadingwide_final)            // same placeholder while loading, for an empty uri and on failure
                    .showImageForEmptyUri(R.drawable.loadingwide_final)
                    .showImageOnFail(R.drawable.loadingwide_final)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            imageLoader.init(config);
            // Loads the image into this row's ImageView, showing the loadingwide_final placeholder
            // until it arrives, and caches it in memory and on disk.
            imageLoader.displayImage(url, holder.img_subgallery, options);

            // position is final so the listener can capture the tapped index and use it later for
            // the popup's starting selection.
            holder.img_subgallery.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    final Dialog dialog = new Dialog(getActivity(), android.R.style.Holo_Light_ButtonBar);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.setContentView(R.layout.popup_productgallery);

                    Gallery p_gallery = (Gallery)dialog.findViewById(R.id.p_gallery);
                    ImageView img_productgalleryclose = (ImageView)dialog.findViewById(R.id.img_productgalleryclose);

                    img_productgalleryclose.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });


                    // The popup gets its own freshly queried list. Its table is chosen from the
                    // preference at tap time, and this assignment also updates the type field that
                    // getView reads for later grid cells.
                    ArrayList<ArrayList<String>> data1 = new ArrayList<ArrayList<String>>();
                    String storedQuery = "";
                    type = sp.getString("gallery", "product");
                    if (type.equals("product")) {
                        storedQuery = "select image as image from tbl_pgallery";
                    } else {
                        storedQuery = "select image as image from tbl_gallery";
                    }
                    Cursor cur = DBAdapter.getData(storedQuery);
                    if (cur.getCount() > 0) {
                        cur.moveToFirst();
                        do {
                            ArrayList<String> tmp = new ArrayList<String>();
                            tmp.add(cur.getString(cur.getColumnIndex("image")));
                            data1.add(tmp);
                        } while (cur.moveToNext());
                    }
                    cur.close();

                    Adapter_GalleryMain adapter = new Adapter_GalleryMain(getActivity(), data1);
                    p_gallery.setAdapter(adapter);

                    // Starts the popup on the tapped image. The grid and the popup lists come from
                    // the same query, so the indexes line up.
                    p_gallery.setSelection(position);


                    dialog.show();

                }
            });

            return vi;
        }


        class ViewHolder {
            ImageView img_subgallery;
        }

    }


    /**
     * Hides the soft keyboard for the window that holds the given view, passing 0 for the flags.
     * It needs an activity to reach the input method service.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

}
