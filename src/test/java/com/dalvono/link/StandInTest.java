/*
 * Gives each test a fresh VendorService and a plain activity, and records every TvReceiver created
 * through tv so stopAll can stop them. stopAll closes the control singleton first and then the
 * servers. It clears DNS-SD, the browsing flag, the window-created flag and the cached
 * HpplayLinkUtil instance, so static state does not carry over into the next test. The helpers
 * look up resources by name, filter recorded broadcasts by action, and drive the main looper.
 */
package com.dalvono.link;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.apple.dnssd.DNSSDEmbedded;
import com.dalvono.link.util.HpplayLinkUtil;
import com.dalvono.link.util.Util;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.TvReceiver;
import standin.VendorService;

/** Starts the vendor stand-in and the stand-in TVs a test asks for, and ends them after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	static final String URL = "http://127.0.0.1/videos/sample.mp4";
	static final String APP_CURRENT = VendorService.TV_APP + ":" + VendorService.TV_APP_VERSION;
	static final String OTHER_APP = "com.dalvono.tvplayer:500100000";

	VendorService vendor;
	final List<TvReceiver> tvs = new ArrayList<TvReceiver>();
	Activity activity;

	@Before
	public void startVendor() throws Exception {
		// The port comes from the http.proxyPort system property.
		vendor = new VendorService(Integer.getInteger("http.proxyPort")).start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopAll() throws Exception {
		// Closing the link first ends its channels while the TVs are still up.
		HpplayLinkControl.getInstance().closeHpplayLink();
		for (TvReceiver tv : tvs) {
			tv.stop();
		}
		vendor.stop();
		DNSSDEmbedded.exit();
		Util.bbrowsing = false;
		HpplayLinkWindow.windowCreated = false;
		// HpplayLinkUtil keeps the vendor's list for the process: each test fetches its own.
		Field util = HpplayLinkUtil.class.getDeclaredField("instance");
		util.setAccessible(true);
		util.set(null, null);
	}

	TvReceiver tv(String name, String version, String... apps) throws Exception {
		// Every TV gets features 64, which isHasWebPush requires.
		TvReceiver tv = new TvReceiver(name, version, 64, apps).start();
		tvs.add(tv);
		return tv;
	}

	static int id(String name) {
		Context c = RuntimeEnvironment.getApplication();
		return c.getResources().getIdentifier(name, "id", c.getPackageName());
	}

	static String string(String name) {
		Context c = RuntimeEnvironment.getApplication();
		return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
	}

	/**
	 * Matches on action only, in the order the broadcasts were sent.
	 */
	static List<Intent> broadcasts(String action) {
		List<Intent> found = new ArrayList<Intent>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				found.add(i);
			}
		}
		return found;
	}

	/** Lets the main looper run until the condition holds, and fails after 30 s. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			idle();
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
