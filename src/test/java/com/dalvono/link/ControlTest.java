/*
 * Drives HpplayLinkControl through its public calls against TvReceiver instances that real
 * discovery finds. Each call reports back through a RefreshUIInterface. result turns that callback
 * into a return value by idling the main looper until it fires. Assertions then check what the TV
 * recorded: its requests, URL, state, volume, position and danmu settings. The tests also cover
 * the reverse channel, including its connect and disconnect broadcasts, its retry against a server
 * that resets every connection, and pushing the TV app.
 */
package com.dalvono.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalvono.link.bean.VideoInfo;
import com.dalvono.link.bean.WebPushInfo;
import com.dalvono.link.device.CastDevice;
import com.dalvono.link.device.Const;
import com.dalvono.link.device.Device;
import com.dalvono.link.net.RefreshUIInterface;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import standin.TvReceiver;
import standin.VendorService;

/** HpplayLinkControl as an app uses it, against a stand-in TV that discovery found. */
public class ControlTest extends StandInTest {
	/**
	 * Every call passes this id, so result can detect a reply delivered under another id.
	 */
	static final int ID = 42;
	/**
	 * A sentinel that no callback can deliver, so even a null result ends the wait.
	 */
	static final Object NONE = new Object();

	/** Finds the TV, and puts it on the control as an app does. */
	HpplayLinkControl control() throws Exception {
		// The Device must exist before the broadcast so its receiver catches SEARCHDEVICE.
		Device device = new Device(activity);
		activity.sendBroadcast(new Intent(Const.SEARCHDEVICE));
		waitFor(() -> device.getDeviceList().size() == 1);
		// Passing the activity as context is what lets the control check and push the TV app (see
		// settingTheDeviceWithAContextPushesTheAppTheTvLacks).
		HpplayLinkControl.getInstance().setCastDevice(activity, (CastDevice) device.getDeviceList().get(0));
		return HpplayLinkControl.getInstance();
	}

	/** Runs a control call and returns what reaches its RefreshUIInterface under ID. */
	static Object result(Consumer<RefreshUIInterface> call) throws Exception {
		// A one-element array, because the lambda cannot assign a local variable.
		Object[] box = { NONE };
		// A wrong id becomes a string, so the assertEquals that follows fails and shows the id.
		call.accept((data, id) -> box[0] = id == ID ? data : "wrong id " + id);
		waitFor(() -> box[0] != NONE);
		return box[0];
	}

	static HpplayLinkControl app() {
		return HpplayLinkControl.getInstance();
	}

	@Test
	public void connectDeviceAnswersWhetherTheReceiverIsReachable() throws Exception {
		TvReceiver tv = tv("Living Room", "3.1", APP_CURRENT);
		control();
		assertEquals(true, result(ui -> app().connectDevice(ui, ID)));
		assertTrue(tv.requests.contains("GET /server-info HTTP/1.1"));
		CastDevice device = app().getCastDevice();
		app().closeHpplayLink();
		tv.stop();
		// Puts the saved device back after closing, so the second connect targets the stopped TV
		// and must report false.
		app().setCastDevice(activity, device);
		assertEquals(false, result(ui -> app().connectDevice(ui, ID)));
	}

	@Test
	public void playSendsTheUrlAndStartPosition() throws Exception {
		TvReceiver tv = tv("Living Room", "3.1", APP_CURRENT);
		control();
		assertEquals(true, result(ui -> app().setPlayVideo(ui, ID, URL)));
		assertEquals(URL, tv.url);
		assertEquals(0, tv.startPosition);
		assertEquals(true, result(ui -> app().setPlayVideoPosition(ui, ID, URL, 30)));
		assertEquals(30, tv.startPosition);
		// Content-Length counts the bytes that a name in another script takes.
		String named = "http://127.0.0.1/videos/电影.mp4";
		assertEquals(true, result(ui -> app().setPlayVideo(ui, ID, named)));
		assertEquals(named, tv.url);
		assertEquals(true, result(ui -> app().setPlayVideoPosition(ui, ID, named, 45)));
		assertEquals(45, tv.startPosition);
		int sent = tv.requests.size();
		// A null URL yields false before anything is sent; the request count stays unchanged.
		assertEquals(false, result(ui -> app().setPlayVideo(ui, ID, null)));
		assertEquals(sent, tv.requests.size());
	}

	@Test
	public void playbackControlsChangeTheReceiversState() throws Exception {
		TvReceiver tv = tv("Living Room", "3.1", APP_CURRENT);
		control();
		result(ui -> app().setPlayVideo(ui, ID, URL));
		assertEquals(true, result(ui -> app().setPlayControl(ui, ID, false)));
		assertEquals("paused", tv.state);
		assertEquals(true, result(ui -> app().setPlayControl(ui, ID, true)));
		assertEquals("playing", tv.state);
		// In this run each volume step moves by 10: 50 up to 60, then back down to 50.
		assertEquals(true, result(ui -> app().setPlayVolume(ui, ID, true)));
		assertEquals(60, tv.volume);
		assertEquals(true, result(ui -> app().setPlayVolume(ui, ID, false)));
		assertEquals(50, tv.volume);
		assertEquals(true, result(ui -> app().setPlayVolume(ui, ID, 30)));
		assertEquals(30, tv.volume);
		assertEquals(true, result(ui -> app().setPlayRateControl(ui, ID, 120)));
		assertEquals(120, tv.position);
		assertEquals(true, result(ui -> app().setOtherPlayRateControl(ui, ID, 200)));
		assertEquals(200, tv.position);
		assertEquals(true, result(ui -> app().setIsBackgroundPlay(ui, ID, true)));
		assertEquals("Yes", tv.backgroundPlay);
		assertEquals(true, result(ui -> app().setStopVideo(ui, ID)));
		assertEquals("stopped", tv.state);
	}

	static WebPushInfo item(String content, String fontColor, int alpha, int type) {
		WebPushInfo info = new WebPushInfo();
		info.setContent(content);
		info.setFontColor(fontColor);
		info.setAlpha(alpha);
		info.setType(type);
		return info;
	}

	@Test
	public void danmuBatchesAndSettingsReachTheReceiver() throws Exception {
		TvReceiver tv = tv("Living Room", "3.1", APP_CURRENT);
		control();
		assertTrue(app().isHasWebPush());
		List<WebPushInfo> items = List.of(item("hello", "ff0000", 100, 1), item("你好", "80112233", 100, 2));
		// An alpha of 300 is sent as 255 in the "aplha" field checked below.
		assertEquals(true, result(ui -> app().setWebPushAlpha(ui, ID, 300)));
		assertEquals(true, result(ui -> app().sendOtherBeantoJSon(ui, ID, items, 1)));
		assertTrue(tv.requests.contains("POST /app_danmu_sendtextlive HTTP/1.1"));
		JSONObject batch = new JSONObject(tv.danmuBatch);
		JSONArray data = batch.getJSONArray("data");
		assertEquals(1, batch.getInt("type"));
		assertEquals(2, data.length());
		// A six-digit colour gains an ff alpha byte ("ff0000" becomes 0xffff0000), and an
		// eight-digit one is kept as given.
		assertEquals((int) 0xffff0000L, data.getJSONObject(0).getInt("fontcolor"));
		assertEquals((int) 0x80112233L, data.getJSONObject(1).getInt("fontcolor"));
		assertEquals("你好", data.getJSONObject(1).getString("content"));
		assertEquals(255, data.getJSONObject(0).getInt("aplha"));
		// After -5, the batch carries 100, equal to the items' own alpha.
		assertEquals(true, result(ui -> app().setWebPushAlpha(ui, ID, -5)));
		assertEquals(true, result(ui -> app().sendUserBeantoJSon(ui, ID, items, 0)));
		assertTrue(tv.requests.contains("POST /app_danmu_sendtext HTTP/1.1"));
		assertEquals(100, new JSONObject(tv.danmuBatch).getJSONArray("data").getJSONObject(0).getInt("aplha"));

		assertEquals(true, result(ui -> app().setWebPushVisibility(ui, ID, false)));
		assertEquals(true, result(ui -> app().setWebPushPlay(ui, ID, false)));
		assertEquals(true, result(ui -> app().setWebPushLocation(ui, ID, 2)));
		assertEquals(true, result(ui -> app().setWebPushMaxLine(ui, ID, 3)));
		assertEquals(true, result(ui -> app().setWebPushSpeed(ui, ID, 1.5f)));
		assertEquals(true, result(ui -> app().setWebPushOverlap(ui, ID, true)));
		assertEquals(true, result(ui -> app().setWebPushIsBottom(ui, ID, true)));
		assertEquals(true, result(ui -> app().setWebPushSize(ui, ID, 24)));
		// Each setter lands in one map on the TV, in the order the calls were made.
		assertEquals("{visible=false, playing=false, location=2, maxlines=3, speed=1.5, overtext=true, isbottom=true, size=24}",
				tv.danmu.toString());
		assertTrue(tv.requests.contains("POST /app_danmu_size HTTP/1.1"));
	}

	@Test
	public void webPushNeedsFeatures64() {
		CastDevice device = new CastDevice();
		// 63 fails and 64 passes. The test only pins this boundary.
		device.setFeatures(63);
		HpplayLinkControl control = new HpplayLinkControl();
		control.setCastDevice(null, device);
		assertFalse(control.isHasWebPush());
		device.setFeatures(64);
		assertTrue(control.isHasWebPush());
	}

	@Test
	public void reverseChannelReportsThePlaybackState() throws Exception {
		TvReceiver tv = tv("Living Room", "3.1", APP_CURRENT);
		control();
		result(ui -> app().connectDevice(ui, ID));
		waitFor(() -> app().isConnect());
		List<VideoInfo> events = Collections.synchronizedList(new ArrayList<VideoInfo>());
		app().setReversedCallBack(data -> events.add((VideoInfo) data));
		result(ui -> app().setPlayVideo(ui, ID, URL));
		waitFor(() -> has(events, v -> "playing".equals(v.getState())));
		result(ui -> app().setPlayRateControl(ui, ID, 120));
		result(ui -> app().setPlayVolume(ui, ID, 30));
		waitFor(() -> has(events, v -> v.getPosition() == 120 && v.getCurrentvolume() == 30));
		result(ui -> app().setStopVideo(ui, ID));
		waitFor(() -> has(events, v -> "stopped".equals(v.getState())));
		assertFalse(broadcasts(Const.HPPLAY_LINK_CONNECT).isEmpty());
		app().closeHpplayLink();
		waitFor(() -> !broadcasts(Const.HPPLAY_LINK_DISCONNECT).isEmpty());
	}

	@Test
	public void reverseChannelEndsWhenTheReceiverClosesIt() throws Exception {
		TvReceiver tv = tv("Living Room", "3.1", APP_CURRENT);
		control();
		result(ui -> app().connectDevice(ui, ID));
		waitFor(() -> app().isConnect());
		tv.stop();
		waitFor(() -> !app().isConnect() && !broadcasts(Const.HPPLAY_LINK_DISCONNECT).isEmpty());
	}

	@Test
	public void reverseChannelToAReceiverThatResetsEachConnectionIsTriedTwice() throws Exception {
		// A port 0 server on loopback stands for a receiver that resets every connection.
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		AtomicInteger accepted = new AtomicInteger();
		Thread resets = new Thread(() -> {
			try {
				while (true) {
					Socket s = server.accept();
					accepted.incrementAndGet();
					s.getInputStream().read(new byte[2048]);
					// Linger 0 makes close send a TCP reset instead of a normal FIN.
					s.setSoLinger(true, 0);
					s.close();
				}
			} catch (IOException e) {
				// the server is closed
			}
		});
		resets.setDaemon(true);
		resets.start();
		CastDevice device = new CastDevice();
		device.setDeviceIp("127.0.0.1");
		device.setLelinkPort(server.getLocalPort());
		HpplayLinkReversedControl reverse = new HpplayLinkReversedControl();
		reverse.setCastDevice(device);
		// Gives the reverse channel time to make its attempts. It must stop after exactly two.
		Thread.sleep(3000);
		server.close();
		assertEquals(2, accepted.get());
		assertFalse(reverse.isConnect());
	}

	static boolean has(List<VideoInfo> events, java.util.function.Predicate<VideoInfo> p) {
		// A synchronizedList must be locked by hand while it is streamed, because the callback
		// thread may add to it meanwhile.
		synchronized (events) {
			return events.stream().anyMatch(p);
		}
	}

	@Test
	public void settingTheDeviceWithAContextPushesTheAppTheTvLacks() throws Exception {
		TvReceiver tv = tv("Living Room", "3.1", OTHER_APP);
		control();
		waitFor(() -> tv.pushed.contains(VendorService.HOST + VendorService.TV_APP + ".apk"));
	}

	@Test
	public void closeEndsBothChannelsAndALaterRequestConnectsAgain() throws Exception {
		TvReceiver tv = tv("Living Room", "3.1", APP_CURRENT);
		HpplayLinkControl control = control();
		result(ui -> control.setPlayVideo(ui, ID, URL));
		// Two connections means both the control channel and the reverse channel are open.
		waitFor(() -> control.isConnect() && tv.connections.get() == 2);
		control.closeHpplayLink();
		assertFalse(control.isConnect());
		waitFor(() -> tv.connections.get() == 0);
		// After close, this request has to open a connection again, and it still succeeds.
		assertEquals(true, result(ui -> control.setStopVideo(ui, ID)));
		assertEquals("stopped", tv.state);
	}
}
