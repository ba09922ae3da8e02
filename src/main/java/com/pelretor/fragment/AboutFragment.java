/*
 * The About screen, a retained fragment with links to like the app, send feedback, or rate it in
 * the store. init wires the views: the three items slide in with one shared animation, and one
 * listener handles every tap. The shared ad banner is moved into this screen's ad container both
 * when the view is built and again on each resume.
 */
package com.pelretor.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelretor.ads.AdManager;
import com.pelretor.sharesocial.FacebookLike;
import com.pelretor.yantv.MainYanTVActivity;
import com.pelretor.yantv.R;

public class AboutFragment extends Fragment {

	private ImageView _mBackFromAbout;

	private TextView _mTxtLike, _mTxtFb, _mTxtRate;

	private String urlYourPluginCode = "http://www.facebook.com/plugins/like.php?href=https%3A%2F%2Fdevelopers.facebook.com%2Fdocs%2Fplugins%2F&width&layout=standard&action=like&show_faces=true&share=false&height=80";

	private MainYanTVActivity mMainYanTVActivity;

	private Animation myAnim;
	
	private Dialog dialog;
	
	private RelativeLayout layoutScrollAbout;
	
	private LinearLayout adsViewAbout;
	
	private TVFragment mTVFragment;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be MainYanTVActivity; any other host throws
		// ClassCastException here.
		mMainYanTVActivity = (MainYanTVActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance survives configuration changes, so its fields outlive the view.
		// The views themselves are found again in init each time a view is created.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_about, container, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Another screen may have taken the shared banner while this one was hidden, so it is
		// moved back here on each resume.
		AdManager.addtoParent(adsViewAbout);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		init(view);
	}

	public void init(View v) {
		// getAnimation load
		myAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.right_to_left);
		// get ID laout cua
		_mBackFromAbout = (ImageView) v.findViewById(R.id.img_backFromAbout);
		_mTxtLike = (TextView) v.findViewById(R.id.item_like);
		_mTxtFb = (TextView) v.findViewById(R.id.item_feedback);
		_mTxtRate = (TextView) v.findViewById(R.id.item_review);
		
		//id for layout scroll - show fragment about
		layoutScrollAbout = (RelativeLayout) v.findViewById(R.id.layoutAbout);
		// Swallow clicks so they don't reach views underneath
		layoutScrollAbout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// All three items share one Animation object, so they slide in together.
		_mTxtLike.setAnimation(myAnim);
		_mTxtFb.setAnimation(myAnim);
		_mTxtRate.setAnimation(myAnim);
		_mBackFromAbout.setOnClickListener(myListener);
		_mTxtLike.setOnClickListener(myListener);
		_mTxtFb.setOnClickListener(myListener);
		_mTxtRate.setOnClickListener(myListener);

		adsViewAbout = (LinearLayout) v.findViewById(R.id.ads_on_about);
		AdManager.addtoParent(adsViewAbout);
	}

	/**
	 * One listener for the back arrow and the three items, telling them apart by view id. Any
	 * other id does nothing.
	 */
	View.OnClickListener myListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_backFromAbout:
				// After the back press, the activity's onResume is called directly so the screen
				// underneath can refresh itself.
				getActivity().onBackPressed();
				mMainYanTVActivity.onResume();
				break;
			case R.id.item_like:
				Intent it = new Intent(getActivity(), FacebookLike.class);
				startActivity(it);
				// overridePendingTransition has to come right after startActivity to set the slide
				// for this transition.
				getActivity()
						.overridePendingTransition(R.anim.slide_in_bottom,
								R.anim.slide_out_to_bottom);
				break;
			case R.id.item_feedback:
				// Feedback opens in place, as another fragment through the activity, not as a new
				// activity.
				mMainYanTVActivity.gotoOtherFragment(new FeedbackFragment());
				break;
			case R.id.item_review:
				// The app's store page, or its web page where no store app is installed.
				String details = "details?id=" + getActivity().getPackageName();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + details)));
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + details)));
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Returning true after loadUrl keeps every followed link inside the same WebView, instead of
	 * handing it to another app.
	 */
	public class LikeWebviewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
