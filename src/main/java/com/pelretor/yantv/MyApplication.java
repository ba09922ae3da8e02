package com.pelretor.yantv;

import android.app.Application;

import java.util.concurrent.ExecutorService;

public class MyApplication extends Application {

	/**
	 * Shared worker pool, created by LoadingActivity on first start.
	 */
	public ExecutorService gPool;
}
