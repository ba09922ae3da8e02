package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's Request (a sign-in service, not rebuilt here): a status update
 * is kept in the local list posted when the session is open, and fails when it is not. The
 * callback runs on the main thread, as the SDK's does.
 */
public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	public static final List<String> posted = new ArrayList<String>();

	private final Session session;
	private final String message;
	private final Callback callback;

	private Request(Session session, String message, Callback callback) {
		this.session = session;
		this.message = message;
		this.callback = callback;
	}

	public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
		return new Request(session, message, callback);
	}

	public void executeAsync() {
		final FacebookRequestError error;
		if (session != null && session.isOpened()) {
			posted.add(message);
			error = null;
		} else {
			error = new FacebookRequestError();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(new Response(error));
			}
		});
	}
}
