/*
 * Robolectric tests that open About from a logged-out main screen and drive its entries. The like
 * entry must log in and load the like page. The rate entry opens the store. The feedback form
 * refuses a bad address and fills a mail intent. The back key and the back buttons must unwind to
 * an empty back stack with no dialog shown.
 */
package com.pelretor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelretor.sharesocial.FacebookLike;
import com.pelretor.yantv.Feed;
import com.pelretor.yantv.MainYanTVActivity;
import com.pelretor.yantv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

	private MainYanTVActivity main;

	@Before
	public void openAbout() throws Exception {
		// This is called before Feed.main, so the main screen is built with that state.
		Feed.loggedOut();
		main = Feed.main();
		((ListView) main.findViewById(R.id.lstMenuApp)).performItemClick(null, 6, 6);
		// Running the main looper commits the pending fragment transaction, so About is shown when
		// each test starts.
		ShadowLooper.idleMainLooper();
	}

	private Fragment shown() {
		// About and Feedback are both placed in the centre frame, so this returns whichever is on
		// top.
		return main.getSupportFragmentManager().findFragmentById(R.id.center_frame);
	}

	private void type(int id, String text) {
		((EditText) main.findViewById(id)).setText(text);
	}

	@Test
	public void likeOpensLikePageAfterLoginAndBackReturns() {
		main.findViewById(R.id.item_like).performClick();
		// Robolectric only records started activities, so FacebookLike is built from the recorded
		// intent.
		Intent it = shadowOf(main).getNextStartedActivity();
		FacebookLike like = Robolectric.buildActivity(FacebookLike.class, it).setup().get();
		like.findViewById(R.id.login_button_likeus_detail).performClick();
		// After the login click, the like page is loaded from a bundled asset.
		assertEquals("file:///android_asset/facebook_like.html",
				shadowOf((WebView) like.findViewById(R.id.webViewLike)).getLastLoadedUrl());

		main.findViewById(R.id.img_backFromAbout).performClick();
		ShadowLooper.idleMainLooper();
		// Back from About pops its entry, leaving no fragments on the back stack.
		assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void rateOpensStorePage() {
		main.findViewById(R.id.item_review).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		// The store link is built from the app's package id.
		assertEquals("market://details?id=com.pelretor.yantv", it.getDataString());
	}

	@Test
	public void backKeyClosesFeedbackThenAbout() {
		main.findViewById(R.id.item_feedback).performClick();
		// The same key-down event is sent twice. The first press pops Feedback back to About, and
		// the second pops About.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowLooper.idleMainLooper();
		assertTrue(shown() instanceof AboutFragment);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowLooper.idleMainLooper();
		assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
		// Leaving About with back must not show any dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void feedbackSendsMailOrRefusesBadAddress() {
		main.findViewById(R.id.item_feedback).performClick();
		assertTrue(shown() instanceof FeedbackFragment);
		type(R.id.editTextTo, "not an address");
		main.findViewById(R.id.imgSendEmail).performClick();
		// The bad address gives the errEmail toast, and no activity is started.
		assertEquals(main.getString(R.string.errEmail), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		type(R.id.editTextTo, "reader@mail.example");
		type(R.id.editTextCcBcc, "friend@mail.example");
		type(R.id.editTextSubject, "Hello");
		type(R.id.editTextContent, "Nice app");
		main.findViewById(R.id.imgSendEmail).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		// The chooser carries the real mail intent in EXTRA_INTENT; each typed field must come
		// back unchanged.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("reader@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("friend@mail.example", mail.getStringArrayExtra(Intent.EXTRA_CC)[0]);
		assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Nice app", mail.getStringExtra(Intent.EXTRA_TEXT));

		main.findViewById(R.id.imv_backof_feedback).performClick();
		ShadowLooper.idleMainLooper();
		// The form's own back button returns to About as well.
		assertTrue(shown() instanceof AboutFragment);
	}
}
