/*
 * Self-starting background task that sends a scrub request carrying the given position over the
 * control's connection. It logs both the request and the reply. It returns true when the trimmed
 * reply contains 200 OK, else false.
 */
package com.dalvono.link;

import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.LogCat;

class ScrubPositionLogRunnable extends NativeRunnable {
	final HpplayLinkControl control;
	private final int position;

	ScrubPositionLogRunnable(HpplayLinkControl control,
			RefreshUIInterface refreshUIInterface, int id,
			int position) {
		super(refreshUIInterface, id);
		this.control = control;
		this.position = position;
		startTask();
	}

	@Override
	public Object doInBackground() {
		StringBuffer buf = new StringBuffer();
		buf.append("POST /scrub?position=" + position + " HTTP/1.1" + "\r\n");
		buf.append("User-Agent: HappyCast3,1" + "\r\n");
		buf.append("X-Apple-Session-ID: 1bd6ceeb-fffd-456c-a09c-996053a7a08c"
				+ "\r\n");
		buf.append("Content-Length: 0" + "\r\n");
		buf.append("\r\n");
		LogCat.e("HpplayLinkControl", buf.toString());
		// trim removes leading and trailing characters up to space, which includes any trailing
		// zero bytes left in the reply buffer.
		String result = new String(control.sendAndReceive(buf.toString()
				.getBytes())).trim();
		LogCat.e("HpplayLinkControl", result);
		if (result.contains("200 OK")) {
			return true;
		}
		return false;
	}
}
