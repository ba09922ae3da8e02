/*
 * Keeps one app-wide MediaPlayer in a static field beside an isInitial flag;
 * initMediaPlayerManager replaces the player on every call, and getMediaPlayer returns null until
 * it has run once.
 */
package com.pelretor.utils;

import android.app.Activity;
import android.media.MediaPlayer;

public class MediaPlayerRadio {

	private static MediaPlayerRadio _instance;
	public static boolean isInitial = false;
	private static MediaPlayer myMediaPlayer;

	public synchronized static MediaPlayerRadio getInstance() {
		if (_instance == null)
			_instance = new MediaPlayerRadio();
		return _instance;
	}

	private MediaPlayerRadio() {
	}
	
	public static MediaPlayer getMediaPlayer(){
		return myMediaPlayer;
	}
	
	public static void initMediaPlayerManager(Activity act){
		myMediaPlayer = new MediaPlayer();
	}
	public static boolean isInitial(){
		return isInitial;
	}
	
	public static void setInitial(boolean 	initial){
		isInitial = initial;
	}
}
