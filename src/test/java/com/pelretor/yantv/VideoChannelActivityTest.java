/*
 * Robolectric tests of the full-screen channel player: picking a channel from the TV list,
 * starting playback, the controls that a touch toggles, the rotation and back locks, the comment
 * link and the reverse-landscape case. The first test follows the path from the main menu by
 * reusing the intent the main screen started; the second builds that intent by hand with the
 * linkVideo and nameChannel extras. Lock icons are compared by the resource id each drawable was
 * made from, so a toggle shows as a changed id.
 */
package com.pelretor.yantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelretor.sharesocial.FacebookComment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoChannelActivityTest {

	/**
	 * Gives the resource id the ImageView's drawable was created from, so lock states can be
	 * compared without knowing which ids they use.
	 */
	private int imageOf(VideoChannelActivity video, int id) {
		return shadowOf(((ImageView) video.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Sends a down and an up 50 ms apart at x 10 and the given y, then runs a second of looper
	 * time, so the list takes it as a tap on the row at y.
	 */
	private void tap(View view, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/**
	 * Returns onKeyDown's result; true means the activity consumed the back key.
	 */
	private boolean back(VideoChannelActivity video) {
		return video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void tappedChannelPlaysWithItsControls() throws Exception {
		// Position 5 of the left menu is TV, which puts the channel list on screen.
		MainYanTVActivity main = Feed.main();
		((ListView) main.findViewById(R.id.lstMenuApp)).performItemClick(null, 5, 5);
		ShadowLooper.idleMainLooper();
		ListView channels = (ListView) main.findViewById(R.id.listViewChannels);
		assertEquals("Music TV", ((TextView) channels.getAdapter().getView(1, null, channels)
				.findViewById(R.id.item_channels_title)).getText().toString());
		// the footer row is no channel
		View footer = channels.getChildAt(channels.getChildCount() - 1);
		// Taps one pixel inside the footer, the last laid-out child; no activity may start from
		// it.
		tap(channels, footer.getTop() + 1);
		assertNull(shadowOf(main).getNextStartedActivity());
		// Row 1 is Music TV, and its click starts the player intent that is read next.
		channels.performItemClick(null, 1, 1);
		Intent it = shadowOf(main).getNextStartedActivity();

		VideoChannelActivity video = Robolectric.buildActivity(VideoChannelActivity.class, it).setup().get();
		VideoView player = (VideoView) video.findViewById(R.id.videoChannel);
		assertEquals("https://tv.example/music.m3u8", shadowOf(player).getVideoURIString());
		// Nothing plays under Robolectric, so onPrepared is called by hand; the player must then
		// be in the START state.
		shadowOf(player).getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
		assertEquals(video.getString(R.string.bandangxem) + " Music TV",
				((TextView) video.findViewById(R.id.nameCurrentChannel)).getText().toString());

		View controls = video.findViewById(R.id.layoutControlVideo);
		// The same down event is sent twice because each touch toggles the controls: the first
		// hides them, the second shows them again.
		MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
		player.dispatchTouchEvent(down);
		assertEquals(View.INVISIBLE, controls.getVisibility());
		player.dispatchTouchEvent(down);
		assertEquals(View.VISIBLE, controls.getVisibility());

		// The icons and the requested orientation are recorded before both locks are turned on, so
		// each change can be checked against them.
		int rotate = imageOf(video, R.id.imgLockRotate), lock = imageOf(video, R.id.imgLockBackHome);
		int orientation = video.getRequestedOrientation();
		video.findViewById(R.id.imgLockRotate).performClick();
		video.findViewById(R.id.imgLockBackHome).performClick();
		assertNotEquals(rotate, imageOf(video, R.id.imgLockRotate));
		assertNotEquals(lock, imageOf(video, R.id.imgLockBackHome));
		assertNotEquals(orientation, video.getRequestedOrientation());
		// the back lock keeps the video open
		assertTrue(back(video));
		assertFalse(video.isFinishing());
		// Turning both locks off again restores the orientation recorded before they were turned
		// on.
		video.findViewById(R.id.imgLockRotate).performClick();
		video.findViewById(R.id.imgLockBackHome).performClick();
		assertEquals(orientation, video.getRequestedOrientation());

		video.findViewById(R.id.imgViewCommentTV).performClick();
		Intent comment = shadowOf(video).getNextStartedActivity();
		assertEquals(FacebookComment.class.getName(), comment.getComponent().getClassName());
		assertEquals("https://tv.example/music", comment.getStringExtra("linkNewsDetails"));
		// With the back lock off, back now finishes the activity.
		back(video);
		assertTrue(video.isFinishing());
	}

	@Test
	public void rotationLockKeepsReverseLandscapeFullScreen() throws Exception {
		Feed.main();
		// The qualifiers and the display rotation are set before the activity is built, so it is
		// in landscape at ROTATION_270 when it is created.
		RuntimeEnvironment.setQualifiers("land");
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), VideoChannelActivity.class)
				.putExtra("linkVideo", "https://tv.example/music.m3u8").putExtra("nameChannel", "Music TV");
		VideoChannelActivity video = Robolectric.buildActivity(VideoChannelActivity.class, it).setup().get();
		// In this orientation the full toast is shown during setup.
		assertEquals(video.getString(R.string.full), ShadowToast.getTextOfLatestToast());
		video.findViewById(R.id.imgLockRotate).performClick();
		// Locking rotation at ROTATION_270 keeps reverse landscape rather than plain landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, video.getRequestedOrientation());
		// The second click unlocks rotation again; nothing is asserted after it.
		video.findViewById(R.id.imgLockRotate).performClick();
	}
}
