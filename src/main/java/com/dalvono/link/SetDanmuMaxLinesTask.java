/*
 * Posts a maximum line count to /app_danmu_maxlines over control's sendAndReceive and returns true
 * when the reply contains "200 OK". On success it records a statistics event if control has a
 * context.
 */
package com.dalvono.link;

import com.baidu.mtjstatsdk.StatSDKService;
import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.LogCat;

class SetDanmuMaxLinesTask extends NativeRunnable {
	final HpplayLinkControl control;
	private final int maxLines;

	SetDanmuMaxLinesTask(HpplayLinkControl control,RefreshUIInterface ui, int what, int maxLines) {
		super(ui, what);
		this.control = control;
		this.maxLines = maxLines;
		startTask();
	}

	@Override
	public Object doInBackground() {
		StringBuffer sb = new StringBuffer();
		// maxLines is sent as decimal text, e.g. 4 becomes "4"; no range check is made here, so
		// zero or negative values go out as given.
		String content = control.buildJsonObject("maxlines", maxLines + "");
		sb.append("POST /app_danmu_maxlines" + " HTTP/1.1\r\n");
		sb.append("User-Agent: HappyCast3,1\r\n");
		sb.append("X-Apple-Session-ID: 1bd6ceeb-fffd-456c-a09c-996053a7a08c"
				+ "\r\n");
		sb.append("Content-Length: " + content.length() + "\r\n");
		sb.append("\r\n");
		sb.append(content);
		String res = new String(control.sendAndReceive(sb.toString().getBytes())).trim();
		LogCat.e("－－－－－－res－－－－", res);
		boolean result = false;
		if(res.contains("200 OK")){
			result= true;
		}
		else
		{result = false;}
		if(result){
			// A null context skips only the event, not the returned result.
			if(control.context != null){
				StatSDKService.onEvent(control.context.getApplicationContext(),  "WebPushMaxLine"  , "WebPushMaxLine",  1, "YOUR_MTJ_APP_KEY");
			}
		} 
		return result ;
	}

}
