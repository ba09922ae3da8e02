/*
 * Robolectric tests of the main screen opened from saved feeds: its menus, the exit dialog, the
 * disconnect toast, the home web page and its detail view, the progress wheel, and sharing and
 * commenting through the Facebook classes. Before each test, openMain closes any Facebook session
 * an earlier test left open and builds the activity through Feed.main, so each test starts on the
 * same first category. The home page is read through the static HomeCenterFragment.mMyWeb, and
 * links are handed to its web view client as a tap would hand them.
 */
package com.pelretor.yantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.handmark.pulltorefresh.library.WebviewLoading;
import com.pelretor.fragment.AboutFragment;
import com.pelretor.fragment.RadioFragmentActivity;
import com.pelretor.fragment.TVFragment;
import com.pelretor.fragmentnew.HomeCenterFragment;
import com.pelretor.sharesocial.FacebookComment;
import com.pelretor.sharesocial.FacebookShare;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainYanTVActivityTest {

	/**
	 * Rebuilt before each test by openMain, so no screen state carries over from one test to the
	 * next.
	 */
	private MainYanTVActivity main;

	@Before
	public void openMain() throws Exception {
		// The active session is static and outlives a test; closing it first lets the comment test
		// check the page before any login.
		Feed.loggedOut();
		main = Feed.main();
	}

	private View view(int id) {
		return main.findViewById(id);
	}

	private String title() {
		return ((TextView) view(R.id.txt_title_tab)).getText().toString();
	}

	/**
	 * Clicks with a null view and an id equal to the position, then idles the main looper so
	 * posted work finishes before the asserts.
	 */
	private void clickMenu(int listId, int position) {
		ListView list = (ListView) view(listId);
		list.performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
	}

	private String homeUrl() {
		return shadowOf(HomeCenterFragment.mMyWeb).getLastLoadedUrl();
	}

	/** A link tapped on the home page, as the web view hands it to its client. */
	private void tapHomeLink(String url) {
		// Calls shouldOverrideUrlLoading directly, so no page is loaded; what follows depends only
		// on what the client does with the link.
		shadowOf(HomeCenterFragment.mMyWeb).getWebViewClient().shouldOverrideUrlLoading(HomeCenterFragment.mMyWeb, url);
	}

	@Test
	public void mainScreenShowsFirstCategoryWithMenusAndExitDialog() {
		// The title and the home URL come from the categories saved by Feed.main.
		assertEquals("Stars", title());
		assertEquals("https://news.example/stars", homeUrl());
		assertEquals(View.GONE, view(R.id.left_frame).getVisibility());
		// The menu buttons swap the side frames: show_menu opens the left one, while
		// show_menu_child hides the left one and opens the right one.
		view(R.id.imv_show_menu).performClick();
		assertEquals(View.VISIBLE, view(R.id.left_frame).getVisibility());
		view(R.id.imv_show_menu_child).performClick();
		assertEquals(View.GONE, view(R.id.left_frame).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.right_frame).getVisibility());

		// Back is sent straight to onKeyDown; the first dialog is cancelled to show it closes
		// without finishing, and the second is confirmed with OK, which finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.imgBtnCancel).performClick();
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.imgBtnOk).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void goingOfflineShowsDisconnectToast() {
		Feed.offline();
		// Feed.offline changes only the shadow's state, so the broadcast is sent by hand for the
		// activity's receiver to see the change.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		Toast toast = ShadowToast.getLatestToast();
		assertEquals(main.getString(R.string.notifi_disconnect),
				((TextView) toast.getView().findViewById(R.id.txtMessage)).getText().toString());
	}

	@Test
	public void leftMenuOpensEachKindOfCategory() {
		ListView menu = (ListView) view(R.id.lstMenuApp);
		// Row 5 is built straight from the adapter, so its title and icon are checked even if the
		// row is not laid out on screen.
		View row = menu.getAdapter().getView(5, null, menu);
		assertEquals("TV", ((TextView) row.findViewById(R.id.menu_item_title)).getText().toString());
		assertEquals(R.drawable.ic_tv, shadowOf(((ImageView) row.findViewById(R.id.menu_item_image)).getDrawable()).getCreatedFromResId());

		// Position 1 is a category with one subcategory, so the right list then holds one row and
		// its header shows the parent's title.
		clickMenu(R.id.lstMenuApp, 1);
		assertEquals("https://news.example/video", homeUrl());
		assertEquals("Video", title());
		assertEquals("Video", ((TextView) view(R.id.txtTitleParent)).getText().toString());
		assertEquals(1, ((ListView) view(R.id.lstMenuAppChild)).getAdapter().getCount());

		// Positions 5, 6 and 4 lead to three other kinds of item: TV and About replace the
		// fragment in center_frame, while Radio starts a separate activity.
		clickMenu(R.id.lstMenuApp, 5);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.center_frame) instanceof TVFragment);
		clickMenu(R.id.lstMenuApp, 6);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.center_frame) instanceof AboutFragment);
		clickMenu(R.id.lstMenuApp, 4);
		assertEquals(RadioFragmentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rightMenuLoadsSubcategoryAndCloses() {
		assertEquals("Stars", ((TextView) view(R.id.txtTitleParent)).getText().toString());
		// The right menu is opened first, so the test can check that a subcategory click hides it
		// again.
		view(R.id.imv_show_menu_child).performClick();
		assertEquals(View.VISIBLE, view(R.id.right_frame).getVisibility());
		// Position 1 of the right list is the film subcategory of Stars.
		clickMenu(R.id.lstMenuAppChild, 1);
		assertEquals("https://news.example/stars/film", homeUrl());
		assertEquals(View.GONE, view(R.id.right_frame).getVisibility());
	}

	@Test
	public void tappedLinkOpensDetailAndCloseClearsIt() {
		// The tapped link is loaded in the separate detail web view, which replaces the main group
		// on screen.
		tapHomeLink("https://news.example/stars/1");
		WebviewLoading detail = (WebviewLoading) view(R.id.my_webview_detail);
		assertEquals(View.VISIBLE, view(R.id.lil_page_detail).getVisibility());
		assertEquals(View.GONE, view(R.id.layout_main_group).getVisibility());
		assertEquals("https://news.example/stars/1", shadowOf(detail).getLastLoadedUrl());

		view(R.id.btn_close_page_detail_tab_in_bottom).performClick();
		assertEquals(View.GONE, view(R.id.lil_page_detail).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.layout_main_group).getVisibility());
		// Closing also loads a blank-document script into the detail view, so its last URL is that
		// script rather than the article.
		assertEquals("javascript:document.open();document.close();", shadowOf(detail).getLastLoadedUrl());
	}

	@Test
	public void progressWheelFollowsLoadAndHidesAt100() throws Exception {
		ShadowWebView web = shadowOf(HomeCenterFragment.mMyWeb);
		// Progress 50 on the home web view maps to 180 on progressBarDetail, a scale of 3.6 per
		// percent: 50 × 3.6 = 180.
		web.getWebChromeClient().onProgressChanged(HomeCenterFragment.mMyWeb, 50);
		assertEquals(180, ((android.widget.ProgressBar) view(R.id.progressBarDetail)).getProgress());
		assertEquals(View.VISIBLE, view(R.id.progressWheelBar).getVisibility());
		web.getWebChromeClient().onProgressChanged(HomeCenterFragment.mMyWeb, 100);
		// The wheel is not hidden at once at 100, so the test waits 800 ms of wall time and then
		// idles the main looper before checking.
		Thread.sleep(800);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, view(R.id.progressWheelBar).getVisibility());
	}

	@Test
	public void shareOffersFacebookWhichPublishesTheLink() {
		tapHomeLink("https://news.example/stars/2");
		// Share starts a chooser whose wrapped intent targets FacebookShare.
		view(R.id.btn_share).performClick();
		ShadowLooper.idleMainLooper();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent facebook = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(FacebookShare.class.getName(), facebook.getComponent().getClassName());

		// Request adds a message to its static posted list only while a session is open, so
		// finding the link there shows FacebookShare opened a session before posting; the list is
		// never cleared, so contains tolerates entries from earlier tests.
		FacebookShare share = Robolectric.buildActivity(FacebookShare.class, facebook).setup().get();
		ShadowLooper.idleMainLooper();
		assertTrue(Request.posted.contains("https://news.example/stars/2"));
		assertEquals(main.getString(R.string.fb_share_success), ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	@Test
	public void commentsShowAfterLogin() {
		// The link is on the m. host, yet the comment page's data-href must carry it without that
		// prefix.
		tapHomeLink("https://m.news.example/stars/3");
		view(R.id.btn_comment).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		FacebookComment comment = Robolectric.buildActivity(FacebookComment.class, it).setup().get();
		View web = comment.findViewById(R.id.webViewComment);
		// Before login, no HTML has been loaded into the comment web view.
		assertEquals(null, shadowOf((android.webkit.WebView) web).getLastLoadDataWithBaseURL());
		// The login button opens a session and reports a user; only then does the comment HTML
		// reach the web view through loadDataWithBaseURL.
		comment.findViewById(R.id.login_button_comment_detail).performClick();
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((android.webkit.WebView) web).getLastLoadDataWithBaseURL();
		assertTrue(page.data.contains("data-href=\"https://news.example/stars/3\""));
	}
}
