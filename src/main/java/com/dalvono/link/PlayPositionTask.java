/*
 * Sends a POST /play request over HpplayLinkControl with a text/parameters body that names the
 * media URL and a start position, and returns true when the reply contains 200 OK. On success it
 * also records a LinkSucceed event through StatSDKService, but only if the control holds a
 * Context. A null url returns false before anything is sent.
 */
package com.dalvono.link;

import android.content.Context;

import com.baidu.mtjstatsdk.StatSDKService;
import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.LogCat;

// 推送地址从指定位置播放
class PlayPositionTask extends NativeRunnable {

	final HpplayLinkControl control;
	private final String url;
	private final int position;

	PlayPositionTask(HpplayLinkControl control, RefreshUIInterface refreshUIInfo, int refreshUIId, String url, int position) {
		super(refreshUIInfo, refreshUIId);
		this.control = control;
		this.url = url;
		this.position = position;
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
		String strBody = "Content-Location: " + url + "\r\n" + "Start-Position: " + position + "\r\n";
		sbStrings.append("POST /play HTTP/1.1" + "\r\n");
		sbStrings.append("User-Agent: HappyCast3,1" + "\r\n");
		// Content-Length counts the body's encoded bytes using the same default charset as the
		// full request built below, so non-ASCII URLs are counted in bytes, not characters.
		sbStrings.append("Content-Length: " + strBody.getBytes().length + "\r\n");
		sbStrings.append("Content-Type: text/parameters" + "\r\n");
		sbStrings.append("\r\n");
		sbStrings.append(strBody);

		byte[] bytes = sbStrings.toString().getBytes();
		String result = new String( control.sendAndReceive(bytes)).trim();
		LogCat.e("HpplayLinkControl", result);
		

		if (result.contains("200 OK")) {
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
