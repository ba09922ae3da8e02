/*
 * Holds one shared banner AdView in static fields and moves it into whichever LinearLayout the
 * current screen supplies. initAdManager must run first to create and load the banner. setAdview
 * then gives a starting container, and addtoParent is called for each later container.
 */
package com.pelretor.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdManager {
	private static AdManager _instance;
	public static AdView adviewLayout;
	public static LinearLayout mainmenuad, parentview;

	/**
	 * The returned instance carries no state, because every field and every other method is
	 * static.
	 */
	public synchronized static AdManager getInstance() {
		if (_instance == null) {
			_instance = new AdManager();
		}
		return _instance;
	}

	private AdManager() {
	}

	public static void initAdManager(Activity act, AdSize size, String key) {
		adviewLayout = new AdView(act, size, key);
		AdRequest adRequest = new AdRequest();
		adviewLayout.loadAd(adRequest);
	}

	/**
	 * Until setAdview has supplied a layout, parentview stays null here and the call does nothing.
	 * Otherwise the banner is detached from its current parent before it is added to the new one.
	 * Android allows a view only one parent, and adding it while it is still attached throws
	 * IllegalStateException.
	 */
	public static void addtoParent(LinearLayout parent) {
		if (parentview == null) {
			parentview = mainmenuad;
		}
		if (parentview != null && parent != null) {
			parentview.removeAllViews();
			parentview = (LinearLayout) adviewLayout.getParent();
			if (parentview != null)
				parentview.removeAllViews();
			parentview = parent;
			parentview.addView(adviewLayout);
		}
	}

	public static void setAdview(LinearLayout adview) {
		parentview = adview;
		mainmenuad = adview;
	}

	public static void destroy() {
		if (adviewLayout != null)
			adviewLayout.destroy();
	}

}
