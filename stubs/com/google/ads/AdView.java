package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for AdMob's AdView (an ad service, not rebuilt here): a plain grey box of the banner's
 * size that shows no ad.
 */
public class AdView extends View {
	private final AdSize adSize;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		setBackgroundColor(Color.LTGRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (adSize.width * density), widthMeasureSpec),
				resolveSize((int) (adSize.height * density), heightMeasureSpec));
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void destroy() {
	}
}
