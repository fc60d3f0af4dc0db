/*
 * Holds the package name, update URL, activity, version code, type and icon of an update as plain
 * fields with getters and setters.
 */
package com.dalvono.link.bean;

import java.io.Serializable;

/**
 * Serializable, and every field is a String or int, so the whole object can go through Java
 * serialization.
 */
public class UpdatePackageInfo implements Serializable{
private String packagename;
private String updateurl;
private String activity;
/**
 * versioncode and type are ints that read 0 until set; the String fields read null.
 */
private int versioncode;
private int type;
private String icon;

public String getIcon() {
	return icon;
}
public void setIcon(String icon) {
	this.icon = icon;
}
public int getType() {
	return type;
}
public void setType(int type) {
	this.type = type;
}
public String getPackagename() {
	return packagename;
}
public void setPackagename(String packagename) {
	this.packagename = packagename;
}
public String getUpdateurl() {
	return updateurl;
}
public void setUpdateurl(String updateurl) {
	this.updateurl = updateurl;
}
public int getVersioncode() {
	return versioncode;
}
public void setVersioncode(int versioncode) {
	this.versioncode = versioncode;
}
public String getActivity() {
	return activity;
}
public void setActivity(String activity) {
	this.activity = activity;
}


	
}
