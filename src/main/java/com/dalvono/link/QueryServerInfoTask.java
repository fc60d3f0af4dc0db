/*
 * Checks whether the receiver is reachable. It first asks control's reversed connection, and
 * otherwise sends a bodyless GET /server-info over sendAndReceive, returning true on a "200 OK"
 * reply.
 */
package com.dalvono.link;

import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.LogCat;

class QueryServerInfoTask extends NativeRunnable {

	final HpplayLinkControl control;

	QueryServerInfoTask(HpplayLinkControl control,RefreshUIInterface ui, int what) {
		super(ui, what);
		this.control = control;
		startTask();
	}

	@Override
	public Object doInBackground() {
		
		if(control.reversedControl != null){
			// This path refreshes control.connected; when it reports false the flag stays false
			// and the HTTP probe below runs, and that probe's outcome is only returned, not
			// stored.
			control.connected = control.reversedControl.isConnect();
			if(control.connected)
				return true;
		}
			
		StringBuffer sb = new StringBuffer();
		sb.append("GET /server-info HTTP/1.1\r\n");
		sb.append("X-Apple-Device-ID: 0xdec2b61a0ce79\r\n");
		sb.append("Content-Length: 0\r\n");
		sb.append("User-Agent: HappyCast3,1\r\n");
		sb.append("X-Apple-Session-ID: 1bd6ceeb-fffd-456c-a09c-996053a7a08c"
				+ "\r\n");
		sb.append("\r\n");
		String res = new String(control.sendAndReceive(sb.toString().getBytes())).trim();
		LogCat.e("HpplayLinkControl", res);
		boolean result = false;
		if(res.contains("200 OK")){
			result= true;
		}
		else{
			result = false;
		}
		return result;
	}

}
