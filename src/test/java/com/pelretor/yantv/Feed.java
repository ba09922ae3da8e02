package com.pelretor.yantv;

import com.pelretor.constant.ApiConst;
import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

import java.net.URL;

import org.robolectric.shadows.ShadowLooper;

/** Test helper: the feed server of stubs/ with the ApiConst URLs pointed at it, and the start. */
public class Feed {
	private static final String CATEGORIES = ApiConst.CATEGORIES, RADIO = ApiConst.RADIO_CHANNELS, TV = ApiConst.TV_CHANNELS;

	public static HttpServer start() throws Exception {
		HttpServer server = FeedServer.start();
		String base = FeedServer.baseUrl(server);
		ApiConst.CATEGORIES = base + new URL(CATEGORIES).getPath();
		ApiConst.RADIO_CHANNELS = base + new URL(RADIO).getPath();
		ApiConst.TV_CHANNELS = base + new URL(TV).getPath();
		return server;
	}

	/** Runs the main looper until the splash's downloads have finished and it has moved on. */
	public static void awaitDownloads(LoadingActivity loading) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!loading.isFinishing() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}
}
