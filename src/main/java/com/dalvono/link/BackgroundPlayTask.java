/*
 * Builds a bodiless POST /BackgroundPlay request with a BackgroundPlay header of Yes or No and
 * sends it over the shared HpplayLinkControl connection. It logs the trimmed reply and returns
 * true only if that reply contains the text BackgroundPlay. The constructor calls startTask()
 * itself, so creating the task is the only call a caller makes.
 */
package com.dalvono.link;

import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.LogCat;

// 设置后台播放
class BackgroundPlayTask extends NativeRunnable {

	final HpplayLinkControl control;
	private final boolean backgroundPlay;

	BackgroundPlayTask(HpplayLinkControl control, RefreshUIInterface refreshUIInfo, int refreshUIId, boolean backgroundPlay) {
		super(refreshUIInfo, refreshUIId);
		this.control = control;
		this.backgroundPlay = backgroundPlay;
		startTask();
	}

	/**
	 * 耗时任务代码块，请不要写和UI相关逻辑
	 */
	@Override
	public Object doInBackground() {
		StringBuffer sbStrings = new StringBuffer();
		sbStrings.append("POST /BackgroundPlay HTTP/1.1" + "\r\n");
		sbStrings.append("X-Apple-Device-ID: 0xdec2b61a0ce79" + "\r\n");
		sbStrings.append("Content-Length: " + "0" + "\r\n");
		sbStrings.append("BackgroundPlay: " + (backgroundPlay ? "Yes" : "No") + "\r\n");
		sbStrings.append("User-Agent: HappyCast3,1" + "\r\n");
		sbStrings.append("X-Apple-Session-ID: 1bd6ceeb-fffd-456c-a09c-996053a7a08c" + "\r\n");
		// The empty line ends the headers; since Content-Length is 0, nothing follows it.
		sbStrings.append("\r\n");
		byte[] bytes = sbStrings.toString().getBytes();
		String result = new String(control.sendAndReceive(bytes)).trim();
		LogCat.e("HpplayLinkControl", result);

		// Success is judged by that header name appearing anywhere in the reply, not by a status
		// code.
		if (result.contains("BackgroundPlay")) {
			
			return true;
		} else {
			return false;
		}
	}
}
