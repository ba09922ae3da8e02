/*
 * A Handler that turns message code 1 into a call to the activity's changeInternetStatus. That
 * call runs on the thread whose Looper the handler was created on. Any other code is dropped.
 */
package com.pelretor.broadcastreceiver;

import android.os.Handler;
import android.os.Message;

import com.pelretor.yantv.MainYanTVActivity;

public class MyHandler extends Handler {

	private MainYanTVActivity mMainYanTVActivity;

	public MyHandler(MainYanTVActivity _mMainYanTVActivity) {
		mMainYanTVActivity = _mMainYanTVActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			mMainYanTVActivity.changeInternetStatus();
			break;
		default:
			break;
		}
	}
}
