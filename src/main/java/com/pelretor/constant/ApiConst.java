/*
 * Holds shared settings read by other classes as static fields. These are the remote JSON
 * endpoints, a timeout value and its error marker, the package and share class names, an Intent
 * extra key, and the AdMob key. None of the fields is final, so any class could reassign them at
 * run time.
 */
package com.pelretor.constant;

public class ApiConst {
	/**
	 * These four URLs are the endpoints for categories, radio channels, TV channels and the update
	 * check.
	 */
	public static String CATEGORIES = "https://files.example/yannews-categories.json";
	public static String RADIO_CHANNELS = "https://files.example/api/yan/1.1/radio.json";
	public static String TV_CHANNELS = "https://files.example/api/yan/1.1/tv.json";
	public static String CHECK_UPDATE = "https://files.example/yantv_update.json";
	
	public static int TIME_OUT = 8000;
	public static String TIME_OUT_STR = "time-out-error";
	public static String SHARE_PACKAGE = "com.pelretor.yantv";
	public static String CLASS_SHARE_FB = "com.pelretor.sharesocial.FacebookShare";
	
	/**
	 * Send URL of a categories to next activity by key work.
	 */
	public static String CATEGORIES_EXTRA_PARAM_LINKURL = "com.pelretor.yantv.linkurl";
	
	public static String AD_MOB_KEY = "YOUR_ADMOB_PUBLISHER_ID";
}
