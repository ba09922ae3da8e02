/*
 * Writes error-level logs under tag "xxx", only while info is true.
 */
package com.pelretor.utils;

import android.util.Log;

public class MyLog {

	private	static boolean info =  false;
	public static void printInfo(String error){
		if(info)Log.e("xxx",error);
	}
}
