/*
 * Checks the view that Utils.customToastWifi builds for each combination of type, message and
 * server flag, by reading the icon's resource id and the text.
 */
package com.pelretor.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelretor.yantv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * One started activity serves as the context for every toast.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private void assertToast(Toast toast, int drawable, String text) {
		View view = toast.getView();
		assertEquals(drawable, shadowOf(((ImageView) view.findViewById(R.id.imgToastStatusInternet)).getDrawable()).getCreatedFromResId());
		assertEquals(text, ((TextView) view.findViewById(R.id.txtMessage)).getText().toString());
	}

	@Test
	public void customToastWifiPicksIconAndTextByTypeAndSource() {
		// Type 0 with a null message uses the wifi_a icon and the notifi_disconnect text; a
		// non-null message replaces that text.
		assertToast(Utils.customToastWifi(0, activity, null, false), R.drawable.wifi_a, activity.getString(R.string.notifi_disconnect));
		assertToast(Utils.customToastWifi(0, activity, "Offline", false), R.drawable.wifi_a, "Offline");
		// Type 1 uses wifi_b and the notifi_connected text, ignoring the message passed.
		assertToast(Utils.customToastWifi(1, activity, "ignored", false), R.drawable.wifi_b, activity.getString(R.string.notifi_connected));
		// With the server flag true, the server_error icon is used and the message is shown as
		// given.
		assertToast(Utils.customToastWifi(0, activity, "Server down", true), R.drawable.server_error, "Server down");
	}
}
