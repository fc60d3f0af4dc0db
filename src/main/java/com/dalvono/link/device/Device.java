/*
 * Drives device discovery: it registers a receiver for control broadcasts, starts the embedded
 * mDNS daemon, holds a Wi-Fi multicast lock while browsing and keeps the list of found receivers.
 * Discovery runs startBrowse, then BrowseStarter, doBrowse, MdnsStatusListener.onStart and finally
 * ready, which creates the browser. The browser's results flow through ServiceResolver and
 * AddressQuery into deviceList. stopBrowse tears all of this down, and the shared Util.bbrowsing
 * flag, cleared later by BrowseResetTask, blocks a second browse or init while one is active.
 */
package com.dalvono.link.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.MulticastLock;
import android.os.Handler;
import android.os.Looper;

import com.apple.dnssd.DNSSDEmbedded;
import com.apple.dnssd.TXTRecord;
import com.baidu.mtjstatsdk.StatSDKService;
import com.dalvono.link.util.LogCat;
import com.dalvono.link.util.Util;

import java.util.ArrayList;

public class Device {

    public static final String TAG = "Device";
    /**
     * a lock for get network device status
     */
    private MulticastLock multicastLock;

	/**
	 * A raw list whose elements are all CastDevice. Other classes read and change it directly, and
	 * getDeviceList hands out this same list object.
	 */
	ArrayList deviceList = new ArrayList();


    /**
     * mdns service browsers
     */
    ServiceBrowser browser,
            secondBrowser,
            remoteBrowser;

    /**
     * ServiceResolver sets this to true once a device is listed, and nothing here clears it. After
     * one success, the no-device broadcast is suppressed even if the list is later emptied.
     */
    boolean hasDevices = false;
    private Handler timeoutHandler;
    private Context context;

    /**
     * Stores the activity and its application context in Util's static fields for use elsewhere.
     */
    public Device(Activity activity) {
        context = activity;
        Util.mContext = context.getApplicationContext();
        Util.mActivity = activity;
        LogCat.d(TAG, "~~~~~~~~~~~Device~~~~~~~~~~~~~~"+Util.bbrowsing);
        // If a browse is already active, init is skipped. No receiver is registered and no timeout
        // is scheduled for this instance, so control broadcasts do not reach it.
        if (!Util.bbrowsing) {
            init();
        }
    }

    // 在UI线程初始化
    private void init() {
        LogCat.d(TAG, "~~~~~~~~~~~init~~~~~~~~~~~~~~");
        // 初始化要广播的内容和广播的接收者
        mMyMessageEvtReceiver = new DeviceEventReceiver(this);
        // 动态注册广播接收
        IntentFilter myIntentFilter = new IntentFilter();
        // Only these four actions reach DeviceEventReceiver; no other action in Const is delivered
        // to it.
        myIntentFilter.addAction(Const.DISCONNECTDEVICE);// 断开连接
        myIntentFilter.addAction(Const.EXITBROWSE);// 退出设备扫描
        myIntentFilter.addAction(Const.SEARCHDEVICE);// 开始设备扫描
        myIntentFilter.addAction(Const.UPDATEMIRRORPORT);// 获得镜像服务端口号
        // 注册广播接收
        context.registerReceiver(mMyMessageEvtReceiver, myIntentFilter);// 注册
        // 超时广播
        if (Looper.getMainLooper() != null) {
            // 收手机是否搜索到设备
            timeoutHandler = new NoDeviceHandler(this, Looper.getMainLooper());
            // The post carries no runnable, so after 10 s the message goes to
            // NoDeviceHandler.handleMessage. That method broadcasts SEARCH_NOT_DEVICE if no device
            // has been found by then.
            timeoutHandler.postDelayed(null, 10000);
        }

        // 采集统计信息
        StatSDKService.setDebugOn(false, " APP_KEY_PLACEHOLDER");
        StatSDKService.setAppChannel(context, "shouyou.1008", true,
                " APP_KEY_PLACEHOLDER");// 设置app渠道，并设定是否自动发送（true为自动）
        StatSDKService.setAppVersionName("shouyou.1008", "APP_KEY_PLACEHOLDER"); // 设置开发者版本号

    }

    /**
     * 开始mdns浏览设备
     */
    public void startBrowse() {
        // Runs on a new thread because BrowseStarter sleeps and waits on a lock, which would
        // otherwise block the calling UI thread.
        new Thread(new BrowseStarter(this)).start();
    }

    /**
     * 退出页面时调用
     */
    public void stopBrowse() {
        exitBrowse();
    }


    public ArrayList getDeviceList() {
        return deviceList;
    }


    /**
     * do mdns browse
     */
    final void doBrowse() {
        // Clearing the list first drops devices from an earlier browse, so they must be found
        // again.
        LogCat.d(TAG, "EmbededMDNS doBrowse"
                + " Util.bbrowsing=" + Util.bbrowsing);
        if (null != deviceList) {
            deviceList.clear();
            LogCat.i(TAG, "doBrowse mLastcastdevice.clear");
        }
        acquireMulticastLock();
        // Clearing the daemon's listeners before init leaves only the new MdnsStatusListener to
        // get onStart, onEnd and onError.
        DNSSDEmbedded.listeners.clear();
        DNSSDEmbedded.init(new MdnsStatusListener(this));
    }

    /**
     * Stops the browsers before the daemon exits, then releases the lock and unregisters the
     * receiver. Only init registers the receiver, so after this call a SEARCHDEVICE broadcast no
     * longer reaches this instance.
     */
    private void exitBrowse() {

        if (null != browser) {
            browser.stop();
            browser = null;
        }
        if (null != secondBrowser) {
            secondBrowser.stop();
            secondBrowser = null;
        }
        if (null != remoteBrowser) {
            remoteBrowser.stop();
            remoteBrowser = null;
        }
        DNSSDEmbedded.exit();
        LogCat.d(TAG, "exitBrowse"
                + " Util.bbrowsing=" + Util.bbrowsing);
        releaseMulticastLock();
        // The null check and reset let exitBrowse run twice, as when both DISCONNECTDEVICE and
        // EXITBROWSE arrive, without unregistering a receiver that is no longer registered.
        if (null != mMyMessageEvtReceiver) {
            context.unregisterReceiver(mMyMessageEvtReceiver);
            mMyMessageEvtReceiver = null;
        }
        LogCat.d(TAG, "EmbededMDNS exitBrowse");
    }

    /**
     * 向mdns添加服务类型，设置TXTRecord数据 Add bonjour services types and build txt record data
     */
    protected void ready() {

		/*
         * 设置mdns发现服务类型并尝试发现设备
		 * Sets bonjour service type for discovering and attempts to discover devices
		 */
        remoteBrowser = new ServiceBrowser(this, "_leboremote._tcp", true);

		/* 填写TXTRecord中的内容 */
        TXTRecord record = new TXTRecord();
        record.set("airplay", "1.1.0.9");
        record.set("port", "1.1.0.9");
        record.set("raop", "1.1.0.9");
        record.set("remote", "8080");
        record.set("version", "false");
        record.set("features", "0x9DD");
        record.set("srcvers", "150.33");
        record.set("flags", "4");
        record.set("mirror", "1");
        record.set("apkversion", "AppleTV2,1");
        record.set("sdktype", "AppleTV2,1");
        record.set("voc", "1.1.0.9");
        record.set("vocversion", "1.1.0.9");
    }

    /**
     * Non-null exactly while it is registered with the context.
     */
    protected BroadcastReceiver mMyMessageEvtReceiver = null;

    private void acquireMulticastLock() {
        // a lock left by a browse that ended without exitBrowse is released before it is replaced
        releaseMulticastLock();
        // multicastLock for get network device status
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // Android drops incoming Wi-Fi multicast packets unless a lock like this is held, and mDNS
        // relies on multicast.
        multicastLock = wifiManager.createMulticastLock("MDNS");
        // With reference counting, each acquire needs a matching release. This class acquires once
        // per lock object and releases once before dropping it.
        multicastLock.setReferenceCounted(true);// 设置为true当调用acquire()或release()时将对锁的情况进行跟踪，并且只有在acquire调用次数等于release次数，或在不进行跟踪时调用release才会真正放开锁
        multicastLock.acquire();// 得到锁
    }

    /**
     * Nulling the field after release keeps a later call from releasing the same lock a second
     * time.
     */
    private void releaseMulticastLock() {
        if (multicastLock != null) {
            multicastLock.release();
            multicastLock = null;
        }
    }
}
