/*
 * Supplies the popup Gallery opened from SubGalleryFragment with full images, one new wrap-content
 * ImageView per position. The image URL is a base string followed by each row's first string. The
 * base is chosen by the global GlobleVarables.gallerytype rather than by anything passed in, so
 * SubGalleryFragment.onCreateView must have set that value first. getItem returns the row list,
 * and getItemId returns the position.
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

public class Adapter_GalleryMain extends BaseAdapter {

    DisplayImageOptions options;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    Context context;
    ArrayList<ArrayList<String>> list;
    GeneralCode gcode;

    public Adapter_GalleryMain(Context context, ArrayList<ArrayList<String>> list) {
        this.context = context;
        this.list = list;
        // The context must be an Activity because of this cast. SubGalleryFragment passes
        // getActivity().
        gcode = new GeneralCode(context, (Activity) context);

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
        ImageView i = new ImageView(context);
        i.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
        i.setAdjustViewBounds(true);
        ArrayList<String> tmp = list.get(position);
        String url = "";
        // A gallerytype of "product" uses p_gallery, and any other value uses showroom_img. This
        // matches how SubGalleryAdapter chooses its base, so the popup loads the same URLs as the
        // grid cells.
        if (GlobleVarables.gallerytype.equals("product")) {
            url = GlobleVarables.p_gallery + tmp.get(0);
        } else {
            url = GlobleVarables.showroom_img + tmp.get(0);
        }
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
        // The default configuration is passed to the shared singleton loader on every call, and
        // displayImage then loads the image asynchronously into the new view.
        imageLoader.init(config);
        imageLoader.displayImage(url, i, options);
        return i;
    }

}
