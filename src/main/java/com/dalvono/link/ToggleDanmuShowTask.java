/*
 * Shows or hides danmaku with a bodyless POST over control's sendAndReceive. The result is true
 * when the reply contains "200 OK", and only then is a statistics event recorded if control has a
 * context.
 */
package com.dalvono.link;

import com.baidu.mtjstatsdk.StatSDKService;
import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.LogCat;

class ToggleDanmuShowTask extends NativeRunnable {
	final HpplayLinkControl control;
	private final boolean show;

	ToggleDanmuShowTask(HpplayLinkControl control,RefreshUIInterface ui, int what, boolean play) {
		super(ui, what);
		this.control = control;
		// The constructor's play argument is stored as show.
		this.show = play;
		startTask();
	}

	@Override
	public Object doInBackground() {
		StringBuffer sb = new StringBuffer();
		// true targets /app_danmu_show and false targets /app_danmu_hide, each with Content-Length
		// 0.
		if (show) {
			sb.append("POST /app_danmu_show HTTP/1.1\r\n");
		}else {
			sb.append("POST /app_danmu_hide HTTP/1.1\r\n");
		}
		sb.append("User-Agent: HappyCast3,1\r\n");
		sb.append("X-Apple-Session-ID: 1bd6ceeb-fffd-456c-a09c-996053a7a08c\r\n");
		sb.append("Content-Length: 0\r\n");
		sb.append("\r\n");
		String res = new String(control.sendAndReceive(sb.toString().getBytes())).trim();
		LogCat.e("－－－－－－res－－－－", res);
		boolean result = false;
		if(res.contains("200 OK")){
			result= true;
		}
		else
		{result = false;}
		if(result){ 
			if(control.context != null){
				StatSDKService.onEvent(control.context.getApplicationContext(),  "WebPushShow"  , "WebPushShow",  1, "YOUR_MTJ_APP_KEY");
			}
		} 
		return result ;
	}

}
