package com.pelretor.yantv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelretor.adapter.MenuFragmentAdapter;
import com.pelretor.allobject.ObjParentSub;
import com.pelretor.fragmentnew.HomeCenterFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start, as Android would run it: the launcher intent opens LoadingActivity, which downloads
 * from the feed server and opens the main screen; prints what the main screen shows.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		HttpServer server = Feed.start();
		try {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
			Feed.awaitDownloads(loading);
			Intent next = shadowOf(loading).getNextStartedActivity();
			MainYanTVActivity main = Robolectric.buildActivity(MainYanTVActivity.class, next).setup().get();
			System.out.println("title: " + ((TextView) main.findViewById(R.id.txt_title_tab)).getText());
			MenuFragmentAdapter menu = (MenuFragmentAdapter) ((ListView) main.findViewById(R.id.lstMenuApp)).getAdapter();
			for (int i = 0; i < menu.getCount(); i++)
				System.out.println("left menu: " + ((ObjParentSub) menu.getItem(i)).name);
			System.out.println("home page: " + shadowOf(HomeCenterFragment.mMyWeb).getLastLoadedUrl());
		} finally {
			server.stop(0);
		}
	}
}
