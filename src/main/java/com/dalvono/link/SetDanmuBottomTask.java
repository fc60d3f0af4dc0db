/*
 * Posts the isbottom setting to /app_danmu_isbottom over control's sendAndReceive. It reports true
 * when the reply contains "200 OK" and then records a statistics event if control holds a context.
 */
package com.dalvono.link;

import com.baidu.mtjstatsdk.StatSDKService;
import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.LogCat;

class SetDanmuBottomTask extends NativeRunnable {
	final HpplayLinkControl control;
	private final boolean bottom;

	SetDanmuBottomTask(HpplayLinkControl control,RefreshUIInterface ui, int what, boolean isBottom) {
		super(ui, what);
		this.control = control;
		this.bottom = isBottom;
		startTask();
	}

	@Override
	public Object doInBackground() {
		StringBuffer sb = new StringBuffer();
		// The boolean becomes the string "true" or "false" before buildJsonObject wraps it under
		// the isbottom key.
		String content = control.buildJsonObject("isbottom", bottom + "");
		sb.append("POST /app_danmu_isbottom" + " HTTP/1.1\r\n");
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
			// The event is skipped when the request failed or control has no context; the
			// application context is used.
			if(control.context != null){
				StatSDKService.onEvent(control.context.getApplicationContext(),  "WebPushBottom"  , "WebPushBottom",  1, "YOUR_MTJ_APP_KEY");
			}
		} 
		return result ;
	}

}
