/*
 * Posts a location value to /app_danmu_location via control's sendAndReceive and returns whether
 * the reply contains "200 OK"; it records no statistics event.
 */
package com.dalvono.link;

import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.LogCat;

class SetDanmuLocationTask extends NativeRunnable {
	final HpplayLinkControl control;
	private final int location;

	SetDanmuLocationTask(HpplayLinkControl control,RefreshUIInterface ui, int what, int location) {
		super(ui, what);
		this.control = control;
		this.location = location;
		startTask();
	}

	@Override
	public Object doInBackground() {
		StringBuffer sb = new StringBuffer();
		// The int is sent as its decimal text, e.g. 3 becomes "3", under the location key.
		String content = control.buildJsonObject("location", location + "");
		sb.append("POST /app_danmu_location" + " HTTP/1.1\r\n");
		sb.append("User-Agent: HappyCast3,1\r\n");
		sb.append("X-Apple-Session-ID: 1bd6ceeb-fffd-456c-a09c-996053a7a08c"
				+ "\r\n");
		sb.append("Content-Length: " + content.length() + "\r\n");
		sb.append("\r\n");
		sb.append(content);
		String res = new String(control.sendAndReceive(sb.toString().getBytes())).trim();
		LogCat.e("－－－－－－res－－－－", res);
		boolean result = false;
		// The substring test matches anywhere in the trimmed reply, so an empty or unrelated reply
		// yields false.
		if(res.contains("200 OK")){
			result= true;
		}
		else
		{result = false;}
		return result;
	}

}
