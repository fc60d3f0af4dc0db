/*
 * Keeps one process-wide control for a single cast device. It stores the chosen device, lazily
 * opens a TCP connection to the device's Lelink port, and exchanges raw bytes over it in
 * sendAndReceive. Each public command method only constructs a task object, passing this control,
 * the UI callback, the refresh type and any command argument. A reverse-channel object is obtained
 * when the socket opens or a reverse callback is set, and it is closed and dropped whenever the
 * socket closes. closeHpplayLink also clears the singleton, so the next getInstance returns a
 * fresh control with no device.
 */
package com.dalvono.link;

import android.content.Context;

import com.baidu.mtjstatsdk.StatSDKService;
import com.dalvono.link.device.CastDevice;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.LogCat;
import com.dalvono.link.util.ReversedCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HpplayLinkControl {

	private static HpplayLinkControl instance;
	private Socket socket;
	private InputStream inputStream;
	CastDevice castDevice;
	private OutputStream outputStream;
	Context context;
	boolean connected = false;
	int danmuAlpha = -1;

	/**
	 * Synchronized on the class, so concurrent first calls cannot create two instances.
	 */
	public synchronized static HpplayLinkControl getInstance() {
		if (instance == null) {
			return instance = new HpplayLinkControl();
		}
		return instance;
	}

	public synchronized void setCastDevice(Context c, CastDevice castDevice) {
		// A null device changes nothing. A null context still stores the device but skips the
		// statistics event and the task. An open socket is left connected to the previous device.
		if (castDevice == null) {
			return;
		}
		this.castDevice = castDevice;
		if (c == null) {
			return;
		}
		context = c;
		// Records a search event with the statistics SDK, using the application context.
		StatSDKService.onEvent(c.getApplicationContext(), "searchDevice", "searchDevice", 1, "904fdc8f03");
		new SetDwonTvRunnable(this, null, 0);
	}

	public void setReversedCallBack(ReversedCallBack callBack) {
		// Creates the reverse control on first use and gives it the current device; later calls
		// only replace the callback.
		if (reversedControl == null) {
			reversedControl = HpplayLinkReversedControl.getInstance();
			reversedControl.setCastDevice(castDevice);
		}
		reversedControl.setReversedCallBack(callBack);
	}

	public CastDevice getCastDevice() {
		return castDevice;
	}

	public boolean isConnect() {
		// Reports the reverse channel's state, not this object's socket; returns false when no
		// reverse control exists, including after closeSocket.
		if (reversedControl != null) {
			return reversedControl.isConnect();
		}
		return false;
	}

	private synchronized void initSocket() {
		try {
			// Connects only when a device with a positive Lelink port is set. An IOException is
			// printed and swallowed, so callers see failure only through the stream fields.
			if (castDevice != null && castDevice.getLelinkPort() > 0) {

				LogCat.e("HpplayLinkControl", "~~~~initSocket~~~~");

				socket = new Socket();

				InetSocketAddress inetSocketAddress = new InetSocketAddress(castDevice.getDeviceIp(),
						castDevice.getLelinkPort());

				socket.connect(inetSocketAddress, 5000); // 连接等待最长时间为5s
				socket.setReuseAddress(true);
				inputStream = socket.getInputStream();
				outputStream = socket.getOutputStream();

				// A previous reverse channel is closed before the device is handed over, so one
				// reverse channel follows the current socket.
				if (reversedControl == null) {
					reversedControl = HpplayLinkReversedControl.getInstance();
				} else {
					reversedControl.colseLeReversed();
				}
				reversedControl.setCastDevice(castDevice);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends buffer and returns a new 1024-byte array filled by one read; bytes the read did not
	 * reach stay zero. A connection is opened first only while outputStream is still null, which
	 * is the case only before the first successful connect, because closeSocket closes the streams
	 * but keeps the references. A missing stream makes the write or read be skipped.
	 */
	final byte[] sendAndReceive(byte[] buffer) {

		if (outputStream == null) {
			closeSocket();
			initSocket();
		}
		byte[] datas = new byte[1024];
		LogCat.e("HpplayLinkControl", (outputStream == null) + "~~~~~~~~" + (inputStream == null));
		try {

			if (outputStream != null) {
				outputStream.write(buffer);
			}

			LogCat.e("HpplayLinkControl", (outputStream == null) + "~~~read~~~~~" + (inputStream == null));

			if (inputStream != null) {
				inputStream.read(datas);
			}

		} catch (Exception e) {
			// On any failure the connection is rebuilt and the same buffer is sent once more. If
			// that also fails, it is rebuilt again for the next call, and whatever was read is
			// returned without an exception reaching the caller.
			closeSocket();
			initSocket();

			try {

				if (outputStream != null) {
					outputStream.write(buffer);
				}

				LogCat.e("HpplayLinkControl", (outputStream == null) + "~~~read~~~~~" + (inputStream == null));

				if (inputStream != null) {
					inputStream.read(datas);
				}

			} catch (Exception f) {
				closeSocket();
				initSocket();
				f.printStackTrace();
			}
			e.printStackTrace();
		}
		return datas;
	}

	/** 查询设备类型等信息 **/
	public void connectDevice(RefreshUIInterface uicallback, int refreshtype) {
		new QueryServerInfoTask(this, uicallback, refreshtype);
	}

	/** 切换后台播放函数暂停最小化播放 */
	public void setIsBackgroundPlay(RefreshUIInterface uicallback, int refreshtype, boolean isPlay) {
		new BackgroundPlayTask(this, uicallback, refreshtype, isPlay);
	}

	/** 播放网络视频 **/
	public void setPlayVideo(RefreshUIInterface uicallback, int refreshtype, String url) {
		new PlayUrlTask(this, uicallback, refreshtype, url);
	}

	/** 从指定位置开始播放视频 **/
	public void setPlayVideoPosition(RefreshUIInterface uicallback, int refreshtype, String url, int position) {
		new PlayPositionTask(this, uicallback, refreshtype, url, position);
	}

	/** 停止播放视频 **/
	public void setStopVideo(RefreshUIInterface uicallback, int refreshtype) {
		new StopTask(this, uicallback, refreshtype);
	}

	/** 设置播放音量的接口 **/
	public void setPlayVolume(RefreshUIInterface uicallback, int refreshtype, boolean add) {
		new VolumeTask(this, uicallback, refreshtype, add);
	}

	/** 播放控制的接口 **/
	public void setPlayControl(RefreshUIInterface uicallback, int refreshtype, boolean play) {
		new RateTask(this, uicallback, refreshtype, play);
	}

	public void setPlayVolume(RefreshUIInterface uicallback, int refreshtype, int value) {
		new ScrubVolumeTask(this, uicallback, refreshtype, value);
	}

	/** 调前和快退 **/
	public void setPlayRateControl(RefreshUIInterface uicallback, int refreshtype, int value) {
		new ScrubPositionRunnable(this, uicallback, refreshtype, value);
	}

	/** 调前和快退 **/
	public void setOtherPlayRateControl(RefreshUIInterface uicallback, int refreshtype, int value) {
		new ScrubPositionLogRunnable(this, uicallback, refreshtype, value);
	}

	HpplayLinkReversedControl reversedControl;

	public boolean isHasWebPush() {
		if (castDevice != null) {
			// Tests for a set bit at position 6 or higher by the length of the binary string: 64
			// gives 1000000 (7 digits), so true; 63 gives 111111 (6 digits), so false; a negative
			// value gives 32 digits, so true.
			String dec = Integer.toBinaryString((int) castDevice.getFeatures());
			if (dec != null && dec.length() > 6) {
				return true;
			}
		}

		return false;

	}

	public void sendOtherBeantoJSon(RefreshUIInterface uicallback, int refreshtype, List otherlist, int parms) {
		new SendDanmuListTask(this, uicallback, refreshtype, otherlist, parms);
	}

	public void sendUserBeantoJSon(RefreshUIInterface uicallback, int refreshtype, List userlist, int parms) {
		new SendUserDanmuListTask(this, uicallback, refreshtype, userlist, parms);
	}

	// ------------------------------网页推送-------------------------------
	/** 切换网页推送是否显示 **/
	public void setWebPushVisibility(RefreshUIInterface uicallback, int refreshtype, boolean visibility) {
		new ToggleDanmuShowTask(this, uicallback, refreshtype, visibility);
	}

	/** 切换网页推送是否播放 **/
	public void setWebPushPlay(RefreshUIInterface uicallback, int refreshtype, boolean isPlay) {
		new ToggleDanmuPlayTask(this, uicallback, refreshtype, isPlay);
	}

	/** 切换网页推送位置 **/
	public void setWebPushLocation(RefreshUIInterface uicallback, int refreshtype, int parms) {
		new SetDanmuLocationTask(this, uicallback, refreshtype, parms);
	}

	/** 切换网页推送最大行数 **/
	public void setWebPushMaxLine(RefreshUIInterface uicallback, int refreshtype, int maxNumber) {
		new SetDanmuMaxLinesTask(this, uicallback, refreshtype, maxNumber);
	}

	/** 切换网页推送透明度 **/
	public void setWebPushAlpha(RefreshUIInterface uicallback, int refreshtype, int maxNumber) {
		new SetDanmuAlphaTask(this, uicallback, refreshtype, maxNumber);
	}

	/** 切换网页推送速度 **/
	public void setWebPushSpeed(RefreshUIInterface uicallback, int refreshtype, float speed) {
		new SetDanmuSpeedTask(this, uicallback, refreshtype, speed);
	}

	/** 切换网页推送是否重叠 **/
	public void setWebPushOverlap(RefreshUIInterface uicallback, int refreshtype, boolean isOverlap) {
		new SetDanmuOvertextTask(this, uicallback, refreshtype, isOverlap);
	}

	/** 切换网页推送位置 **/
	public void setWebPushIsBottom(RefreshUIInterface uicallback, int refreshtype, boolean isBottom) {
		new SetDanmuBottomTask(this, uicallback, refreshtype, isBottom);
	}

	/** 切换网页推送文字大小 **/
	public void setWebPushSize(RefreshUIInterface uicallback, int refreshtype, int textSize) {
		new SetDanmuSizeTask(this, uicallback, refreshtype, textSize);
	}

	/**
	 * Returns a one-field JSON object as text; for example, key url with value x gives
	 * {"url":"x"}.
	 */
	final String buildJsonObject(String key, String value) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/** 关闭与设备的连接 **/
	public void closeHpplayLink() {
		// Code still holding this object keeps a closed control, while getInstance hands out a new
		// one without a device.
		closeSocket();
		instance = null;
	}

	/**
	 * Reconnects in sendAndReceive go through here, not closeHpplayLink, so getInstance keeps
	 * this control and its device.
	 */
	private void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Dropped so that the next initSocket or setReversedCallBack obtains the reverse control
		// again and gives it the device.
		if (reversedControl != null) {
			reversedControl.colseLeReversed();
			reversedControl = null;
		}
	}
}
