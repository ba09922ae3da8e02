package com.facebook;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's Session (a sign-in service, not rebuilt here): a local session
 * that opens at once for a local user, with no network and no token. Every state change is
 * reported to the callbacks that UiLifecycleHelper registers.
 */
public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;
	static final Set<StatusCallback> callbacks = new LinkedHashSet<StatusCallback>();

	private SessionState state = SessionState.CLOSED;

	public static Session getActiveSession() {
		return activeSession;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		activeSession = new Session();
		activeSession.changeState(SessionState.OPENED, callback);
		return activeSession;
	}

	public void closeAndClearTokenInformation() {
		changeState(SessionState.CLOSED, null);
	}

	private void changeState(SessionState newState, StatusCallback callback) {
		state = newState;
		Set<StatusCallback> listeners = new LinkedHashSet<StatusCallback>(callbacks);
		if (callback != null)
			listeners.add(callback);
		for (StatusCallback listener : listeners)
			listener.call(this, state, null);
	}
}
