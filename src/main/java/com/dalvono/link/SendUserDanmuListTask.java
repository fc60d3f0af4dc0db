/*
 * Serialises a list of WebPushInfo items into one JSON document and posts it over control's
 * sendAndReceive, in the same format and to the same endpoints as SendDanmuListTask, differing
 * only in the statistics event label. Every item yields an object with text, timing, size, alpha
 * and four ARGB colour ints, and the array is wrapped with danmuType. Success is a reply
 * containing "200 OK".
 */
package com.dalvono.link;

import com.baidu.mtjstatsdk.StatSDKService;
import com.dalvono.link.bean.WebPushInfo;
import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.LogCat;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SendUserDanmuListTask extends NativeRunnable {

	final HpplayLinkControl control;
	/**
	 * Unparameterised list; the cast to WebPushInfo happens outside the try, so a foreign element
	 * aborts the whole task.
	 */
	private final List infos;
	private final int danmuType;

	SendUserDanmuListTask(HpplayLinkControl control,RefreshUIInterface ui, int what, List infos,int type) {
		super(ui, what);
		this.control = control;
		this.infos = infos;
		danmuType = type;
		startTask();
	}

	@Override
	public Object doInBackground() {

		JSONArray datas = new JSONArray();

		for (Iterator iterator = infos.iterator(); iterator.hasNext();) {
			String fontColor ;
			String underlineColor ;
			String shadowColor ;
			String bordercolor ; 
			WebPushInfo d = (WebPushInfo) iterator.next();
			fontColor = d.getFontColor();
			underlineColor = d.getUnderlineColor();
			shadowColor = d.getShadowColor();
			bordercolor = d.getBordercolor();
			JSONObject json = new JSONObject();
			try {
					json.put("userid", d.getUserid());				
				
					json.put("danmakuid", d.getWebpushid());
					json.put("name", d.getName());
					json.put("content", d.getContent());
					json.put("delaytime", d.getDelaytime());
					json.put("fontsize", d.getTextsize());
					json.put("type", d.getType());
					json.put("padding", d.getPadding());
					// When control.danmuAlpha is positive it overrides every item's alpha;
					// SetDanmuAlphaTask keeps it within 0..255, and 0 leaves the per-item values
					// in use.
					if(control.danmuAlpha>0){
						json.put("aplha", control.danmuAlpha);
					}else{
						json.put("aplha", d.getAlpha());
					}
										
					// colors of up to 6 hex digits get an opaque "ff" alpha prefix
					if (fontColor==null) {
						// A missing colour is sent as 0.
						json.put("fontcolor",0x00000000);
					}else{
						if(fontColor.length()<= 6){
							fontColor = "ff"+d.getFontColor();
							json.put("fontcolor", (int) Long.parseLong(fontColor,16));
						}else{
							// Strings longer than six digits are parsed unchanged, so "80ff0000"
							// keeps alpha 0x80 and narrows to -2130771968.
							json.put("fontcolor", (int) Long.parseLong(d.getFontColor(),16));
						}
					}
										
					if (underlineColor==null) {
						json.put("underlincolor",0x00000000);
					}else{
						if(underlineColor.length() <= 6){
							underlineColor = "ff"+d.getUnderlineColor();
							json.put("underlincolor", (int) Long.parseLong(underlineColor,16));
						}else{
							json.put("underlincolor", (int) Long.parseLong(d.getUnderlineColor(),16));
						}
					}
										
					if (shadowColor==null) {
						json.put("shadowcolor",0x00000000);
					}else{
						if(shadowColor.length()<= 6){
							shadowColor = "ff"+d.getShadowColor();
							json.put("shadowcolor", (int) Long.parseLong(shadowColor,16));
						}else{
							json.put("shadowcolor", (int) Long.parseLong(d.getShadowColor(),16));
						}
					}

								
					if (bordercolor==null) {
						json.put("bordercolor",0x00000000);
					}else{
						if(bordercolor.length()<= 6){
							bordercolor = "ff"+d.getBordercolor();
							json.put("bordercolor", (int) Long.parseLong(bordercolor,16));
						}else{
							json.put("bordercolor", (int) Long.parseLong(d.getBordercolor(),16));
						}
					}			
			} catch (Exception e) {
				// The exception only cuts this item short; whatever was put so far is still added
				// to the array.
				e.printStackTrace();
			}
			datas.put(json);

		}
		JSONObject parentjson = new JSONObject();
		try {
			parentjson.put("type", danmuType);
			// With an empty list the data array is empty, but the request is still sent.
			parentjson.putOpt("data", datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String data = parentjson.toString();

		StringBuffer sb = new StringBuffer();

		if (danmuType == 1) {
			sb.append("POST /app_danmu_sendtextlive" + " HTTP/1.1\r\n");
		} else {
			sb.append("POST /app_danmu_sendtext" + " HTTP/1.1\r\n");
		}
		sb.append("User-Agent: HappyCast3,1\r\n");
		sb.append("X-Apple-Session-ID: 1bd6ceeb-fffd-456c-a09c-996053a7a08c"
				+ "\r\n");
		// Byte length of the body in the default charset, matching the getBytes() call that sends
		// the request.
		sb.append("Content-Length: " + data.getBytes().length + "\r\n");
		sb.append("\r\n");
		sb.append(data);

		LogCat.e("－－－－－sendBeantoJSon－－－－",  sb.toString());
		String res = new String(control.sendAndReceive(sb.toString().getBytes())).trim();
		LogCat.e("－－－－－－sendBeantoJSon－－－－", res);
		boolean result = false;
		// Any reply lacking "200 OK", including an empty one, returns false.
		if(res.contains("200 OK")){
			result= true;
			// The event is recorded only on success and uses the application context.
			if(control.context != null){
				StatSDKService.onEvent(control.context.getApplicationContext(),  "sendUserBeantoJSon"  , "sendUserBeantoJSon",  1, "YOUR_MTJ_APP_KEY");
			}
		}
		else{
			result = false;
		}
		return result;
	}

}
