/*
 * Reads the link from the intent, then either publishes at once with an already open session or
 * opens one with the login UI. Session changes arrive through callback in onSessionStateChange,
 * which publishes on OPENED or finishes on cancel. The publish callback shows the outcome and
 * finishes, so the activity ends after one share attempt or one cancel.
 */
package com.pelretor.sharesocial;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.pelretor.constant.ApiConst;
import com.pelretor.yantv.R;

/**
 * The "Facebook" entry of the share chooser: publishes the link in
 * ApiConst.CATEGORIES_EXTRA_PARAM_LINKURL once a session is open, shows the result and finishes.
 */
public class FacebookShare extends FragmentActivity {

	private UiLifecycleHelper uiHelper;
	private String linkShare;

	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is built in onCreate and released in onDestroy, tying the SDK session to this
		// activity's lifecycle.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		// The link must be read before publishLink can run, because the open-session branch
		// publishes immediately.
		linkShare = getIntent().getStringExtra(ApiConst.CATEGORIES_EXTRA_PARAM_LINKURL);
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			publishLink(session);
		} else {
			// The true flag allows the login UI; its result arrives through callback.
			Session.openActiveSession(this, true, callback);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		// Cancel is checked before state, so a cancelled login toasts fb_cancelled and ends the
		// activity.
		if (exception instanceof FacebookOperationCanceledException) {
			Toast.makeText(getApplicationContext(), R.string.fb_cancelled, Toast.LENGTH_SHORT).show();
			finish();
		} else if (state == SessionState.OPENED) {
			publishLink(session);
		}
	}

	private void publishLink(Session session) {
		// The link is posted as the text of a status update, and the request runs off the main
		// thread.
		Request.newStatusUpdateRequest(session, linkShare, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				Toast.makeText(getApplicationContext(),
						response.getError() == null ? R.string.fb_share_success : R.string.fb_share_fail,
						Toast.LENGTH_SHORT).show();
				// It finishes whether the post succeeded or failed, after the toast reports which.
				finish();
			}
		}).executeAsync();
	}
}
