/*
 * Device-picker window for casting a video. The constructor checks whether the companion TV app is
 * installed, registers a receiver for device-list updates, starts a device search, shows a dialog
 * sized by screen orientation, and schedules a check after 10 s. Tapping a row connects to that
 * device on a background thread. The bottom button either opens the TV app or downloads and
 * installs its APK, and download progress reaches the main-thread handler through onCallBack. A
 * separate centered popup reports connect and download status by numbered state, and stopAirPlay
 * undoes the dialog, the receiver and the pending check.
 */
package com.dalvono.link;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mtjstatsdk.StatSDKService;
import com.dalvono.link.device.CastDevice;
import com.dalvono.link.device.Const;
import com.dalvono.link.device.Device;
import com.dalvono.link.util.CallBack;
import com.dalvono.link.util.LogCat;
import com.dalvono.link.util.MResource;
import com.dalvono.link.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HpplayLinkWindow implements CallBack {
	/**
	 * Static flag, set on construction and not reset anywhere in this class.
	 */
	static boolean windowCreated = false;
	private CustomDialog dialog;
	private View popupView;
	private ListView deviceListView;
	Activity activity;
	List<CastDevice> devices = new ArrayList<CastDevice>();
	DeviceAdapter deviceAdapter;
	/**
	 * Index of the tapped device row, or -1 for none.
	 */
	int selectedIndex = -1;
	private String apkPath;
	Device device;
	private View notFindDeviceLayout;

	CastDevice selectedDevice;
	String selectedDeviceIp;
	private View downloadButton;
	View fullDialogView;
	PopupWindow fullPopupWindow;
	private View searchingLayout;
	private TextView buttonLayoutText;
	private boolean hasHappyCastApp;
	/**
	 * Created in startSearch on the main looper; the constructor's postDelayed, onCallBack and
	 * state 6 of updateDialogState all post through it.
	 */
	Handler handler = null;
	File apkFile;
	ProgressBar downloadProgress;
	private ProgressBar fullDialogProgress;
	private Button fullDialogButton;
	private ImageView fullDialogImage;
	private TextView fullDialogText;
	/**
	 * Byte counts reported by onCallBack; installApk goes ahead only once the current count
	 * reaches the total.
	 */
	long downloadTotal;
	long downloadCurrent;
	private int screenWidth;
	private int screenHeight;
	private BroadcastReceiver updateReceiver = new WindowReceiver(this);
	String videoUrl;
	boolean searchEventPending = true;
	HpplayLinkControl control;
	private MResource resources;
	/**
	 * Posted 10 s after construction and removed in stopAirPlay.
	 */
	private final Runnable emptyQueueCheck = new EmptyQueueCheckTask(this);

	public HpplayLinkWindow(Activity activity, String videoUrl) {
		super();
		if (HpplayLinkWindow.windowCreated && dialog != null) {
			return;
		}
		this.videoUrl = videoUrl;
		HpplayLinkWindow.windowCreated = true;
		this.activity = activity;
		apkPath = activity.getExternalFilesDir(null) + "/hpplayTV.apk";

		// check whether the TV assistant app is already installed
		PackageManager pckManager = this.activity.getPackageManager();
		// Scans every installed package. A name containing the companion app's package string
		// marks the app as present, which makes the bottom button open it instead of downloading
		// it.
		List<PackageInfo> pkgList = pckManager.getInstalledPackages(0);

		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pI = pkgList.get(i);
			if (pI.packageName.contains("com.hpplay.happycast")) {
				hasHappyCastApp = true;
				break;
			}
		}
		// startSearch must run first, because it creates the handler that the postDelayed below
		// uses, along with the receiver that feeds the list.
		startSearch();
		showDeviceDialog();
		handler.postDelayed(emptyQueueCheck, 10000);
	}

	private void startSearch() {
		if (Looper.getMainLooper() != null) {
			handler = new WindowHandler(this, Looper.getMainLooper());
		}
		// Util's static context and activity are set before sendBroadCastEvent is called below.
		Util.mContext = activity.getApplicationContext();
		Util.mActivity = activity;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Const.UPDATEDEVICE);
		activity.registerReceiver(updateReceiver, filter);
		device = new Device(activity);
		Util.sendBroadCastEvent(Const.SEARCHDEVICE);
		StatSDKService.onEvent(activity.getApplicationContext(), "openLinkSDK",
				"openLinkSDK", 1, "904fdc8f03");
	}

	@SuppressWarnings("deprecation")
	private void showDeviceDialog() {

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		LogCat.d("---------------", screenHeight + "----------------"
				+ screenWidth);

		resources = MResource.getInstance(activity);
		int dialogViewId = resources.getLayoutByResources("popwindow_layout");
		popupView = View.inflate(activity, dialogViewId, null);
		View view = activity.getWindow().findViewById(
				android.R.id.content);
		int contentTop = view.getTop();
		deviceListView = (ListView) popupView.findViewById(resources
				.getIdByResources("listview"));
		buttonLayoutText = (TextView) popupView.findViewById(resources
				.getIdByResources("button_layout_tx"));
		buttonLayoutText.setVisibility(View.INVISIBLE);
		searchingLayout = popupView.findViewById(resources
				.getIdByResources("seaching_device_layout"));

		// Portrait height leaves room for a 16:10 area at full width plus the content top. For
		// example, 1080x1920 with contentTop 0 gives 1920 - 1080*10/16 = 1920 - 675 = 1245.
		int dialogHeight = screenHeight - screenWidth * 10 / 16 - contentTop;

		deviceAdapter = new DeviceAdapter(activity);
		deviceListView.setAdapter(deviceAdapter);
		deviceAdapter.setList(devices);
		notFindDeviceLayout = popupView.findViewById(resources
				.getIdByResources("not_find_device_layout"));
		downloadButton = popupView.findViewById(resources
				.getIdByResources("down_hpplay_app"));
		downloadButton.setOnClickListener(new WindowClickListener(this));
		if (hasHappyCastApp) {
			TextView textview = (TextView) popupView.findViewById(resources
					.getIdByResources("textview"));
			textview.setText("打开TV助手");
		}
		downloadProgress = (ProgressBar) popupView.findViewById(resources
				.getIdByResources("down_progresbar"));
		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(activity);
		// Landscape makes the dialog screenHeight wide and as tall as the area below the content
		// top and the title bar; portrait uses the full width and dialogHeight. Each branch then
		// overwrites screenHeight with a half offset, e.g. (1920-1245)/2 = 337, which
		// showFullDialog uses to place its popup.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int titleHeight = resources
					.getDimensByResources("layout_title_height_48dp");
			dialogBuilder.setDiglogMatrix(screenHeight, screenHeight
					- (contentTop + titleHeight));
			dialogBuilder.setDiglogShowAfter(0,
					(screenHeight - (contentTop + titleHeight)) / 2);
			screenHeight = (contentTop + titleHeight) / 2;
		} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			dialogBuilder.setDiglogMatrix(screenWidth, dialogHeight);
			dialogBuilder.setDiglogShowAfter(0, dialogHeight / 2);
			screenHeight = (screenHeight - dialogHeight) / 2;
		}

		dialogBuilder.setContentView(popupView);

		dialog = dialogBuilder.create();
		LogCat.d("~~~~~~~~~~", "~~~~~-----------~~~~~");
		// The dialog is shown only while the activity is alive; errors from show are printed, not
		// thrown.
		if (!activity.isFinishing() && !dialog.isShowing()) {
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		dialog.setOnDismissListener(new WindowDismissListener(this));

		control = HpplayLinkControl.getInstance();
		// Reset so that the first tap on any row counts as a new selection.
		selectedIndex = -1;
		deviceListView.setOnItemClickListener(new WindowItemClickListener(this));
	}

	/**
	 * Without the TV app installed, a network connection is required. An existing APK file is
	 * installed at once; otherwise the button is swapped for a progress bar and the download runs
	 * on a new thread. A failure to start the installed app is silently ignored.
	 */
	final void openOrDownloadTvApp() {
		if (hasHappyCastApp) {
			StatSDKService.onEvent(activity.getApplicationContext(),
					"OpenTVApk", "OpenTVApk", 1, "904fdc8f03");
			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.hpplay.happycast",
						"com.hpplay.happycast.WelcomeActivity"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				return;
			} catch (Exception e) {
			}
		} else {
			if (!Util.isNetworkAvailable()) {
				Toast.makeText(activity,
						resources.getStringByResources("no_net_connect"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			apkFile = new File(apkPath);
			// Before any download has reported, downloadCurrent and downloadTotal are both 0, so
			// installApk's completeness check passes.
			if (apkFile.exists()) {
				installApk();
				return;
			} else {
				StatSDKService.onEvent(activity.getApplicationContext(),
						"DwonTVAPK", "DwonTVAPK", 1, "904fdc8f03");
				downloadProgress.setVisibility(View.VISIBLE);
				downloadButton.setVisibility(View.GONE);
				buttonLayoutText.setText(resources
						.getStringByResources("downing_dalvono_tv"));

				new Thread(new DownloadRunnable(this)).start();
			}
		}

	}

	/**
	 * Builds the status popup on the first call and afterwards only updates its state.
	 * PopupDismissListener nulls fullDialogView on dismiss, so the next call builds a new popup.
	 */
	final void showFullDialog(int state) {
		if (fullDialogView != null) {
			updateDialogState(state);
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int densityDpi = dm.densityDpi;
			LogCat.d("---------------", "----------------" + densityDpi);
			fullDialogView = View.inflate(activity,
					resources.getLayoutByResources("dialog_full_layout"), null);
			fullDialogProgress = (ProgressBar) fullDialogView
					.findViewById(resources.getIdByResources("dialog_full_bar"));
			fullDialogImage = (ImageView) fullDialogView
					.findViewById(resources.getIdByResources("dialog_full_img"));
			fullDialogText = (TextView) fullDialogView
					.findViewById(resources.getIdByResources("dialog_full_tx"));
			fullDialogButton = (Button) fullDialogView
					.findViewById(resources.getIdByResources("popwindow_button"));
			int popwidth = 0;
			int popheight = 0;
			// Fixed pixel sizes: 534x375 below 480 dpi, halved to 267x187 when the screen is at
			// most 480 px wide, and 800x500 at 480 dpi or more.
			if (densityDpi < 480) {
				popwidth = 534;
				popheight = 375;
				if (screenWidth <= 480) {
					popwidth = 267;
					popheight = 187;
				}
			} else {
				popwidth = 800;
				popheight = 500;
			}
			fullPopupWindow = new PopupWindow(fullDialogView, popwidth,
					popheight);
			fullPopupWindow.setTouchable(true);
			fullPopupWindow.setOutsideTouchable(true);
			fullPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			// The popup is centered on the device dialog and shifted up by the offset that
			// showDeviceDialog left in screenHeight.
			fullPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0,
					-screenHeight);

			fullPopupWindow.setOnDismissListener(new PopupDismissListener(this));
			fullDialogButton.setOnClickListener(new DismissClickListener(this));
			updateDialogState(state);
		}
	}

	/**
	 * States -1 (waiting), 1 (connecting) and 2 (downloading) show a spinner. States 3 (connect
	 * error), 4 (download done), 5 (download error) and 6 (connected) show an icon and an OK
	 * button. Any other value changes nothing.
	 */
	private void updateDialogState(int state) {
		if (state == -1) {
			fullDialogText.setText(resources
					.getStringByResources("wait_down_apk"));
			fullDialogProgress.setVisibility(View.VISIBLE);
			fullDialogImage.setVisibility(View.GONE);
		} else if (state == 1) {
			fullDialogText.setText(resources
					.getStringByResources("connecting_device"));
			fullDialogProgress.setVisibility(View.VISIBLE);
			fullDialogImage.setVisibility(View.GONE);
		} else if (state == 2) {
			fullDialogText.setText(resources
					.getStringByResources("downing_dalvono_tv"));
			fullDialogProgress.setVisibility(View.VISIBLE);
			fullDialogImage.setVisibility(View.GONE);
		} else if (state == 3) {
			fullDialogButton.setText(resources
					.getStringByResources("button_ok"));
			fullDialogProgress.setVisibility(View.GONE);
			fullDialogImage.setVisibility(View.VISIBLE);
			fullDialogImage.setImageDrawable(resources
					.getDrawableByResources("alert_error"));
			fullDialogText.setText(resources
					.getStringByResources("connect_device_error"));
		} else if (state == 4) {
			fullDialogButton.setText(resources
					.getStringByResources("button_ok"));
			fullDialogProgress.setVisibility(View.GONE);
			fullDialogImage.setVisibility(View.VISIBLE);
			fullDialogImage.setImageDrawable(resources
					.getDrawableByResources("alert_right"));
			fullDialogText.setText(resources
					.getStringByResources("down_apk_succeed"));
		} else if (state == 5) {
			fullDialogButton.setText(resources
					.getStringByResources("button_ok"));
			fullDialogProgress.setVisibility(View.GONE);
			fullDialogImage.setVisibility(View.VISIBLE);
			fullDialogImage.setImageDrawable(resources
					.getDrawableByResources("alert_error"));
			fullDialogText.setText(resources
					.getStringByResources("down_device_error"));
		} else if (state == 6) {
			fullDialogButton.setText(resources
					.getStringByResources("button_ok"));
			fullDialogProgress.setVisibility(View.GONE);
			fullDialogImage.setVisibility(View.VISIBLE);
			fullDialogImage.setImageDrawable(resources
					.getDrawableByResources("alert_right"));
			fullDialogText.setText(resources
					.getStringByResources("connect_device_succeed"));
			// After a connect success, message -2 goes to the handler 500 ms later.
			handler.sendEmptyMessageDelayed(-2, 500);
		}
	}

	/**
	 * Does nothing until showDeviceDialog has created the views. A non-empty list shows the rows,
	 * an empty one shows the not-found layout, and both cases hide the searching layout.
	 */
	final void refreshDeviceList() {
		if (deviceListView == null || notFindDeviceLayout == null
				|| popupView == null) {
			return;
		}
		if (devices.size() > 0) {
			deviceAdapter.setList(devices);
			searchingLayout.setVisibility(View.GONE);
			notFindDeviceLayout.setVisibility(View.GONE);
			deviceListView.setVisibility(View.VISIBLE);
		} else {
			notFindDeviceLayout.setVisibility(View.VISIBLE);
			deviceListView.setVisibility(View.GONE);
			searchingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each step is guarded by a null check and nulls its field, so a second call neither dismisses
	 * nor unregisters again; the EXITBROWSE broadcast is still sent on every call.
	 */
	public void stopAirPlay() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (updateReceiver != null) {
			activity.unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
		Util.sendBroadCastEvent(Const.EXITBROWSE);
		if (handler != null) {
			handler.removeCallbacks(emptyQueueCheck);
		}
	}

	/**
	 * Returns early while the download is incomplete, e.g. 512 of 1024 bytes. At 1024 of 1024 it
	 * launches the package installer for apkFile and resets downloadCurrent to 0, so a repeated
	 * call with the same total stops at the check.
	 */
	final synchronized void installApk() {
		if (downloadCurrent < downloadTotal || activity == null) {
			return;
		}
		StatSDKService.onEvent(activity.getApplicationContext(), "DwonSucceedTV",
				"DwonSucceedTV", 1, "904fdc8f03");
		if (buttonLayoutText != null) {
			buttonLayoutText.setText(resources
					.getStringByResources("down_seccuse_dalvono_tv"));
		}
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
		StatSDKService.onEvent(activity.getApplicationContext(),
				"InstallSucceedTV", "InstallSucceedTV", 1, "904fdc8f03");
		downloadCurrent = 0;
		return;
	}

	/**
	 * Only stores the counts and sends message 1, so the UI work happens on the handler's
	 * main-thread looper.
	 */
	@Override
	public void onCallBack(long current, long total) {
		this.downloadTotal = total;
		this.downloadCurrent = current;
		handler.sendEmptyMessage(1);
	}

	final void connectSelectedDevice() {
		// The connection work runs on a new thread inside UpdateCheckTask.
		new Thread(new UpdateCheckTask(this)).start();
	}
}
