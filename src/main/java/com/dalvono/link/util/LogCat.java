package com.dalvono.link.util;

import android.util.Log;

public class LogCat {
	private static boolean notDebug = false;

	public synchronized static void setNotDebug(boolean _ion) {
		notDebug = _ion;
	}

	public synchronized static void d(String tag, String info) {
		if (notDebug)
			Log.e("com.hphlay.lelink --->" + tag, info);
	}

	public synchronized static void v(String tag, String info) {
		if (notDebug)
			Log.e("com.hphlay.lelink --->" + tag, info);
	}

	public synchronized static void i(String tag, String info) {
		if (notDebug)
			Log.i("com.hphlay.lelink --->" + tag, info);
	}

	public synchronized static void e(String tag, String info) {
		if (notDebug)
			Log.e("com.hphlay.lelink --->" + tag, info);
	}

}
