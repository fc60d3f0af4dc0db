/*
 * Holds process-wide static state for the cast link, such as the current Activity and Context,
 * cast devices, display size and assorted string and flag fields. It also has helpers that read
 * network state, local addresses and display metrics, or send broadcasts. getDisplayMetrics,
 * checkNetWork and isNetworkAvailable dereference mActivity, so it must be assigned before they
 * are called. sendBroadCastEvent does nothing while mContext is null.
 */
package com.dalvono.link.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dalvono.link.device.CastDevice;
import com.dalvono.link.device.Const;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.http.conn.util.InetAddressUtils;

public class Util {

	// Soft AP state change broadcast
	public static final int WIFI_AP_STATE_DISABLING = 10;
	public static final int WIFI_AP_STATE_DISABLED = 11;
	public static final int WIFI_AP_STATE_ENABLED = 13;
	public static final int WIFI_AP_STATE_FAILED = 14;

	/**
	 * Worked out once, when the class loads, from the external storage directory.
	 */
	public static final String APP_PATH = Environment
			.getExternalStorageDirectory() + "/hpplaySDK/";
	/** 播放中 */
	public static final String PLAYING = "playing";
	/** 停止播放 */
	public static final String STOPPED = "stopped";
	/** 正在加载中 */
	public static final String LOADING = "loading";
	/** 播放暂停 */
	public static final String PAUSED = "paused";
	/** 播放出错 */
	public static final String ERROR = "error";
	/** 播放结束 */
	public static final String ENDED = "ended";
	public static Context mContext = null;
	public static Activity mActivity = null;

	public static CastDevice castdevice = null;
	public static CastDevice castdevice_old = null;
	public static int idcband = 4;

	/**
	 * These defaults stay in place until getDisplayMetrics overwrites them with the Activity's
	 * values.
	 */
	public static int iDWidth = 720;
	public static int iDHeight = 1280;
	public static int iDpi = 1;

	public static boolean bbrowsing = false;
	public static boolean useApkRoot = false;
	public static boolean busemic = false;

	public static Properties propairplaytype = new Properties();
	public static Object mSyn = new Object();

	public static String DeviceID = "";
	public static String DeviceName = "";
	public static String Realm = "";
	public static String Nonce = "";
	public static String Uri = "";
	public static String Method = "";
	public static String ScreenCode = "";
	public static String Uuid = "";
	public static String PhotoFilename = "";
	public static int iMirrorType = 1;

	public static void getDisplayMetrics() {
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		iDWidth = dm.widthPixels;
		iDHeight = dm.heightPixels;
		// density is cast to int, so 1.5 becomes 1 and 2.75 becomes 2.
		iDpi = (int) dm.density;

	}

	public static int getID(Context context) {
		int id = -1;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_ACTIVITIES);
			id = ai.uid;
			// Sets useApkRoot when the app's uid is 1000 or lower; this method only ever sets it
			// to true. A failed package lookup returns -1.
			if (id <= 1000) {
				useApkRoot = true;
				LogCat.i("Util", "useApkRoot=" + useApkRoot);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * 设置WiFi信号保持唤醒
	 */
	public static void setWifiNeverSleep() {
		try {
			// Skipped when the device model is CM810. Any failure when writing the setting is only
			// logged.
			if (!"CM810".equals(Build.MODEL)) {
				Settings.System.putInt(mActivity.getContentResolver(),
						Settings.System.WIFI_SLEEP_POLICY,
						Settings.System.WIFI_SLEEP_POLICY_NEVER);
			}
		} catch (Exception e) {
			Log.e("Util", e.toString());
		}
	}

	public static boolean checkNetWork() {
		ConnectivityManager cm = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean iret = false;
		// Only Wi-Fi is checked, and nothing is broadcast when there is no Wi-Fi info. If Wi-Fi is
		// down while bbrowsing is set, EXITBROWSE is sent; in every other case SEARCHDEVICE is
		// sent, even when Wi-Fi is down and no browsing is going on.
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null) {
			iret = info.isConnected();
			LogCat.i("Util", "checknetwork begin isConnected = " + iret);
			if ((!iret) && bbrowsing) {
				sendBroadCastEvent(Const.EXITBROWSE);
			} else {
				LogCat.i("Util", "sendBroadCastEvent(Const.SEARCHDEVICE)");
				sendBroadCastEvent(Const.SEARCHDEVICE);
			}
		}

		LogCat.i("Util", "checknetwork end");

		return iret;
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();
			if (networkInfo != null) {
				for (int i = 0; i < networkInfo.length; i++) {
					// Returns true at the first network of any type in the CONNECTED state; a null
					// array, or no connected network, gives false.
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 返回最后一个非回环的IPv4地址，没有则返回null
	 */
	@SuppressWarnings("deprecation")
	public static String getLocalIpAddress() {

		String ipAddress = null;
		try {

			for (Enumeration<?> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration<?> enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();

					// The IPv4 check on the host-address string leaves out IPv6 addresses.
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(inetAddress
									.getHostAddress())) {
						ipAddress = inetAddress.getHostAddress();
					}
				}
			}
			return ipAddress;
		} catch (SocketException ex) {
			Log.e("Util", ex.toString());
		}
		return null;
	}

	public static String getLocalMacAddress() {
		String mac = "";
		byte[] macs = null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface nif = en.nextElement();
				for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet
						.hasMoreElements();) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()
							&& InetAddressUtils
									.isIPv4Address(ip.getHostAddress())) {
						// As in getLocalIpAddress, the last interface that holds a non-loopback
						// IPv4 address wins. Errors, or a null hardware address, leave the result
						// as an empty string.
						macs = nif.getHardwareAddress();
					}
				}
			}
		} catch (SocketException e) {
		} catch (NullPointerException e) {
		}
		if (macs != null) {
			mac = formatMacAddress(macs);
		}
		macs = null;
		return mac;
	}

	private static String formatMacAddress(byte[] macs) {
		String mac = "";
		for (int i = 0; i < macs.length; i++) {
			if (!mac.equals(""))
				mac = mac + ":";
			// Each byte becomes two uppercase hex digits joined by colons, so {0x0A, 0x1B} gives
			// 0A:1B. A negative byte prints as its unsigned form, so -1 gives FF.
			mac = mac + String.format("%02X", macs[i]);
		}
		return mac;
	}

	/**
	 * Broadcasts an Intent whose action is the event string and which carries no extras.
	 */
	public static synchronized void sendBroadCastEvent(String event) {

		if (mContext == null)
			return;

		Intent intent = new Intent(event);
		mContext.sendBroadcast(intent);
	}

}
