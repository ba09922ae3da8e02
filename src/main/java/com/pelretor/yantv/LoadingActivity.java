/*
 * Splash screen that cycles category names with fade animations while it decides where to go. When
 * a network is up, it submits a background download of categories, radio and channels to the app's
 * shared thread pool, stores each result in Preference and opens MainYanTVActivity. Offline, it
 * opens the main screen after half a second only if cached categories exist; otherwise it shows a
 * notice and closes.
 */
package com.pelretor.yantv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelretor.jsonparser.JSonCategoriesData;
import com.pelretor.jsonparser.JSonChannelsTV;
import com.pelretor.jsonparser.JSonRadioData;
import com.pelretor.utils.MyLog;
import com.pelretor.utils.Preference;
import com.pelretor.utils.Utils;

import java.util.concurrent.Executors;

public class LoadingActivity extends Activity {

	private Preference mPref;
	private Handler mHandler = new Handler();
	private Context mContext = this;
	private ImageView imgTvLogoLoading;
	private TextView txtCircleLoading;
	private Animation anim_visi;
	private Animation anim_invi;
	/**
	 * Position in arrCat shared by both animation listeners; each finished animation advances it
	 * by one.
	 */
	private int i;
	private String[] arrCat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		i = 0;
		arrCat = getApplicationContext().getResources().getStringArray(R.array.cat);

		imgTvLogoLoading = (ImageView)findViewById(R.id.imv_logo_loading);
		anim_invi = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_invisible);
		anim_visi = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_visible);

		txtCircleLoading = (TextView)findViewById(R.id.circleLoading);
		txtCircleLoading.startAnimation(anim_visi);

		// The two listeners chain fade-out and fade-in. With three categories: fade-in shows item
		// 0 and i becomes 1; fade-out shows item 1 and i becomes 2; fade-in shows item 2 and i
		// becomes 3; the next fade-out finds i equal to the length, shows the logo instead and the
		// chain stops.
		anim_invi.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if(i < arrCat.length){
					txtCircleLoading.setText(arrCat[i]);
				}else{
					imgTvLogoLoading.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(i<arrCat.length){
					i++;
					txtCircleLoading.clearAnimation();
					txtCircleLoading.startAnimation(anim_visi);
				}
			}
		});
		anim_visi.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				txtCircleLoading.setText(arrCat[i]);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(i<arrCat.length){
					i++;
					txtCircleLoading.clearAnimation();
					txtCircleLoading.startAnimation(anim_invi );
				}
			}
		});

		if(mPref ==null){
			mPref = new Preference(mContext);
		}
		final MyApplication app = ((MyApplication)getApplication());
		// The pool lives on the application object, so it is created once with three threads and
		// reused by later launches of this screen.
		if(app.gPool == null){			
			app.gPool = Executors.newFixedThreadPool(3);
		}
		// This cached value is only consulted in the offline branch below.
		String categoriesData = mPref.getAppMenuYanTV();
		if(Utils.isConnecting(mContext)){
			// make task sync category
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					MyLog.printInfo("load category then update to preference");	
					app.gPool.submit(new UpdatePreferences());
				}
			}, 200);
		}else{
			// there is no internet, so should check if local data exist,if exist then go to main else alert closing app.
			if(categoriesData == null){
				// Without cached categories there is nothing to show, so the screen closes instead
				// of opening the main activity.
				Utils.customToastWifi(0, this, getResources().getString(R.string.lblRequireInternet), false).show();
				finish();
			}else{
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						nextMainActivity();
					}
				}, 500);
			}
		}

	}

	private void nextMainActivity () {
		Intent home = new Intent(this,MainYanTVActivity.class);
		startActivity(home);
		finish();
	}

	/**
	 * Runs on a pool thread. Each download is saved only when its IsTimeout flag is false, so a
	 * timed-out download keeps the previously stored JSON.
	 */
	private class UpdatePreferences implements Runnable{
		@Override
		public void run() {
			JSonCategoriesData _JSonCategories = new JSonCategoriesData(true);//load categories then update preference
			JSonRadioData _JSonRadioData = new JSonRadioData(true);//load radio then update preference
			JSonChannelsTV _JSonChannelData = new JSonChannelsTV(true);//load channels then update preference
			
			if(!_JSonRadioData.IsTimeout){
				mPref.setAppRadioYanTV(_JSonRadioData.jsonDownloaded);
				MyLog.printInfo("RADIO REFERENCES");
			}
			if(!_JSonCategories.IsTimeout){
				MyLog.printInfo("CATEGORIES REFERENCES");
				mPref.setAppMenuYanTV(_JSonCategories.jsonDownloaded);
				// The switch to the main screen is posted before the channel JSON is committed
				// below, so the main activity can start while that write is still pending.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						nextMainActivity();
					}
				});
			}
			if(!_JSonChannelData.IsTimeout){
				mPref.setAppChannelsYanTV(_JSonChannelData.jsonDownloaded);
				MyLog.printInfo("CHANNEL REFERENCES");
			}
			// On a categories timeout the earlier cache decides: none means a server error toast
			// and closing, otherwise the main screen opens with stored data.
			if(_JSonCategories.IsTimeout){
				MyLog.printInfo("check exist current data");
				final String categoriesData = mPref.getAppMenuYanTV();
				if(categoriesData == null){
					//toast error and close app
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Utils.customToastWifi(0, LoadingActivity.this, LoadingActivity.this.getResources().getString(R.string.error_server), true).show();
							finish();
						}
					});
				}else{
					//load main (data offline)
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							nextMainActivity();
						}
					});
				}
			}
		}
	}

}
