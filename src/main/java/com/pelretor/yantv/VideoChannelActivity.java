/*
 * Plays a single video stream passed in through the launching intent, with a top control bar and
 * two lock buttons over the video. onCreate closes the radio player, builds the views in initUI,
 * then reads the extras, starts playback and applies both the video layout and the rotation policy
 * for the current screen rotation. Tapping the video slides the control bar in or out, and the
 * comment button opens a comment screen. The two lock flags are static, so every instance in the
 * process shares them and they keep their values after the activity finishes. initUI must run
 * before PlayVideo and the orientation methods, because they use the views it looks up.
 */
package com.pelretor.yantv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.pelretor.ads.AdManager;
import com.pelretor.fragment.RadioFragmentActivity;
import com.pelretor.sharesocial.FacebookComment;
import com.pelretor.utils.MyLog;

public class VideoChannelActivity extends Activity {
	private VideoView myVideoView;
	private TextView txtCurrentChannels;
	private RelativeLayout videoRelativeLayoutAct, relativeControlTop;
	/**
	 * Shared by all instances and never reset here, so a reopened screen starts with the lock
	 * state it was last left in. initUI reads both flags to pick the starting icons.
	 */
	private static boolean isLocked = false;
	private static boolean disableOrientation = false;
	private Animation animSlideInFromTop, animSlideOutToTop;
	private ImageView imgLockBack, imgRotate, mImgViewComment;
	private LinearLayout adsViewChannelTV;
	/**
	 * Holds null when the intent has no "commentChannel" extra, and is then passed to the comment
	 * screen as null.
	 */
	private String data_comment;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_channels_layout);
		RadioFragmentActivity.closeRadio();// close radio
		// The views must be found before the extras are used, since PlayVideo and
		// getOrientationCurrent dereference them.
		initUI();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String data_link = extras.getString("linkVideo");
			String data_namechannel = extras.getString("nameChannel");
			data_comment = extras.getString("commentChannel");
			// Playback needs both the link and the channel name; if either is missing the screen
			// stays empty but the layout and rotation setup below still run. With no extras at
			// all, neither orientation method runs.
			if (data_link != null && data_namechannel != null) {
				txtCurrentChannels.setText(getResources().getString(
						R.string.bandangxem)
						+ " " + data_namechannel);
				PlayVideo(data_link);
			}
			getOrientationCurrent();
			setupOrientation();
		}
	}

	private void initUI() {
		mImgViewComment = (ImageView) findViewById(R.id.imgViewCommentTV);
		mImgViewComment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The comment link travels under the key "linkNewsDetails", which is the key the
				// comment screen is handed here.
				Intent it = new Intent(getApplicationContext(),
						FacebookComment.class);
				it.putExtra("linkNewsDetails", data_comment);
				startActivity(it);
				overridePendingTransition(R.anim.slide_in_bottom,
						R.anim.slide_out_to_bottom);
			}
		});
		// animation
		animSlideInFromTop = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_in_from_top);
		animSlideOutToTop = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_to_top);

		relativeControlTop = (RelativeLayout) findViewById(R.id.layoutControlVideo);
		// The bar starts visible, so the first tap on the video hides it.
		relativeControlTop.setVisibility(View.VISIBLE);

		videoRelativeLayoutAct = (RelativeLayout) findViewById(R.id.videoRelativeLayoutAct);
		videoRelativeLayoutAct.setOnClickListener(myListenerControl);

		myVideoView = (VideoView) findViewById(R.id.videoChannel);
		// Returning true consumes every touch event, and only ACTION_DOWN acts, so one tap toggles
		// the bar exactly once.
		myVideoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					displayControl();
					break;
				default:
					break;
				}
				return true;
			}
		});
		txtCurrentChannels = (TextView) findViewById(R.id.nameCurrentChannel);
		Typeface mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/yantitle.ttf");
		txtCurrentChannels.setTypeface(mTypeFace, Typeface.NORMAL);

		imgLockBack = (ImageView) findViewById(R.id.imgLockBackHome);
		// The icons mirror the static flags, so they show a state carried over from an earlier
		// visit rather than a fresh one.
		if (isLocked == false) {
			imgLockBack.setImageResource(R.drawable.lockback_b);
		} else {
			imgLockBack.setImageResource(R.drawable.lockback_a);
		}
		imgLockBack.setOnClickListener(myListenerControl);
		imgRotate = (ImageView) findViewById(R.id.imgLockRotate);
		if (disableOrientation == false) {
			imgRotate.setImageResource(R.drawable.rotate_a);
		} else {
			imgRotate.setImageResource(R.drawable.rotate_b);
		}
		imgRotate.setOnClickListener(myListenerControl);

		adsViewChannelTV = (LinearLayout) findViewById(R.id.ad_channel_tv);
		AdManager.addtoParent(adsViewChannelTV);
	}

	private void PlayVideo(String m3u8Link) {
		// Any exception during setup is only logged and not rethrown, so a bad link leaves the
		// screen open without video.
		try {
			getWindow().setFormat(PixelFormat.TRANSLUCENT);
			MediaController mediaController = new MediaController(
					getApplicationContext());
			mediaController.setAnchorView(myVideoView);
			// parse the stream URL
			Uri video = Uri.parse(m3u8Link);
			myVideoView.setMediaController(mediaController);
			myVideoView.setVideoURI(video);
			myVideoView.requestFocus();
			// Playback begins only once the player reports the stream is prepared, not right after
			// the URI is set.
			myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				// play the video once it is ready
				public void onPrepared(MediaPlayer mp) {
					myVideoView.start();
				}
			});
			myVideoView.setOnClickListener(myListenerControl);
		} catch (Exception e) {
			MyLog.printInfo("Video Play Error :" + e.toString());
		}
	}

	/** Return the ActivityInfo screen orientation constant matching the current display rotation. */
	private int getScreenOrientation() {
		// Infers the device's natural orientation by comparing the rotation with the current
		// dimensions. A phone turned sideways reports rotation 90 at 1920x1080; width exceeds
		// height, so the first branch gives LANDSCAPE. A tablet at rotation 0 reporting 1280x800
		// fails both tests and lands in the second branch, which also gives LANDSCAPE, while the
		// same tablet at rotation 90 reporting 800x1280 gives PORTRAIT.
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int orientation;
		// if the device's natural orientation is portrait:
		if ((rotation == Surface.ROTATION_0
				|| rotation == Surface.ROTATION_180) && height > width
				|| (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
				&& width > height) {
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			// Reached only for a rotation value outside the four Surface constants.
			default:
				Log.i("xxx", "Unknown screen orientation. Defaulting to "
						+ "portrait.");
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			}
		}
		// if the device's natural orientation is landscape or if the device
		// is square:
		else {
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			default:
				Log.e("xxx",
						"Unknown screen orientation. Defaulting to " + "landscape.");
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			}
		}
		return orientation;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	View.OnClickListener myListenerControl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches on view id; any view other than the two lock buttons falls into default
			// and does nothing.
			switch (v.getId()) {
			case R.id.imgLockRotate:
				if (disableOrientation == false) {
					disableOrientation = true;
					imgRotate.setImageResource(R.drawable.rotate_b);
				} else {
					disableOrientation = false;
					imgRotate.setImageResource(R.drawable.rotate_a);
				}
				// Re-applies the policy at once, so turning the lock on freezes the screen in the
				// rotation it is in at the moment of the tap.
				setupOrientation();
				break;
			case R.id.imgLockBackHome:
				// This flag is read only by onKeyDown.
				if (isLocked == false) {
					isLocked = true;
					imgLockBack.setImageResource(R.drawable.lockback_a);
				} else {
					isLocked = false;
					imgLockBack.setImageResource(R.drawable.lockback_b);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Visibility is switched first and the animation then plays on top of it; setFillAfter keeps
	 * the last animation frame in place when it ends.
	 */
	private void displayControl() {
		if (relativeControlTop.getVisibility() == View.VISIBLE) {
			relativeControlTop.setVisibility(View.INVISIBLE);
			relativeControlTop.setAnimation(animSlideOutToTop);
			animSlideOutToTop.setFillAfter(true);
			animSlideOutToTop.start();
		} else {
			relativeControlTop.setVisibility(View.VISIBLE);
			relativeControlTop.setAnimation(animSlideInFromTop);
			animSlideInFromTop.setFillAfter(true);
			animSlideInFromTop.start();
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the back lock on, every back press is consumed and the activity stays.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isLocked) {
			return true;
		}
		// An unlocked back press finishes on its first key-down only; repeats from a held key and
		// all other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void setupOrientation() {
		// When unlocked, the sensor may pick any of the four rotations. When locked, the screen
		// stays in the landscape it is held in, or snaps to plain portrait.
		if (disableOrientation == false) {
			// FULL_SENSOR lets the sensor choose among portrait, landscape and both reversed
			// orientations.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		} else {
			// Every value other than the two landscapes locks to portrait.
			int current = getScreenOrientation();
			if (isLandscape(current)) {// lock to the landscape it is in
				setRequestedOrientation(current);
			} else {// lock to portrait
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				
			}
		}
	}

	private static boolean isLandscape(int orientation) {
		// True only for the two landscape constants that getScreenOrientation can return.
		return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	}

	private void getOrientationCurrent() {
		// Both landscapes get the full-screen layout, and every other rotation gets the normal one.
		if (isLandscape(getScreenOrientation())) {
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.full),Toast.LENGTH_SHORT).show();
			// full screen
			RelativeLayout.LayoutParams params_full = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_full.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params_full.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params_full.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// All four parent-edge rules stretch the video over the whole layout.
			params_full.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			myVideoView.setLayoutParams(params_full);
		} else {// normal screen
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.normal),Toast.LENGTH_SHORT).show();
			// Without any rules the video is placed at the parent's top-left, filling its width,
			// with its height wrapped to the content.
			RelativeLayout.LayoutParams params_normal = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			myVideoView.setLayoutParams(params_normal);
		}
	}
}
