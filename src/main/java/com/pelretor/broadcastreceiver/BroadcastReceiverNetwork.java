/*
 * Listens for connectivity-change broadcasts and forwards each one to a MyHandler as an empty
 * message with what = 1. Other broadcasts, or a null handler, are ignored.
 */
package com.pelretor.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

public class BroadcastReceiverNetwork extends BroadcastReceiver {

	private MyHandler handlerMessage;

	public BroadcastReceiverNetwork(MyHandler handlerMessage) {
		this.handlerMessage = handlerMessage;
	}

	@Override
	public void onReceive(Context _mContext, Intent _mSysIntent) {
		String nameAction = _mSysIntent.getAction();
		// Check network state
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(nameAction)) {
			if (handlerMessage != null) {
				Log.i("xxx", "onReceive");
				handlerMessage.sendEmptyMessage(1);
			}
		}
	}

}
