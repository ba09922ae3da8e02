package com.pelretor.yantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelretor.sharesocial.FacebookComment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoChannelActivityTest {

	private int imageOf(VideoChannelActivity video, int id) {
		return shadowOf(((ImageView) video.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tappedChannelPlaysWithItsControls() throws Exception {
		MainYanTVActivity main = Feed.main();
		((ListView) main.findViewById(R.id.lstMenuApp)).performItemClick(null, 5, 5);
		ShadowLooper.idleMainLooper();
		ListView channels = (ListView) main.findViewById(R.id.listViewChannels);
		assertEquals("Music TV", ((TextView) channels.getAdapter().getView(1, null, channels)
				.findViewById(R.id.item_channels_title)).getText().toString());
		channels.performItemClick(null, 1, 1);
		Intent it = shadowOf(main).getNextStartedActivity();

		VideoChannelActivity video = Robolectric.buildActivity(VideoChannelActivity.class, it).setup().get();
		VideoView player = (VideoView) video.findViewById(R.id.videoChannel);
		assertEquals("https://tv.example/music.m3u8", shadowOf(player).getVideoURIString());
		shadowOf(player).getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
		assertEquals(video.getString(R.string.bandangxem) + " Music TV",
				((TextView) video.findViewById(R.id.nameCurrentChannel)).getText().toString());

		View controls = video.findViewById(R.id.layoutControlVideo);
		MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
		player.dispatchTouchEvent(down);
		assertEquals(View.INVISIBLE, controls.getVisibility());
		player.dispatchTouchEvent(down);
		assertEquals(View.VISIBLE, controls.getVisibility());

		int rotate = imageOf(video, R.id.imgLockRotate), lock = imageOf(video, R.id.imgLockBackHome);
		int orientation = video.getRequestedOrientation();
		video.findViewById(R.id.imgLockRotate).performClick();
		video.findViewById(R.id.imgLockBackHome).performClick();
		assertNotEquals(rotate, imageOf(video, R.id.imgLockRotate));
		assertNotEquals(lock, imageOf(video, R.id.imgLockBackHome));
		assertNotEquals(orientation, video.getRequestedOrientation());

		video.findViewById(R.id.imgViewCommentTV).performClick();
		Intent comment = shadowOf(video).getNextStartedActivity();
		assertEquals(FacebookComment.class.getName(), comment.getComponent().getClassName());
		assertEquals("https://tv.example/music", comment.getStringExtra("linkNewsDetails"));
	}
}
