/*
 * Feeds a Gallery widget with images whose URLs are GlobleVarables.product_gallery followed by
 * each row's first string. Each call to getView creates a new wrap-content ImageView that keeps
 * its aspect ratio, and loads the image into it through the shared Universal Image Loader
 * instance. getItem returns the whole row list for a position, while getItemId returns the
 * position itself.
 */
package com.seltenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.seltenex.GlobleVarables;
import com.seltenex.R;
import com.seltenex.custom.GeneralCode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class Adapter_Gallery extends BaseAdapter {

    DisplayImageOptions options;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    Context context;
    ArrayList<ArrayList<String>> list;
    GeneralCode gcode;


    public Adapter_Gallery(Context context,
                            ArrayList<ArrayList<String>> list) {
        this.context = context;
        this.list = list;
        // The context is cast to Activity for GeneralCode, so passing a non-Activity context
        // throws ClassCastException here.
        gcode=new GeneralCode(context, (Activity)context);
    }

    @Override
    public int getCount() {
        return list.size();
    }
    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is made on every call and convertView is not reused.
        // Gallery.LayoutParams is needed because the parent is a Gallery.
        ImageView i = new ImageView(context);
        i.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
        i.setAdjustViewBounds(true);
        ArrayList<String>tmp=list.get(position);
        // Only element 0 of the row is used. It is appended directly to the base string, so a
        // missing separator must already be part of one of them.
        String url= GlobleVarables.product_gallery+tmp.get(0);

        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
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
        // Shows the loadingwide_final placeholder while loading, for an empty URI and on failure,
        // and caches the result in memory and on disk.
        imageLoader.displayImage(url, i, options);
        return i;
    }
}
