/*
 * Stand-in for the analytics SDK's StatSDKService, which is not served here: it keeps the members
 * that the library calls and logs each call instead of reporting it anywhere.
 */
package com.baidu.mtjstatsdk;

import android.content.Context;
import android.util.Log;

public class StatSDKService {
	private static final String TAG = "StatSDKService";

	public static void onEvent(Context context, String eventId, String label, int count, String appKey) {
		Log.d(TAG, "onEvent " + eventId + " " + label + " " + count);
	}

	public static void setDebugOn(boolean debugOn, String appKey) {
		Log.d(TAG, "setDebugOn " + debugOn);
	}

	public static void setAppChannel(Context context, String channel, boolean autoSend, String appKey) {
		Log.d(TAG, "setAppChannel " + channel + " " + autoSend);
	}

	public static void setAppVersionName(String versionName, String appKey) {
		Log.d(TAG, "setAppVersionName " + versionName);
	}
}
