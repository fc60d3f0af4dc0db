/*
 * Posts a size value to /app_danmu_size through control's sendAndReceive and returns whether the
 * reply contains "200 OK". On success it records a statistics event when control has a context.
 */
package com.dalvono.link;

import com.baidu.mtjstatsdk.StatSDKService;
import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.LogCat;

class SetDanmuSizeTask extends NativeRunnable {
	final HpplayLinkControl control;
	private final int size;

	SetDanmuSizeTask(HpplayLinkControl control,RefreshUIInterface ui, int what, int size) {
		super(ui, what);
		this.control = control;
		this.size = size;
		startTask();
	}

	@Override
	public Object doInBackground() {
		StringBuffer sb = new StringBuffer();
		// The int size is sent as decimal text, e.g. 24 becomes "24"; no bounds are applied before
		// sending.
		String content = control.buildJsonObject("size", size + "");
		sb.append("POST /app_danmu_size" + " HTTP/1.1\r\n");
		sb.append("User-Agent: HappyCast3,1\r\n");
		sb.append("X-Apple-Session-ID: 1bd6ceeb-fffd-456c-a09c-996053a7a08c"
				+ "\r\n");
		sb.append("Content-Length: " + content.length() + "\r\n");
		sb.append("\r\n");
		sb.append(content);
		String res = new String(control.sendAndReceive(sb.toString().getBytes())).trim();
		LogCat.e("－－－－－－res－－－－", res);
		boolean result = false;
		// Any reply without "200 OK", including an empty one, counts as failure.
		if(res.contains("200 OK")){
			result= true;
		}
		else 
		{result = false;}
		if(result){
			if(control.context != null){
				StatSDKService.onEvent(control.context.getApplicationContext(),  "WebPushSize"  , "WebPushSize",  1, "YOUR_MTJ_APP_KEY");
			}
		} 
		return result ;
	}

}
