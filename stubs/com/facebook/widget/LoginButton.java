package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.model.GraphUser;

/**
 * Stand-in for the Facebook SDK's LoginButton (a sign-in service, not rebuilt here): a tap opens a
 * local session for a local user, the next tap logs out.
 */
public class LoginButton extends Button {

	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	private UserInfoChangedCallback userInfoChangedCallback;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Log in");
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Session session = Session.getActiveSession();
				GraphUser user = null;
				if (session != null && session.isOpened()) {
					session.closeAndClearTokenInformation();
					setText("Log in");
				} else {
					Session.openActiveSession(null, true, null);
					user = new GraphUser() {
					};
					setText("Log out");
				}
				if (userInfoChangedCallback != null)
					userInfoChangedCallback.onUserInfoFetched(user);
			}
		});
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		userInfoChangedCallback = callback;
	}
}
