package com.facebook.model;

/**
 * Stand-in for the Facebook SDK's GraphUser (a sign-in service, not rebuilt here): the local user
 * that LoginButton reports.
 */
public interface GraphUser {
}
