package com.facebook;

/**
 * Stand-in for the Facebook SDK's SessionState (a sign-in service, not rebuilt here).
 */
public enum SessionState {
	OPENED, OPENED_TOKEN_UPDATED, CLOSED;

	public boolean isOpened() {
		return this == OPENED || this == OPENED_TOKEN_UPDATED;
	}
}
