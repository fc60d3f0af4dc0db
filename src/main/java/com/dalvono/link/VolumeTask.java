/*
 * Sends a bodiless POST to /add_volume or /sub_volume over HpplayLinkControl, depending on the up
 * flag. It logs the trimmed reply and returns true when it contains 200 OK.
 */
package com.dalvono.link;

import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.LogCat;

class VolumeTask extends NativeRunnable {

	final HpplayLinkControl control;
	private final boolean up;

	VolumeTask(HpplayLinkControl control, RefreshUIInterface refreshUIInfo, int refreshUIId, boolean up) {
		super(refreshUIInfo, refreshUIId);
		this.control = control;
		this.up = up;
		startTask();
	}

	/**
	 * 耗时任务代码块，请不要写和UI相关逻辑
	 */
	@Override
	public Object doInBackground() {
		StringBuffer sbStrings = new StringBuffer();
		// Only the direction is sent, never an amount, so each task is a single step up or down.
		if (up) {
			sbStrings.append("POST /add_volume HTTP/1.1" + "\r\n");

		} else {
			sbStrings.append("POST /sub_volume HTTP/1.1" + "\r\n");
			
		}
		sbStrings.append("User-Agent: HappyCast3,1" + "\r\n");
		sbStrings.append("Content-Length: " + 0 + "\r\n");
		// The session ID header here is a fixed constant, the same one BackgroundPlayTask sends.
		sbStrings.append("X-Apple-Session-ID: 1bd6ceeb-fffd-456c-a09c-996053a7a08c" + "\r\n");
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
