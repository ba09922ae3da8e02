package com.pelretor.yantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelretor.utils.Preference;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	/**
	 * Launches with the MAIN/LAUNCHER intent, as the home screen would, and runs the whole create,
	 * start, resume and visible cycle before returning.
	 */
	private LoadingActivity start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
	}

	/**
	 * Reads the message from the toast's own txtMessage view; if no toast was shown,
	 * getLatestToast gives null and this throws a NullPointerException.
	 */
	private String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		return ((TextView) toast.getView().findViewById(R.id.txtMessage)).getText().toString();
	}

	@Test
	public void onlineDownloadsSavesAndOpensMain() throws Exception {
		// The server is stopped in the finally block, so a failed assertion does not leave its
		// port bound for later tests.
		HttpServer server = Feed.start();
		try {
			LoadingActivity loading = start();
			// awaitDownloads polls for at most 20 seconds, so the assertions below hold only if
			// the splash finished within that time.
			Feed.awaitDownloads(loading);
			Preference pref = new Preference(loading);
			// Feed.file reads the served file by URL path alone, so the host here does not matter;
			// only the path must match ApiConst's original one.
			assertEquals(Feed.file("https://files.example/yannews-categories.json"), pref.getAppMenuYanTV());
			assertEquals(Feed.file("https://files.example/api/yan/1.1/radio.json"), pref.getAppRadioYanTV());
			Intent next = shadowOf(loading).getNextStartedActivity();
			assertEquals(MainYanTVActivity.class.getName(), next.getComponent().getClassName());
			assertTrue(loading.isFinishing());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void fadesCategoryNamesInTurn() {
		Feed.offline();
		new Preference(RuntimeEnvironment.getApplication()).setAppMenuYanTV("[]");
		// Only create() runs here, so the watcher is in place before start and resume run and
		// records every text the circle shows.
		ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).create();
		final List<String> shown = new ArrayList<String>();
		((TextView) controller.get().findViewById(R.id.circleLoading)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		controller.start().resume().visible();
		// Ten seconds of looper time lets the whole sequence run; the recorded texts must equal
		// the cat string array in order, with nothing repeated or added.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(Arrays.asList(controller.get().getResources().getStringArray(R.array.cat)), shown);
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.imv_logo_loading).getVisibility());
	}

	@Test
	public void offlineWithSavedCategoriesOpensMain() {
		Feed.offline();
		new Preference(RuntimeEnvironment.getApplication()).setAppMenuYanTV("[]");
		LoadingActivity loading = start();
		// 500 ms of looper time lets any delayed hand-off to the main screen run.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertNotNull(shadowOf(loading).getNextStartedActivity());
		assertTrue(loading.isFinishing());
	}

	@Test
	public void offlineWithNothingSavedWarnsAndCloses() {
		Feed.offline();
		LoadingActivity loading = start();
		// No idling is needed here: the warning toast and the finish happen during setup.
		assertEquals(loading.getString(R.string.lblRequireInternet), toastText());
		assertTrue(loading.isFinishing());
		assertNull(shadowOf(loading).getNextStartedActivity());
	}

	@Test
	public void serverFailureFallsBackToSavedFeedsOrCloses() throws Exception {
		Feed.start().stop(0);
		LoadingActivity loading = start();
		Feed.awaitDownloads(loading);
		assertEquals(loading.getString(R.string.error_server), toastText());
		assertNull(shadowOf(loading).getNextStartedActivity());

		// With all three feeds saved, a fresh launch against the same dead server must open the
		// main screen, and the saved feeds must keep their values.
		Preference saved = Feed.save();
		loading = start();
		Feed.awaitDownloads(loading);
		assertNotNull(shadowOf(loading).getNextStartedActivity());
		assertEquals(Feed.file("https://files.example/api/yan/1.1/radio.json"), saved.getAppRadioYanTV());
		assertEquals(Feed.file("https://files.example/api/yan/1.1/tv.json"), saved.getAppChannelYanTV());
	}
}
