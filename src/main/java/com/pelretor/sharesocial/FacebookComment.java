/*
 * Shows a Facebook login button and, once a session is open and the user's profile has been
 * fetched, loads the comment link passed in the launching intent into a WebView. Every lifecycle
 * callback is forwarded to UiLifecycleHelper, whose session status changes arrive through callback
 * and onSessionStateChange. onResume, session changes and the login button's user callback all
 * lead to updateUI. updateUI hands the link to the WebView again on each call where both
 * conditions hold.
 */
package com.pelretor.sharesocial;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.pelretor.utils.MyLog;
import com.pelretor.utils.Utils;
import com.pelretor.yantv.R;

public class FacebookComment extends FragmentActivity {

	private LoginButton loginButton;
	private GraphUser user;

	private WebView myWebView;
	private ImageView imgBackPage;
	private String	linkCommentFBDetail;
	private UiLifecycleHelper uiHelper;

	private ViewGroup controlsContainer;

	/**
	 * Bundle key under which onSaveInstanceState stores pendingAction's name and onCreate reads it
	 * back with valueOf.
	 */
	private final String PENDING_ACTION_BUNDLE_KEY = "com.pelretor.sharesocial:PendingAction";
	private enum PendingAction {
	    NONE,
	    POST_PHOTO,
	    POST_STATUS_UPDATE
	}
	private PendingAction pendingAction = PendingAction.NONE;
	private LinearLayout mLinearLayoutComment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    // callback is assigned by a field initializer, which runs before onCreate, so the helper
	    // receives a non-null listener.
	    uiHelper = new UiLifecycleHelper(this, callback);
	    uiHelper.onCreate(savedInstanceState);

	    if (savedInstanceState != null) {
	        String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
	        pendingAction = PendingAction.valueOf(name);
	    }

	    setContentView(R.layout.facebook_comment_layout);
	    Bundle b = getIntent().getExtras();
	    // Views and listeners are set up only when the intent carries extras. Without extras, user
	    // is never assigned, because only the login button callback sets it, so updateUI never
	    // reaches the WebView.
	    if(b!=null){
	    // Bundle.getString returns null when the key is absent, and that null is what later
	    // reaches loadFacebookLink.
	    linkCommentFBDetail = b.getString("linkNewsDetails");
	    mLinearLayoutComment =(LinearLayout) findViewById(R.id.layoutCommentFb);
	    // Setting a listener makes the layout clickable, so it absorbs taps; the handler itself
	    // does nothing.
	    mLinearLayoutComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	    
	    imgBackPage =(ImageView) findViewById(R.id.imgBackpageComment);
	    imgBackPage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    myWebView = (WebView) findViewById(R.id.webViewComment);

	    loginButton = (LoginButton) findViewById(R.id.login_button_comment_detail);
	    loginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
	        @Override
	        public void onUserInfoFetched(GraphUser user) {
	        	// Storing the fetched user is what lets updateUI pass its user != null check.
	        	FacebookComment.this.user = user;
	        	MyLog.printInfo("setUserInfoChangedCallback --- updateUI");
	        	updateUI();
	        }
	    });

	    controlsContainer = (ViewGroup) findViewById(R.id.main_ui_container);
	    final FragmentManager fragmentManager = getSupportFragmentManager();
	    Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);

	    if (fragment != null) {
	        // If we're being re-created and have a fragment, hide the main UI controls.
	        controlsContainer.setVisibility(View.GONE);

	    }

	    // Listen for changes in the back stack so we know if a fragment got popped off because the user
	    // clicked the back button.
	    fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
	        @Override
	        public void onBackStackChanged() {
	            if (fragmentManager.getBackStackEntryCount() == 0) {
	                // We need to re-show our UI.
	                controlsContainer.setVisibility(View.VISIBLE);

	            }
	        }

	    });
	   
	    
	    
	    }//bundle not null
	}

	/**
	 * Relays each session status change from the helper to onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
	    @Override
	    public void call(Session session, SessionState state, Exception exception) {
	        onSessionStateChange(session, state, exception);
	    }
	};
	
	@Override
	protected void onResume() {
	    super.onResume();
	    uiHelper.onResume();
	    MyLog.printInfo("onResume --- updateUI");
	    updateUI();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    uiHelper.onSaveInstanceState(outState);

	    outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    uiHelper.onDestroy();
	}

	
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
	    // The dialog appears only when an action was pending and the session reported cancellation
	    // or refused authorization; the pending action is then cleared. updateUI runs afterwards
	    // in every case.
	    if (pendingAction != PendingAction.NONE &&
	            (exception instanceof FacebookOperationCanceledException ||
	            exception instanceof FacebookAuthorizationException)) {
	        new AlertDialog.Builder(FacebookComment.this)
	            .setTitle(R.string.cancelled)
	            .setMessage(R.string.permission_not_granted)
	            .setPositiveButton(R.string.ok, null)
	            .show();
	    pendingAction = PendingAction.NONE;
	    } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
	    }
	    MyLog.printInfo("onSessionStateChange --- updateUI");
	    updateUI();
	}
	
	
	@SuppressLint("SetJavaScriptEnabled")
	private void updateUI() {
	    Session session = Session.getActiveSession();
	    // Needs both an opened active session and a fetched user. A session that is already open
	    // before the user callback has fired does not load the page yet.
	    boolean enableButtons = (session != null && session.isOpened());

	    if (enableButtons && user != null) {
	    	//show webview comment
	    	WebSettings webSettings = myWebView.getSettings();
	    	webSettings.setJavaScriptEnabled(true);
	    	webSettings.setSupportZoom(false);
	    	myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    
	    	myWebView
			.getSettings()
			.setBuiltInZoomControls(false);
	    	// Runs on every qualifying updateUI call, so resuming the activity passes the same
	    	// link to the WebView again.
	    	Utils.loadFacebookLink(myWebView, linkCommentFBDetail);
	    }
	}
	
}
