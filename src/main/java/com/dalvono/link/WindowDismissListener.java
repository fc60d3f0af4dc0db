/*
 * On dismissal, clears the window's static windowCreated flag, then calls stopAirPlay on the
 * window.
 */
package com.dalvono.link;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class WindowDismissListener implements OnDismissListener{
	
	final HpplayLinkWindow w;
	WindowDismissListener(HpplayLinkWindow w){
		this.w = w;
	}
	public void onDismiss(DialogInterface arg0) {
		HpplayLinkWindow.windowCreated = false;
		w.stopAirPlay();
	}

}
