/*
 * Opens HpplayLinkWindow over a test activity and works its picker dialog the way a user would.
 * Helpers find the dialog's views by resource name, read the listed CastDevice names and tap an
 * entry. Tests wait on the TV's recorded state and on the window's full-screen message text. They
 * cover listing by receiver version, the 10 s not-found case, play, connect errors, app pushing
 * and deselecting. They also cover tearing down discovery on dismiss, and the download-and-install
 * button.
 */
package com.dalvono.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apple.dnssd.DNSSDEmbedded;
import com.dalvono.link.device.Const;
import com.dalvono.link.device.CastDevice;
import com.dalvono.link.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.TvReceiver;
import standin.VendorService;

public class PickerTest extends StandInTest {

	HpplayLinkWindow open() {
		HpplayLinkWindow w = new HpplayLinkWindow(activity, URL);
		// The window posts its setup to the main looper, so one idle is needed before the dialog
		// exists.
		idle();
		return w;
	}

	static View view(String name) {
		return ShadowDialog.getLatestDialog().findViewById(id(name));
	}

	static List<String> listed() {
		ListView list = (ListView) view("listview");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((CastDevice) list.getAdapter().getItem(i)).getAirPlayName());
		}
		return names;
	}

	static void tap(int position) {
		ListView list = (ListView) view("listview");
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static String fullDialogText(HpplayLinkWindow w) {
		// fullDialogView stays null until a tap shows a status message.
		return w.fullDialogView == null ? null
				: ((TextView) w.fullDialogView.findViewById(id("dialog_full_tx"))).getText().toString();
	}

	@Test
	public void listsEachReceiverOfVersion30AndAbove() throws Exception {
		tv("Living Room", "3.1", APP_CURRENT);
		tv("Bedroom", "3.0", APP_CURRENT);
		// Only version 3.0 and above is listed, so this 2.9 receiver must never appear.
		tv("Old TV", "2.9", APP_CURRENT);
		HpplayLinkWindow w = open();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, view("seaching_device_layout").getVisibility());
		waitFor(() -> listed().size() == 2);
		// Idling 3 s more proves the list stays at two, not merely that it once reached two.
		for (int i = 0; i < 30; i++) {
			idle();
			Thread.sleep(100);
		}
		List<String> names = listed();
		names.sort(null);
		assertEquals(List.of("Bedroom", "Living Room"), names);
		assertEquals(View.VISIBLE, view("listview").getVisibility());
		assertEquals(View.GONE, view("seaching_device_layout").getVisibility());
	}

	@Test
	public void withNoReceiverShowsNotFoundAfter10Seconds() throws Exception {
		open();
		// After 9 s the not-found view is still hidden; the tenth second shows it and sends
		// SEARCH_NOT_DEVICE once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(View.GONE, view("not_find_device_layout").getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, view("not_find_device_layout").getVisibility());
		assertEquals(1, broadcasts(Const.SEARCH_NOT_DEVICE).size());
	}

	@Test
	public void pickingAReceiverPlaysTheUrlThenCloses() throws Exception {
		// The TV already holds the current app among others, so picking it plays the URL without
		// any push.
		TvReceiver tv = tv("Living Room", "3.1", OTHER_APP, APP_CURRENT);
		HpplayLinkWindow w = open();
		waitFor(() -> listed().size() == 1);
		tap(0);
		for (int i = 0; i < 300 && !w.handler.hasMessages(6); i++) {
			Thread.sleep(100); // without idling, so that message 6 waits in the queue
		}
		// Running only message 6 freezes the dialog at connecting_device before the success text
		// replaces it.
		while (w.handler.hasMessages(6)) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(string("connecting_device"), fullDialogText(w));
		waitFor(() -> string("connect_device_succeed").equals(fullDialogText(w)));
		assertEquals(URL, tv.url);
		assertTrue(tv.requests.contains("POST /play HTTP/1.1"));
		assertTrue(broadcasts(Const.LINK_PLAY_STATE).get(0).getBooleanExtra("play_state", false));
		// The dialog closes on its own 3 s after success.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aReceiverThatDoesNotAnswerShowsTheError() throws Exception {
		TvReceiver tv = tv("Living Room", "3.1", APP_CURRENT);
		HpplayLinkWindow w = open();
		waitFor(() -> listed().size() == 1);
		// The TV stops after it was listed, so the connect attempt fails and the selection resets
		// to -1.
		tv.stop();
		tap(0);
		waitFor(() -> string("connect_device_error").equals(fullDialogText(w)));
		assertFalse(broadcasts(Const.LINK_PLAY_STATE).get(0).getBooleanExtra("play_state", true));
		assertEquals(-1, w.selectedIndex);
	}

	@Test
	public void tappingTheChosenReceiverAgainClosesTheLink() throws Exception {
		TvReceiver tv = tv("Living Room", "3.1", APP_CURRENT);
		HpplayLinkWindow w = open();
		waitFor(() -> listed().size() == 1);
		tap(0);
		waitFor(() -> URL.equals(tv.url) && tv.connections.get() > 0);
		// A refresh that lists another receiver after the chosen one keeps the chosen one selected.
		CastDevice other = new CastDevice();
		other.setDeviceIp("192.0.2.10");
		other.setAirPlayName("Other");
		// Added directly to the list, then UPDATEDEVICE makes the picker redraw.
		w.device.getDeviceList().add(other);
		activity.sendBroadcast(new Intent(Const.UPDATEDEVICE));
		waitFor(() -> broadcasts(Const.LINK_PLAY_STATE).size() >= 2);
		assertEquals(0, w.selectedIndex);
		// Tapping the selected receiver again deselects it and closes its connections.
		tap(0);
		assertEquals(-1, w.selectedIndex);
		waitFor(() -> tv.connections.get() == 0);
	}

	@Test
	public void pickingAReceiverPushesTheAppItLacks() throws Exception {
		TvReceiver tv = tv("Living Room", "3.1", OTHER_APP);
		HpplayLinkWindow w = open();
		waitFor(() -> listed().size() == 1);
		tap(0);
		waitFor(() -> string("down_apk_succeed").equals(fullDialogText(w)));
		assertTrue(tv.pushed.contains(VendorService.HOST + VendorService.TV_APP + ".apk"));
		// A push ends the flow before play, so the TV receives no URL.
		assertEquals(null, tv.url);
	}

	@Test
	public void aRefusedPushOfAnOlderAppShowsTheError() throws Exception {
		// The older app version forces a push, and the refused push shows down_device_error.
		TvReceiver tv = tv("Living Room", "3.1", VendorService.TV_APP + ":500250000");
		tv.acceptPush = false;
		HpplayLinkWindow w = open();
		waitFor(() -> listed().size() == 1);
		tap(0);
		waitFor(() -> string("down_device_error").equals(fullDialogText(w)));
	}

	@Test
	public void closingStopsDiscoveryAndReopeningFindsTheReceiversAgain() throws Exception {
		tv("Living Room", "3.1", APP_CURRENT);
		open();
		waitFor(() -> listed().size() == 1);
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		assertTrue(DNSSDEmbedded.listeners.isEmpty());
		assertEquals(0, shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).getActiveLockCount());
		assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty());
		// Reopening only after browsing has stopped, so the second open starts discovery afresh.
		waitFor(() -> !Util.bbrowsing);
		open();
		waitFor(() -> listed().size() == 1);
	}

	static final String INSTALL_TYPE = "application/vnd.android.package-archive";

	@Test
	public void appButtonStartsTheTvAppInstalledOnThePhone() throws Exception {
		PackageInfo app = new PackageInfo();
		app.packageName = "com.hpplay.happycast";
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = app.packageName;
		// The package must exist on the phone for the button to start it instead of downloading.
		shadowOf(activity.getPackageManager()).installPackage(app);
		open();
		view("down_hpplay_app").performClick();
		assertEquals(app.packageName, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void appButtonWithoutNetworkToasts() throws Exception {
		// Every network is marked disconnected, so the button toasts and starts nothing.
		for (NetworkInfo network : ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		open();
		view("down_hpplay_app").performClick();
		idle();
		assertEquals(string("no_net_connect"), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void appButtonDownloadsTheTvAppThenInstallsIt() throws Exception {
		// A file that any app may leave on shared storage is not installed.
		emptyFile(Environment.getExternalStorageDirectory());
		open();
		view("down_hpplay_app").performClick();
		// The button hides while the download runs.
		assertEquals(View.GONE, view("down_hpplay_app").getVisibility());
		ProgressBar bar = (ProgressBar) view("down_progresbar");
		List<Integer> progress = new ArrayList<Integer>();
		// add always returns true, so the condition samples the bar's progress on every poll.
		waitFor(() -> progress.add(bar.getProgress()) && shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(INSTALL_TYPE, install.getType());
		// The installed file has the full size served by VendorService, so a partial file would
		// fail.
		assertEquals(VendorService.APK_SIZE, new File(install.getData().getPath()).length());
		assertTrue(progress.stream().anyMatch(p -> p > 0 && p < 100));
	}

	@Test
	public void appButtonInstallsADownloadedAppAtOnce() throws Exception {
		// A file already in the app's own external files dir is installed at once, with no
		// download.
		File apk = emptyFile(activity.getExternalFilesDir(null));
		open();
		view("down_hpplay_app").performClick();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(INSTALL_TYPE, install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	/**
	 * Names the file hpplayTV.apk, the name the tests above place in both directories.
	 */
	static File emptyFile(File dir) throws Exception {
		File apk = new File(dir, "hpplayTV.apk");
		apk.getParentFile().mkdirs();
		new FileOutputStream(apk).close();
		return apk;
	}
}
