/*
 * Shows a grid of products for one category picked from a spinner and opens a product dialog for
 * each cell, reading categories, products, packings and gallery images from a local database
 * through DBAdapter. onCreateView fills the spinner from tbl_cat and restores the category name
 * saved in shared preferences. The spinner's selection callback looks up that category's id and
 * calls FillData, which loads the product rows into the shared data list and puts a new
 * SubCategoryAdapter on the grid. Each cell's dialog offers a packing choice and a quantity for
 * the cart, audio in three languages, a 360 view in a WebView and an image gallery. The adapter
 * reads the static sp for the display language, so sp must be set by onCreateView before any cell
 * is drawn.
 */
package com.seltenex;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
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
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class SubCategoryFragment extends Fragment {
	/**
	 * Product rows, each a list of 12 strings in the order FillData adds them: 0 pid, 1
	 * txt_pro_name, 2 txt_pro_nameguj, 3 txt_pro_namehindi, 4 up_pro_img1, 5 price, 6 to 8
	 * English, Hindi and Gujarati audio file names, 9 out_of_stock, 10 box_img, 11 view_360. The
	 * adapter holds this same list object, not a copy.
	 */
	ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
	GridView g_subcategory;
	Spinner sp_cat;
	SubCategoryAdapter adapter;
	/**
	 * Shared by every cell: getView resets it, and each product dialog replaces it with that
	 * product's packing rows, so it holds the rows of the most recently opened dialog.
	 */
	ArrayList<ArrayList<String>> spdata;
	public static SharedPreferences sp;
	public static SharedPreferences.Editor ed;
	GeneralCode gcode;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Rebuilt on every getView call and every dialog opening rather than once.
	 */
	DisplayImageOptions options;

	/**
	 * Builds the category spinner; the grid itself is filled only from the spinner's selection
	 * callback, because nothing else here calls FillData.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View root = inflater.inflate(R.layout.fragment_subcategory, container, false);
		// sp and ed are static, so every instance of this fragment shares them.
		sp = getActivity().getSharedPreferences("hjvyas", Context.MODE_PRIVATE);
		ed = sp.edit();
		// Runs before any DBAdapter query in this fragment.
		DBAdapter.init(getActivity());
		gcode = new GeneralCode(getActivity(), getActivity());
		sp.getString("catid", "0");
		// The default "0" is used when no category has been saved yet; a name not in the spinner
		// list makes getPosition return -1.
		String catname=sp.getString("catname","0");
		sp_cat = (Spinner) root.findViewById(R.id.sp_cat);
		g_subcategory = (GridView) root.findViewById(R.id.g_subcategory);
		// CAST makes rank sort as a number, so ranks "2", "9", "10" come out in that order rather
		// than the text order "10", "2", "9".
		Cursor cur = DBAdapter.getData("select * from tbl_cat order by CAST(rank as INTEGER) asc");
		ArrayList<String> spcatgeory = new ArrayList<String>();
		// The count check is needed because the do-while reads a row before it tests moveToNext;
		// an empty tbl_cat leaves the spinner with no items.
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			do {
				String name = cur.getString(cur.getColumnIndex("cat_name"));
				spcatgeory.add(name);
			} while (cur.moveToNext());
		}
		cur.close();
		ArrayAdapter<String> sp_casta = new ArrayAdapter<String>(getActivity() ,R.layout.spinner_item, spcatgeory);
		sp_cat.setAdapter(sp_casta);
		int spinnerPosition = sp_casta.getPosition(catname);
		sp_cat.setSelection(spinnerPosition);
		sp_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Saving the name is what lets the next onCreateView restore this selection.
				ed.putString("catname",sp_cat.getSelectedItem().toString());
				ed.commit();
				// quotes in the category name are escaped for the SQL literal
				Cursor cc=DBAdapter.getData("select cat_id from tbl_cat where cat_name='"+sp_cat.getSelectedItem().toString().replace("'", "''")+"'");
				// The name comes from tbl_cat and is expected to match a row; if names repeat, the
				// first row returned supplies the id.
				cc.moveToFirst();
				String catid=cc.getString(cc.getColumnIndex("cat_id"));
				cc.close();
				// The id goes into the SQL without quotes, for example cat_id 3 gives "select *
				// from tbl_product where cat_id=3".
				FillData("select * from tbl_product where cat_id="+ catid);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		return root;
	}
	// this method is to get all product from database and show this data in gridview
	void FillData(String query) {
		// Clearing first keeps rows of the previously chosen category out of the grid, since the
		// list is reused for every selection.
		data.clear();
		Cursor cur = DBAdapter.getData(query);
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			do {
				// The order of these adds fixes the indexes that getView and the dialog read, so
				// any change here must be matched there.
				ArrayList<String> temp = new ArrayList<String>();
				temp.add(cur.getString(cur.getColumnIndex("pid")));
				temp.add(cur.getString(cur.getColumnIndex("txt_pro_name")));
				temp.add(cur.getString(cur.getColumnIndex("txt_pro_nameguj")));
				temp.add(cur.getString(cur.getColumnIndex("txt_pro_namehindi")));
				temp.add(cur.getString(cur.getColumnIndex("up_pro_img1")));
				temp.add(cur.getString(cur.getColumnIndex("txt_pro_price")));
				temp.add(cur.getString(cur.getColumnIndex("audio_eng")));
				temp.add(cur.getString(cur.getColumnIndex("audio_hindi")));
				temp.add(cur.getString(cur.getColumnIndex("audio_guj")));
				temp.add(cur.getString(cur.getColumnIndex("out_of_stock")));
				temp.add(cur.getString(cur.getColumnIndex("box_img")));
				temp.add(cur.getString(cur.getColumnIndex("view_360")));
				data.add(temp);
			} while (cur.moveToNext());
		}
		cur.close();
		// A new adapter is built on every refill instead of reusing the old one.
		adapter = new SubCategoryAdapter(getActivity(), data);
		g_subcategory.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	// Adapter class for subcategory
	public class SubCategoryAdapter extends BaseAdapter {
		private Activity activity;
		private LayoutInflater inflater = null;
		private ArrayList<ArrayList<String>> data = null;

		private final String string = null;

		/**
		 * Keeps a reference to d, so later changes FillData makes to that list are seen here.
		 */
		public SubCategoryAdapter(Activity a, ArrayList<ArrayList<String>> d) {
			activity = a;
			data = d;
		}

		public int getCount() {
			return data.size();
		}

		/**
		 * Returns the position itself, not the row; callers wanting the row must read data
		 * directly.
		 */
		public Object getItem(int i) {
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		/**
		 * Every call inflates a fresh view and a new holder; convertView is not reused and the
		 * holder is never stored as a tag, so the holder lives only in this call and the listeners
		 * that capture it.
		 */
		public View getView(int i, View convertView, ViewGroup parent) {
			View vi;
			final ViewHolder holder = new ViewHolder();
			inflater = (LayoutInflater) parent.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.adapter_subcategory, null);
			spdata = new ArrayList<ArrayList<String>>();
			holder.l_subcatgeory = (LinearLayout) vi.findViewById(R.id.l_subcategoryadapter);
			holder.pro_id = (TextView) vi.findViewById(R.id.txt_productid);
			holder.pro_name = (TextView) vi
					.findViewById(R.id.txt_productname);
			holder.pro_img = (ImageView) vi.findViewById(R.id.img_product);
			final ArrayList<String> value = data.get(i);

			// The font asset is loaded again on each call and on each dialog opening.
			Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), "shruti.ttf");
			holder.pro_name.setTypeface(myTypeface);
			holder.pro_id.setText(value.get(0));
			// Language rule: "english", also the default when nothing is saved, shows index 1;
			// "hindi" shows index 3; any other value shows index 2, the txt_pro_nameguj column.
			// Names go through Html.fromHtml so markup in them is rendered.
			if (sp.getString("language", "english").equals("english"))
				holder.pro_name.setText(Html.fromHtml(value.get(1)));
			else if (sp.getString("language", "english").equals("hindi"))
				holder.pro_name.setText(Html.fromHtml(value.get(3)));
			else
				holder.pro_name.setText(Html.fromHtml(value.get(2)));

			// The cell shows the box image (index 10), not up_pro_img1 (index 4): the file name is
			// appended to the base in GlobleVarables.product_boximg.
			String imageUri = GlobleVarables.product_boximg + value.get(10);
			ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(activity);
			// The same placeholder appears while loading, for an empty URI and on failure; RGB_565
			// stores 2 bytes per pixel instead of 4 for ARGB_8888.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loadingimage)
					.showImageForEmptyUri(R.drawable.loadingimage)
					.showImageOnFail(R.drawable.loadingimage).cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			imageLoader.init(config);
			imageLoader.displayImage(imageUri, holder.pro_img, options);
			holder.l_subcatgeory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// dialog
					final Dialog dialog = new Dialog(getActivity(), android.R.style.Holo_Light_ButtonBar);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.setContentView(R.layout.popup_product);
					ImageView img_close = (ImageView) dialog.findViewById(R.id.img_productclose);
					img_close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});

					final ImageView img_product = (ImageView) dialog.findViewById(R.id.img_dialogproduct);
					TextView txt_pro_name = (TextView) dialog.findViewById(R.id.txt_dialogproductname);
					TextView txt_pro_price = (TextView) dialog.findViewById(R.id.txt_dialogproductprice);
					TextView txt_outofstock = (TextView) dialog.findViewById(R.id.txt_dialogoutofstock);
					final Spinner sp_packing = (Spinner) dialog.findViewById(R.id.sp_dialogpacking);
					final EditText ed_qty = (EditText) dialog.findViewById(R.id.ed_dialogproductqty);
					Button Add_To_cart = (Button) dialog.findViewById(R.id.btn_dialogproductcart);
					Button btn_morebuy = (Button) dialog.findViewById(R.id.btn_dialogproductmore);
					ImageView img_corner = (ImageView) dialog.findViewById(R.id.img_dialogproductcorner);
					ImageView img_gallery = (ImageView) dialog.findViewById(R.id.img_dialogproductgallery);
					ImageView img_mic = (ImageView) dialog.findViewById(R.id.img_dialogproductmedia);

					Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), "shruti.ttf");
					txt_pro_name.setTypeface(myTypeface);

					String imageUri = GlobleVarables.product_boximg + value.get(10);
					ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(activity);
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.loadingimage)
							.showImageForEmptyUri(R.drawable.loadingimage)
							.showImageOnFail(R.drawable.loadingimage).cacheInMemory(true)
							.cacheOnDisk(true)
							.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
							.build();
					imageLoader.init(config);
					imageLoader.displayImage(imageUri, img_product, options);

					// Loads this product's packing rows by pid; the Add to cart handler reads
					// price, weight and ids from the row view this spinner shows.
					spdata = DBAdapter.get_item_weight(value.get(0));
					adapter_display_weight w_weight = new adapter_display_weight(activity, spdata);
					sp_packing.setAdapter(w_weight);
					if (sp.getString("language", "english").equals("english"))
						txt_pro_name.setText(Html.fromHtml(value.get(1)));
					else if (sp.getString("language", "english").equals("hindi"))
						txt_pro_name.setText(Html.fromHtml(value.get(3)));
					else
						txt_pro_name.setText(Html.fromHtml(value.get(2)));
					// Price comes from index 5 with a fixed "(1 KG)" label, whichever packing is
					// selected.
					txt_pro_price.setText("Rs." + value.get(5) + " (1 KG)");

					// Only the exact, case-sensitive value "yes" marks the product unavailable and
					// hides packing, quantity and Add to cart; any other value, empty included,
					// leaves them shown.
					if (value.get(9).equals("yes")) {
						txt_outofstock.setVisibility(View.VISIBLE);
						sp_packing.setVisibility(View.GONE);
						ed_qty.setVisibility(View.GONE);
						Add_To_cart.setVisibility(View.GONE);
						txt_outofstock.setText(Html.fromHtml("<b>This Product Is Seasonal, Currently Not Available.</b>"));
					} else {
						txt_outofstock.setVisibility(View.GONE);
					}

					// Opens the product detail screen for this pid in frame_container, then closes
					// the dialog; holder.pro_id holds the same value as index 0.
					btn_morebuy.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("pid", holder.pro_id.getText().toString());
							Fragment frag = new ProductDetailFragment();
							frag.setArguments(bundle);
							android.app.FragmentManager fragmentManager = getFragmentManager();
							android.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.replace(R.id.frame_container, frag);
							fragmentTransaction.commit();
							dialog.cancel();
						}
					});
					Add_To_cart.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only an empty quantity is rejected; the text is passed on as typed.
							if (ed_qty.getText().length() > 0) {
								String p_id = value.get(0);
								String p_name2 = value.get(1);
								// p_name is the name as displayed in the current language, while
								// p_name2 is always the English name from index 1, passed only to
								// addorder.
								String p_name = holder.pro_name.getText().toString();
								String p_qty = ed_qty.getText().toString();
								// Price, weight, packing and id are read from the views of the
								// packing row currently shown. With no packing row there is none,
								// and nothing can be added.
								View in = sp_packing.getSelectedView();
								if (in == null) {
									Toast.makeText(activity, "No packing is available for this product.", Toast.LENGTH_LONG).show();
									return;
								}
								TextView txt_weight, txt_price, txt_gm, txt_id;
								txt_weight = (TextView) in.findViewById(R.id.adapter_weight_weight);
								txt_price = (TextView) in.findViewById(R.id.adapter_weight_price);
								txt_gm = (TextView) in.findViewById(R.id.adapter_weight_gm);
								txt_id = (TextView) in.findViewById(R.id.adapter_weight_id);
								String p_price = txt_price.getText().toString();
								String p_weight = txt_gm.getText().toString();
								String p_packing = txt_weight.getText().toString();
								String p_weigt_price_id = txt_id.getText().toString();

								// When CheckOrder returns "1" the existing cart line is updated
								// with uporder; any other result adds a new line with addorder.
								// The price is passed twice to both, and a toast shows only when
								// the returned id is positive.
								String f = DBAdapter.CheckOrder(p_id, p_weight, p_packing);

								if (f.equals("1")) {
									long id = DBAdapter.uporder(p_id, p_name, p_weight, p_qty, p_price, p_price, p_packing, p_weigt_price_id);
									if (id > 0) {
										Toast.makeText(activity, value.get(1) + " is update to your cart.", Toast.LENGTH_LONG).show();
									}
								} else {
									long id = DBAdapter.addorder(p_id, p_name, p_weight, p_qty, p_price, p_price, p_packing, p_weigt_price_id, p_name2);
									if (id > 0) {
										Toast.makeText(activity, value.get(1) + " is added to your cart.", Toast.LENGTH_LONG).show();
									}
								}

								// Runs after either branch, whatever id was returned.
								gcode.SetHeader();
							} else {
								Toast.makeText(getActivity(), "Please Enter Quantity", Toast.LENGTH_LONG).show();
							}
						}
					});

					// Only the English audio column decides whether the speaker icon is shown;
					// empty Hindi or Gujarati entries still get buttons.
					if (value.get(6).equals("")) {
						img_mic.setVisibility(View.GONE);
					}
					img_mic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// This dialog variable shadows the outer product dialog inside this
							// handler, so dialog here means the language chooser.
							final Dialog dialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.cusom_dialog);
							dialog.setCancelable(true);
							Button English, Hindi, Guj;
							English = (Button) dialog.findViewById(R.id.btn_english);
							Hindi = (Button) dialog.findViewById(R.id.btn_hindi);
							Guj = (Button) dialog.findViewById(R.id.btn_gujarati);
							final String url = GlobleVarables.base_path + "product_audio/";
							English.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Uri intentUri = Uri.parse(url + value.get(6));
									Intent intent = new Intent();
									intent.setAction(android.content.Intent.ACTION_VIEW);
									intent.setDataAndType(intentUri, "audio/*");
									startActivity(Intent.createChooser(intent, "Choose"));
								}
							});
							Hindi.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Uri intentUri = Uri.parse(url + value.get(7));
									Intent intent = new Intent();
									intent.setAction(android.content.Intent.ACTION_VIEW);
									intent.setDataAndType(intentUri, "audio/*");
									startActivity(Intent.createChooser(intent, "Choose"));
								}
							});
							Guj.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Uri intentUri = Uri.parse(url + value.get(8));
									Intent intent = new Intent();
									intent.setAction(android.content.Intent.ACTION_VIEW);
									intent.setDataAndType(intentUri, "audio/*");
									startActivity(Intent.createChooser(intent, "Choose"));
								}
							});
							dialog.show();
						}
					});
					// The icon is hidden when there is no 360 entry, and the click handler repeats
					// the same check before loading.
					if (value.get(11).equals("")) {
						img_corner.setVisibility(View.GONE);
					}
					img_corner.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (value.get(11).equals("")) {
								Toast.makeText(getActivity(), "Not Available", Toast.LENGTH_LONG).show();
							} else {
								// The page address is GlobleVarables.corner followed by the
								// view_360 value.
								String turl = GlobleVarables.corner + value.get(11);
								final Dialog dialog360 = new Dialog(getActivity(), android.R.style.Holo_Light_ButtonBar);
								dialog360.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog360.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
								dialog360.setContentView(R.layout.popup_product360);
								ImageView img_close = (ImageView) dialog360.findViewById(R.id.img_product360close);
								WebView wv360 = (WebView) dialog360.findViewById(R.id.web_360);
								// Setting a WebViewClient keeps page navigation inside this
								// WebView; JavaScript is turned on for the page.
								wv360.setWebViewClient(new WebViewClient());
								wv360.getSettings().setJavaScriptEnabled(true);
								wv360.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
								wv360.loadUrl(turl);
								img_close.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog360.cancel();
									}
								});
								dialog360.show();
							}
						}
					});
					// This query only counts gallery rows to decide whether the gallery icon is
					// shown; the click handler runs it again to get the image names.
					Cursor cgallery = DBAdapter.getData("select up_pro_img from tbl_product_gallery where pid=" + holder.pro_id.getText().toString());
					if (cgallery.getCount()<=0)
					{
						img_gallery.setVisibility(View.GONE);
					}
					cgallery.close();
					img_gallery.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final Dialog dialogg = new Dialog(getActivity(),android.R.style.Holo_Light_ButtonBar);
							dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
							dialogg.setContentView(R.layout.popup_productgallery);
							Gallery gallery = (Gallery) dialogg.findViewById(R.id.p_gallery);
							ImageView img_close = (ImageView) dialogg.findViewById(R.id.img_productgalleryclose);
							img_close.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogg.cancel();
								}
							});
							// Each image name is wrapped in its own one-element list before being
							// given to Adapter_Gallery.
							ArrayList<ArrayList<String>> datagallery = new ArrayList<ArrayList<String>>();
							Cursor cur = DBAdapter.getData("select up_pro_img from tbl_product_gallery where pid=" + holder.pro_id.getText().toString());
							if (cur.getCount() > 0) {
								cur.moveToFirst();
								do {
									ArrayList<String> temp = new ArrayList<String>();
									temp.add(cur.getString(cur.getColumnIndex("up_pro_img")));
									datagallery.add(temp);
								} while (cur.moveToNext());
							}
							cur.close();
							Adapter_Gallery ga = new Adapter_Gallery(getActivity(), datagallery);
							gallery.setAdapter(ga);
							dialogg.show();
						}
					});
					// Shown only after every control in the dialog has been set up and given its
					// listener.
					dialog.show();
				}
			});
			return vi;
		}

		/**
		 * Holds the views of one cell; a new one is made for each getView call.
		 */
		class ViewHolder {
			TextView pro_id, pro_name;
			ImageView pro_img;
			LinearLayout l_subcatgeory;
		}


	}
}
