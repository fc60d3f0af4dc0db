/*
 * Starts VendorService and a TvReceiver, then opens ExampleActivity, whose constructor call shows
 * the device picker as a dialog. It waits until discovery fills the picker's list and prints each
 * entry. It taps the first entry and waits until the TV reports the example's URL. It then prints
 * the popup text and the requests the TV saw. Both servers are stopped in a finally block, so a
 * failed wait does not leave them running.
 */
package com.dalvono.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.TvReceiver;
import standin.VendorService;

/**
 * Runs ExampleActivity under Robolectric, its host here, against the stand-in TV and vendor
 * service: the user taps the TV that the picker lists, and the TV gets the video.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() throws Exception {
		// The port is read from the http.proxyPort system property, which is null when the
		// property is unset.
		VendorService vendor = new VendorService(Integer.getInteger("http.proxyPort")).start();
		// The TV lists two apps, and the second is the current TV app at the version VendorService
		// expects.
		TvReceiver tv = new TvReceiver("Living Room TV", "3.1", 64, "com.dalvono.tvplayer:500100000",
				VendorService.TV_APP + ":" + VendorService.TV_APP_VERSION).start();
		try {
			Robolectric.buildActivity(ExampleActivity.class).setup();
			Dialog picker = ShadowDialog.getLatestDialog();
			// Ids are looked up by name at run time through the dialog's own resources.
			ListView list = picker.findViewById(id(picker, "listview"));
			// Discovery runs off the main thread, so the list fills only while the looper is
			// idled.
			waitFor(() -> list.getAdapter().getCount() > 0);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View item = list.getAdapter().getView(i, null, list);
				System.out.println("listed: " + ((TextView) item.findViewById(id(picker, "item_textview"))).getText());
			}
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			// Waiting on tv.url rather than the tap's return covers the asynchronous connect and
			// play steps.
			waitFor(() -> ExampleActivity.VIDEO_URL.equals(tv.url));
			View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			System.out.println("dialog: " + ((TextView) popup.findViewById(id(picker, "dialog_full_tx"))).getText());
			System.out.println("the TV received: " + tv.requests + " " + tv);
		} finally {
			tv.stop();
			vendor.stop();
		}
	}

	private static int id(Dialog dialog, String name) {
		return dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName());
	}

	/** Lets the main looper run until the condition holds, 30 s at most. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 300 rounds of 100 ms give the 30 s limit. Unlike StandInTest.waitFor, a timeout here
		// does not fail; the code just goes on.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		// One more idle runs UI messages posted in the same moment the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
