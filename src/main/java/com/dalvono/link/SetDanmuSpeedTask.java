/*
 * Posts a speed value to /app_danmu_speed over control's sendAndReceive, returning true when the
 * reply contains "200 OK". It then records a statistics event if control has a context.
 */
package com.dalvono.link;

import com.baidu.mtjstatsdk.StatSDKService;
import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.LogCat;

class SetDanmuSpeedTask extends NativeRunnable {
	final HpplayLinkControl control;
	private final float speed;

	SetDanmuSpeedTask(HpplayLinkControl control,RefreshUIInterface ui, int what, float speed) {
		super(ui, what);
		this.control = control;
		this.speed = speed;
		startTask();
	}

	@Override
	public Object doInBackground() {
		StringBuffer sb = new StringBuffer();
		// Float concatenation gives Java's decimal form, so 1.5f is sent as "1.5" and 2f as "2.0"
		// under the speed key.
		String content = control.buildJsonObject("speed", speed + "");
		sb.append("POST /app_danmu_speed" + " HTTP/1.1\r\n");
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
			// The event uses the application context and is skipped on failure or when no context
			// is set.
			if(control.context != null){
				StatSDKService.onEvent(control.context.getApplicationContext(),  "WebPushSpeed"  , "WebPushSpeed",  1, "YOUR_MTJ_APP_KEY");
			}
		} 
		return result ;
	}

}
