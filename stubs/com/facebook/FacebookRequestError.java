package com.facebook;

/**
 * Stand-in for the Facebook SDK's request error (a sign-in service, not rebuilt here).
 */
public class FacebookRequestError {
}
