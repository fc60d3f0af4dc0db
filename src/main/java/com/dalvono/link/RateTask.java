/*
 * Sends a bodiless POST /rate request over HpplayLinkControl, picking the query value from the
 * play flag. It logs the trimmed reply and returns true when that reply contains 200 OK.
 */
package com.dalvono.link;

import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.LogCat;

/**
 * The rate is either 1.000000 (play) or 0.000000 (otherwise); no other value can be sent.
 */
class RateTask extends NativeRunnable {

	final HpplayLinkControl control;
	private final boolean play;

	RateTask(HpplayLinkControl control, RefreshUIInterface refreshUIInfo, int refreshUIId, boolean play) {
		super(refreshUIInfo, refreshUIId);
		this.control = control;
		this.play = play;
		startTask();
	}

	/**
	 * 耗时任务代码块，请不要写和UI相关逻辑
	 */
	@Override
	public Object doInBackground() {
		StringBuffer sbStrings = new StringBuffer();
		// The value travels in the request line's query string, not in a header or body, which is
		// why Content-Length stays 0.
		if (play) {
			sbStrings.append("POST /rate?value=1.000000 HTTP/1.1" + "\r\n");

		} else {
			sbStrings.append("POST /rate?value=0.000000 HTTP/1.1" + "\r\n");
			
		}
		sbStrings.append("User-Agent: HappyCast3,1" + "\r\n");
		sbStrings.append("Content-Length: " + 0 + "\r\n");
		sbStrings.append("\r\n");
		
		byte[] bytes = sbStrings.toString().getBytes();
		String result = new String( control.sendAndReceive(bytes)).trim();
		LogCat.e("HpplayLinkControl", result);

		// The check is a substring match anywhere in the whole trimmed reply.
		if (result.contains("200 OK")) {
			return true;
		} else {
			return false;
		}
	}
}
