/*
 * Sends POST /scrub with the given volume in the query string over HpplayLinkControl, logs the
 * trimmed reply and returns true when it contains 200 OK.
 */
package com.dalvono.link;

import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.LogCat;

class ScrubVolumeTask extends NativeRunnable {

	final HpplayLinkControl control;
	private final int volume;

	ScrubVolumeTask(HpplayLinkControl control, RefreshUIInterface refreshUIInfo, int refreshUIId, int volume) {
		super(refreshUIInfo, refreshUIId);
		this.control = control;
		this.volume = volume;
		startTask();
	}

	/**
	 * 耗时任务代码块，请不要写和UI相关逻辑
	 */
	@Override
	public Object doInBackground() {
		StringBuffer sbStrings = new StringBuffer();
		// The int is written unchanged into the request line; for example, 35 gives "POST
		// /scrub?volume=35 HTTP/1.1" and -1 gives "volume=-1".
		sbStrings.append("POST /scrub?volume=" + volume + " HTTP/1.1" + "\r\n");
		sbStrings.append("Content-Length: " + 0 + "\r\n");
		sbStrings.append("User-Agent: HappyCast3,1" + "\r\n");
		sbStrings.append("\r\n");

		byte[] bytes = sbStrings.toString().getBytes();
		String result = new String( control.sendAndReceive(bytes)).trim();
		LogCat.e("HpplayLinkControl", result);

		if (result.contains("200 OK")) {
			return true;
		} else {
			return false;
		}
	}
}
