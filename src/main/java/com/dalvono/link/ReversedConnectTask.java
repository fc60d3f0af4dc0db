package com.dalvono.link;

import com.dalvono.link.device.Const;
import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.LogCat;
import com.dalvono.link.util.PullParseXml;
import com.dalvono.link.util.Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Runs the reverse channel for HpplayLinkReversedControl off the UI thread; the loop keeps going
 * while r.state is above zero and the channel is open.
 */
class ReversedConnectTask extends NativeRunnable{

	final HpplayLinkReversedControl  r;
	
	private final StringBuffer sb;
	ReversedConnectTask(HpplayLinkReversedControl r ,
			RefreshUIInterface uicallback, int refreshtype, StringBuffer sb) {
		super(uicallback, refreshtype);
		this.r = r;
		  this.sb = sb;
		
		startTask();
	}

	@Override
	public Object doInBackground() {
		LogCat.d("HpplayLinkReversedControl", (r.inputStream == null)+"-------~~~");
		byte [] datas = new byte[2048];
		try {
			if(r.outputStream != null){
				// The handshake passed in is written once, before the read loop starts.
				r.outputStream.write(sb.toString().getBytes());
			}
			r.state = 1;
			r.connected = true;
			// The reply sent back whenever a read contains "heartbat".
			StringBuffer reply = new StringBuffer();
			reply.append("HTTP/1.1 200 OK\r\n");
			reply.append("Upgrade: PTTH/1.0\r\n");
			reply.append("Connection: Upgrade\r\n");
			reply.append("X-Apple-Purpose: event\r\n");
			reply.append("Content-Length: 0\r\n");
			reply.append("User-Agent: HappyCast3,1\r\n");
			reply.append("X-Apple-Session-ID: 1bd6ceeb-fffd-456c-a09c-996053a7a08c\r\n");
			reply.append("\r\n");
			while (r.state > 0) {
				// Zeroing first keeps bytes from an earlier, longer read out of the string built
				// below.
				Arrays.fill(datas, (byte)0);
				if(r.inputStream != null){
					// End of stream: the receiver closed the channel.
					if(r.inputStream.read(datas) < 0){
						break;
					}
					String s = new String(datas,0,datas.length).trim();
					if(s.contains("heartbat")  ){
						if(r.outputStream != null){
							r.outputStream.write(reply.toString().getBytes());
							r.outputStream.flush();
						}
					}
					if(s.contains("/event")){
						// Takes the text between the first "<dict>\r\n" and the next
						// "</dict>\r\n"; a message without the opening tag throws here and ends
						// the loop.
						String [] xmls = s.split("<dict>\r\n");
						String xml1 = xmls[1].split("</dict>\r\n")[0];
						InputStream in = new ByteArrayInputStream(xml1.getBytes());
						if(r.callBack != null){
							r.callBack.onReversedCallBack(PullParseXml.PullParseXML(in));
						}
					}
					Thread.sleep(1000);
				}else{
					// The channel was closed, or its handshake failed.
					break;
				}
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// However the loop ends, including by an exception, the channel is closed, a
			// disconnect broadcast is sent and connected is cleared.
			r.colseLeReversed();
			Util.sendBroadCastEvent(Const.HPPLAY_LINK_DISCONNECT);
			r.connected = false;
		}
		return null;
	}

}
