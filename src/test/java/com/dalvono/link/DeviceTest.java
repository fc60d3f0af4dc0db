/*
 * Checks that Device reacts to its broadcasts. SEARCHDEVICE finds both TVs, and UPDATEMIRRORPORT
 * copies the mirrorport extra onto every listed device. DISCONNECTDEVICE leaves no DNS-SD
 * listener, no held Wi-Fi lock and no registered receiver.
 */
package com.dalvono.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.apple.dnssd.DNSSDEmbedded;
import com.dalvono.link.device.CastDevice;
import com.dalvono.link.device.Const;
import com.dalvono.link.device.Device;

import org.junit.Test;

public class DeviceTest extends StandInTest {

	@Test
	public void broadcastsStartBrowseSetMirrorPortAndStop() throws Exception {
		tv("Living Room", "3.1", APP_CURRENT);
		tv("Bedroom", "3.1", APP_CURRENT);
		Device device = new Device(activity);
		activity.sendBroadcast(new Intent(Const.SEARCHDEVICE));
		waitFor(() -> device.getDeviceList().size() == 2);
		// The extra's value, 7200 here, must reach every device already in the list.
		activity.sendBroadcast(new Intent(Const.UPDATEMIRRORPORT).putExtra("mirrorport", 7200));
		idle();
		for (Object d : device.getDeviceList()) {
			assertEquals(7200, ((CastDevice) d).getMirrorPort());
		}
		activity.sendBroadcast(new Intent(Const.DISCONNECTDEVICE));
		idle();
		// All three checks confirm that stopping releases what browsing acquired.
		assertTrue(DNSSDEmbedded.listeners.isEmpty());
		assertEquals(0, shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).getActiveLockCount());
		assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty());
	}
}
