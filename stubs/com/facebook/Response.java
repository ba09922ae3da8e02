package com.facebook;

/**
 * Stand-in for the Facebook SDK's Response (a sign-in service, not rebuilt here).
 */
public class Response {
	private final FacebookRequestError error;

	Response(FacebookRequestError error) {
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
