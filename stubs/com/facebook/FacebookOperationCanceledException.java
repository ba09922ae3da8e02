package com.facebook;

/**
 * Stand-in for the Facebook SDK's exception for a cancelled login (a sign-in service, not rebuilt
 * here).
 */
public class FacebookOperationCanceledException extends RuntimeException {
}
