/*
 * Stores a clamped alpha in the shared control.danmuAlpha without any network call and always
 * returns true; the danmaku list tasks use a positive value in place of each item's own alpha,
 * e.g. 300 is stored as 255 and -5 as 0.
 */
package com.dalvono.link;

import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;

class SetDanmuAlphaTask extends NativeRunnable {
	final HpplayLinkControl control;
	private final int alpha;

	SetDanmuAlphaTask(HpplayLinkControl control,RefreshUIInterface ui, int what, int alpha) {
		super(ui, what);
		this.control = control;
		this.alpha = alpha;
		startTask();
	}

	@Override
	public Object doInBackground() {
		control.danmuAlpha = alpha;
		// keep the alpha within 0..255
		if(control.danmuAlpha >255){
			control.danmuAlpha =255;
		}
		if(control.danmuAlpha < 0 ){
			control.danmuAlpha = 0;
		}				
		return true;
	}

}
