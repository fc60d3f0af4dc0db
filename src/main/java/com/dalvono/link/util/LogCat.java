/*
 * Gates android.util.Log behind one shared debug switch that starts off. setNotDebug stores its
 * argument as given, so passing true turns output on. d, v and e all log at error level and i at
 * info, each with a fixed tag prefix.
 */
package com.dalvono.link.util;

import android.util.Log;

public class LogCat {
	private static boolean debug = false;

	public synchronized static void setNotDebug(boolean debug) {
		LogCat.debug = debug;
	}

	public synchronized static void d(String tag, String info) {
		if (debug)
			Log.e("com.hphlay.lelink --->" + tag, info);
	}

	public synchronized static void v(String tag, String info) {
		if (debug)
			Log.e("com.hphlay.lelink --->" + tag, info);
	}

	public synchronized static void i(String tag, String info) {
		if (debug)
			Log.i("com.hphlay.lelink --->" + tag, info);
	}

	public synchronized static void e(String tag, String info) {
		if (debug)
			Log.e("com.hphlay.lelink --->" + tag, info);
	}

}
