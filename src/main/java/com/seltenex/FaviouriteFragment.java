/*
 * Shows the products that have a row in tbl_product_fav in a grid. Tapping a product image opens a
 * popup for that product, from which the user can add a chosen packing and quantity to the cart,
 * open ProductDetailFragment, play an audio clip, load the view_360 page or browse gallery images.
 * onCreateView sets the shared preferences and the GeneralCode header views, initialises DBAdapter
 * and runs FillData once. FillData copies each cursor row into an eleven-string list, and the
 * inner adapter reads that list by index. The stored language preference chooses which name column
 * is shown, both in the grid and in the popup.
 */
package com.seltenex;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seltenex.adapter.Adapter_Gallery;
import com.seltenex.adapter.adapter_display_weight;
import com.seltenex.custom.GeneralCode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class FaviouriteFragment extends Fragment {

	GridView g_favcategory;
	FavCategoryAdapter adapter;
	/**
	 * Rows built by FillData. The same list object is handed to the adapter, so clearing it here
	 * also empties what the adapter reads.
	 */
	ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
	/**
	 * Packing rows for the spinner. The field is reassigned on each getView and each popup, so it
	 * only holds the list from the latest call.
	 */
	ArrayList<ArrayList<String>> spdata;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	GeneralCode gcode;

	public static SharedPreferences sp;
	public static SharedPreferences.Editor ed;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_faviourite,
				container, false);
		// Both fields are static, so every fragment creating a view overwrites them for all
		// instances.
		sp = getActivity().getSharedPreferences("hjvyas", Context.MODE_PRIVATE);
		ed = sp.edit();

		gcode = new GeneralCode(getActivity(), getActivity());
		// DBAdapter must be initialised before FillData queries it below.
		DBAdapter.init(getActivity());
		// These views are static fields of GeneralCode, so showing or hiding them here changes the
		// shared header for this screen.
		GeneralCode.mycartLayout.setVisibility(View.VISIBLE);
		GeneralCode.gotocart.setVisibility(View.VISIBLE);
		GeneralCode.img_call_for_order.setVisibility(View.GONE);
		g_favcategory = (GridView) rootView.findViewById(R.id.g_favcategory);
		// The inner join keeps only products with a favourite row. The order of the selected
		// columns fixes the indices the adapter uses: 0 id, 1–3 names, 4 image file, 5 price, 6–8
		// audio files, 9 out_of_stock, 10 view_360.
		FillData("select p.pid,p.txt_pro_name,p.txt_pro_nameguj,p.txt_pro_namehindi,p.box_img,p.txt_pro_price,"
				+ "p.audio_eng,p.audio_hindi,p.audio_guj,p.out_of_stock,p.view_360 from tbl_product p INNER JOIN tbl_product_fav f ON p.pid=f.pid");

		return rootView;
	}

	/**
	 * Rebuilds data from the query and binds a new adapter to the grid. Columns 0 to 10 are read
	 * by position, so the query must return at least eleven columns in the order the adapter
	 * expects. An empty result leaves data empty, but an adapter is still set and the grid shows
	 * nothing.
	 */
	void FillData(String query) {
		data.clear();
		Cursor cur = DBAdapter.getData(query);
		// A fresh cursor sits before its first row, so moveToFirst is needed before the do-while.
		// The count check keeps the loop from reading a cursor that has no rows.
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			do {
				ArrayList<String> array = new ArrayList<String>();
				array.add(cur.getString(0));
				array.add(cur.getString(1));
				array.add(cur.getString(2));
				array.add(cur.getString(3));
				array.add(cur.getString(4));
				array.add(cur.getString(5));
				array.add(cur.getString(6));
				array.add(cur.getString(7));
				array.add(cur.getString(8));
				array.add(cur.getString(9));
				array.add(cur.getString(10));
				data.add(array);
			} while (cur.moveToNext());
		}
		// Every row has been copied into plain lists by this point, so the cursor can be closed
		// before the adapter uses the data.
		cur.close();

		adapter = new FavCategoryAdapter(getActivity(), data);
		g_favcategory.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Adapter over the eleven-string rows. getItem and getItemId both return the position, so
	 * callers get an index rather than the row itself.
	 */
	public class FavCategoryAdapter extends BaseAdapter {

		private Activity activity;
		private ArrayList<ArrayList<String>> data = null;
		private LayoutInflater inflater = null;
		private final String string = null;

		public FavCategoryAdapter(Activity a,
				ArrayList<ArrayList<String>> data) {
			this.activity = a;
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
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row view and holder are inflated on every call and convertView is ignored.
			// Each listener below therefore captures the holder and row list of the view it was
			// created with.
			final ViewHolder holder = new ViewHolder();
			inflater = (LayoutInflater) parent.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			View vi = inflater.inflate(R.layout.adapter_subcategory, null);
			spdata = new ArrayList<ArrayList<String>>();
			holder.pro_id = (TextView) vi.findViewById(R.id.txt_productid);
			holder.pro_name = (TextView) vi.findViewById(R.id.txt_productname);
			holder.pro_img = (ImageView) vi.findViewById(R.id.img_product);
			final ArrayList<String> array = data.get(position);
			Typeface shruti = Typeface.createFromAsset(activity.getAssets(),
					"shruti.ttf");
			holder.pro_name.setTypeface(shruti);
			holder.pro_id.setText(array.get(0));

			// An unset preference counts as english. english shows column 1, hindi shows column 3,
			// and any other stored value shows column 2.
			if (sp.getString("language", "english").equals("english")) {
				holder.pro_name.setText(Html.fromHtml(array.get(1)));
			} else if (sp.getString("language", "english").equals("hindi")) {
				holder.pro_name.setText(Html.fromHtml(array.get(3)));
			} else {
				holder.pro_name.setText(Html.fromHtml(array.get(2)));
			}

			// The image URL is the shared box-image base followed by the file name in column 4.
			String image1 = GlobleVarables.product_boximg + array.get(4);

			ImageLoaderConfiguration config = ImageLoaderConfiguration
					.createDefault(activity);
			// The same drawable is used while loading, for an empty URI and on failure. Images are
			// cached in memory and on disk and decoded as RGB_565.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loadingimage)
					.showImageForEmptyUri(R.drawable.loadingimage)
					.showImageOnFail(R.drawable.loadingimage)
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// The loader is initialised with a default configuration before each displayImage
			// call, both here and again in the popup.
			imageLoader.init(config);
			imageLoader.displayImage(image1, holder.pro_img, options);

			// Tapping the image builds and shows the product popup, and wires all of its buttons
			// from this row's list.
			holder.pro_img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(getActivity(),
							android.R.style.Holo_Light_ButtonBar);

					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.popup_product);
					ImageView close = (ImageView) dialog
							.findViewById(R.id.img_productclose);
					close.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					ImageView pimg = (ImageView) dialog
							.findViewById(R.id.img_dialogproduct);
					TextView pname = (TextView) dialog
							.findViewById(R.id.txt_dialogproductname);
					TextView pprice = (TextView) dialog
							.findViewById(R.id.txt_dialogproductprice);
					TextView outofstock = (TextView) dialog
							.findViewById(R.id.txt_dialogoutofstock);
					final Spinner prod_packing = (Spinner) dialog
							.findViewById(R.id.sp_dialogpacking);

					final EditText pro_qty = (EditText) dialog
							.findViewById(R.id.ed_dialogproductqty);
					final Button btn_cart = (Button) dialog
							.findViewById(R.id.btn_dialogproductcart);
					Button btn_more = (Button) dialog
							.findViewById(R.id.btn_dialogproductmore);
					ImageView img_corner = (ImageView) dialog
							.findViewById(R.id.img_dialogproductcorner);
					ImageView img_gallery = (ImageView) dialog
							.findViewById(R.id.img_dialogproductgallery);
					ImageView img_media = (ImageView) dialog
							.findViewById(R.id.img_dialogproductmedia);
					pname.setTypeface(Typeface.createFromAsset(
							activity.getAssets(), "shruti.ttf"));
					String popimage1 = GlobleVarables.product_boximg
							+ array.get(4);
					ImageLoaderConfiguration config1 = ImageLoaderConfiguration
							.createDefault(activity);
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.loadingimage)
							.showImageForEmptyUri(R.drawable.loadingimage)
							.showImageOnFail(R.drawable.loadingimage)
							.cacheInMemory(true).cacheOnDisk(true)
							.considerExifParams(true)
							.bitmapConfig(Bitmap.Config.RGB_565).build();
					imageLoader.init(config1);
					imageLoader.displayImage(popimage1, pimg, options);

					// Packing rows for this product id fill the spinner. The cart handler reads
					// the selected spinner row's views, not this list.
					spdata = DBAdapter.get_item_weight(array.get(0));
					prod_packing.setAdapter(new adapter_display_weight(
							activity, spdata));

					if (sp.getString("language", "english").equals("english")) {
						pname.setText(Html.fromHtml(array.get(1)));

					} else if (sp.getString("language", "english").equals(
							"hindi")) {
						pname.setText(Html.fromHtml(array.get(3)));

					} else {
						pname.setText(Html.fromHtml(array.get(2)));
					}
					// The price from column 5 is always labelled as per 1 KG, whatever packing is
					// selected.
					pprice.setText("Rs." + array.get(5) + " (1 KG)");

					// When column 9 is exactly "yes", the packing spinner, quantity field and cart
					// button are hidden, so the cart handler cannot be reached for that product.
					// Any other value, including empty, keeps them visible.
					if (array.get(9).equals("yes")) {

						outofstock.setVisibility(View.VISIBLE);
						prod_packing.setVisibility(View.GONE);
						pro_qty.setVisibility(View.GONE);
						btn_cart.setVisibility(View.GONE);
						outofstock
								.setText(Html
										.fromHtml("<b>This Product Is Seasonal, Currently Not Available.</b>"));
					} else {
						outofstock.setVisibility(View.GONE);
					}

					btn_more.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							Bundle args = new Bundle();
							// The id comes from the row's id text view, which was set from column
							// 0.
							args.putString("pid", holder.pro_id.getText()
									.toString());
							Fragment fragment = new ProductDetailFragment();
							fragment.setArguments(args);
							FragmentManager fragmentManager = getFragmentManager();
							// The detail fragment replaces whatever is in frame_container, and
							// then the popup is closed.
							fragmentManager
									.beginTransaction()
									.replace(R.id.frame_container, fragment)
									.commit();
							dialog.cancel();
						}
					});
					btn_cart.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// Only empty text is rejected here. The quantity is passed on as the
							// typed string.
							if (pro_qty.getText().length() > 0) {

								String proid = array.get(0);
								String pname = array.get(1);
								// plang is the name as shown in the grid row, in the current
								// language, while pname is always the column 1 name.
								String plang = holder.pro_name.getText()
										.toString();
								final View v_spinner = prod_packing
										.getSelectedView();
								// A product with no packing rows has nothing to add.
								if (v_spinner == null) {
									Toast.makeText(activity,
											"No packing is available for this product.",
											Toast.LENGTH_LONG).show();
									return;
								}
								// The price, gm, weight and id values are taken from the text
								// views of the selected spinner row, as adapter_display_weight
								// filled them.
								TextView setweight = (TextView) v_spinner
										.findViewById(R.id.adapter_weight_weight);
								TextView setprice = (TextView) v_spinner
										.findViewById(R.id.adapter_weight_price);
								TextView setgm = (TextView) v_spinner
										.findViewById(R.id.adapter_weight_gm);
								TextView setid = (TextView) v_spinner
										.findViewById(R.id.adapter_weight_id);
								String finalprice = setprice.getText()
										.toString();
								String finalgm = setgm.getText().toString();
								String finalweight = setweight.getText()
										.toString();
								String finalweightid = setid.getText()
										.toString();

								// CheckOrder returning "1" for this product, gm and weight updates
								// the existing cart row. Any other result adds a new row. Both
								// calls pass the price string twice.
								if (DBAdapter.CheckOrder(proid, finalgm,
										finalweight).equals("1")) {

									long id = DBAdapter.uporder(proid, plang,
											finalgm, pro_qty.getText()
													.toString(), finalprice,
											finalprice, finalweight,
											finalweightid);

									// A toast appears only when the database call returns an id
									// above zero.
									if (id > 0) {
										Toast.makeText(activity,
												array.get(1)
														+ " is update to your cart.",
												Toast.LENGTH_LONG).show();

									}
								} else {
									long id = DBAdapter.addorder(proid, plang,
											finalgm, pro_qty.getText()
													.toString(), finalprice,
											finalprice, finalweight,
											finalweightid, pname);
									if (id > 0) {
										Toast.makeText(activity,
												array.get(1)
														+ " is added to your cart.",
												Toast.LENGTH_LONG).show();

									}
								}

								// SetHeader is called after either branch, whatever id came back.
								gcode.SetHeader();
							} else {
								Toast.makeText(getActivity(),
										"Please Enter Quantity",
										Toast.LENGTH_LONG).show();
							}
						}
					});

					img_media.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							final Dialog audio_dialog = new Dialog(
									getActivity(), R.style.DialogSlideAnim);
							audio_dialog
									.requestWindowFeature(Window.FEATURE_NO_TITLE);
							audio_dialog.setContentView(R.layout.cusom_dialog);
							audio_dialog.setCancelable(true);
							Button b_eng = (Button) audio_dialog
									.findViewById(R.id.btn_english);
							Button b_hindi = (Button) audio_dialog
									.findViewById(R.id.btn_hindi);
							Button b_guj = (Button) audio_dialog
									.findViewById(R.id.btn_gujarati);

							// Audio files live in product_audio/ under the base path.
							final String url = GlobleVarables.base_path
									+ "product_audio/";
							// Each language button appends its own column (6, 7 or 8) to the audio
							// folder and opens it with an audio ACTION_VIEW intent through a
							// chooser. If that column is empty, the URI is just the folder.
							b_eng.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Uri expUri = Uri.parse(url
											+ array.get(6).toString());

									Intent it = new Intent();
									it.setAction(Intent.ACTION_VIEW);
									it.setDataAndType(expUri, "audio/*");
									startActivity(Intent.createChooser(it,
											"Choose"));

								}
							});
							b_hindi.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Uri expUri = Uri.parse(url
											+ array.get(7).toString());

									Intent it = new Intent();
									it.setAction(Intent.ACTION_VIEW);
									it.setDataAndType(expUri, "audio/*");
									startActivity(Intent.createChooser(it,
											"Choose"));

								}
							});
							b_guj.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Uri expUri = Uri.parse(url
											+ array.get(8).toString());

									Intent it = new Intent();
									it.setAction(Intent.ACTION_VIEW);
									it.setDataAndType(expUri, "audio/*");
									startActivity(Intent.createChooser(it,
											"Choose"));

								}
							});
							audio_dialog.show();
						}
					});

					img_corner.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// An empty view_360 means nothing to show. Otherwise the page that
							// column 10 names under GlobleVarables.corner is loaded with
							// JavaScript on.
							if (array.get(10).equals("")) {
								Toast.makeText(getActivity(),
										"Not Available", Toast.LENGTH_LONG)
										.show();
							} else {
								
								String url = GlobleVarables.corner + array.get(10);
								final Dialog threed_dialog = new Dialog(
										getActivity(),
										android.R.style.Holo_Light_ButtonBar);
								threed_dialog
										.requestWindowFeature(Window.FEATURE_NO_TITLE);
								threed_dialog.getWindow().setBackgroundDrawable(
										new ColorDrawable(Color.TRANSPARENT));
								threed_dialog
										.setContentView(R.layout.popup_product360);
								ImageView threed_close = (ImageView) threed_dialog
										.findViewById(R.id.img_product360close);
								WebView wv360 = (WebView) threed_dialog
										.findViewById(R.id.web_360);
								wv360.getSettings().setJavaScriptEnabled(true);
								wv360.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
								wv360.loadUrl(url);
								threed_close
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {

												threed_dialog.cancel();
											}
										});

								threed_dialog.show();

							}
						}
					});

					img_gallery.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							final Dialog gallery = new Dialog(getActivity(),
									android.R.style.Holo_Light_ButtonBar);
							gallery.requestWindowFeature(Window.FEATURE_NO_TITLE);
							gallery.getWindow().setBackgroundDrawable(
									new ColorDrawable(Color.TRANSPARENT));
							gallery.setContentView(R.layout.popup_productgallery);

							Gallery grd_pgallery = (Gallery) gallery
									.findViewById(R.id.p_gallery);

							ImageView close = (ImageView) gallery
									.findViewById(R.id.img_productgalleryclose);
							close.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									gallery.cancel();
								}
							});

							ArrayList<ArrayList<String>> arrlist = new ArrayList<ArrayList<String>>();
							// Gallery images are the tbl_product_gallery rows whose pid equals the
							// id text in the grid row. The id is placed directly into the SQL
							// string.
							Cursor cur1 = DBAdapter
									.getData("select up_pro_img from tbl_product_gallery where pid="
											+ holder.pro_id.getText()
													.toString());
							if (cur1.getCount() > 0) {
								cur1.moveToFirst();
								do {

									ArrayList<String> arr = new ArrayList<String>();
									// Each image name goes into its own one-item list, which is
									// the row shape that Adapter_Gallery receives.
									arr.add(cur1.getString(cur1
											.getColumnIndex("up_pro_img")));
									arrlist.add(arr);
								} while (cur1.moveToNext());
							}
							cur1.close();

							grd_pgallery.setAdapter(new Adapter_Gallery(
									getActivity(), arrlist));
							gallery.show();
						}

					});
					// The popup is shown only after all of its listeners are set.
					dialog.show();
				}
			});

			return vi;
		}

		/**
		 * Holds the row's views. The popup listeners read pro_id and pro_name from it after the
		 * row has been bound.
		 */
		class ViewHolder {
			TextView pro_id, pro_name;
			ImageView pro_img;

		}

	}
}
