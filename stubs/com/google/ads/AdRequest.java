package com.google.ads;

/**
 * Stand-in for AdMob's AdRequest (an ad service, not rebuilt here): a request with no targeting.
 */
public class AdRequest {
}
