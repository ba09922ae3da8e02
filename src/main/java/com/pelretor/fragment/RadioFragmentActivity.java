/*
 * Plays one radio stream through the player shared by MediaPlayerRadio and runs the screen around
 * it: a channel list, a play button, a spinning poster, a sleep-timer dialog and a comment web
 * view. On creation, init parses the channel list from the JSON stored in preferences and shows
 * the current channel; playback then starts unless the shared player is already playing. Playback
 * goes through setupPlayer (reset and set the link), then startPlaying (prepareAsync and register
 * listeners), and the prepared listener is what actually starts the sound. Connectivity broadcasts
 * post message 2 to mHandler, which restarts or tears down playback. Static fields keep the
 * current link, channel index and timer state from one instance of the activity to the next.
 */
package com.pelretor.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.pelretor.adapter.RadioFragmentAdapter;
import com.pelretor.allobject.ObjRadio;
import com.pelretor.fragmentnew.HomeCenterFragment;
import com.pelretor.jsonparser.JSonRadioData;
import com.pelretor.utils.MediaPlayerRadio;
import com.pelretor.utils.MyLog;
import com.pelretor.utils.Utils;
import com.pelretor.yantv.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;

public class RadioFragmentActivity extends FragmentActivity{

	private IntentFilter mIntentFilter;
	private RelativeLayout mLayoutAllChannels;
	private BroadcastReceiverNetwork mBroadcastNetWork;
	private ImageView mImgPosterRadioCD, mImgPlayButton, mImgOclock, mImgBack,
					mImgMore;
	/**
	 * Holds the application context, set in init, so the static closeRadio can cancel the
	 * notification without an activity instance.
	 */
	private static Context mContext;
	private Animation mAnimationSlideOut, mAnimationCD, mAnimationPlay, mAnimationSlideDown;
	private ListView mListViewAllChannel;
	private TextView mTxtTitleAllChannel, mTxtNoInternet, mTxtNameCurrentChannel;
	private LinearLayout mLayoutRadio;
	private Handler mHandler;

	private WebView myWebView;

	/**
	 * isLoading is true from startPlaying until the prepared or completion listener runs, and
	 * playPause ignores taps meanwhile. isError is set by the completion listener and cleared on
	 * prepare; it only picks which toast a repeated tap on the same channel shows.
	 */
	private boolean isLoading = false, isError = false;
	/**
	 * Index into the parsed channel list. It is static, so a new instance of the activity shows
	 * the same channel's name and image in init. Its start value 0 matches the first channel,
	 * which init uses when no link is set yet.
	 */
	private static int ID_CHANNEL_CURRENT = 0; // store position current radio
												// channel

	private int mCurrentPosition = 8;

	/**
	 * Stays null until the first init fills it from the first channel. That null check is how init
	 * tells a first launch from a later one.
	 */
	private static String LINK_RADIO_CURRENT; // link playing current
	private static String LINK_COMMENT_CURRENT; // link comment current

	// data for timer
	private Dialog mDialog;
	/**
	 * Static, so the timer flag and the chosen minutes survive a new instance and setupTimer can
	 * show the current choice again.
	 */
	private static boolean timerIsRunning = false; // On or Off Timer
	private static int CURRENT_VALUE_TIMER = 0;
	private MyTimer mTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper must exist before the lifecycle calls below forward to it.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		// The pending action is written by onSaveInstanceState with name(), so valueOf here gets
		// back the same constant.
		if (savedInstanceState != null) {
			String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
			pendingAction = PendingAction.valueOf(name);
		}

		// The layout must be set before init, because init looks up every view by id.
		setContentView(R.layout.fragment_stream_radio);

		init();

		// Posted at creation, whether or not playback starts below.
		createNotificationStatusBar();

		controlsContainer = (ViewGroup) findViewById(R.id.main_ui_container_radio);
		final FragmentManager _fragmentManager = getSupportFragmentManager();
		final Fragment fragment = _fragmentManager.findFragmentById(R.id.fragment_container);

		 if (fragment != null) {
			 	// a fragment is already shown, so hide the main controls
			 	controlsContainer.setVisibility(View.GONE);
		}

		// Listen for changes in the back stack so we know if a fragment got
		// popped off because the user clicked the back button.
		_fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				if (_fragmentManager.getBackStackEntryCount() == 0) {
					// We need to re-show our UI.
					controlsContainer.setVisibility(View.VISIBLE);
				}
			}});
		
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    int ringerMode = audioManager.getRingerMode();
	    // In silent mode the user is warned the sound may not be heard.
	    if(ringerMode == AudioManager.RINGER_MODE_SILENT){
	    	Toast.makeText(getApplicationContext(), 
	    			getResources().getString(R.string.volume_warning), 
	    			Toast.LENGTH_SHORT).show();
	    }
		
		
		// The shared player may still be playing a stream started by an earlier instance; it is
		// then left alone, and runAnimation in init has already shown the pause state. Otherwise
		// the current link, which init has set, is prepared and started.
		if (!MediaPlayerRadio.getMediaPlayer().isPlaying()) {
			MyLog.printInfo("LINK BEGIN -- " + LINK_RADIO_CURRENT);
			if (setupPlayer(LINK_RADIO_CURRENT)) {
				startPlaying();
			}
		}

		// The callback returns true for every message, so the handler's own handleMessage is never
		// reached. Message 2 comes from BroadcastReceiverNetwork.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					// if there is -> check signal internet
					changeInternetStatusRadio();
					break;

				default:
					break;
				}
				return true;
			}
		});

		// receiver network wifi change
		mBroadcastNetWork = new BroadcastReceiverNetwork(mHandler);
		// Only connectivity changes are delivered, matching the action check in onReceive.
		mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mBroadcastNetWork, mIntentFilter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregisterReceiver call in onPause.
		registerReceiver(mBroadcastNetWork, mIntentFilter);
		uiHelper.onResume();

		// Reloads the comments on return, for example once a login has completed the session.
		updateUI();
	}

	// Activity life cycle
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("radio", mCurrentPosition);
		
		 uiHelper.onSaveInstanceState(outState);

	     // Read back in onCreate to restore the pending action.
	     outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the login flow can complete the session and reach the status callback.
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
		unregisterReceiver(mBroadcastNetWork);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}
	
	// Facebook 
	private LoginButton loginButton;
	private UiLifecycleHelper uiHelper;
	/**
	 * Routes every session state change to onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
	    @Override
	    public void call(Session session, SessionState state, Exception exception) {
	        onSessionStateChange(session, state, exception);
	    }
	};

	private GraphUser user;
	private ViewGroup controlsContainer;
	
	private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }
	private final String PENDING_ACTION_BUNDLE_KEY = "com.pelretor.fragment:PendingAction";
	private PendingAction pendingAction = PendingAction.NONE;
	
	
	/**
	 * If an action was pending and login was canceled or permission denied, shows a dialog and
	 * clears the action. The OPENED_TOKEN_UPDATED branch does nothing, and every path ends in
	 * updateUI.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (pendingAction != PendingAction.NONE
	            && (exception instanceof FacebookOperationCanceledException
	            || exception instanceof FacebookAuthorizationException)) {
	            new AlertDialog.Builder(RadioFragmentActivity.this)
	                .setTitle(R.string.cancelled)
	                .setMessage(R.string.permission_not_granted)
	                .setPositiveButton(R.string.ok, null)
	                .show();
	        pendingAction = PendingAction.NONE;
	    } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
	}
	
	updateUI();
	}
	 /**
	  * Loads the current channel's comment link only when the active session is open and user info
	  * has been fetched through the login button callback; otherwise the web view is left as it
	  * is. It is called on resume, on session changes, when user info arrives and when the channel
	  * changes.
	  */
	 @SuppressLint("SetJavaScriptEnabled")
	private void updateUI() {
	    Session session = Session.getActiveSession();
	    boolean enableButtons = (session != null && session.isOpened());

	    if (enableButtons && user != null) {
	    	
	    	WebSettings settings = myWebView.getSettings();
	    	settings.setJavaScriptEnabled(true);
	    	settings.setSupportZoom(false);
	    	myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    	myWebView.getSettings().setBuiltInZoomControls(false);
	    	
	    	// Passes the web view and the current comment link, which init or a channel tap sets,
	    	// to Utils.loadFacebookLink.
	    	Utils.loadFacebookLink(myWebView, LINK_COMMENT_CURRENT);

	     } 
	}
	//end facebook
	


	/** Create notification for noticed app is play radio. */

	public void createNotificationStatusBar() {

		// Tapping the notification reopens this activity. FLAG_ACTIVITY_NEW_TASK is added because
		// the intent is started from the application context.
		Intent intent = new Intent(getApplicationContext(),
				RadioFragmentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent pi = PendingIntent.getActivity(
				getApplicationContext(), 0, intent, 0);

		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon_notification_radio);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				getApplicationContext())
				.setSmallIcon(R.drawable.ic_radio)
				.setContentTitle(
						getResources().getString(R.string.notifi_status_bar_title))
				.setContentText(
						getResources().getString(
								R.string.notifi_status_bar_content))
				.setLargeIcon(bm)
				.setContentIntent(pi);

		 NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
	    // Id 103 is the one every cancelNotification call uses. Calling notify again with the same
	    // id replaces the notification instead of adding another.
	    notificationManager.notify(103, mBuilder.build());

	}

	// Mothod play or Pause radio
	public void playPause() {
		// Taps during preparation are ignored, so prepareAsync is not called a second time on a
		// player that is already preparing.
		if (!isLoading) {

			// A running stream is stopped and its notification removed. Otherwise the current link
			// is set up, and playback starts only if the player accepted it.
			if (MediaPlayerRadio.getMediaPlayer().isPlaying()) {
				stopPlaying();
				cancelNotification(getApplicationContext(), 103);
			} else if (setupPlayer(LINK_RADIO_CURRENT)) {
				startPlaying();
			}

		}
	}

	// Method Start playing
	public void startPlaying() {

			// Set before prepareAsync and cleared by the listeners that prepareMyRadio registers.
			// The play button shows the loading image and spins meanwhile.
			isLoading = true;
			mImgPlayButton.setImageResource(R.drawable.loading_radio);
			mImgPlayButton.startAnimation(mAnimationPlay);

			try {
				// prepareAsync returns at once; the end of preparation is reported later to the
				// prepared or completion listener. An IllegalStateException from a player without
				// a data source is caught and logged, and prepareMyRadio is then skipped.
				MediaPlayerRadio.getMediaPlayer().prepareAsync();
				prepareMyRadio();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			createNotificationStatusBar();

	}

	// Method stop playing
	public void stopPlaying() {
			// stop followed by reset returns the shared player to the idle state, where
			// setupPlayer can set a new link. The poster spin stops with it.
			MediaPlayerRadio.getMediaPlayer().stop();
			mImgPlayButton.setImageResource(R.drawable.play_radio);
			if (!mAnimationCD.hasEnded()) {
				mAnimationCD.cancel();
			}

			MediaPlayerRadio.getMediaPlayer().reset();
	}

	// Method setup player from link channel radio. Returns false when the link could not be set, so
	// the caller must not prepare and start.
	public boolean setupPlayer(String urlStreamRadio) {

		// Back to the idle state from any other (completed, error, preparing), since setDataSource
		// is only accepted there.
		MediaPlayerRadio.getMediaPlayer().reset();
		// Set after the reset and before setDataSource, so it is in place before preparation.
		MediaPlayerRadio.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);

		// True only if setDataSource returns without an exception. Each of the four caught
		// exceptions is logged and leaves it false; for example, a bad link returns false, and the
		// caller skips startPlaying.
		boolean isSet = false;
		try {
			MyLog.printInfo("URL STREAM --" + urlStreamRadio);
			MediaPlayerRadio.getMediaPlayer().setDataSource(urlStreamRadio);
			isSet = true;

		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}


		// The poster spin stops while the new stream loads; onPrepared starts it again.
		if (!mAnimationCD.hasEnded()) {
			mAnimationCD.cancel();
		}

		// Restarts the loading spin only if it is not already running and the link was set.
		if (isSet && mAnimationPlay.hasEnded()) {
			mAnimationPlay.start();
		}
		return isSet;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init() {

		mImgOclock = (ImageView) findViewById(R.id.imgOclock);
		myWebView = (WebView) findViewById(R.id.webViewCommentRadio);

		mLayoutAllChannels = (RelativeLayout) findViewById(R.id.layoutAllChannels);

		// Also read by the static closeRadio.
		mContext = getApplicationContext();


		mImgBack = (ImageView) findViewById(R.id.imv_backof_radio);
		mImgPosterRadioCD = (ImageView) findViewById(R.id.imgPosterRadio);
		mImgPlayButton = (ImageView) findViewById(R.id.imgPlay);
		mImgMore = (ImageView) findViewById(R.id.imgMore);
		mTxtTitleAllChannel = (TextView) findViewById(R.id.txtTitleAllChannel);
		mTxtNoInternet = (TextView) findViewById(R.id.txtNotifiInternet);
		mTxtNameCurrentChannel = (TextView) findViewById(R.id.txtCurrentChannelRadio);
		
		// The bundled font is applied in bold to the channel name only.
		Typeface mTypeFace = Typeface.createFromAsset(
				getApplicationContext().getAssets(),
				"fonts/AtomicClockRadio.ttf"); // font
		mTxtNameCurrentChannel.setTypeface(mTypeFace, Typeface.BOLD);

		// Animation Play
		mAnimationPlay = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.anim_rotate_play);

		// Animation CD
		mAnimationCD = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.anim_rotate);

		mAnimationSlideDown = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.slide_down);

		mAnimationSlideOut = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.slide_out);

		
		//facebook
		
		loginButton = (LoginButton) findViewById(R.id.login_button_radio);
		// The fetched user is stored, and updateUI then decides whether to load the comments.
		loginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
            @Override
            public void onUserInfoFetched(GraphUser user) {
                RadioFragmentActivity.this.user = user;
                updateUI();
            }
        });
		//end facebook
		
		mLayoutRadio = (LinearLayout) findViewById(R.id.relativeRadio);

		// consume clicks so they do not reach views below
		mLayoutRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		mListViewAllChannel = (ListView) findViewById(R.id.listViewAllChannels);
		// The channel JSON comes from the preferences held by HomeCenterFragment's static mPref
		// and is parsed into _mArrObjRadio, the list behind both the adapter and the code below.
		String radioJson = HomeCenterFragment.mPref.getAppRadioYanTV(); // get
																		// json
																		// from
																		// pref
		JSonRadioData jsonRadio = new JSonRadioData(false);
		jsonRadio.parseJSON(radioJson);

		RadioFragmentAdapter radioFragmentAdapter = new RadioFragmentAdapter(jsonRadio._mArrObjRadio);
		

		if (radioFragmentAdapter != null) {
			mListViewAllChannel.setAdapter(radioFragmentAdapter);
			// A row tap does anything only while the no-internet text is INVISIBLE, the value
			// changeInternetStatusRadio sets when a connection exists.
			mListViewAllChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View view,
						int position, long id) {

					if (mTxtNoInternet.getVisibility() == View.INVISIBLE) {

						// Switches only to a different row: with current index 0, tapping row 3
						// switches, while tapping row 0 again shows the error or same-channel
						// toast instead.
						if (ID_CHANNEL_CURRENT != position) {
							ID_CHANNEL_CURRENT = position;
							mTxtNameCurrentChannel.setText(((ObjRadio) adapter.getItemAtPosition(position)).name);
							MyLog.printInfo("--POS " + position);
							MyLog.printInfo("--LINK RADIO "
									+ ((ObjRadio) adapter.getItemAtPosition(position)).link);
							// This also stores the link as current, closes the list and restarts
							// playback on it.
							changeChannelsRadio(((ObjRadio) adapter.getItemAtPosition(position)).link);

							loadImageCD(((ObjRadio) adapter
									.getItemAtPosition(position)).image);
							
							// Stored before updateUI so the comment view follows the new channel.
							LINK_COMMENT_CURRENT = ((ObjRadio) adapter.getItemAtPosition(position)).linkComment;
							
							MyLog.printInfo("-- " + LINK_COMMENT_CURRENT);
							
							updateUI();
							
						} else {
							if (isError) { // notify error channel
								Toast.makeText(getApplicationContext(),
										getResources().getString(R.string.notifi_error_channel),
										Toast.LENGTH_SHORT).show();
							} else { // notify same chanel
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(R.string.notifi_same_channel),
										Toast.LENGTH_SHORT).show();
							}
						}

					}
				}
			});
		}

		// A null link means first launch, so the first channel becomes current. Otherwise the
		// stored index picks the name and image. Both paths need a non-empty list and an index
		// within it.
		if (LINK_RADIO_CURRENT == null) {
			LINK_RADIO_CURRENT = jsonRadio._mArrObjRadio.get(0).link;
			LINK_COMMENT_CURRENT = jsonRadio._mArrObjRadio.get(0).linkComment;
			
			mTxtNameCurrentChannel.setText(jsonRadio._mArrObjRadio.get(0).name);
			loadImageCD(jsonRadio._mArrObjRadio.get(0).image);

		} else {
			mTxtNameCurrentChannel.setText(jsonRadio._mArrObjRadio.get(ID_CHANNEL_CURRENT).name);
			loadImageCD(jsonRadio._mArrObjRadio.get(ID_CHANNEL_CURRENT).image);
		}

		// The same listener serves all five views and dispatches on the view id.
		mImgOclock.setOnClickListener(myListener);
		mImgBack.setOnClickListener(myListener);
		mImgPlayButton.setOnClickListener(myListener);
		mImgMore.setOnClickListener(myListener);
		mTxtTitleAllChannel.setOnClickListener(myListener);

		runAnimation();
		
	}

	// Event onClick
	View.OnClickListener myListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imv_backof_radio:
				onBackPressed();
				break;

			case R.id.imgOclock:
				setupTimer();
				break;

			case R.id.imgMore:

				// The list counts as open unless it is GONE or INVISIBLE. The more button closes
				// an open list and otherwise shows it with the slide-down animation.
				if (!(mLayoutAllChannels.getVisibility() == View.GONE || mLayoutAllChannels
						.getVisibility() == View.INVISIBLE)) {
					closeLayoutAllChannel();
				} else {
					mLayoutAllChannels.setVisibility(View.VISIBLE);
					mLayoutAllChannels.startAnimation(mAnimationSlideDown);
				}

				break;

			case R.id.imgPlay:
				// Play taps are ignored while the no-internet text is shown.
				if (mTxtNoInternet.getVisibility() == View.INVISIBLE) {
					playPause();
				}
				break;

			case R.id.txtTitleAllChannel:
				closeLayoutAllChannel();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Acts only on a visible list, and hides it with INVISIBLE so it keeps its place in the layout
	 * while sliding out.
	 */
	private void closeLayoutAllChannel() {
		if (mLayoutAllChannels.getVisibility() == View.VISIBLE) {
			mLayoutAllChannels.setVisibility(View.INVISIBLE);
			mLayoutAllChannels.startAnimation(mAnimationSlideOut);
		}
	}

	// Method change channel radio
	private void changeChannelsRadio(String urlChannel) {
		MyLog.printInfo("URL CHANNEL 1-- " + urlChannel);
		closeLayoutAllChannel();
		// Stored before setup, so a later play tap or reconnect uses the new channel even if
		// setDataSource fails.
		LINK_RADIO_CURRENT = urlChannel;
		// Only a playing stream needs stopPlaying; setupPlayer resets the player from any other
		// state.
		if (MediaPlayerRadio.getMediaPlayer().isPlaying()) {
			stopPlaying();
		}
		if (setupPlayer(urlChannel)) {
			startPlaying();
		}

	}

	/**
	 * Static so that closeRadio can use it with the stored context.
	 */
	public static void cancelNotification(Context mContext, int notifyId) {
		NotificationManager mNotifiManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifiManager.cancel(notifyId);
	}

	/**
	 * Registers the listeners again on each startPlaying, replacing any earlier ones on the shared
	 * player.
	 */
	public void prepareMyRadio() {

		MediaPlayerRadio.getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {

				// The player is prepared at this point, so start begins the sound; the UI then
				// shows pause, spins the poster, stops the loading spin and clears isError.
				MediaPlayerRadio.getMediaPlayer().start();
				
				isLoading = false;

				mImgPlayButton.setImageResource(R.drawable.pause_radio);
				mImgPosterRadioCD.startAnimation(mAnimationCD);

				if (!mAnimationPlay.hasEnded()) {
					mAnimationPlay.cancel();
				}
				isError = false;
			}
		});

		// For this stream, reaching the end is treated as a channel error: the user is told, the
		// play icon returns and the notification is removed.
		MediaPlayerRadio.getMediaPlayer().setOnCompletionListener(
				new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {

						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.notifi_error_channel),
								Toast.LENGTH_LONG).show();

						isError = true;
						// An error while preparing ends the loading too, so play responds again.
						isLoading = false;
						mImgPlayButton.setImageResource(R.drawable.play_radio);
						if (!mAnimationCD.hasEnded()) {
							mAnimationCD.cancel();
						}

						cancelNotification(getApplicationContext(), 103);

					}
				});
	}

	public void runAnimation() {

		// Infinite repeat is set before either animation starts, so the spins run until they are
		// canceled.
		mAnimationCD.setRepeatCount(Animation.INFINITE); // set repeat CD
		mAnimationPlay.setRepeatCount(Animation.INFINITE); // set repeat play

		// if have play background
		if (MediaPlayerRadio.getMediaPlayer().isPlaying()) {
			// A stream left playing by the shared player shows the spinning poster and the pause
			// icon straight away.
			mImgPosterRadioCD.startAnimation(mAnimationCD);
			mImgPlayButton.setImageResource(R.drawable.pause_radio);
		} else {
			// Otherwise the play button gets the same spin that startPlaying uses while loading.
			mImgPlayButton.startAnimation(mAnimationPlay);
		}

	}

	// receive broadcast from network connectivity change
	class BroadcastReceiverNetwork extends BroadcastReceiver {
		/**
		 * This assigns the activity's mHandler field, so the receiver and the activity share one
		 * handler.
		 */
		public BroadcastReceiverNetwork(Handler handlerMessage) {
			mHandler = handlerMessage;
		}

		@Override
		public void onReceive(Context _mContext, Intent _mSysIntent) {
			String nameAction = _mSysIntent.getAction();
			// Message 2 matches the handler's case that calls changeInternetStatusRadio.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(nameAction)
					&& mHandler != null) {
				mHandler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Static, so it can be called without an activity instance; it relies on the context stored by
	 * init. It acts only while playing and stops the player without resetting it.
	 */
	public static void closeRadio() {
		if (MediaPlayerRadio.getMediaPlayer().isPlaying()) {
			MediaPlayerRadio.getMediaPlayer().stop();
			cancelNotification(mContext, 103);
		}

	}

	public void changeInternetStatusRadio() {

		// When connectivity returns, the current channel is set up again and restarted from
		// scratch, unless it is still playing.
		if (Utils.isConnecting(getApplicationContext())) {
			// INVISIBLE is the exact value that the play and row handlers test for.
			mTxtNoInternet.setVisibility(View.INVISIBLE);
			// A stream that is still playing is left untouched; otherwise the current link is set
			// up and started again from scratch.
			if (!MediaPlayerRadio.getMediaPlayer().isPlaying() && setupPlayer(LINK_RADIO_CURRENT)) {
				startPlaying();
			}
		} else {
			// Offline: the message is shown, both spins stop, and the notification is removed.
			mTxtNoInternet.setVisibility(View.VISIBLE);
			mImgPlayButton.setImageResource(R.drawable.play_radio);
			if (!mAnimationCD.hasEnded()) {
				mAnimationCD.cancel();
			}

			if (!mAnimationPlay.hasEnded()) {
				mAnimationPlay.cancel();
			}

			// The reset drops the stream, so isPlaying is false on reconnect and the branch above
			// sets it up again.
			MediaPlayerRadio.getMediaPlayer().reset();
			cancelNotification(getApplicationContext(), 103);

		}

	}

	// ******************* image loader

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Memory cache is one eighth of the maximum heap; a 64 MB heap gives 8 MB. LruMemoryCache is
	 * used from Gingerbread on, LRULimitedMemoryCache before that. The disc cache holds 5 MB
	 * (5,242,880 bytes) under MD5 file names, threads run at priority 5 - 3 = 2, and LIFO order
	 * serves the newest request first.
	 */
	@SuppressWarnings("deprecation")
	private void initImageLoader(Context context) {
		int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		MemoryCacheAware<String, Bitmap> memoryCache;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			memoryCache = new LruMemoryCache(memoryCacheSize);
		} else {
			memoryCache = new LRULimitedMemoryCache(memoryCacheSize);
		}

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 3)
				.memoryCache(memoryCache).denyCacheImageMultipleSizesInMemory()
				.discCacheSize(5 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
	}

	private void loadImageCD(String url) {

		// The loader is configured again before every poster load.
		initImageLoader(getApplicationContext());

		// The same drawable covers loading, an empty URI and failure. Images are cached on disc
		// and drawn with a corner radius of 270.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.diathan)
				.showImageForEmptyUri(R.drawable.diathan)
				.showImageOnFail(R.drawable.diathan).cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(270)).build();

		// Loads asynchronously into the poster view, the same view the CD animation spins.
		imageLoader.displayImage(url, mImgPosterRadioCD, options);
	}

	// ******************** Timer +++++++++++++
	private void setupTimer() {
		// setup dialog
		mDialog = new Dialog(this);
		// A new dialog is built on each clock tap; mDialog keeps the latest one, which the timer's
		// onFinish closes.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.layout_dialog_timer);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// With top-left gravity, x and y are offsets from the top-left corner of the screen.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

		// get height screen
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		final int height = metrics.heightPixels;

		params.x = 0;
		// On a 1920-pixel-high screen, y = 1920 - 480 = 1440, so the dialog starts in the bottom
		// quarter.
		params.y = height - (height / 4); // place dialog in the bottom quarter
											// of the screen

		window.setAttributes(params);

		final TextView time = (TextView) mDialog.getWindow().findViewById(R.id.txtCloseRadioAfter);
		SeekBar mSeekBarTime = (SeekBar) mDialog.getWindow().findViewById(R.id.seekBarTime);
		// Restored before the listener is attached, so these calls do not reach onProgressChanged,
		// which would cancel the running timer.
		if (timerIsRunning) {
			time.setText(String.valueOf(CURRENT_VALUE_TIMER));
			mSeekBarTime.setProgress(CURRENT_VALUE_TIMER);
		}
		// class set on change progress SeekBar
		mSeekBarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// The minutes are read from the text that onProgressChanged keeps in step with the
				// bar. Because any drag has already cleared timerIsRunning, releasing at a new
				// value starts a fresh timer.
				CURRENT_VALUE_TIMER = Integer.parseInt(time.getText()
						.toString());
				if (!timerIsRunning && CURRENT_VALUE_TIMER != 0) {

					// Minutes to milliseconds with one tick per second: 15 gives 15 * 60 * 1000 =
					// 900000 ms.
					mTimer = new MyTimer(Integer.parseInt(time.getText()
							.toString()) * 60 * 1000, 1000);
					mTimer.start();

					timerIsRunning = true;
				}

				// Releasing at 0 turns the timer off.
				if (CURRENT_VALUE_TIMER == 0) {
					timerIsRunning = false;
					if (mTimer != null) {
						mTimer.cancel();
					}
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Any change shows the new value and stops a running timer; a new one starts only
				// on release.
				time.setText(String.valueOf(progress));
				if (timerIsRunning) {
					timerIsRunning = false;
					if (mTimer != null) {
						mTimer.cancel();
					}

				}
			}
		});

		mDialog.show();
	}

	/**
	 * Counts ticks for the log only.
	 */
	private int tickCount = 0;

	class MyTimer extends CountDownTimer {

		/**
		 * Runs millisInFuture in total and ticks every countDownInterval, both in milliseconds.
		 */
		public MyTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			// mDialog is set, because timers are created only from a dialog's seek bar. The
			// activity closes only if the stream is still playing; otherwise it stays open.
			if (mDialog.isShowing()) {
				mDialog.cancel();
			}
			if (MediaPlayerRadio.getMediaPlayer().isPlaying()) {
				stopPlaying();
				cancelNotification(getApplicationContext(), 103);
				finish();
			}

			mTimer.cancel();
			timerIsRunning = false;
			// The timer state is cleared, so the next dialog starts with no timer running.
			CURRENT_VALUE_TIMER = 0;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Ticks only log the counter; the dialog shows no countdown.
			MyLog.printInfo(String.valueOf(tickCount++));
		}

	}

}
