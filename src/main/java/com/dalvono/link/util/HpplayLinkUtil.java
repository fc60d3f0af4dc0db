/*
 * Asks a cast device over HTTP which apps it has, fetches a remote list of update packages, and
 * tells the device to download one when it is missing or older. setDwonTV runs the steps in order:
 * setLeBoAppsList refills the shared leBoAppsList from the device, getUpdatePackageInfo returns
 * the package list, isContainsApp compares the two, and downOtherApp posts the download request.
 * isContainsApp reads whatever leBoAppsList holds at the time, so it must follow setLeBoAppsList
 * for the same device.
 */
package com.dalvono.link.util;

import android.content.Context;
import android.util.Base64;

import com.dalvono.link.bean.LeboAppInfo;
import com.dalvono.link.bean.UpdatePackageInfo;
import com.dalvono.link.device.CastDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HpplayLinkUtil {
	private Context context;
	private static HpplayLinkUtil instance;
	private List leBoAppsList = null;
	private List updatePackageInfoList;

	public HpplayLinkUtil(Context context) {
		this.context = context;
		leBoAppsList = new ArrayList();
	}

	public static HpplayLinkUtil getInstance(Context context) {
		if (instance == null)
			instance = new HpplayLinkUtil(context);
		return instance;
	}

	public List getLeBoAppsList() {

		return leBoAppsList;
	}

	/**
	 * 如果有更新就下载该包
	 * 
	 * @param callerContext
	 * @param device
	 */
	public void setDwonTV(Context callerContext, CastDevice device) {

		if (callerContext == null) {
			return;
		}
		setLeBoAppsList(device);
		List list = getUpdatePackageInfo();
		String updateurl = null;
		String packagename = null;
		String icon = null;
		int versioncode = 0;
		int flag = -1;
		// Each type -1 entry overwrites updateurl and icon, but flag is recomputed only when url
		// and package name are non-null, so the download uses the last type -1 entry's url and
		// icon even if flag came from an earlier entry.
		for (int i = 0; i < list.size(); i++) {
			UpdatePackageInfo update = (UpdatePackageInfo) list.get(i);
			if (update.getType() == -1) {
				updateurl = update.getUpdateurl();
				packagename = update.getPackagename();
				versioncode = update.getVersioncode();
				icon = update.getIcon();
				if (updateurl != null && packagename != null) {
					flag = isContainsApp(packagename, versioncode);
				}
			}
		}

		// 1：设备上没有该app或其版本较旧，开始下载
		if (flag == 1) {
			downOtherApp(device, updateurl, icon);
		}
	}

	/**
	 * 获取设备支持的app
	 */
	public synchronized void setLeBoAppsList(CastDevice device) {

		// Cleared first, so a null device or a port below 1 leaves the list empty instead of still
		// holding another device's apps.
		leBoAppsList.clear();

		if (device == null || device.getRemotePort() < 1) {
			return;
		}
		String parameter = "http://" + device.getDeviceIp() + ":"
				+ device.getRemotePort()
				+ "/www.vendor.example/tv/app/SearchInst?callback=123";
		String result = ConnectManager.getHttp(context, parameter);

		if (result != null) {
			// Drops four leading characters and one trailing character around the JSON body; for a
			// 20-character reply, indices 4 through 18 are kept.
			result = result.substring(4, result.length() - 1);

			try {
				JSONObject rjson = new JSONObject(result);
				JSONArray apps = null;
				LeboAppInfo info = null;
				apps = (JSONArray) rjson.get("apps");
				for (int i = 0; i < apps.length(); i++) {
					JSONObject app = (JSONObject) apps.get(i);
					info = new LeboAppInfo();

					info.setPackageName(app.getString("package"));// 名称
					info.setVersionCode(app.getInt("ver"));// 版本号
					info.setUserServer(app.getString("usr"));
					info.setFlag(app.getString("flag"));
					info.setIcon(app.getString("icon"));
					leBoAppsList.add(info);
				}
			} catch (JSONException e) {
				// A parse failure empties the list rather than leaving it partly filled.
				leBoAppsList.clear();
				e.printStackTrace();
			}

		}
	}

	/**
	 * 判断是否已经支持该app
	 */
	public synchronized int isContainsApp(String packagename, int versioncode) {

		// Returns 2 for the first installed app whose name contains packagename if its version is
		// below 500200000 or not older than versioncode, and 1 if it is older. With no match it
		// returns 1 when the list has entries and 0 when it is empty. For example, installed
		// 500300000 against versioncode 500400000 gives 1.
		int flag = 0;
		LogCat.d("~~~~~isContainsApp~~~~~", versioncode + "~~~~~~~~~~~~~"
				+ packagename);
		for (int i = 0; i < leBoAppsList.size(); i++) {
			LeboAppInfo app = (LeboAppInfo) leBoAppsList.get(i);
			if (app.getPackageName().contains(packagename)) {

				if (app.getVersionCode() < 500200000) {
					return 2;
				} else if (versioncode <= app.getVersionCode()) {
					return 2;
				} else {
					return 1;
				}
			} else {
				flag = 1;
			}
		}
		return flag;

	}

	/**
	 * 通知设备下载第三方Apk
	 * 
	 * @param device
	 * @param updateUrl
	 * @param icon
	 * @return
	 */
	public String downOtherApp(CastDevice device, String updateUrl, String icon) {

		// The icon is Base64-encoded with NO_WRAP, so no line breaks enter the URL; updateUrl is
		// appended unchanged.
		String apkurl = "http://" + device.getDeviceIp() + ":"
				+ device.getRemotePort()
				+ "/www.vendor.example/tv/app/Download=" + updateUrl
				+ "&callback=123" + "&apkname="
				+ new String(Base64.encode(icon.getBytes(), Base64.NO_WRAP));
		String result = ConnectManager.post(context, apkurl);
		return result;
	}

	/**
	 * 获取APK的更新包信息列表
	 * 
	 * @return
	 */
	public List getUpdatePackageInfo() {

		// The cached list is reused only when it is non-empty, so an empty or failed fetch is
		// tried again on the next call.
		if (updatePackageInfoList != null && !updatePackageInfoList.isEmpty()) {
			return updatePackageInfoList;
		}

		String result = ConnectManager.post(context,
				"http://api.vendor.example/?a=vendor_apk");
		updatePackageInfoList = parseUpdatePackageInfo(result);
		return updatePackageInfoList;
	}

	/**
	 * 获取该APK最新的更新包信息
	 * 
	 * @param string
	 * @return
	 */
	private List parseUpdatePackageInfo(String string) {

		// A JSON error stops parsing and returns the entries read so far; a null reply gives an
		// empty list.
		List info = new ArrayList();
		if (string != null) {
			try {
				JSONObject rjson = new JSONObject(string);
				JSONArray apps = null;
				UpdatePackageInfo updateinfo = null;
				apps = (JSONArray) rjson.get("list");
				for (int i = 0; i < apps.length(); i++) {

					JSONObject app = (JSONObject) apps.get(i);
					updateinfo = new UpdatePackageInfo();
					updateinfo.setPackagename(app.getString("package_name"));
					updateinfo.setUpdateurl(app.getString("url"));
					updateinfo.setActivity(app.getString("activity"));
					updateinfo.setVersioncode(app.getInt("version_code"));
					updateinfo.setIcon(app.getString("package_icon"));
					updateinfo.setType(app.getInt("type"));
					info.add(updateinfo);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return info;
	}
}
