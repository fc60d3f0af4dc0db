/*
 * Turns any received broadcast into message 0, which reloads the device list; the broadcast is
 * ignored while the window has no handler.
 */
package com.dalvono.link;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WindowReceiver extends BroadcastReceiver {
	final HpplayLinkWindow w;

	WindowReceiver(HpplayLinkWindow w) {
		super();
		this.w = w;
	}

	public void onReceive(Context context, Intent intent) {
		if(w.handler!=null){
			w.handler.sendEmptyMessage(0);
		}
	}
}
