/*
 * Sends a POST /play request over HpplayLinkControl whose text/parameters body names the media URL
 * and always starts at position 0, and returns true when the reply contains 200 OK. On success it
 * records a LinkSucceed event through StatSDKService if the control holds a Context. A null url
 * returns false without sending.
 */
package com.dalvono.link;

import android.content.Context;

import com.baidu.mtjstatsdk.StatSDKService;
import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.LogCat;

// 推送地址从头播放
class PlayUrlTask extends NativeRunnable {

	final HpplayLinkControl control;
	private final String url;

	PlayUrlTask(HpplayLinkControl control, RefreshUIInterface refreshUIInfo, int refreshUIId, String url) {
		super(refreshUIInfo, refreshUIId);
		this.control = control;
		this.url = url;
		startTask();
	}

	/**
	 * 耗时任务代码块，请不要写和UI相关逻辑
	 */
	@Override
	public Object doInBackground() {
		if (url == null) {
			return false;
		}
		StringBuffer sbStrings = new StringBuffer();
		String strBody = "Content-Location: " + url + "\r\n" + "Start-Position: " + 0 + "\r\n";
		sbStrings.append("POST /play HTTP/1.1" + "\r\n");
		sbStrings.append("User-Agent: HappyCast3,1" + "\r\n");
		sbStrings.append("Content-Length: " + strBody.getBytes().length + "\r\n");
		sbStrings.append("Content-Type: text/parameters" + "\r\n");
		sbStrings.append("\r\n");
		sbStrings.append(strBody);

		byte[] bytes = sbStrings.toString().getBytes();
		String result = new String( control.sendAndReceive(bytes)).trim();
		LogCat.e("HpplayLinkControl", result);

		if (result.contains("200 OK")) {
			// A missing Context skips only the stats event; true is still returned.
			Context ctx = control.context;
			if(ctx != null){
				StatSDKService.onEvent(ctx.getApplicationContext(), "LinkSucceed", "LinkSucceed",1,"YOUR_MTJ_APP_KEY");	
			}
			return true;
		} else {
			return false;
		}
	}
}
