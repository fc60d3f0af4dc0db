/*
 * Process-wide singleton that keeps a second socket open to a cast device for reverse traffic from
 * the device. initSocket opens a TCP connection to the device's IP and lelink port, writes an
 * upgrade request and reads its reply synchronously, then queues a scrub request asynchronously
 * and broadcasts a connect event. The socket, the streams and the state and connected flags are
 * shared by these paths, and colseLeReversed resets all of them. releaseLeReversed also drops the
 * singleton, so the next getInstance builds a fresh object.
 */
package com.dalvono.link;

import com.dalvono.link.device.CastDevice;
import com.dalvono.link.device.Const;
import com.dalvono.link.util.LogCat;
import com.dalvono.link.util.ReversedCallBack;
import com.dalvono.link.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class HpplayLinkReversedControl {
	private static HpplayLinkReversedControl instance;

	public static synchronized HpplayLinkReversedControl getInstance() {
		if (instance == null) {
			instance = new HpplayLinkReversedControl();
		}
		return instance;
	}

	private Socket socket;
	InputStream inputStream;
	OutputStream outputStream;

	private CastDevice castDevice;
	ReversedCallBack callBack;
	/**
	 * Set to -1 by every close and to 1 by writeAndRead on failure; setReversedCallBack treats 1
	 * with an open output stream as a ready channel.
	 */
	int state = -1;
	boolean connected;
	/** True while writeAndRead's reconnect runs, so that a failure inside it is not retried again. */
	private boolean reconnecting;

	public HpplayLinkReversedControl() {
		super();
	}

	public void setCastDevice(CastDevice castDevice) {
		this.castDevice = castDevice;
		// Only the task's construction happens here; the object is not kept.
		new CloseReversedTask(this, null, 0);
	}

	public boolean isConnect() {
		return connected;
	}

	public void setReversedCallBack(ReversedCallBack callBack) {
		LogCat.d("HpplayLinkReversedControl~~~~~~~~setReversedCallBack~~~~~",
				"~~~~~~initSocket~~~~~~~");
		// With an open stream and state 1 the channel is reused and only the callback is swapped;
		// otherwise the callback goes to a new task and is not stored here.
		if (outputStream != null && state == 1) {
			this.callBack = callBack;
			return;
		} else {
			LogCat.d("HpplayLinkReversedControl~~~~~~~~setReversedCallBack~~~~~",
					"~~~~~~111111111~~~~~~~");
			new ReversedCallbackTask(this, null, 0, callBack);
		}

	}

	final void initSocket() {
		LogCat.d("HpplayLinkReversedControl",
				"~~~~~~initSocket~~~~~~~");
		try {
			// A port below 1 means nothing is opened. An existing output stream counts as a live
			// connection, so the call returns without reconnecting.
			if (castDevice != null && castDevice.getLelinkPort() >= 1) {
				if (outputStream != null) {
					return;
				}
				LogCat.d("HpplayLinkReversedControl",
						"~~~~~~initSocket~~~~~~111~");
				socket = new Socket();
				// The connect attempt waits at most 5000 ms before throwing.
				socket.connect(
						new InetSocketAddress(castDevice.getDeviceIp(),
								castDevice.getLelinkPort()), 5000);
				socket.setReuseAddress(true);
				inputStream = socket.getInputStream();
				outputStream = socket.getOutputStream();
				// Order matters: the reverse upgrade is written and its reply read before the
				// scrub request is queued and the connect event is broadcast.
				sendReverseRequest();
				sendScrubRequest();
				Util.sendBroadCastEvent(Const.HPPLAY_LINK_CONNECT);
			}
		} catch (IOException e) {
			// retry the connection once after a failure
			this.colseLeReversed();
			try {
				LogCat.d("HpplayLinkReversedControl",
						"~~~~~~initSocket~ IOException~~~~~~");
				if (castDevice != null && castDevice.getLelinkPort() >= 1) {
					socket = new Socket();
					socket.connect(
							new InetSocketAddress(castDevice.getDeviceIp(),
									castDevice.getLelinkPort()), 5000);
					socket.setReuseAddress(true);
					inputStream = socket.getInputStream();
					outputStream = socket.getOutputStream();
					sendReverseRequest();
					sendScrubRequest();
					Util.sendBroadCastEvent(Const.HPPLAY_LINK_CONNECT);
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}

	/**
	 * Builds an HTTP-style POST to /reverse that asks the device to upgrade the connection for
	 * events, with an empty body. It returns the first reply chunk, up to 2048 bytes.
	 */
	private byte[] sendReverseRequest() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("POST /reverse HTTP/1.1" + "\r\n");
		buffer.append("Upgrade: PTTH/1.0" + "\r\n");
		buffer.append("Connection: Upgrade" + "\r\n");
		buffer.append("X-Apple-Purpose: event" + "\r\n");
		buffer.append("Content-Length: 0" + "\r\n");
		buffer.append("User-Agent: HappyCast3,1" + "\r\n");
		buffer.append("X-Apple-Session-ID: 1bd6ceeb-fffd-456c-a09c-996053a7a08c"
				+ "\r\n");
		buffer.append("\r\n");
		return writeAndRead(buffer.toString().getBytes());
	}

	private void sendScrubRequest() {
		StringBuffer buffer = new StringBuffer();
		String postdata = buildParams(null, null, null, null);
		buffer.append("GET /app_scrub HTTP/1.1" + "\r\n");
		buffer.append("User-Agent: HappyCast3,1" + "\r\n");
		buffer.append("X-Apple-Session-ID: 1bd6ceeb-fffd-456c-a09c-996053a7a08c"
				+ "\r\n");
		// Content-Length uses the String length, which matches the byte count for this ASCII-only
		// JSON.
		buffer.append("Content-Length: " + postdata.length() + "\r\n");
		buffer.append("\r\n");
		buffer.append(postdata);
		LogCat.d("HpplayLinkReversedControl", buffer.toString());
		sendAsync(buffer);
	}

	private void sendAsync(StringBuffer buffer) {
		new ReversedConnectTask(this, null, 0, buffer);
	}

	/**
	 * Returns a fixed JSON object with the string values source 7, para ReturnCode, para_type int
	 * and para_value 0.
	 */
	private String buildParams(String source, String para, String para_type,
			String para_value) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("source", "7");
			jsonObj.put("para", "ReturnCode");
			jsonObj.put("para_type", "int");
			jsonObj.put("para_value", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	/**
	 * Writes the request, then does a single read into a 2048-byte buffer and returns the whole
	 * buffer. Bytes past what was read stay zero, and a longer reply is cut. On IOException it
	 * closes everything, sets state to 1 and reconnects through initSocket.
	 */
	private byte[] writeAndRead(byte[] b) {
		byte[] tempBuffer = new byte[2048];
		try {
			if (outputStream != null) {
				outputStream.write(b);
			}
			if (inputStream != null) {
				inputStream.read(tempBuffer);
			}
		} catch (IOException e) {
			colseLeReversed();
			state = 1;
			if (!reconnecting) {
				reconnecting = true;
				initSocket();
				reconnecting = false;
			}
			e.printStackTrace();
		}
		return tempBuffer;
	}

	/**
	 * Clears state, connected and the callback, then closes output, input and socket in turn. Each
	 * field is nulled only if its close succeeds, so a stream that failed to close still looks
	 * open to initSocket's check.
	 */
	public synchronized void colseLeReversed() {
		state = -1;
		connected = false;
		callBack = null;
		LogCat.d("HpplayLinkReversedControl",
				"~~~~~~colseLeReversed~~~~~~~");
		if (outputStream != null) {
			LogCat.d("HpplayLinkReversedControl",
					"~~~~~~colseLeReversed~~~111~~~~");
			try {
				outputStream.close();
				outputStream = null;
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		if (inputStream != null) {
			try {
				inputStream.close();
				inputStream = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * After this call getInstance creates a new object, and any old reference points to a closed
	 * instance.
	 */
	public void releaseLeReversed() {
		colseLeReversed();
		HpplayLinkReversedControl.instance = null;
	}
}
