/*
 * Hosts the main screen: a pull-to-refresh WebView shows a category's homepage, and a second
 * detail WebView slides up over it when a link in that page is tapped. Links followed in the home
 * WebView are loaded in the detail WebView instead. The detail URL is kept for the share and
 * comment buttons. The close controls slide the detail panel away and blank it. Both WebViews
 * report load percentages to getPercentLoaded, which drives the progress wheel and bar. Several
 * static fields are set in onAttach and onCreateView and read by the static updateAdapterMenuAbove
 * and by MenuLeftFragment, so those fields are only valid once this fragment's view exists: the
 * home WebView, title view, preferences and activity.
 */
package com.pelretor.fragmentnew;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdSize;
import com.handmark.pulltorefresh.library.PullToRefreshWebViewLoading;
import com.handmark.pulltorefresh.library.WebviewLoading;
import com.pelretor.adapter.HomeFragmentAdapter;
import com.pelretor.ads.AdManager;
import com.pelretor.constant.ApiConst;
import com.pelretor.customview.ProgressWheel;
import com.pelretor.jsonparser.JSonCategoriesData;
import com.pelretor.sharesocial.FacebookComment;
import com.pelretor.utils.MyLog;
import com.pelretor.utils.Preference;
import com.pelretor.utils.Utils;
import com.pelretor.yantv.MainYanTVActivity;
import com.pelretor.yantv.R;

/**
 * Receives page-load progress from both WebViews as a LoadingListener, and menu link choices as a
 * MenuListener.
 */
public class HomeCenterFragment extends Fragment implements WebviewLoading.LoadingListener,
		MenuLeftFragment.MenuListener {
	public WebviewLoading mMyWebDetail;
	public static WebviewLoading mMyWeb;
	public PullToRefreshWebViewLoading mPullRefreshWebView;

	/*** Current selected menu category */
	public static int currentIdMenu;

	private HomeListener homeListener;

	/**
	 * Set as the user agent of both WebViews in settingWebView.
	 */
	private static String USER_AGENT = "Mozilla/5.0 (Linux; U; Android 4.1.2; en-us; IM-A850L Build/JZO54K) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30 (Mobile; afma-sdk-a-v6.4.1)";

	/**
	 * Static so the static updateAdapterMenuAbove can call showRight on it; assigned in onAttach.
	 */
	private static MainYanTVActivity mMainYanTVActivity;

	// TITLE OF THE CURRENT TAB
	public static TextView mTxtTitleCurrentTab;

	/** ẢNH HIỂN THỊ TRONG ACTIONBAR */
	private ImageView imgMenuLeft;
	private ImageView imgMenuRight;

	// ========== Preferences ==========
	public static Preference mPref;
	public ProgressBar progressBarDetail;

	public LinearLayout layoutMainMenuTab, layoutPageHome, layoutPageDetail,
			layoutBtnClose, layoutMain;
	public ProgressWheel pw_homepage;
	public Button btnClose, btnCloseOnPage;
	public ImageButton btnBackpage, imbHomePage;
	/**
	 * X position of the last ACTION_DOWN on layoutMain, compared with each move to tell the drag
	 * direction.
	 */
	private float mLastMotionX;

	public static HomeFragmentAdapter homeFragmentAdapter;

	public Button mBtnShare, mBtnComment;

	/**
	 * URL last loaded into the detail WebView; stays null until the first link is tapped, and
	 * while null the share button only logs.
	 */
	private String currentDetailUrl = null;

	/**
	 * Ad container that the shared ad view is added to in onCreateView and re-added to in
	 * resumeAdmob.
	 */
	private LinearLayout adsView;

	// ========================================================================================================
	// ******************************************* METHOD REGION
	// ***************************************************
	// ========================================================================================================
	@SuppressLint("NewApi")
	private void initWebView() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mMyWeb.setLayerType(View.LAYER_TYPE_NONE, null);
	}

	/**
	 * Called from MenuLeftFragment for type-1 menu items; the link goes straight into the home
	 * WebView.
	 */
	@Override
	public void loadUrlFromMenu(String linkMenu) {
		loadHomepage(linkMenu);
	}

	/**
	 * load url for homepage
	 * 
	 * @param urlMenu
	 *            : url detail menu
	 */
	private void loadHomepage(String urlMenu) {
		// Loads only when Utils.isConnecting reports a connection; otherwise the request is
		// dropped with a log line and is not retried later.
		if (Utils.isConnecting(getActivity())) {
			MyLog.printInfo("loadUrl for myWeb---" + urlMenu);
			mMyWeb.loadUrl(urlMenu);
		} else
			MyLog.printInfo("not exist internet");
	}

	/**
	 * Interface between Fragment MainActivity
	 * 
	 * @param l
	 */
	public void setHomeListener(HomeListener l) {
		this.homeListener = l;
	}

	@Override
	public void onAttach(Activity activity) {
		MyLog.printInfo("HomeFragment.onAttach");
		super.onAttach(activity);
		// The cast means this fragment can only be attached to a MainYanTVActivity; onAttach runs
		// before onCreate, so the reference is ready for the ad setup there.
		mMainYanTVActivity = (MainYanTVActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLog.printInfo("HomeFragment.onCreate");
		AdManager.getInstance();
		// Sets up the shared banner ad before onCreateView adds AdManager.adviewLayout to this
		// layout.
		AdManager.initAdManager(mMainYanTVActivity, AdSize.BANNER,
				ApiConst.AD_MOB_KEY);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyLog.printInfo("HomeFragment.onCreateView");
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.layout_main, container, false);

		adsView = (LinearLayout) view.findViewById(R.id.ad);
		LinearLayout.LayoutParams adWhirlLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The shared ad layout fills the container, and the container is then registered with
		// AdManager.
		adsView.addView(AdManager.adviewLayout, adWhirlLayoutParams);
		AdManager.setAdview(adsView);

		RelativeLayout layoutMenu = (RelativeLayout) view
				.findViewById(R.id.app_layout_topbar);
		RelativeLayout layoutDetail = (RelativeLayout) view
				.findViewById(R.id.rel_page_detail);
		layoutMenu.setBackgroundColor(getResources().getColor(
				R.color.app_color));
		layoutDetail.setBackgroundColor(getResources().getColor(
				R.color.app_color));
		// Must come before the listeners below and before loadHomepage, since initUI looks up
		// mBtnShare and mBtnComment and assigns the static mMyWeb.
		initUI(view);

		// mPref is static and must be set before updateAdapterMenuAbove, which reads it.
		mPref = new Preference(getActivity());
		String jsonDataMenu = mPref.getAppMenuYanTV();
		JSonCategoriesData jcData = new JSonCategoriesData(false);
		jcData.parseJSON(jsonDataMenu);
		// Category 0 is the default: its name goes to the title bar and its link to the home
		// WebView, so the stored menu JSON needs at least one parent category.
		setCurrentIdMenu(0);
		updateAdapterMenuAbove(getCurrentIdMenu());
		loadHomepage(jcData._mArrParentSub.get(0).link);

		mBtnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (currentDetailUrl != null) {
					homeListener.shareUrlNews(currentDetailUrl);
				} else {
					MyLog.printInfo("currentDetailUrl == null");
				}

				MyLog.printInfo("CLICK SHARE " + currentDetailUrl);
			}
		});
		
		mBtnComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), FacebookComment.class);
				String UrlNewsDetails = currentDetailUrl.replace("m.", "");
				it.putExtra("linkNewsDetails", UrlNewsDetails);
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.slide_in_bottom,
						R.anim.slide_out_to_bottom);
			}
		});

		return view;
	}

	@SuppressWarnings("deprecation")
	private void initUI(View view) {
		
		layoutMain = (LinearLayout) view.findViewById(R.id.adb);
		// Returns true for every event, so layoutMain consumes all touches it receives. Moves only
		// log one of two markers, depending on whether x grew since ACTION_DOWN.
		layoutMain.setOnTouchListener(new View.OnTouchListener() {
 
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	  int action = event.getAction();
                  float x = event.getX();
                    switch(action){
                    case MotionEvent.ACTION_DOWN:
                        mLastMotionX = x;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // log the horizontal direction of the move
                        if (x - mLastMotionX > 0)
                        	MyLog.printInfo("88888888888888");
                        else 
                        	MyLog.printInfo("99999999999999");
                        break;
                    }
				
				return true;
            }
        });
		pw_homepage = (ProgressWheel) view.findViewById(R.id.progressWheelBar);
		pw_homepage.setBarColor(getResources().getColor(R.color.app_bg_color));
		btnBackpage = (ImageButton) view.findViewById(R.id.imageBtnBackpage);
		imbHomePage = (ImageButton) view.findViewById(R.id.imb_homepage);

		mTxtTitleCurrentTab = (TextView) view.findViewById(R.id.txt_title_tab);

		// Reloaded from the app assets each time the view is created.
		Typeface mTypeFace = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/yantitle.ttf");
		mTxtTitleCurrentTab.setTypeface(mTypeFace, Typeface.NORMAL);
		
		
		mBtnShare = (Button) view.findViewById(R.id.btn_share);
		mBtnComment = (Button) view.findViewById(R.id.btn_comment);

		// btn_close_page_detail_tab
		btnClose = (Button) view.findViewById(R.id.btn_close_page_detail_tab);

		// ==================================================================================================
		// ================================ Group Page Homepage =============================================
		// ==================================================================================================
		layoutPageHome = (LinearLayout) view
				.findViewById(R.id.layout_main_group);
		// ========================================================================================================
		// ================================ Group Page Detail =====================================================
		// ========================================================================================================
		layoutPageDetail = (LinearLayout) view
				.findViewById(R.id.lil_page_detail);
		mMyWebDetail = (WebviewLoading) view
				.findViewById(R.id.my_webview_detail);

		layoutBtnClose = (LinearLayout) view
				.findViewById(R.id.lil_close_page_detail_tab);
		// btn_close_page_detail_tab_in_bottom
		btnCloseOnPage = (Button) view
				.findViewById(R.id.btn_close_page_detail_tab_in_bottom);

		// The bottom close button is centred, 15 px above the bottom and half the screen wide,
		// e.g. 540 px on a 1080 px wide display.
		int widthScreen = Utils.getDisplayMetrics(getActivity()).widthPixels;
		RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rel_btn.setMargins(0, 0, 0, 15);
		rel_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rel_btn.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rel_btn.width = widthScreen / 2;
		btnCloseOnPage.setLayoutParams(rel_btn);

		mPullRefreshWebView = (PullToRefreshWebViewLoading) view
				.findViewById(R.id.my_webview);
		// Lets the page keep scrolling while a pull-to-refresh is in progress.
		mPullRefreshWebView.setScrollingWhileRefreshingEnabled(true);

		// The inner WebView of the pull-to-refresh wrapper becomes the static home WebView that
		// loadHomepage and MenuLeftFragment's link loads go through.
		mMyWeb = mPullRefreshWebView.getRefreshableView();

		progressBarDetail = (ProgressBar) view
				.findViewById(R.id.progressBarDetail);

		// Must follow the lookups above, since both calls use the WebViews, progressBarDetail and
		// the close controls found there.
		settingWebView();
		settingCloseDetailPage();

		/** IMAGE SHOW MENU LEFT */
		imgMenuLeft = (ImageView) view.findViewById(R.id.imv_show_menu);
		imgMenuLeft.setOnClickListener(listenerClick);

		/** IMAGE SHOW MENU RIGHT */
		imgMenuRight = (ImageView) view.findViewById(R.id.imv_show_menu_child);
		imgMenuRight.setOnClickListener(listenerClick);
	}

	private void settingCloseDetailPage() {
		layoutBtnClose.setOnClickListener(listenerClick);
		btnClose.setOnClickListener(listenerClick);
		btnCloseOnPage.setOnClickListener(listenerClick);
	}

	/**
	 * Hides the progress indicators shortly after a page has finished loading.
	 */
	final Runnable hideProgressTask = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(500);
				// getActivity is null once the fragment is detached, so a completion that arrives
				// late changes nothing.
				if (getActivity() != null)
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							pw_homepage.setVisibility(View.GONE);
							imbHomePage.setVisibility(View.GONE);
						}
					});
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void settingWebView() {

		// Both WebViews report to getPercentLoaded, so the wheel and bar follow whichever one is
		// loading.
		mMyWeb.setLoadingListener(this);
		mMyWebDetail.setLoadingListener(this);

		// Consuming ACTION_MOVE keeps the detail WebView from scrolling on drags, while down and
		// up still pass through, so taps work.
		mMyWebDetail.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		});
		mMyWebDetail.setHorizontalScrollBarEnabled(false);
		mMyWeb.setGestureDetector(new GestureDetector(
				new CustomGestureListener()));
		mMyWebDetail.setGestureDetector(new GestureDetector(
				new CustomGestureListener()));
		mMyWeb.getSettings().setJavaScriptEnabled(true);
		mMyWeb.getSettings().setUserAgentString(USER_AGENT);
		mMyWebDetail.getSettings().setJavaScriptEnabled(true);
		mMyWebDetail.getSettings().setUserAgentString(USER_AGENT);
		mMyWeb.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mMyWebDetail.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mMyWeb.setWebViewClient(new HomePageClient());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mMyWeb.setLayerType(View.LAYER_TYPE_NONE, null);

		// Every link the home page navigates to is diverted into the detail panel, while the home
		// WebView keeps showing the category page.
		mMyWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBarDetail.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBarDetail.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after handing the URL to the detail WebView stops the home
				// WebView from loading it itself.
				startAnimation(getActivity(), layoutPageDetail,
						R.anim.slide_in_bottom, true);

				layoutPageHome.setVisibility(View.GONE);

				btnClose.setVisibility(View.VISIBLE);
				btnBackpage.setVisibility(View.GONE);

				mMyWebDetail.loadUrl(url);
				currentDetailUrl = url;
				return true;
			}

		});

	}

	private class HomePageClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

	}

	/**
	 * onFling returns false, so no fling is reported as handled by this listener.
	 */
	private class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}
	}

	/**
	 * A value of 100 is treated as load complete.
	 */
	@Override
	public void getPercentLoaded(int currentPercent) {
		setProgressCycle(currentPercent);
	}

	/**
	 * Both indicators get the same angle. Below 100 the wheel and home button are shown again; at
	 * 100 they are hidden about half a second later by hideProgressTask.
	 */
	private void setProgressCycle(int currentPercent) {
		pw_homepage.setProgress(getAngle(currentPercent));
		progressBarDetail.setProgress(getAngle(currentPercent));

		if (currentPercent == 100) {
			final Thread thread = new Thread(hideProgressTask);
			thread.start();
		} else {
			pw_homepage.setVisibility(View.VISIBLE);
			imbHomePage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Multiplies before dividing so integer maths keeps precision: 45% gives 16200 / 100 = 162,
	 * and 33% gives 11880 / 100 = 118 degrees.
	 */
	private int getAngle(int percent) {
		return percent * 360 / 100;
	}

	/**
	 * Click handling for the menu buttons and for closing the detail page.
	 */
	private View.OnClickListener listenerClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imv_show_menu:
				mMainYanTVActivity.showLeft();
				break;
			case R.id.imv_show_menu_child:
				mMainYanTVActivity.showRight(0);
				break;

			case R.id.lil_close_page_detail_tab:
			case R.id.btn_close_page_detail_tab:
			case R.id.btn_close_page_detail_tab_in_bottom:
				// Three close controls share this case. The panel slides out, the home group
				// reappears, and the detail load is stopped before its document is emptied.
				startAnimation(getActivity(), layoutPageDetail,
						R.anim.slide_out_bottom, false);
				layoutPageHome.setVisibility(View.VISIBLE);
				mMyWebDetail.stopLoading();
				// clear the detail page content
				mMyWebDetail.loadUrl("javascript:document.open();document.close();");
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Callback for sharing news links.
	 * 
	 */
	public interface HomeListener {

		/**
		 * Share action.
		 */
		void shareUrlNews(String url);
	}

	/**
	 * Does nothing if loadAnimation returns null. Opening also shows progressBarDetail and makes
	 * the view visible before animating. Closing starts the animation and hides the view at once.
	 */
	public void startAnimation(Context mContext, View view, final int animId,
			boolean isOpen) {

		final Animation animation = AnimationUtils
				.loadAnimation(mContext, animId);
		if (animation != null) {

			if (isOpen) {
				progressBarDetail.setVisibility(View.VISIBLE);
				view.setVisibility(View.VISIBLE);
				view.startAnimation(animation);
			} else {
				view.startAnimation(animation);
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Update title show in Tab bar.
	 */
	public static void updateAdapterMenuAbove(int idMenuCurrent) {
		// Re-parses the stored menu JSON on each call and uses the static mPref,
		// mTxtTitleCurrentTab and mMainYanTVActivity, so it only works after onAttach and
		// onCreateView. idMenuCurrent must index an existing parent category.
		String jsonDataMenu = mPref.getAppMenuYanTV();
		JSonCategoriesData jcData = new JSonCategoriesData(false);
		jcData.parseJSON(jsonDataMenu);
		mTxtTitleCurrentTab.setText(jcData._mArrParentSub.get(idMenuCurrent).name);
		mMainYanTVActivity.showRight();
	}

	public HomeFragmentAdapter getData() {

		// Builds a fresh adapter from the subcategories of the current parent category, and also
		// keeps it in the static homeFragmentAdapter.
		String jsonDataMenu = mPref.getAppMenuYanTV();
		JSonCategoriesData jcData = new JSonCategoriesData(false);
		jcData.parseJSON(jsonDataMenu);
		homeFragmentAdapter = new HomeFragmentAdapter(
				jcData._mArrParentSub.get(getCurrentIdMenu()).subcats);
		return homeFragmentAdapter;
	}

	/**
	 * Get current selected menu category
	 * 
	 * @return category's position
	 */
	public static int getCurrentIdMenu() {
		return currentIdMenu;
	}

	/**
	 * Set current selected menu category
	 * 
	 * @param categoryPosition
	 */
	public static void setCurrentIdMenu(int categoryPosition) {
		currentIdMenu = categoryPosition;
	}

	public void resumeAdmob() {
		// Hands the shared ad view back to this fragment's container through AdManager.
		AdManager.addtoParent(adsView);

	}
}
