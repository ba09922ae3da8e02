package com.facebook;

/**
 * Stand-in for the Facebook SDK's exception for a refused login (a sign-in service, not rebuilt
 * here).
 */
public class FacebookAuthorizationException extends RuntimeException {
}
