/*
 * Robolectric tests for the radio screen opened from left menu position 4. Setup parses the radio
 * list from the test feed and registers every link with ShadowMediaPlayer so it can be prepared.
 * It then builds RadioFragmentActivity from the intent the menu started. Helpers find the shown
 * channel by its displayed name, and the tests cover play and pause, channel changes, failed links
 * and streams, the sleep timer, connectivity broadcasts and comments.
 */
package com.pelretor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelretor.allobject.ObjRadio;
import com.pelretor.jsonparser.JSonRadioData;
import com.pelretor.utils.MediaPlayerRadio;
import com.pelretor.yantv.Feed;
import com.pelretor.yantv.MainYanTVActivity;
import com.pelretor.yantv.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RadioFragmentActivityTest {

	private RadioFragmentActivity radio;
	/**
	 * This is the test's own parse of the radio list, used to look up names and links by position.
	 */
	private JSonRadioData channels = new JSonRadioData(false);

	@Before
	public void openRadio() throws Exception {
		Feed.loggedOut();
		channels.parseJSON(Feed.file("https://files.example/api/yan/1.1/radio.json"));
		for (ObjRadio channel : channels._mArrObjRadio)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(channel.link), new ShadowMediaPlayer.MediaInfo(3600000, 100));
		MainYanTVActivity main = Feed.main();
		// as a device does: a call in a state that the player does not allow throws
		shadowOf(player()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		((ListView) main.findViewById(R.id.lstMenuApp)).performItemClick(null, 4, 4);
		// The menu item starts RadioFragmentActivity; it is built from the recorded intent.
		Intent it = shadowOf(main).getNextStartedActivity();
		radio = Robolectric.buildActivity(RadioFragmentActivity.class, it).setup().get();
		// 200 ms passes the 100 ms preparation delay, so the shown channel is playing when a test
		// starts.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	private MediaPlayer player() {
		return MediaPlayerRadio.getMediaPlayer();
	}

	private String current() {
		return ((TextView) radio.findViewById(R.id.txtCurrentChannelRadio)).getText().toString();
	}

	/** The channel whose name is shown. */
	private ObjRadio shown() {
		for (ObjRadio channel : channels._mArrObjRadio)
			if (channel.name.equals(current()))
				return channel;
		// The AssertionError carries the displayed text when no channel has that name.
		throw new AssertionError(current());
	}

	/** The position of a channel other than the one shown. */
	private int other() {
		// It returns 1 when the shown channel is at 0, and 0 otherwise. For example, shown at 3
		// gives 0. The feed needs at least two channels.
		return channels._mArrObjRadio.indexOf(shown()) == 0 ? 1 : 0;
	}

	private boolean notified() {
		NotificationManager nm = (NotificationManager) radio.getSystemService(Context.NOTIFICATION_SERVICE);
		// The radio's notification uses id 103; its presence tracks playback in these tests.
		return shadowOf(nm).getNotification(103) != null;
	}

	private void pickChannel(int position) {
		// imgMore opens the full channel list, the row tap picks a channel, and the 200 ms idle
		// lets the new stream prepare.
		radio.findViewById(R.id.imgMore).performClick();
		((ListView) radio.findViewById(R.id.listViewAllChannels)).performItemClick(null, position, position);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	@Test
	public void playsShownChannelWithNotificationAndPlayPause() {
		assertTrue(player().isPlaying());
		assertEquals(DataSource.toDataSource(shown().link), shadowOf(player()).getDataSource());
		assertTrue(notified());

		// Pausing must also remove the notification.
		radio.findViewById(R.id.imgPlay).performClick();
		assertFalse(player().isPlaying());
		assertFalse(notified());
		radio.findViewById(R.id.imgPlay).performClick();
		// The idle gives the resumed stream time before the playing check.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertTrue(player().isPlaying());
		assertTrue(notified());
	}

	@Test
	public void channelListChangesChannelOrTellsSameOrError() {
		int other = other();
		pickChannel(other);
		assertEquals(channels._mArrObjRadio.get(other).name, current());
		assertEquals(DataSource.toDataSource(channels._mArrObjRadio.get(other).link), shadowOf(player()).getDataSource());
		assertTrue(player().isPlaying());
		// The channel list hides itself as INVISIBLE after a pick.
		assertEquals(View.INVISIBLE, radio.findViewById(R.id.layoutAllChannels).getVisibility());

		pickChannel(other);
		// Picking the channel already playing only toasts notifi_same_channel.
		assertEquals(radio.getString(R.string.notifi_same_channel), ShadowToast.getTextOfLatestToast());
		shadowOf(player()).invokeCompletionListener();
		// A completion event counts as a channel error, and it removes the notification.
		assertEquals(radio.getString(R.string.notifi_error_channel), ShadowToast.getTextOfLatestToast());
		assertFalse(notified());
		pickChannel(other);
		// After that error, picking the same channel again gives the error toast, not the
		// same-channel toast.
		assertEquals(radio.getString(R.string.notifi_error_channel), ShadowToast.getTextOfLatestToast());
		// another channel after the error plays
		pickChannel(1 - other);
		assertTrue(player().isPlaying());
	}

	@Test
	public void failedLinkOrStreamLeavesPlayButtonWorking() {
		int other = other();
		// addException makes setting this link as the data source throw IOException.
		ShadowMediaPlayer.addException(DataSource.toDataSource(channels._mArrObjRadio.get(other).link), new IOException("bad link"));
		pickChannel(other);
		assertFalse(player().isPlaying());
		// After the failure the button shows the play icon, so the next tap means play.
		assertEquals(R.drawable.play_radio, shadowOf(((ImageView) radio.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId());

		// a stream that fails while it is prepared
		DataSource stream = DataSource.toDataSource(channels._mArrObjRadio.get(1 - other).link);
		// A negative preparation delay means this stream never finishes preparing on its own.
		ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(3600000, -1));
		pickChannel(1 - other);
		// The error arrives while the stream is still preparing.
		shadowOf(player()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		// in the error state a device's isPlaying answers false and reports an error
		shadowOf(player()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// The stream is registered again with a 100 ms delay, so the play tap can prepare it
		// normally.
		ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(3600000, 100));
		radio.findViewById(R.id.imgPlay).performClick();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertTrue(player().isPlaying());
	}

	@Test
	public void sleepTimerStopsRadioWhenItRunsOut() {
		// imgOclock opens the sleep-timer dialog. A seek bar value of 2 gives two minutes.
		radio.findViewById(R.id.imgOclock).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		SeekBar minutes = (SeekBar) dialog.findViewById(R.id.seekBarTime);
		minutes.setProgress(2);
		// setProgress alone does not notify onStopTrackingTouch, so the release is called directly
		// as a user's lift would.
		shadowOf(minutes).getOnSeekBarChangeListener().onStopTrackingTouch(minutes);

		// At 119 s, just under the two minutes, the radio still plays.
		ShadowLooper.idleMainLooper(119, TimeUnit.SECONDS);
		assertTrue(player().isPlaying());
		assertFalse(radio.isFinishing());
		// Two more seconds, 121 s in total, passes 120 s. The player stops, the dialog closes, the
		// notification goes and the activity finishes.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(player().isPlaying());
		assertFalse(dialog.isShowing());
		assertFalse(notified());
		assertTrue(radio.isFinishing());
	}

	@Test
	public void onlineLeavesPlayingStreamAndOfflineStopsIt() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		int position = player().getCurrentPosition();
		// While online, a connectivity broadcast must not restart the stream, so the position does
		// not go backwards.
		radio.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertTrue(player().isPlaying());
		assertTrue(player().getCurrentPosition() >= position);

		Feed.offline();
		// The same broadcast while offline shows the no-internet notice and stops playback.
		radio.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, radio.findViewById(R.id.txtNotifiInternet).getVisibility());
		assertFalse(player().isPlaying());
		assertFalse(notified());
	}

	@Test
	public void commentsShowAfterLogin() {
		WebView web = (WebView) radio.findViewById(R.id.webViewCommentRadio);
		// No comment HTML is loaded before login.
		assertNull(shadowOf(web).getLastLoadDataWithBaseURL());
		radio.findViewById(R.id.login_button_radio).performClick();
		assertNotNull(shadowOf(web).getLastLoadDataWithBaseURL());
		// After the login click, the loaded HTML contains the shown channel's linkComment.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(shown().linkComment));
	}
}
