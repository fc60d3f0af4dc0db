/*
 * Holds an app's package name, server, icon, version code and flag as plain fields, with no logic
 * beyond getters and setters.
 */
package com.dalvono.link.bean;

public class LeboAppInfo {
	private String packageName;
	private String userServer;
	private String icon;
	/**
	 * An int, so it reads 0 until setVersionCode is called; the String fields read null until set.
	 */
	private int versionCode;
	private String flag;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getUserServer() {
		return userServer;
	}

	public void setUserServer(String userServer) {
		this.userServer = userServer;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
	
}
