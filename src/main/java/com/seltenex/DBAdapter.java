/*
 * Keeps one on-device SQLite database for a catalogue app and exposes it only through static
 * methods. It holds catalogue tables (categories, products, prices, flavours, galleries, shipping
 * rates, countries, states, about text), favourite product ids and an order cart. init must run
 * with a Context before any other call, because open() uses the helper that init creates. Each
 * method then gets the shared writable database from the helper and runs one insert, query, update
 * or delete, returning strings, numbers or nested lists. Every data column is text, so prices,
 * weights and quantities are parsed in Java when the cart methods work out line totals, the cart
 * total and the cart weight.
 */
package com.seltenex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Only static members are declared, so no instance state exists.
 */
public class DBAdapter {

	

	public static final String DATABASE_NAME = "DB_Hjvyas";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on devices holding an older version,
	 * which drops the listed tables and recreates them, losing their rows, including the cart.
	 */
	public static final int DATABASE_VERSION = 1;
	
	/**
	 * Every table uses this autoincrement key. getOrderitem returns it at position 7 of each inner
	 * list, and UpdateOrderAmount matches rows on it.
	 */
	public static final String KEY_ID = "_id";
	public static final String TABLE_CAT = "tbl_cat";
	public static final String TABLE_COUNTRY = "tbl_country";
	public static final String TABLE_PROD_PRICE = "tbl_prod_price";
	public static final String TABLE_GALLERY_PHOTO="tbl_gallery_photo";
	public static final String TABLE_PACKIMG_GALLERY="tbl_packing_gallery";
	public static final String TABLE_PRODUCT_GALLERY = "tbl_product_gallery";
	public static final String TABLE_PRODUCT = "tbl_product";
	public static final String TABLE_SHIPPING_CHARGE = "tbl_shipping_charge";
	public static final String TABLE_SHIPPING_CHARGE_INDIA = "tbl_shipping_charge_india";
	public static final String TABLE_STATE = "tbl_state";
	public static final String TABLE_PRODUCTS_FLAVOURS = "tbl_products_flavours";
	public static final String TABLE_PRODUCTS_FLAVOURS_GALLERY = "tbl_products_flavours_gallery";
	public static final String TABLE_SUB_CAT = "tbl_sub_cat";
	public static final String TABLE_ORDER = "tbl_order";
	public static final String TABLE_GALLERY = "tbl_gallery";
	public static final String TABLE_PGALLERY = "tbl_pgallery";
	public static final String TABLE_HEADER_GALLERY="tbl_header_gallery";
	public static final String TABLE_FAV_PRODUCT = "tbl_fav_product";
	public static final String TABLE_PACKING_PHOTO="tbl_packing_photo";
	public static final String TABLE_PACKING_CAT_PHOTO = "tbl_packing_cat_photo";
	public static final String TABLE_PRODUCT_FAV="tbl_product_fav";
	public static final String TABLE_ABOUT="tbl_about";
	/**
	 * The first five category columns are not null, so Add_Cat with any of those values null makes
	 * insert return -1 instead of throwing, and the row is silently missing.
	 */
	private static final String CREATE_CAT = "create table if not exists " + TABLE_CAT + 
			"(" + KEY_ID + " integer primary key autoincrement,"
			+ "cat_id text not null,"
			+ "rank text not null,"
			+ "cat_name text not null,"
			+ "cat_name_guj text not null,"
			+ "cat_name_hindi text not null,"
			+"description text null,"
			+ "up_pro_img text null" + ");";
	
	private static final String CREATE_COUNTRY = "create table if not exists " + TABLE_COUNTRY + 
			"(" + KEY_ID + " integer primary key autoincrement,"
			+ "id_country text null ,"
			+ "country_name text null,"
			+ "cc text null" + ");";
	
	
	private static final String CREATE_GALLERY = "create table if not exists " + TABLE_GALLERY + 
			"(" + KEY_ID + " integer primary key autoincrement,"
			+ "server text not null,"
			+ "name text not null,"
			+ "image text null" + ");";
	
	private static final String CREATE_PGALLERY = "create table if not exists " + TABLE_PGALLERY + 
			"(" + KEY_ID + " integer primary key autoincrement,"
			+ "server text not null,"
			+ "cid text not null,"
			+ "image text null" + ");";
	
	
	/**
	 * Prices are kept as text, which is why get_item_weight casts prod_price to DOUBLE before
	 * sorting.
	 */
	private static final String CREATE_PROD_PRICE = "create table if not exists " + TABLE_PROD_PRICE 
			+ "(" + KEY_ID + " integer primary key autoincrement,"
            + "server text null,"
            + "sid text null,"
            + "pid text null,"
            + "prod_weight text null,"
            + "weight_type text null,"
            + "prod_price text null,"
            + "prod_pices text null" + ");";
	
	
	private static final String CREATE_SUB_CAT = "create table if not exists " + TABLE_SUB_CAT + 
			"(" + KEY_ID + " integer primary key autoincrement,"
			+ "sub_id text null,"
			+ "sub_name text null,"
			+ "cat_id text null" + ");";
	
	/**
	 * Every column is nullable text, filled in one insert by Add_Products.
	 */
	private static final String CREATE_PRODUCT = "create table if not exists " + TABLE_PRODUCT +
			"(" + KEY_ID + " integer primary key autoincrement,"
			+ "pid text null ,"
			+ "cat_id text null,"
			+ "sub_id text null,"
			+ "txt_pro_name text null,"
			+ "txt_pro_nameguj text null,"
			+ "txt_pro_namehindi text null,"
			+ "prod_code text null,"
			+ "txt_pro_price text null,"
			+ "life text null,"
			+ "prod_desc text null,"
			+ "prod_descguj text null,"
			+ "prod_deschindi text null,"
			+ "prod_ing text null,"
			+ "prod_ingguj text null,"
			+ "prod_inghindi text null,"
			+ "nutration_value text null,"
			+ "view_360 text null," 
			+ "up_pro_img1 text null,"
			+ "prod_video text null,"
			+ "prod_audio text null,"
			+ "rank text null,"
			+ "out_of_stock text null,"
			+ "apps_image text null,"
			+ "audio_eng text null,"
			+ "audio_guj text null,"
			+ "audio_hindi text null,"
			+ "box_img text null,"
			+ "favourites text null" + ");";
	
	private static final String CREATE_PRODUCT_GALLERY = "create table if not exists " + TABLE_PRODUCT_GALLERY +
			"(" + KEY_ID + " integer primary key autoincrement,"
			+ "server text null ,"
			+ "pid text null,"
			+ "up_pro_img text null" + ");";
	
	
	
	
	
	
	
	
	private static final String CREATE_PRODUCTS_FLAVOURS = "create table if not exists " + TABLE_PRODUCTS_FLAVOURS +
			"(" + KEY_ID + " integer primary key autoincrement,"
			+ "server text null,"
			+ "sid text null,"
			+ "txt_pro_name text null,"
			+ "prod_desc text null,"
			+ "prod_ing text null,"
			+ "nutration_value text null,"
			+ "up_pro_img1 text null" + ");";
	
	
	
	private static final String CREATE_PRODUCTS_FLAVOURS_GALLERY = "create table if not exists " + TABLE_PRODUCTS_FLAVOURS_GALLERY +
			"(" + KEY_ID + " integer primary key autoincrement,"
			+ "pid text null ,"
			+ "up_pro_img text null" + ");";
	
	
	
	private static final String CREATE_PRODUCT_FAV = "create table if not exists " + TABLE_PRODUCT_FAV +
			"(" + KEY_ID + " integer primary key autoincrement,"
			+ "pid text null" + ");";
	
	
	
	private static final String CREATE__FAV_PRODUCT = "create table if not exists " + TABLE_FAV_PRODUCT +
			"(" + KEY_ID + " integer primary key autoincrement,"
			+ "pid text null ,"
			+ "txt_pro_name text null,"
			+ "up_pro_img1 text null" + ");";
	
	
	
	
	private static final String CREATE_PACKING_PHOTO = "create table if not exists " + TABLE_PACKING_PHOTO +
			"(" + KEY_ID + " integer primary key autoincrement,"
			+ "cid text not null,"
			+ "up_pro_img text null" + ");";
	
	private static final String CREATE_PACKING_CAT_PHOTO = "create table if not exists " + TABLE_PACKING_CAT_PHOTO +
			"(" + KEY_ID + " integer primary key autoincrement,"
			+ "cid text not null,"
			+ "name text not null,"
			+ "up_pro_img text null" + ");";
	
	
	
	
	
	
	
	/**
	 * One row per country and weight step. kg is text and getShippingcharge compares it with
	 * String.valueOf(int), so a stored "2" matches kg 2 but a stored "2.0" does not.
	 */
	private static final String CREATE_SHIPPING_CHARGE = "create table if not exists " + TABLE_SHIPPING_CHARGE + 
			"(" + KEY_ID + " integer primary key autoincrement,"
			+ "server text null ,"
			+ "country_id text null,"
			+ "country_name text null,"
			+ "kg text null,"
			+ "charge text null" + ");";
	
	/**
	 * Each kg row carries two alternative charges. getShippingchargeindia reads gujarat or
	 * out_gujarat depending on the state passed.
	 */
	private static final String CREATE_SHIPPING_CHARGE_INDIA = "create table if not exists " + TABLE_SHIPPING_CHARGE_INDIA + 
			"(" + KEY_ID + " integer primary key autoincrement,"
			+ "server text null ,"
			+ "country_id text null,"
			+ "kg text null,"
			+ "gujarat text null,"
			+ "out_gujarat text null" + ");";
	
	
	/**
	 * Cart lines. server holds the id passed as pid to addorder, price holds the line total (qty
	 * times unit price) and item_price holds the unit price. gm, qty, price and item_price are not
	 * null, so an insert missing one of them returns -1.
	 */
	private static final String CREATE_ORDER = "create table if not exists " + TABLE_ORDER +
			"(" + KEY_ID + " integer primary key autoincrement,"
			+ "server text not null ,"
			+ "name text null,"
			+ "gm text not null,"
			+ "qty text not null,"
			+ "price text not null,"
			+ "item_price text not null,"
			+ "weight text null,"
			+ "item_id text null,"
			+ "nameeng text null" + ");"; 
	
	
	/**
	 * States link to countries through id_country, which getState filters on.
	 */
	private static final String CREATE_STATE = "create table if not exists " + TABLE_STATE + 
			"(" + KEY_ID + " integer primary key autoincrement,"
			+ "id_state text null,"
			+ "id_country text null,"
			+ "state_name text null,"
			+ "state_html text null" + ");";
	
	
	/**
	 * getAbout reads only the description of the row whose name is exactly 'About Us'.
	 */
	private static final String CREATE_ABOUT = "create table if not exists " +TABLE_ABOUT +
			"(" + KEY_ID + " integer primary key autoincrement,"
			+ "server text null ,"
			+ "name text null,"
			+ "description text null" + ");";
	
	
	
	protected DBAdapter() {

	}
	
	/**
	 * Creates the helper once. Later calls, even with another Context, keep the first helper.
	 * Opening the database file is deferred to the first open() call.
	 */
	public static void init(Context context) {
		if (DBHelper==null) {			
			Log.i(LOG_TAG, context.toString());
			DBHelper = new DataBaseHelper(context);	
		}
		
    }
	
	
	public static final String LOG_TAG = "DBAdapter";
	public static final boolean DEBUG = true; 
	/**
	 * Stays null until init runs. Any data method called before that fails with a
	 * NullPointerException inside open().
	 */
	private static DataBaseHelper DBHelper = null;
	
	
	/**
	 * onUpgrade drops only the tables named here. Because every CREATE statement uses if not
	 * exists, a table missing from this array keeps its old rows and schema after an upgrade.
	 */
	private static final String[] ALL_TABLES = new String[] { TABLE_CAT, TABLE_COUNTRY, TABLE_HEADER_GALLERY, TABLE_PACKIMG_GALLERY, TABLE_PROD_PRICE, TABLE_PRODUCT, TABLE_PRODUCT_GALLERY, TABLE_SHIPPING_CHARGE, TABLE_SHIPPING_CHARGE_INDIA, TABLE_STATE, TABLE_PRODUCTS_FLAVOURS,TABLE_PRODUCTS_FLAVOURS_GALLERY,TABLE_SUB_CAT,TABLE_ORDER,TABLE_FAV_PRODUCT,TABLE_GALLERY_PHOTO,TABLE_PACKING_CAT_PHOTO,TABLE_PACKING_PHOTO,TABLE_GALLERY,TABLE_ABOUT,TABLE_PRODUCT_FAV };
	
	
	/**
	 * SQLiteOpenHelper calls onCreate the first time the database file is opened. It calls
	 * onUpgrade when the stored version is lower than DATABASE_VERSION.
	 */
	private static class DataBaseHelper extends SQLiteOpenHelper {
		public DataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i(LOG_TAG, "new create");
			// The statements run in order inside one try. If one throws, the rest are skipped and
			// the exception is only logged, so onCreate still returns normally.
			try {
				db.execSQL(CREATE_CAT);
				db.execSQL(CREATE_SUB_CAT);
				db.execSQL(CREATE_PRODUCT);
				db.execSQL(CREATE_PROD_PRICE);
				db.execSQL(CREATE_PRODUCTS_FLAVOURS);
				db.execSQL(CREATE_PRODUCTS_FLAVOURS_GALLERY);
				db.execSQL(CREATE_PRODUCT_GALLERY);
				db.execSQL(CREATE_PRODUCT_FAV);
				db.execSQL(CREATE_SHIPPING_CHARGE);
				db.execSQL(CREATE_SHIPPING_CHARGE_INDIA);
				db.execSQL(CREATE_ORDER);
				db.execSQL(CREATE_COUNTRY);
				db.execSQL(CREATE_STATE);
				db.execSQL(CREATE_GALLERY);
				db.execSQL(CREATE_PGALLERY);
				db.execSQL(CREATE__FAV_PRODUCT);
				db.execSQL(CREATE_PACKING_PHOTO);
				db.execSQL(CREATE_PACKING_CAT_PHOTO);
				db.execSQL(CREATE_ABOUT);
			} catch (Exception e) {
				Log.i(LOG_TAG, "Exception onCreate() exception");
			}
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(LOG_TAG, "Upgrading database from version" + oldVersion + "to" + newVersion + "...");
			
			for (String table : ALL_TABLES) {
				// DROP TABLE IF EXISTS does nothing for a name that has no table, so listed names
				// never created do not stop the loop.
				db.execSQL("DROP TABLE IF EXISTS " + table);
			}

			// Recreates the schema from the same CREATE statements used on a fresh install.
			onCreate(db);
		}
	}


	/**
	 * getWritableDatabase returns the helper's cached database after the first call, so each
	 * method calls this freely and none closes the database. The first call may run onCreate or
	 * onUpgrade.
	 */
	private static synchronized SQLiteDatabase open() throws SQLException 
	{
		
		return DBHelper.getWritableDatabase();
	}
	
	
	/**
	 * Copies each argument into its column of the same position. The insert result is dropped, so
	 * a failed insert goes unnoticed.
	 */
	public static void Add_Cat(String Cat_ID,String Cat_rank,String Cat_Nm,String Cat_Nm_guj,String Cat_Nm_Hindi,String Cat_desc,String img)
	{
		SQLiteDatabase db = open();
		ContentValues cv = new ContentValues();

		cv.put("cat_id", Cat_ID);
		cv.put("rank", Cat_rank);
		cv.put("cat_name", Cat_Nm);
		cv.put("cat_name_guj", Cat_Nm_guj);
		cv.put("cat_name_hindi", Cat_Nm_Hindi);
		cv.put("description", Cat_desc);
		cv.put("up_pro_img", img);
		db.insert(TABLE_CAT, null, cv);
		
	}
	
	/**
	 * Links a subcategory to its category through cat_id. Calling it twice with the same sub_id
	 * stores two rows.
	 */
	public static void Add_Sub_Cat(String Sub_ID,String Sub_Nm,String Cat_ID)
	{
		SQLiteDatabase db = open();
		ContentValues cv = new ContentValues();

		cv.put("sub_id", Sub_ID);
		cv.put("sub_name", Sub_Nm);
		cv.put("cat_id", Cat_ID);
		db.insert(TABLE_SUB_CAT, null, cv);
		
	}
	
	/**
	 * All 28 arguments are strings mapped by position onto product columns, so swapping two
	 * arguments still compiles and stores values in the wrong columns.
	 */
	public static void Add_Products(String Pid,String Cat_ID,String Sub_ID,String Product_Nm,String Product_guj,String Product_hindi,String Product_code,String price,String life,String dec_eng,String dec_guj,String dec_hindi,String ing_eng,String ing_guj,String ing_hindi,String nut_val,String view_360,String img,String prod_video,String prod_audio,String rank,String stock,String apps_image,String audio_eng,String audio_guj,String audio_hindi,String box_img,String  fav)
	{
		SQLiteDatabase db = open();
		ContentValues cv = new ContentValues();

		cv.put("pid", Pid);
		cv.put("cat_id", Cat_ID);
		cv.put("sub_id", Sub_ID);
		cv.put("txt_pro_name", Product_Nm);
		cv.put("txt_pro_nameguj", Product_guj);
		cv.put("txt_pro_namehindi", Product_hindi);
		cv.put("prod_code", Product_code);
		cv.put("txt_pro_price", price);
		cv.put("life", life);
		cv.put("prod_desc", dec_eng);
		cv.put("prod_descguj", dec_guj);
		cv.put("prod_deschindi", dec_hindi);
		cv.put("prod_ing", ing_eng);
		cv.put("prod_ingguj", ing_guj);
		cv.put("prod_inghindi", ing_hindi);
		cv.put("nutration_value", nut_val);
		cv.put("view_360", view_360);
		cv.put("up_pro_img1", img);
		cv.put("prod_video", prod_video);
		cv.put("prod_audio", prod_audio);
		cv.put("rank", rank);
		cv.put("out_of_stock", stock);
		cv.put("apps_image", apps_image);
		cv.put("audio_eng", audio_eng);
		cv.put("audio_guj", audio_guj);
		cv.put("audio_hindi", audio_hindi);
		cv.put("box_img", box_img);
		cv.put("favourites", fav);
		
		db.insert(TABLE_PRODUCT, null, cv);
		
	}
	
	
	/**
	 * price goes to prod_price, which get_item_weight sorts on, and prod_price goes to prod_pices.
	 */
	public static void Add_Prod_Price(String server,String sid,String pid,String weight,String w_type,String price,String prod_price)
	{
		SQLiteDatabase db = open();
		ContentValues cv = new ContentValues();

		cv.put("server", server);
		cv.put("sid", sid);
		cv.put("pid", pid);
		cv.put("prod_weight", weight);
		cv.put("weight_type", w_type);
		cv.put("prod_price", price);
		cv.put("prod_pices", prod_price);
		
		db.insert(TABLE_PROD_PRICE, null, cv);
		
	}
	
	/**
	 * Flavour rows are tied to a product through sid, which checksubid counts.
	 */
	public static void Add_Prod_flavour(String server,String sid,String Product_Nm,String dec_eng,String ing_eng,String nut_val,String img)
	{
		SQLiteDatabase db = open();
		ContentValues cv = new ContentValues();

		cv.put("server", server);
		cv.put("sid", sid);
		cv.put("txt_pro_name", Product_Nm);
		cv.put("prod_desc", dec_eng);
		cv.put("prod_ing", ing_eng);
		cv.put("nutration_value", nut_val);
		cv.put("up_pro_img1", img);
		
		db.insert(TABLE_PRODUCTS_FLAVOURS, null, cv);
		
	}
	
	public static void Add_Product_Gallery_flavour(String server,String pid,String img)
	{
		// Writes only pid and image into the flavour gallery table, whose schema has no server
		// column.
		SQLiteDatabase db = open();
		ContentValues cv = new ContentValues();

		cv.put("pid", pid);
		cv.put("up_pro_img", img);
		
		db.insert(TABLE_PRODUCTS_FLAVOURS_GALLERY, null, cv);
		
	}
	
	
	public static void Add_Product_Gallery(String server,String pid,String img)
	{
		// Each call adds one image row for the product, so a product's gallery is the set of rows
		// sharing its pid.
		SQLiteDatabase db = open();
		ContentValues cv = new ContentValues();

		cv.put("server", server);
		cv.put("pid", pid);
		cv.put("up_pro_img", img);
		
		db.insert(TABLE_PRODUCT_GALLERY, null, cv);
		
	}
	
	
	public static void Add_State(String id_state,String id_country,String state_nm,String state_html)
	{
		// state_html is stored next to the name, but getState returns names only.
		SQLiteDatabase db = open();
		ContentValues cv = new ContentValues();

		cv.put("id_state", id_state);
		cv.put("id_country", id_country);
		cv.put("state_name", state_nm);
		cv.put("state_html", state_html);
	
		
		db.insert(TABLE_STATE, null, cv);
		
	}
	public static void Add_Country(String id_country,String Country_Name,String cc)
	{
		// cc is stored, but Get_country reads only id_country and country_name.
		SQLiteDatabase db = open();
		ContentValues cv = new ContentValues();

		cv.put("id_country", id_country);
		cv.put("country_name", Country_Name);
		cv.put("cc", cc);
	
		
		db.insert(TABLE_COUNTRY, null, cv);
		
	}
	
	
	public static void Add_Gallery(String server,String name,String image)
	{
		// Get_Gallery later returns server and image from these rows, not name.
		SQLiteDatabase db = open();
		ContentValues cv = new ContentValues();

		cv.put("server", server);
		cv.put("name", name);
		cv.put("image", image);
		
		
		db.insert(TABLE_GALLERY, null, cv);
		
	}
	
	public static void Add_PGallery(String server,String cid,String image)
	{
		// Rows are grouped by cid, stored alongside the server value and image.
		SQLiteDatabase db = open();
		ContentValues cv = new ContentValues();

		cv.put("server", server);
		cv.put("cid", cid);
		cv.put("image", image);
		
		
		db.insert(TABLE_PGALLERY, null, cv);
		
	}
	
	
	/*get item wieght*/
	public static ArrayList<ArrayList<String>> get_item_weight(String Pid)
	{
		// Returns one list per price row of the product, each ordered as server, pid, prod_weight,
		// weight_type, prod_price, prod_pices. An unknown pid gives an empty list.
		SQLiteDatabase db=open();
		ArrayList<ArrayList<String>> list=new ArrayList<>();
		// The cast makes the sort numeric, so prices "150" and "90" come out 90 first; a plain
		// text sort would put "150" first. A null Pid becomes the text "null" through
		// String.valueOf and simply matches nothing.
		Cursor data=db.rawQuery("select * from tbl_prod_price where pid=? order by CAST(prod_price as DOUBLE)", new String[] {String.valueOf(Pid)});
		if (data.getCount()>0) 
		{
			
			if (data.moveToFirst()) {
				do {
					ArrayList<String> list1=new ArrayList<>();
					list1.add(data.getString(data.getColumnIndex("server")));
					list1.add(data.getString(data.getColumnIndex("pid")));
					list1.add(data.getString(data.getColumnIndex("prod_weight")));
					list1.add(data.getString(data.getColumnIndex("weight_type")));
					list1.add(data.getString(data.getColumnIndex("prod_price")));
					list1.add(data.getString(data.getColumnIndex("prod_pices")));
					list.add(list1);
				} while (data.moveToNext());
				
			}
		}
		data.close();
		return list;
	}
	
	
	/*Add products into favourite*/
	public static void Add_Fav(String pid)
	{
		// Each call inserts a new row, so adding the same pid twice stores two rows.
		// Remove_From_Favourite deletes them all at once.
		SQLiteDatabase db = open();
		ContentValues cv = new ContentValues();

		cv.put("pid", pid);
		
		db.insert(TABLE_PRODUCT_FAV, null, cv);
		
	}
	
	
	public static Integer Remove_From_Favourite(String pid)
	{
		
		SQLiteDatabase db=open();
		// Returns the number of rows deleted, which is 0 when the pid was not a favourite.
		return db.delete(TABLE_PRODUCT_FAV, "pid=?", new String[] {pid});
	}
	
	
	/*Check Order*/
	public static String CheckOrder(String server,String gm,String wight)
	{
		// Returns "1" when a cart line matches server, gm and weight together, otherwise "0". The
		// finally block closes the cursor on every return path.
		SQLiteDatabase db=open();
		Cursor data=db.rawQuery("select * from tbl_order where server=? AND gm=? AND weight=?", new String[] {String.valueOf(server),String.valueOf(gm),String.valueOf(wight)});
		try {
		if (data.getCount()>0) 
		{
			if(data.moveToFirst())
				return "1";
			else
				return "0";
		}
			
		else
			return "0";	
		} finally {
			data.close();
		}
			
	}
	
	/*order update for same item*/
	public static long uporder(String server,String nm,String gm,String qty,String price1,String item_price,String wight,String iid)
	{
		
		// Merges more quantity into an existing cart line and returns the number of rows updated.
		// qty must be an integer string, or parseInt throws NumberFormatException before any
		// database access.
		int tempunit=Integer.parseInt(qty);
		SQLiteDatabase db=open();
		// This lookup matches server and weight only, not gm. When several rows share those two
		// values, only the first row's qty is added.
		Cursor cursor1=db.rawQuery("select qty from tbl_order where server=? and weight=?", new String[] {String.valueOf(server),String.valueOf(wight)});
		if(cursor1.moveToFirst())
		{
			// Example: stored qty "2" plus qty "3" gives tempunit 5.
			tempunit=Integer.parseInt(cursor1.getString(0))+Integer.parseInt(qty);
		}
		cursor1.close();
		
		double TU=tempunit;
		double pr=Double.parseDouble(item_price);
		// The line total is recomputed from the unit price rather than added to the old total. For
		// example, 5 times "45.5" gives 227.5, stored as "227.5".
		double TP=TU*pr;	
		
		
		
		ContentValues cv=new ContentValues();
		cv.put("server", server);	
		cv.put("name", nm);
		cv.put("gm", gm);
		cv.put("qty", tempunit);
		cv.put("price", String.valueOf(TP));
		cv.put("item_price",item_price);//price for only that items
		cv.put("weight", wight);
		cv.put("item_id", iid);
		
		// The update rewrites every row matching server and weight. nameeng is not in cv, so it
		// keeps its value. If no row matches, 0 is returned and nothing is inserted.
		return db.update(TABLE_ORDER, cv, "server=? "+" AND weight=?", new String[] {server,wight});
	}
	
	
	/*add order*/
	public static long addorder(String pid,String nm,String gm,String qty,String price,String total,String weight,String iid,String nameeng)
	{
		// Inserts a new cart line and returns its row id, or -1 if the insert fails. The total
		// parameter is the unit price. For example, qty "2" and total "120" store price "240.0".
		SQLiteDatabase db=open();

		// Integer.valueOf accepts only whole numbers, so a qty such as "1.5" throws
		// NumberFormatException and no row is written.
		double TU=Integer.valueOf(qty);
		double pr=Double.parseDouble(total);
		double TP=TU*pr;	
		
		ContentValues cv=new ContentValues();
		cv.put("server", pid);	
		cv.put("name", nm);
		cv.put("gm", gm);
		cv.put("qty", qty);
		cv.put("price", String.valueOf(TP));
		cv.put("item_price",total);
		cv.put("weight", weight);
		cv.put("item_id", iid);
		cv.put("nameeng", nameeng);
		
		return db.insert(TABLE_ORDER, null, cv);
		
	}
	
	public static String DeleteOrder( String pid,String wight)
	{
		String total = null;
		String whereClause="server=?"+" AND weight=?";
		String[] whereArgs=new String[] {pid,wight};	
		SQLiteDatabase db=open();
		// The price is read from the row matching both server and weight, and only such rows are
		// deleted. With no matching row, nothing is deleted and null is returned.
		Cursor cursor1=db.rawQuery("select price from tbl_order where "+whereClause, whereArgs);
		if(cursor1.moveToFirst())
		{
			total = cursor1.getString(0);
			db.delete(TABLE_ORDER, whereClause, whereArgs);
		}

		// Returns the price string of the first matching row, even when several rows with that
		// server and weight were deleted.
		return total;
		
	}
	
	
	
	/*Add Shipping Charge*/
	public static void Add_Shipping_Charge_india(String server,String country_id,String kg,String gujarat,String out_of_gujarat)
	{
		// Stores one kg step with its in-state and out-of-state charges for
		// getShippingchargeindia.
		SQLiteDatabase db = open();
		ContentValues cv = new ContentValues();

		cv.put("server", server);
		cv.put("country_id", country_id);
		cv.put("kg",kg);
		cv.put("gujarat", gujarat);
		cv.put("out_gujarat", out_of_gujarat);
		
		
		db.insert(TABLE_SHIPPING_CHARGE_INDIA, null, cv);
		
	}
	public static void Add_Shipping_Charge(String server,String country_id,String country_name,String kg,String charge)
	{
		// getShippingcharge later finds this row by kg and country_name, not by country_id.
		SQLiteDatabase db = open();
		ContentValues cv = new ContentValues();

		cv.put("server", server);
		cv.put("country_id", country_id);
		cv.put("country_name", country_name);
		cv.put("kg", kg);
		cv.put("charge",charge);
		
		
		db.insert(TABLE_SHIPPING_CHARGE, null, cv);
		
	}
	
	public static ArrayList<ArrayList<String>> Get_country_address()
	{
		// Builds a country list from the shipping charge table, one entry per country_id through
		// GROUP BY. Each entry is [country_id, country_name].
		SQLiteDatabase db=open();
		ArrayList<ArrayList<String>> list=new ArrayList<>();
		Cursor data=db.rawQuery("select country_id,country_name from "+TABLE_SHIPPING_CHARGE+" GROUP BY country_id",null);
		// The placeholder ["", "Select Country :"] is added only when the table has rows, so an
		// empty table gives an empty list with no placeholder.
		if (data.getCount()>0) 
		{
			//adding first default item
			ArrayList<String> list1=new ArrayList<>();
			list1.add("");
			list1.add("Select Country :");
			list.add(list1);
			
			
			if (data.moveToFirst()) {
				do {
					ArrayList<String> list2=new ArrayList<>();
					list2.add(data.getString(0));
					list2.add(data.getString(1));
					list.add(list2);
				} while (data.moveToNext());
				
			}
		}
		
		return list;
		
	}
	
	public static ArrayList<ArrayList<String>> getOrderitem()
	{
		// Returns every cart line as ten strings: server, name, gm, qty, price, item_price,
		// weight, _id, item_id, nameeng. Positions follow the column order in CREATE_ORDER, so
		// adding or reordering columns there shifts these indexes.
		ArrayList<ArrayList<String>> list=new ArrayList<>();
		SQLiteDatabase db=open();
		Cursor data=db.rawQuery("select * from "+TABLE_ORDER, null);
		if(data.moveToFirst())
		{
			do {
				ArrayList<String> list1=new ArrayList<>();
					list1.add(data.getString(1));
					list1.add(data.getString(2));
					list1.add(data.getString(3));
					list1.add(data.getString(4));
					list1.add(data.getString(5));
					list1.add(data.getString(6));
					list1.add(data.getString(7));
					list1.add(data.getString(0));
					list1.add(data.getString(8));
					list1.add(data.getString(9));
					list.add(list1);
				}while(data.moveToNext());
		}
		return list;
	}
	
	
	public static Integer UpdateOrderAmount(String Oid,Double Tamount,String u)
	{
		// Overwrites price and qty of one cart line chosen by _id and returns the rows updated.
		// The Double goes into a text column, so 240 reads back as "240.0".
		SQLiteDatabase db=open();
		ContentValues cv=new ContentValues();
		
		cv.put("price", Tamount);
		cv.put("qty", u);
		return db.update(TABLE_ORDER, cv, "_id=?", new String[] {Oid});
	}
	
	
	
	
	
	
	
	public static void DeleteTables(String table)
	{
		SQLiteDatabase db=open();
		// Deletes every row but keeps the table. AUTOINCREMENT keys are not reset, so new rows
		// continue from the last _id used.
		db.delete(table, null, null);
		
	}
	
	
	public static String DeleteOrder(String pid)
	{
		// Removes every cart line for the id whatever its weight. It returns only the price of the
		// first row the cursor yields, or null when none matched.
		String total = null;
		
		SQLiteDatabase db=open();
		Cursor cursor1=db.rawQuery("select price from tbl_order where server=?", new String[] {String.valueOf(pid)});
		if(cursor1.moveToFirst())
		{
			total = cursor1.getString(0);
			db.delete(TABLE_ORDER, "server=?", new String[] {pid});
		}

		return total;
		
	}
	
	
	public static String getTotalPrice()
	{
		// Adds up the price column of all cart lines. An empty cart gives "0.0"; lines "240.0" and
		// "227.5" give "467.5".
		SQLiteDatabase db=open();
		double totalprice=0;
		Cursor cursor1=db.rawQuery("select price from tbl_order", null);
		
		 if (cursor1.moveToFirst()) {
			do {
				totalprice+= Double.parseDouble(cursor1.getString(0));
			} while (cursor1.moveToNext());
		}
		cursor1.close();
		return String.valueOf(totalprice);
	}
	
	public static Integer getorderitem_count()
	{
		// Counts cart rows, not the sum of quantities, so one line with qty 5 counts as 1.
		SQLiteDatabase db=open();
		Cursor cursor=db.rawQuery("select * from tbl_order", null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	public static Double getItemPrice(String pid)
	{
		// Returns the unit price of the first cart line for the id, or 0.0 when it is not in the
		// cart.
		SQLiteDatabase db=open();
		Cursor cursor=db.rawQuery("select item_price from tbl_order where server=?", new String[] {String.valueOf(pid)});
		if (cursor.getCount()>0) {
			cursor.moveToFirst();
			return Double.valueOf(cursor.getString(0));
		}
		return 0.00;
	}
	public static ArrayList<String> getState(String countryID)
	{
		// Returns state names sorted A to Z with "Select State" first. The placeholder is added
		// only when at least one state exists, so an unknown country gives an empty list.
		SQLiteDatabase db=open();
		ArrayList<String> list=new ArrayList<>();
		Cursor data=db.rawQuery("select state_name from tbl_state where id_country=? order by state_name asc",new String[] {String.valueOf(countryID)});
		if (data.moveToFirst()) {
			list.add("Select State");
			do {
				list.add(data.getString(0));
			} while (data.moveToNext());
		}
		
		return list;
	}
	
	public static String getqty(String pid)
	{
			// Returns the stored qty text of the first line for the id, or "0" when the id is not
			// in the cart.
			SQLiteDatabase db= open();
			Cursor cursor=db.rawQuery("select qty from tbl_order where server=?", new String[] {String.valueOf(pid)});
			if (cursor.moveToFirst()) {
				return cursor.getString(0);
			}
			return "0";
	}
	
	
	public static ArrayList<ArrayList<String>> Get_country()
	{
		// Each entry is [id_country, country_name]. ["Country", "Country"] is put first only when
		// the table is not empty.
		SQLiteDatabase db=open();
		ArrayList<ArrayList<String>> list=new ArrayList<>();
		Cursor data=db.rawQuery("select id_country,country_name from "+TABLE_COUNTRY,null);
		if (data.getCount()>0) 
		{
			//adding first default item
			ArrayList<String> list1=new ArrayList<>();
			list1.add("Country");
			list1.add("Country");
			list.add(list1);
			
			
			if (data.moveToFirst()) {
				do {
					ArrayList<String> list2=new ArrayList<>();
					list2.add(data.getString(0));
					list2.add(data.getString(1));
					list.add(list2);
				} while (data.moveToNext());
				
			}
		}
		
		return list;
		
	}
	
	
	public static void Add_Pack_gallery_photo(String cid,String img)
	{
		// Photos are grouped by cid, the same key used by the packing category rows.
		SQLiteDatabase db = open();
		ContentValues cv = new ContentValues();

		cv.put("cid", cid);
		cv.put("up_pro_img", img);

		db.insert(TABLE_PACKING_PHOTO, null, cv);
		
	}
	
	
	
	public static void Add_Pack_gallery_cat_photo(String name,String img,String cid)
	{
		// The argument order (name, img, cid) differs from the column order (cid, name,
		// up_pro_img), so callers must follow this signature.
		SQLiteDatabase db = open();
		ContentValues cv = new ContentValues();

		cv.put("cid", cid);
		cv.put("name", name);
		cv.put("up_pro_img", img);

		db.insert(TABLE_PACKING_CAT_PHOTO, null, cv);
		
	}
	
	
	
	public static ArrayList<ArrayList<String>> Get_Pack_gallery_cat_photo()
	{
		// Reads columns by index 1 to 3, skipping _id, so each entry is [cid, name, up_pro_img].
		SQLiteDatabase db=open();
		ArrayList<ArrayList<String>> list=new ArrayList<>();
		Cursor data=db.rawQuery("select * from "+TABLE_PACKING_CAT_PHOTO,null);
		if (data.getCount()>0) 
		{
			if (data.moveToFirst()) {
				do {
					ArrayList<String> list2=new ArrayList<>();
					list2.add(data.getString(1));
					list2.add(data.getString(2));
					list2.add(data.getString(3));
					
					list.add(list2);
				} while (data.moveToNext());
				
			}
		}
		
		return list;
		
	}
	
	
	
	/*get shipping charge*/
	
	public static double getShippingcharge(int kg,String country)
	{
		// Finds the charge for an exact kg step and country name, and returns the first match
		// parsed as a double, or 0.0 when no row matches. For example, kg 3 is sent as "3".
		SQLiteDatabase db=open();
		
		Cursor data=db.rawQuery("select charge from tbl_shipping_charge where kg=? AND country_name=?",new String[] {String.valueOf(kg),String.valueOf(country)});
		if (data.getCount()>0) 
		{
			if (data.moveToFirst()) {
				return Double.parseDouble(data.getString(0));	
			}
		}
		
		return 0.00;
		
	}
	
	public static double getShippingchargeindia(int kg,String state)
	{
		SQLiteDatabase db=open();
		Cursor data;
		// Only the exact lowercase text "gujarat" selects the gujarat column. "Gujarat" or any
		// other value reads out_gujarat, and a null state throws NullPointerException.
		if (state.equals("gujarat")) {
			data=db.rawQuery("select gujarat from tbl_shipping_charge_india where kg=?",new String[] {String.valueOf(kg)});
		} else {
			data=db.rawQuery("select out_gujarat from tbl_shipping_charge_india where kg=?",new String[] {String.valueOf(kg)});
		}
		
		
		if (data.getCount()>0) 
		{
			if (data.moveToFirst()) {
				return Double.parseDouble(data.getString(0));	
			}
		}
		
		// 0.0 is returned when no row has the requested kg step.
		return 0.00;
		
	}
	
	public static double getTotalweigth()
	{
		// Sums weight times qty over the cart, in whatever unit the weight strings use. For
		// example, "0.5" x "3" plus "1" x "2" gives 3.5. The shipping lookups take an int kg, so
		// callers must turn this into a whole step.
		SQLiteDatabase db=open();
		Cursor data=db.rawQuery("select weight,qty from tbl_order",null);
		double totalweigth=0;
		double temp;
		if (data.getCount()>0) 
		{
			if (data.moveToFirst()) {
				do {
					temp=Double.parseDouble(data.getString(0));
					temp=temp*(Double.parseDouble(data.getString(1)));
					totalweigth=totalweigth+temp;
				} while (data.moveToNext());
				
			}
		}
		return totalweigth;
	}
	
	
	
	public static int checksubid(String sid)
	{
		SQLiteDatabase db= open();
		// Returns 1 when at least one flavour row has this sid, otherwise 0.
		Cursor cursor=db.rawQuery("select * from "+TABLE_PRODUCTS_FLAVOURS+" where sid=?", new String[] {String.valueOf(sid)});
		int count=cursor.getCount();
		if(count>0)
			return 1;
		else
			return 0;
	}
	
	
	public static String getAbout()
	{
		// Returns the first matching description, or an empty string when no 'About Us' row
		// exists.
		SQLiteDatabase db= open();
		String data="";
		Cursor cursor=db.rawQuery("select description from "+TABLE_ABOUT+" where name='About Us'", null);
		if (cursor.getCount()>0) {
			cursor.moveToFirst();
			data=cursor.getString(0);
			
		}
		return data;
	}
	
	
	
	public static ArrayList<ArrayList<String>> Get_Pack_gallery_photo(String sid)
	{
		SQLiteDatabase db=open();
		ArrayList<ArrayList<String>> list=new ArrayList<>();
		// The query has no where clause, so every packing photo row is returned as [cid,
		// up_pro_img].
		Cursor data=db.rawQuery("select cid,up_pro_img from "+TABLE_PACKING_PHOTO,null);
		if (data.getCount()>0) 
		{
			if (data.moveToFirst()) {
				do {
					ArrayList<String> list2=new ArrayList<>();
					list2.add(data.getString(0));
					list2.add(data.getString(1));
					
					list.add(list2);
				} while (data.moveToNext());
				
			}
		}
		
		return list;
		
	}
	
	
	public static void Add_About(String server,String name,String desc)
	{
		// getAbout finds the row whose name is exactly 'About Us', so that text decides which row
		// is shown.
		SQLiteDatabase db = open();
		ContentValues cv = new ContentValues();

		cv.put("server", server);
		cv.put("name", name);
		cv.put("description", desc);

		db.insert(TABLE_ABOUT, null, cv);
		
	}
	
	public static ArrayList<ArrayList<String>> Get_Gallery()
	{
		SQLiteDatabase db=open();
		ArrayList<ArrayList<String>> list=new ArrayList<>();
		// Each entry is [server, image], in the table's row order.
		Cursor data=db.rawQuery("select server,image from "+TABLE_GALLERY,null);
		if (data.getCount()>0) 
		{
			if (data.moveToFirst()) {
				do {
					ArrayList<String> list2=new ArrayList<>();
					list2.add(data.getString(0));
					list2.add(data.getString(1));
					
					
					list.add(list2);
				} while (data.moveToNext());
				
			}
		}
		
		return list;
		
	}
	
	public static String getID(String name)
	{
		// Returns the sub_id of the first subcategory whose name matches exactly, or null when
		// none does.
		SQLiteDatabase db=open();
		Cursor data=db.rawQuery("select sub_id from tbl_sub_cat where sub_name=?", new String[] {String.valueOf(name)});
		String id=null;
		if (data.getCount()>0) {
			data.moveToFirst();
			
			id=data.getString(0);
		}
		return id;
	}
	
	/**
	 * Runs any SQL text on the writable database and hands the open cursor to the caller, who must
	 * close it. If open() or rawQuery throws, the exception is caught and null is returned, so
	 * callers need a null check.
	 */
	public static Cursor getData(String sql) 
	{
		
		Cursor mCursor = null;
		try {
			mCursor = open().rawQuery(sql, null);
			} catch (Exception ex) {
				Log.d("", "");
			}
			return mCursor;
	}
	
	
	
}
