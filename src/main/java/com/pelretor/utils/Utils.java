/*
 * Static helpers for the activities: network checks, screen metrics, a status toast built from a
 * custom layout, and loading a comment page template into a WebView. Nothing here keeps state.
 * loadFacebookLink reads its asset through the static context that MainYanTVActivity sets in
 * onCreate, so it can only work after that activity was created.
 */
package com.pelretor.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelretor.yantv.MainYanTVActivity;
import com.pelretor.yantv.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Utils {

	/**
	 * True when any network reports connected, or failing that when the Wi-Fi network does.
	 */
	public static boolean isConnecting(Context _mContext) {
		return isInternetAvailable(_mContext) || isWifiAvailable(_mContext);
	}

	private static boolean isInternetAvailable(Context _mContext) {
		ConnectivityManager cm = (ConnectivityManager) _mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo[] infos = cm.getAllNetworkInfo();

		// A null or empty network list counts as offline.
		if (infos != null && infos.length > 0) {
			for (NetworkInfo info : infos) {
				if (info.isConnected())
					return true;
			}
			return false;
		}
		return false;
	}

	public static boolean isWifiAvailable(Context _mContext) {
		ConnectivityManager cm = (ConnectivityManager) _mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null && info.isConnected())
			return true;
		return false;
	}

	public static DisplayMetrics getDisplayMetrics(Activity act) {
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = act.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		return metrics;
	}
	
	/**
	 * Returns the toast unshown, so callers must call show. With fromServer false, type 0 gives
	 * the disconnect icon with anotherNotifi or, when it is null, the default disconnect text, and
	 * type 1 gives the connected icon and text and ignores anotherNotifi. Every other case,
	 * including any call with fromServer true, shows the server error icon with anotherNotifi as
	 * its text.
	 */
	public static Toast customToastWifi(int type,Activity _mActivity,String anotherNotifi, boolean fromServer){
		   LayoutInflater inflater = _mActivity.getLayoutInflater();
		   View layout = inflater.inflate(R.layout.toast_layout,
		                                  (ViewGroup) _mActivity.findViewById(R.id.toast_rel_layout));

		   ImageView image = (ImageView) layout.findViewById(R.id.imgToastStatusInternet);
		   TextView text = (TextView) layout.findViewById(R.id.txtMessage);
		   
		   if(type == 0 && !fromServer){
			   image.setImageResource(R.drawable.wifi_a);  
			   if(anotherNotifi == null){
				   text.setText( _mActivity.getResources().getString(R.string.notifi_disconnect));   
			   }else{
				   text.setText(anotherNotifi); 
			   }
		   }else if(type == 1 && !fromServer){
			   image.setImageResource(R.drawable.wifi_b);
			   text.setText( _mActivity.getResources().getString(R.string.notifi_connected));   
		   }else{
			   image.setImageResource(R.drawable.server_error);
			   text.setText(anotherNotifi); 
		   }

		   Toast toast = new Toast(_mActivity.getApplicationContext());
		   
		   toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		   toast.setDuration(Toast.LENGTH_SHORT);
		   toast.setView(layout);
		return	toast;

		 }
	
	/**
	 * load the facebook comment page into the web view, pointed at the given link
	 */
	public static void loadFacebookLink(WebView myWebView,String link){
		final String LINK_MARKER="http://example.com";
		String customHtml = null;
		try {
			// The template is read whole into a string, and the stream is closed in finally even
			// if reading fails.
			InputStream template = MainYanTVActivity.mContext.getApplicationContext().getAssets().open("facebook_comment.html");
			try {
				customHtml = IOUtils.toString(template);
			} finally {
				template.close();
			}
			// Every occurrence of the marker in the template becomes the link. It is HTML-encoded
			// so quotes or ampersands cannot break the markup: "a&b" is inserted as "a&amp;b".
			String html =customHtml.replace(LINK_MARKER, TextUtils.htmlEncode(link));
			// The asset base URL lets relative references in the template resolve against the app
			// assets. On an IOException the stack trace is printed and the web view is left
			// unchanged.
			myWebView.loadDataWithBaseURL("file:///android_asset/facebook_comment.html", html , "text/html", "UTF-8", null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
