/*
 * Wraps a private SharedPreferences file holding three downloaded JSON strings, for categories,
 * radio and channels, each under its own key. LoadingActivity writes them after a download and
 * reads the categories entry to decide whether offline data exists.
 */
package com.pelretor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {
	
	String PREFERENCE_NAME = "com.pelretor.yantv";
	private final String APP_MENU_YANTV = "app_menu_yantv";
	private final String APP_RADIO_YANTV =  "app_radio_yantv";
	private final String APP_CHANNEL_YANTV = "app_channel_yantv";
	private final String APP_CONFIG = "app_config";
	private SharedPreferences mSharedPreferences;

	public Preference(Context context){
		mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		
	}
	
	/**
	 * Each getter returns null when its key was never saved, which callers treat as no cached
	 * data.
	 */
	public String getAppMenuYanTV(){
		return mSharedPreferences.getString(APP_MENU_YANTV, null);
	}
	public String getAppRadioYanTV(){
		return mSharedPreferences.getString(APP_RADIO_YANTV, null);
	}
	public String getAppChannelYanTV(){
		return mSharedPreferences.getString(APP_CHANNEL_YANTV, null);
	}
	public void setAppMenuYanTV(String json){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(APP_MENU_YANTV,json );
		// commit writes to disk synchronously on the calling thread before returning.
		editor.commit();
		MyLog.printInfo("save categories ok");
	}
	public void setAppRadioYanTV(String json){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(APP_RADIO_YANTV,json );
		editor.commit();
		MyLog.printInfo("save radio ok");
	}
	public void setAppChannelsYanTV(String json){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(APP_CHANNEL_YANTV,json );
		editor.commit();
		MyLog.printInfo("save channel ok");
	}
	
	
}
