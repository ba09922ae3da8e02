package com.pelretor.yantv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.facebook.Session;
import com.pelretor.constant.ApiConst;
import com.pelretor.utils.Preference;
import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: the feed server of stubs/ with the ApiConst URLs pointed at it, and saved feeds. */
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

	/** The feed server's file for one of the original ApiConst URLs. */
	public static String file(String url) throws Exception {
		return new String(Files.readAllBytes(new File(FeedServer.ROOT, new URL(url).getPath()).toPath()), "UTF-8");
	}

	/** Saves the three feeds as a finished download would have. */
	public static Preference save() throws Exception {
		Preference pref = new Preference(RuntimeEnvironment.getApplication());
		pref.setAppMenuYanTV(file(CATEGORIES));
		pref.setAppRadioYanTV(file(RADIO));
		pref.setAppChannelsYanTV(file(TV));
		return pref;
	}

	/** The main screen as LoadingActivity opens it after a download. */
	public static MainYanTVActivity main() throws Exception {
		save();
		return Robolectric.buildActivity(MainYanTVActivity.class).setup().get();
	}

	/** Takes every network down, as the phone does offline. */
	public static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setDefaultNetworkActive(false);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
	}

	/** Closes the Facebook stand-in's session that an earlier test may have left open. */
	public static void loggedOut() {
		if (Session.getActiveSession() != null)
			Session.getActiveSession().closeAndClearTokenInformation();
	}

	/** Runs the main looper until the splash's downloads have finished and it has moved on. */
	public static void awaitDownloads(LoadingActivity loading) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!loading.isFinishing() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}
}
