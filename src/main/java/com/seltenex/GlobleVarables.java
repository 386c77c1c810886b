/*
 * Holds the base URLs for the web service and its image folders, plus mutable static strings
 * shared by all screens in the process. path prefixes service scripts such as GetData.php.
 */
package com.seltenex;

import android.app.Application;

public class GlobleVarables extends Application{

	public static String path = "https://www.sweetshop.example/shopnew/";
	public static String base_path = "https://www.sweetshop.example/";
	public static String p_gallery = "https://sweetshop.example/p_gallery/";
	public static String showroom_img = "https://sweetshop.example/photo_gallery/";
	public static String category_img = "https://sweetshop.example/category_box_img/";
	public static String product_boximg = "https://sweetshop.example/box_img/";
	public static String product_gallery = "https://sweetshop.example/product_gallery/";
	public static String corner = "https://sweetshop.example/shopnew_demo/";
	
	//Global Varibales
	
	public static String Username ="";
	/**
	 * These static values last only as long as the process and start as empty strings after a
	 * restart.
	 */
	public static String imageposition ="";
	public static String gallerytype ="";
	public static String producttype ="";
	
	public static String pagename ="";
	public static String gcmKey="";

}
