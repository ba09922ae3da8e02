/*
 * Main screen: a sliding menu with a left menu, a center home fragment and a right menu, each
 * placed as a fragment in its own frame. The home fragment reports share requests through
 * HomeListener, the left menu reports selections to the home fragment, and the right menu is fed
 * the current tab title and data from the home fragment. The activity also recreates the shared
 * radio player and watches connectivity through a receiver. Back presses either pop fragments or
 * open an exit dialog, and links are shared through mail apps or the com.facebook.katana package.
 */
package com.pelretor.yantv;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelretor.broadcastreceiver.BroadcastReceiverNetwork;
import com.pelretor.broadcastreceiver.MyHandler;
import com.pelretor.constant.ApiConst;
import com.pelretor.fragment.RadioFragmentActivity;
import com.pelretor.fragmentnew.HomeCenterFragment;
import com.pelretor.fragmentnew.MenuLeftFragment;
import com.pelretor.fragmentnew.MenuRightFragment;
import com.pelretor.slidingmenu.view.SlidingMenu;
import com.pelretor.utils.MediaPlayerRadio;
import com.pelretor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainYanTVActivity extends FragmentActivity implements HomeCenterFragment.HomeListener{

	/**
	 * Application context published for static helpers such as Utils.loadFacebookLink; null until
	 * onCreate runs.
	 */
	public static Context mContext;
	private MyHandler _myHandler;
	private BroadcastReceiverNetwork _broadcastNetWork;
	private IntentFilter intentFilterNetwork;
	
	private SlidingMenu mSlidingMenu;
	private HomeCenterFragment _homeCenterFragment;
	private MenuLeftFragment _menuLeftFragment;
	private MenuRightFragment _menuRightFragment;
	private Handler mHandler =new Handler();
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		mContext = getApplicationContext();

		//init media player 
		MediaPlayerRadio.getInstance();
		// Every creation of this activity replaces the shared MediaPlayer with a new instance.
		MediaPlayerRadio.initMediaPlayerManager(this);

		// Allows network and disk work on the main thread on API levels above Gingerbread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// The key must match the one used in onSaveInstanceState; the listener is set again on the
		// restored fragment so it points at this activity instance.
		if(savedInstanceState != null){ 
			_homeCenterFragment  =(HomeCenterFragment) getSupportFragmentManager().getFragment(savedInstanceState,"mHomeContent");    
			_homeCenterFragment.setHomeListener(this);
		}

		if(_homeCenterFragment ==null){
			_homeCenterFragment = new HomeCenterFragment();
			_homeCenterFragment.setHomeListener(this);
		}
		if(_menuLeftFragment ==null){
			_menuLeftFragment = new MenuLeftFragment();
		}
		
		// Left menu selections go straight to the home fragment, so this link must be set after
		// the home fragment is chosen.
		_menuLeftFragment.setMenuListener(_homeCenterFragment);
		if(_menuRightFragment ==null){
			_menuRightFragment = new MenuRightFragment();
		}

		// Runs after all three fragments exist, since init places them into their frames.
		init();
		
		//register broadcast receiver
		_myHandler = new MyHandler(this);
		// The receiver gets a MyHandler built on this activity. It is registered here, registered
		// again in onResume and unregistered in onPause.
		_broadcastNetWork = new BroadcastReceiverNetwork(_myHandler);

		intentFilterNetwork = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(_broadcastNetWork, intentFilterNetwork);
		
	}
	
	private void init(){
		
		// The three frame layouts are attached to the sliding menu first, so the frame ids the
		// transaction targets exist when it runs.
		mSlidingMenu = (SlidingMenu)findViewById(R.id.slidingMenu);
		mSlidingMenu.setLeftView(getLayoutInflater().inflate(R.layout.left_frame, null));
		mSlidingMenu.setRightView(getLayoutInflater().inflate(R.layout.right_frame, null));
		mSlidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.center_frame,null));

		FragmentTransaction _fragmentTransaction = getSupportFragmentManager().beginTransaction();

		_fragmentTransaction.replace(R.id.left_frame,_menuLeftFragment );
		_fragmentTransaction.replace(R.id.right_frame, _menuRightFragment);
		_fragmentTransaction.replace(R.id.center_frame, _homeCenterFragment);
		_fragmentTransaction.commit();

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		getSupportFragmentManager().putFragment(outState, "mHomeContent", _homeCenterFragment);
	}
	
	@Override
	public void onResume(){
		registerReceiver(_broadcastNetWork, intentFilterNetwork);
		_homeCenterFragment.resumeAdmob();
		super.onResume();
	}
	
	@Override
	public void onPause(){
		unregisterReceiver(_broadcastNetWork);
		super.onPause();
	}
		
	@Override
	public void shareUrlNews(String urlNews) {
		// Posted to a Handler created with the activity on the main thread, so the share chooser
		// starts on the UI thread whichever thread calls this.
		mHandler.post(new SocialWorker(urlNews));
	}

	/**
	 * Adds the fragment over the home content rather than replacing it, and puts it on the back
	 * stack, so a back press pops it and reveals the home fragment again.
	 * executePendingTransactions makes the fragment attached before this returns.
	 */
	public void gotoOtherFragment(Fragment mFragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.add(R.id.center_frame, mFragment);
		transaction.addToBackStack(null);
		transaction.commit();
		fragmentManager.executePendingTransactions();
	}
	
	/**
	 * Builds a bottom-anchored, full-width confirmation with a transparent background. OK finishes
	 * the activity, while Cancel or a touch outside only dismisses the dialog. Assigning flags
	 * replaces the window's flags with FLAG_DIM_BEHIND alone.
	 */
	private void alertExitApp() {
		final Dialog _mDialog = new Dialog(this);
		_mDialog.setCanceledOnTouchOutside(true);
		_mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_mDialog.setContentView(R.layout.layout_dialog_exit);

		_mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		_mDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
		Window window = _mDialog.getWindow();
		WindowManager.LayoutParams _layoutParams = window.getAttributes();
		_layoutParams.gravity = Gravity.BOTTOM;
		_layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(_layoutParams);

		TextView btnOk    = (TextView) _mDialog.getWindow().findViewById(R.id.imgBtnOk);
		TextView btnCancel= (TextView) _mDialog.getWindow().findViewById(R.id.imgBtnCancel);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainYanTVActivity.this.finish();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_mDialog.cancel();
			}
		});
		_mDialog.show();
	}
	
	/**
	 * Only reacts when offline: type 0 with a null message shows the default disconnect toast, and
	 * reconnecting shows nothing.
	 */
	public void changeInternetStatus(){
		if(!Utils.isConnecting(getApplicationContext())){
			Utils.customToastWifi(0, this, null, false).show();
		}
	}
	
	private class SocialWorker implements Runnable{

		String urlNews;
		public SocialWorker(String _urlNews) {
			this.urlNews = _urlNews;
		}

		@Override
		public void run() {
			shareOnMyFacebook(urlNews);
		}
	}
	
	/**
	 * When the com.facebook.katana package has a launch intent, a plain text ACTION_SEND is
	 * started. Otherwise a chooser is built from per-package send intents for apps whose package
	 * name contains mail or gm but not facebook, each carrying a subject and the link, plus a
	 * labeled intent for the ApiConst share component.
	 */
	private void shareOnMyFacebook(String linkUrl	) {
		Intent intent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
		if (intent == null) {
			Intent _mIntent = new Intent(Intent.ACTION_SEND);
			_mIntent.setType("text/plain");
			_mIntent.putExtra(Intent.EXTRA_TEXT, linkUrl);
			List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(_mIntent, 0);
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for(ResolveInfo resolveInfo : resInfo){
				String packageName = resolveInfo.activityInfo.packageName;
				if (!packageName.contains("facebook") && (packageName.contains("mail") || packageName.contains("gm"))){//only support app gmail & mail
					Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
					targetedShareIntent.setType("text/plain");

					if(packageName.contains("mail") || packageName.contains("gm")){
						targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, "test yantv");
						targetedShareIntent.putExtra(Intent.EXTRA_TEXT, linkUrl);
					}else{
						targetedShareIntent.putExtra(Intent.EXTRA_TEXT, linkUrl);
					}
					targetedShareIntent.setPackage(packageName);
					targetedShareIntents.add(targetedShareIntent);
				}
			}

			Intent myIntent = new Intent();
			myIntent.setComponent(new ComponentName(ApiConst.SHARE_PACKAGE, ApiConst.CLASS_SHARE_FB));
			myIntent.setAction(Intent.ACTION_SEND);
			myIntent.putExtra(Intent.EXTRA_TEXT, ""+linkUrl);
			myIntent.putExtra(Intent.EXTRA_STREAM, "YAN NEWS");
			myIntent.putExtra(ApiConst.CATEGORIES_EXTRA_PARAM_LINKURL,linkUrl);
			// second choice after the first mail app, or the only one when no mail app is installed
			targetedShareIntents.add(Math.min(1, targetedShareIntents.size()),new LabeledIntent(myIntent, ApiConst.SHARE_PACKAGE,"Facebook", R.drawable.icon_fb_share));

			// The first list entry becomes the chooser's main target and the rest become extra
			// choices. With mail apps A and B the list is A, share, B, so A leads; with no mail
			// app it holds only the share intent, which leads with no extras.
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getResources().getString(R.string.fb_share));

			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));	        
			startActivity(chooserIntent);
		} else {
			Intent _mIntent = new Intent(Intent.ACTION_SEND);
			_mIntent.setType("text/plain");
			_mIntent.putExtra(Intent.EXTRA_TEXT, linkUrl);
			startActivity(_mIntent);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//event back
		boolean returnValue = false;
		// Only the first press counts and held-key repeats are ignored. Returning true skips the
		// default finish, so leaving the app goes through the exit dialog, and a fragment added by
		// gotoOtherFragment is popped as its own back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Runs on every back press, whether it pops a fragment or opens the exit dialog.
			RadioFragmentActivity.cancelNotification(getApplicationContext(), 103);

			if(getSupportFragmentManager().getBackStackEntryCount()== 0){
				alertExitApp();
			} else {
				onBackPressed();
			}
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	
	public void showLeft() {
		mSlidingMenu.showLeftView();
	}

	/**
	 * Refreshes the right menu with the current tab title and home data without opening it.
	 */
	public void showRight() {
		_menuRightFragment.setDataForMenu(HomeCenterFragment.mTxtTitleCurrentTab.getText().toString(),_homeCenterFragment.getData());
	}
	
	/**
	 * Type 0 refreshes and opens the right menu, 2 only refreshes it, 1 only opens it with the
	 * data it already has, and other values do nothing.
	 */
	public void showRight(int type) {

		if(type== 0){
			mSlidingMenu.showRightView();
			_menuRightFragment.setDataForMenu(HomeCenterFragment.mTxtTitleCurrentTab.getText().toString(),_homeCenterFragment.getData());
		}
		if(type == 2){
			_menuRightFragment.setDataForMenu(HomeCenterFragment.mTxtTitleCurrentTab.getText().toString(),_homeCenterFragment.getData());
		}
		if(type==1){
			mSlidingMenu.showRightView();
		}
	}
}
