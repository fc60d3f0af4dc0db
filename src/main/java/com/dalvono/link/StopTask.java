/*
 * Sends a bodiless POST /stop request over HpplayLinkControl, logs the trimmed reply and returns
 * true when that reply contains 200 OK.
 */
package com.dalvono.link;

import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.LogCat;

// 停止
class StopTask extends NativeRunnable {

	final HpplayLinkControl control;

	StopTask(HpplayLinkControl control, RefreshUIInterface refreshUIInfo, int refreshUIId) {
		super(refreshUIInfo, refreshUIId);
		this.control = control;
		startTask();
	}

	/**
	 * 耗时任务代码块，请不要写和UI相关逻辑
	 */
	@Override
	public Object doInBackground() {
		StringBuffer sbStrings = new StringBuffer();
		sbStrings.append("POST /stop HTTP/1.1" + "\r\n");
		sbStrings.append("User-Agent: HappyCast3,1" + "\r\n");
		// Content-Length 0 followed by the blank line ends the request, so no body is sent.
		sbStrings.append("Content-Length: " + 0 + "\r\n");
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
