/*
 * Shows one product, chosen by the "pid" argument, from local database tables, and lets the user
 * toggle it as a favourite, add a chosen packing to the cart, play audio, open a 360 page and
 * browse gallery images. All the work happens in onCreateView: it binds views, runs the queries,
 * fills text in the language saved in preferences, then attaches click listeners. The product
 * cursor c is positioned on its first row during creation and read again later by the cart, audio
 * and 360 listeners, so they use that row's values. The favourite icon's view tag ("fav" or
 * "unfav") holds the favourite state, which the startup query sets and the click handler reads and
 * flips.
 */
package com.seltenex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seltenex.adapter.Adapter_Gallery;
import com.seltenex.adapter.adapter_display_weight;
import com.seltenex.custom.GeneralCode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Fragment for a single product; every field is filled inside onCreateView, so none is valid
 * before the view is created.
 */
public class ProductDetailFragment extends Fragment {
    /**
     * pid comes from the fragment arguments and is spliced into each SQL query; url is set to the
     * audio folder only when the audio dialog opens.
     */
    String pid, url;
    ArrayList<String> arr = new ArrayList<String>();
    ImageView img_item_image, img_product_single_item_faviourite,
            img_product_single_item_corner, img_product_single_item_gallery,
            img_product_single_item_media;
    Button img_product_single_item_addtocart;
    TextView txt_product_single_item_name, txt_product_single_item_desc,
            txt_product_single_item_ingredients, txt_product_single_item_stock,
            txt_product_single_item_rs, txt_product_single_item_notes,
            txt_qty_display;
    LinearLayout l_detail, l_dropdown, l_product_single_item_corner,
            l_product_single_item_gallery, l_product_single_item_media;
    /**
     * Static, so every instance of this fragment shares the same preferences object and editor; sp
     * supplies the "language" key that picks which text columns are shown.
     */
    public static SharedPreferences sp;
    public static SharedPreferences.Editor ed;
    String type;
    EditText txt_product_single_item_qty;
    Spinner sp_single_product_item;

    ArrayList<ArrayList<String>> arr_weight = new ArrayList<ArrayList<String>>();
    /**
     * Set from txt_pro_name whenever the product row exists, whatever language is displayed, and
     * passed to addorder when a new cart line is created.
     */
    String englishname;
    /**
     * Shared singleton from Universal Image Loader, used here only for the main product image.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    /**
     * Packing rows for this product from get_item_weight; they feed the spinner, and the selected
     * row's view supplies the price, unit, weight and type for the cart.
     */
    ArrayList<ArrayList<String>> spdata;
    adapter_display_weight adapter_weight;
    /**
     * Built with the activity; its SetHeader is called after each add-to-cart attempt that passes
     * the checks.
     */
    GeneralCode gcode;

    /**
     * Builds the view and wires every behaviour in one pass on the calling thread, running several
     * database reads before it returns. The order matters: views are bound first, then favourite
     * state, the packing spinner and product texts are set, then listeners are attached that reuse
     * the product cursor c and the fields set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_productdetail,
                container, false);

        // The argument bundle must contain "pid". The favourite query quotes it as a string, while
        // the product and gallery queries insert it bare.
        pid = getArguments().getString("pid");

        gcode = new GeneralCode(getActivity(), getActivity());

        // Opened in private mode; only the "language" value is read here, with "english" as the
        // default when it is absent.
        sp = getActivity()
                .getSharedPreferences("hjvyas", Context.MODE_PRIVATE);
        ed = sp.edit();

        // Loaded from the app assets and applied only to the name, description and ingredients
        // texts below, not to price, stock or notes.
        Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(),
                "shruti.ttf");

        txt_product_single_item_name = (TextView) rootView
                .findViewById(R.id.txt_product_single_item_name);
        img_item_image = (ImageView) rootView
                .findViewById(R.id.img_product_single_item_image);
        txt_product_single_item_rs = (TextView) rootView
                .findViewById(R.id.txt_product_single_item_rs);
        txt_product_single_item_stock = (TextView) rootView
                .findViewById(R.id.txt_product_single_item_stock);

        img_product_single_item_faviourite = (ImageView) rootView
                .findViewById(R.id.img_product_single_item_faviourite);
        img_product_single_item_corner = (ImageView) rootView
                .findViewById(R.id.img_product_single_item_corner);
        img_product_single_item_gallery = (ImageView) rootView
                .findViewById(R.id.img_product_single_item_gallery);
        img_product_single_item_media = (ImageView) rootView
                .findViewById(R.id.img_product_single_item_media);

        sp_single_product_item = (Spinner) rootView
                .findViewById(R.id.sp_single_product_item);
        txt_product_single_item_qty = (EditText) rootView
                .findViewById(R.id.txt_product_single_item_qty);
        img_product_single_item_addtocart = (Button) rootView
                .findViewById(R.id.img_product_single_item_addtocart);

        txt_product_single_item_ingredients = (TextView) rootView
                .findViewById(R.id.txt_product_single_item_ingredients);
        txt_product_single_item_desc = (TextView) rootView
                .findViewById(R.id.txt_product_single_item_desc);
        txt_product_single_item_notes = (TextView) rootView
                .findViewById(R.id.txt_product_single_item_notes);

        l_product_single_item_corner = (LinearLayout) rootView
                .findViewById(R.id.l_product_single_item_corner);
        l_product_single_item_gallery = (LinearLayout) rootView
                .findViewById(R.id.l_product_single_item_gallery);
        l_product_single_item_media = (LinearLayout) rootView
                .findViewById(R.id.l_product_single_item_media);

        txt_product_single_item_name.setTypeface(mFont);
        txt_product_single_item_desc.setTypeface(mFont);
        txt_product_single_item_ingredients.setTypeface(mFont);

        l_detail = (LinearLayout) rootView.findViewById(R.id.l_detail);
        l_dropdown = (LinearLayout) rootView.findViewById(R.id.l_dropdown);
        // Loaded before the spinner adapter is created, since the adapter is built from this list.
        spdata = DBAdapter.get_item_weight(pid);

        /**** is product fav? start ****/
        String s = "select * from tbl_product_fav where pid='" + pid + "'";
        // Any row in tbl_product_fav for this pid counts as favourite: the icon gets the unfav
        // drawable and the tag "unfav", so the next click offers removal. With no row the tag is
        // "fav" and the background keeps its layout default.
        Cursor c_isfav = DBAdapter.getData(s);
        if (c_isfav.getCount() > 0) {
            img_product_single_item_faviourite.setBackgroundResource(R.drawable.unfav);
            img_product_single_item_faviourite.setTag("unfav");
        } else
            img_product_single_item_faviourite.setTag("fav");
        c_isfav.close();
        /**** is product fav? end ****/

        adapter_display_weight adapter_weight = new adapter_display_weight(
                getActivity(), spdata);
        // The spinner shows one entry per packing row; if spdata is empty nothing is selectable,
        // which the add-to-cart handler checks.
        sp_single_product_item.setAdapter(adapter_weight);

        // The product row drives the texts and also the visibility of the media and 360 sections
        // further down.
        Cursor c = DBAdapter.getData("select * from tbl_product where pid="
                + pid);
        // With no matching row the texts keep their layout defaults and englishname stays null.
        if (c.getCount() > 0) {
            c.moveToFirst();
            englishname = c.getString(c
                    .getColumnIndex("txt_pro_name"));
            // "english", which is also the default, reads the plain columns; "hindi" reads the
            // hindi columns; any other value, for example "gujarati", falls to the guj columns.
            // The comparison is case-sensitive, so "English" would also select the guj columns.
            if (sp.getString("language", "english").equals("english")) {
                txt_product_single_item_name.setText(c.getString(c
                        .getColumnIndex("txt_pro_name")));
                txt_product_single_item_desc.setText(c.getString(c
                        .getColumnIndex("prod_desc")));
                txt_product_single_item_ingredients.setText("Ingredients : "
                        + c.getString(c
                        .getColumnIndex("prod_ing")));
            } else if (sp.getString("language", "english").equals("hindi")) {
                txt_product_single_item_name.setText(c.getString(c
                        .getColumnIndex("txt_pro_namehindi")));
                txt_product_single_item_desc.setText(c.getString(c
                        .getColumnIndex("prod_deschindi")));
                txt_product_single_item_ingredients
                        .setText("Ingredients : "
                                + c.getString(c
                                .getColumnIndex("prod_inghindi")));
            } else {
                txt_product_single_item_name.setText(c.getString(c
                        .getColumnIndex("txt_pro_nameguj")));
                txt_product_single_item_desc.setText(c.getString(c
                        .getColumnIndex("prod_descguj")));
                txt_product_single_item_ingredients.setText("Ingredients : "
                        + c.getString(c
                        .getColumnIndex("prod_ingguj")));
            }

            // The suffix is fixed text, not read from the data: a txt_pro_price of "450" shows as
            // "Rs.450 (1 KG)", whichever packing is selected in the spinner.
            txt_product_single_item_rs.setText("Rs."
                    + c.getString(c.getColumnIndex("txt_pro_price"))
                    + " (1 KG)");
            // Html.fromHtml turns each <br> into a line break, so the note displays as a heading
            // followed by three dash-led lines.
            txt_product_single_item_notes
                    .setText(Html
                            .fromHtml("Note:<br> -  Price not Inclusive of Shipping charges. <br> -  You may also call us at +91 555 0100000. <br> - Delivered 2-4 business days In India & 6-8 business days in Abroad."));

            // Only the exact value "yes" hides the dropdown, the detail block and the add-to-cart
            // button and shows the bold seasonal message; any other value leaves ordering
            // available.
            if (c.getString(c.getColumnIndex("out_of_stock"))
                    .equals("yes")) {
                l_dropdown.setVisibility(View.GONE);
                l_detail.setVisibility(View.GONE);
                img_product_single_item_addtocart.setVisibility(View.GONE);
                txt_product_single_item_stock.setText(Html
                        .fromHtml("<b>This Product Is Seasonal, Currently Not Available.</b>"));
            }
        }
        // Stays empty when there is no gallery row or when reading it throws; the loader then
        // shows the empty-URI drawable.
        String image_url = "";

        /*******************
         * Image Loader
         *******************/
        Cursor c_first_img = DBAdapter.getData("select up_pro_img from tbl_product_gallery where pid=" + pid);
        // Only the first gallery row is used for the main image; its file name is appended to
        // GlobleVarables.product_gallery to form the download URL.
        if (c_first_img.getCount() > 0) {
            try {
                c_first_img.moveToFirst();
                String down_url = GlobleVarables.product_gallery + c_first_img.getString(c_first_img.getColumnIndex("up_pro_img"));
                image_url = down_url;
            } catch (Exception ex) {
            }
        }
        c_first_img.close();
        // The same drawable stands in for loading, empty URI and failure. Images are cached in
        // memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which
        // halves bitmap memory but drops transparency.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loadingwide_final)
                .showImageForEmptyUri(R.drawable.loadingwide_final)
                .showImageOnFail(R.drawable.loadingwide_final).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Loads asynchronously: the placeholder shows at once and the image replaces it when the
        // download or cache lookup finishes.
        imageLoader.displayImage(image_url, img_item_image, options);

        /*******************************
         * Adding Item To Favourite Menu
         ********************************/
        img_product_single_item_faviourite
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The message is chosen from the tag at the time of the click, so it
                        // always matches the action the Yes button will take.
                        AlertDialog.Builder adb = new AlertDialog.Builder(
                                getActivity());
                        if (img_product_single_item_faviourite.getTag().equals("fav"))
                            adb.setMessage("Are you Sure you want to add this item into favourite ?");
                        else
                            adb.setMessage("Are you Sure you want to remove this item into favourite ?");
                        adb.setTitle("Reminder");
                        adb.setIcon(android.R.drawable.ic_popup_reminder);
                        adb.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The tag is read again when Yes is pressed and flipped
                                        // after the database call, so repeated confirmations
                                        // alternate between adding and removing.
                                        if (img_product_single_item_faviourite.getTag().equals("fav")) {
                                            DBAdapter.Add_Fav(pid);
                                            Toast.makeText(getActivity(),
                                                    "Successfully Product added into Favourite menu",
                                                    Toast.LENGTH_LONG).show();
                                            img_product_single_item_faviourite.setTag("unfav");
                                            img_product_single_item_faviourite.setBackgroundResource(R.drawable.unfav);
                                        } else {
                                            DBAdapter.Remove_From_Favourite(pid);
                                            Toast.makeText(getActivity(),
                                                    "Successfully Product remove into Favourite menu",
                                                    Toast.LENGTH_LONG).show();
                                            img_product_single_item_faviourite.setTag("fav");
                                            img_product_single_item_faviourite.setBackgroundResource(R.drawable.fav);
                                        }
                                    }
                                });
                        // No is a no-op; pressing it only dismisses the dialog and leaves the tag
                        // and icon unchanged.
                        adb.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                        adb.show();
                    }
                });

        /** add product to cart Starte **/
        img_product_single_item_addtocart
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // This only checks that some text was typed; the quantity is passed to the
                        // database as the raw string without being parsed.
                        if (txt_product_single_item_qty.getText().length() > 0) {
                            String id, pname, price, unit, weight, type;
                            // englishname is passed only when a new cart line is inserted, never
                            // on update, while pname is the name in the display language.
                            id = pid;
                            pname = txt_product_single_item_name.getText().toString();
                            // Returns null when the spinner has no items, which is the case when
                            // spdata is empty.
                            View indexitem = sp_single_product_item.getSelectedView();
                            // A product with no packing rows has nothing to add.
                            if (indexitem == null) {
                                Toast.makeText(getActivity(), "No packing is available for this product.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The cart values come from the text shown in the selected row's
                            // views, so they are exactly what the weight adapter displays; the
                            // adapter_weight_id text becomes the type.
                            TextView txt_weight = (TextView) indexitem.findViewById(R.id.adapter_weight_weight);
                            TextView txt_price = (TextView) indexitem.findViewById(R.id.adapter_weight_price);
                            TextView txt_unit = (TextView) indexitem.findViewById(R.id.adapter_weight_gm);
                            TextView txt_type = (TextView) indexitem.findViewById(R.id.adapter_weight_id);

                            price = txt_price.getText().toString();
                            unit = txt_unit.getText().toString();
                            weight = txt_weight.getText().toString();
                            type = txt_type.getText().toString();
                            // The cart line is identified by pid, unit and weight together, so two
                            // packings of the same product are separate lines; "1" selects the
                            // update path and any other result inserts a new line.
                            String ck = DBAdapter.CheckOrder(pid, unit, weight);
                            // if item is in Cart
                            if (ck.equals("1")) {
                                String totalqty = txt_product_single_item_qty.getText().toString();
                                // The price string is passed for two of the arguments, and pname
                                // is the name in the display language.
                                long i = DBAdapter.uporder(id, pname, unit, totalqty, price, price, weight, type);
                                // The toast appears only for a positive result and always shows
                                // the English name column, whatever language is selected.
                                if (i > 0L) {

                                    Toast.makeText(getActivity(), c.getString(c.getColumnIndex("txt_pro_name")) + " is update to your cart.",
                                            Toast.LENGTH_LONG).show();

                                }
                            } else {
                                String totalqty = txt_product_single_item_qty.getText().toString();
                                long i = DBAdapter.addorder(id, pname, unit, totalqty, price, price, weight, type, englishname);
                                if (i > 0L) {
                                    Toast.makeText(getActivity(), c.getString(c.getColumnIndex("txt_pro_name")) + " is added to your cart.",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                            // Runs after either path, whether or not the insert or update reported
                            // a changed row.
                            gcode.SetHeader();
                        } else {
                            Toast.makeText(getActivity(), "Please Enter Quantity", Toast.LENGTH_LONG).show();
                        }
                    }
                });
        /** add product to cart End **/

        if (c.getString(c.getColumnIndex("audio_eng")).equals("")) {
            l_product_single_item_media.setVisibility(View.GONE);
        }

        /** for Audio Start **/
        img_product_single_item_media
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A new dialog is created on every click, with the slide style, no title
                        // bar, and dismissal by back press or outside touch.
                        final Dialog audio_dialog = new Dialog(getActivity(),
                                R.style.DialogSlideAnim);
                        audio_dialog
                                .requestWindowFeature(Window.FEATURE_NO_TITLE);

                        audio_dialog.setContentView(R.layout.cusom_dialog);
                        audio_dialog.setCancelable(true);

                        Button btnEnglish = (Button) audio_dialog
                                .findViewById(R.id.btn_english);
                        Button btnHindi = (Button) audio_dialog
                                .findViewById(R.id.btn_hindi);
                        Button btnGujarati = (Button) audio_dialog
                                .findViewById(R.id.btn_gujarati);

                        // Reset on each open so the three buttons below build their links from the
                        // same folder.
                        url = GlobleVarables.base_path + "product_audio/";

                        btnEnglish.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                String s = url
                                        + c.getString(c
                                        .getColumnIndex("audio_eng"));
                                Uri uri = Uri.parse(s);
                                Intent myIntent = new Intent();
                                myIntent.setAction(android.content.Intent.ACTION_VIEW);
                                myIntent.setDataAndType(uri, "audio/*");
                                startActivity(Intent.createChooser(myIntent,
                                        "Choose"));
                            }
                        });
                        // Same as the English button but reads audio_hindi.
                        btnHindi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String s = url
                                        + c.getString(c
                                        .getColumnIndex("audio_hindi"));
                                Uri uri = Uri.parse(s);
                                Intent myIntent = new Intent();
                                myIntent.setAction(android.content.Intent.ACTION_VIEW);
                                myIntent.setDataAndType(uri, "audio/*");
                                startActivity(Intent.createChooser(myIntent,
                                        "Choose"));
                            }
                        });
                        // Same as the English button but reads audio_guj.
                        btnGujarati
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String s = url
                                                + c.getString(c
                                                .getColumnIndex("audio_guj"));
                                        Uri uri = Uri.parse(s);
                                        Intent myIntent = new Intent();
                                        myIntent.setAction(android.content.Intent.ACTION_VIEW);
                                        myIntent.setDataAndType(uri, "audio/*");
                                        startActivity(Intent.createChooser(
                                                myIntent, "Choose"));
                                    }
                                });

                        audio_dialog.show();
                    }
                });
        /** for Audio End **/

        if (c.getString(c.getColumnIndex("view_360")).equals("")) {
            l_product_single_item_corner.setVisibility(View.GONE);
        }

        /** for 360 Start **/
        img_product_single_item_corner
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The value is checked again at click time and shows "Not Available" when
                        // it is empty.
                        if (c.getString(c.getColumnIndex("view_360")).equals(""))
                            Toast.makeText(getActivity(), "Not Available", Toast.LENGTH_LONG).show();
                        else {

                            // The page address is GlobleVarables.corner followed by the view_360
                            // value from the product row.
                            String img360_path = GlobleVarables.corner + c.getString(c.getColumnIndex("view_360"));
                            final Dialog dialog360 = new Dialog(
                                    getActivity(),
                                    android.R.style.Holo_Light_ButtonBar);
                            dialog360
                                    .requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // The transparent window background lets only the popup layout itself
                            // show over the screen.
                            dialog360.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            dialog360.setContentView(R.layout.popup_product360);
                            ImageView img_productclose = (ImageView) dialog360
                                    .findViewById(R.id.img_product360close);

                            WebView webview = (WebView) dialog360.findViewById(R.id.web_360);
                            // Setting a WebViewClient keeps link loads inside this WebView instead
                            // of passing them to an external browser, and JavaScript is enabled
                            // for the page content.
                            webview.setWebViewClient(new WebViewClient());
                            webview.getSettings().setJavaScriptEnabled(true);
                            webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

                            webview.loadUrl(img360_path);
                            img_productclose
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // The close icon cancels the dialog, and the WebView
                                            // goes away with it.
                                            dialog360.cancel();
                                        }
                                    });
                            dialog360.show();
                        }
                    }
                });
        /** for 360 End **/

        Cursor c_gallery = DBAdapter
                .getData("select up_pro_img from tbl_product_gallery where pid="
                        + pid);
        // The gallery section is made visible only when at least one image row exists; otherwise
        // it keeps the visibility set in the layout.
        if (c_gallery.getCount() > 0) {
            l_product_single_item_gallery.setVisibility(View.VISIBLE);
        }
        c_gallery.close();

        /** for gallery Start **/
        img_product_single_item_gallery
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final Dialog gallery_dialog = new Dialog(
                                getActivity(),
                                android.R.style.Holo_Light_ButtonBar);
                        gallery_dialog
                                .requestWindowFeature(Window.FEATURE_NO_TITLE);
                        gallery_dialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                        gallery_dialog.setContentView(R.layout.popup_productgallery);
                        Gallery gal = (Gallery) gallery_dialog.findViewById(R.id.p_gallery);
                        ImageView img_productclose = (ImageView) gallery_dialog
                                .findViewById(R.id.img_productgalleryclose);
                        img_productclose
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        gallery_dialog.cancel();
                                    }
                                });

                        // Each inner list holds one file name, so with three gallery rows the
                        // adapter receives three single-item lists in cursor order.
                        ArrayList<ArrayList<String>> path_list = new ArrayList<ArrayList<String>>();
                        // Queried again on every click, so the dialog reflects the rows present at
                        // that moment, not those counted when the view was created.
                        Cursor c_img = DBAdapter
                                .getData("select up_pro_img from tbl_product_gallery where pid="
                                        + pid);
                        // moveToFirst followed by do-while reads every row exactly once; the count
                        // check keeps the loop from running on an empty cursor.
                        if (c_img.getCount() > 0) {
                            c_img.moveToFirst();
                            do {
                                ArrayList<String> arr = new ArrayList<String>();
                                // The name is stored as it appears in the column, without the
                                // product_gallery prefix that the main image adds.
                                String img_path = c_img.getString(c_img.getColumnIndex("up_pro_img"));
                                arr.add(img_path);
                                path_list.add(arr);
                            } while (c_img.moveToNext());
                        }
                        c_img.close();

                        Adapter_Gallery ag = new Adapter_Gallery(
                                getActivity(), path_list);
                        gal.setAdapter(ag);
                        gallery_dialog.show();
                    }
                });
        /** for gallery End **/

        return rootView;
    }

}
