/*
 * Holds what is known about one discovered receiver: its advertised name, address, service ports,
 * screen size and capability values. ServiceResolver.addCastDevice fills it from a resolved TXT
 * record and puts it in Device.deviceList, and DeviceEventReceiver later rewrites the mirror port
 * of every listed entry. Any field the record does not set keeps the default declared here.
 */
package com.dalvono.link.device;

import com.apple.dnssd.TXTRecord;

public class CastDevice {

    private String airPlayName = "";
    private String deviceIp = "";
    /**
     * These defaults stand when a value fails to parse. In addCastDevice one failed parse ends
     * that whole block, so a bad raop value also leaves the airPlay, remote and mirror ports at
     * their defaults.
     */
    private int raopPort = 52244;
    private int remotePort = 8080;
    private int airPlayPort = 7000;
    private int mirrorPort = 7100;
    private int mirrorNTPPort = 7010;
    /**
     * Stays zero unless the resolver parses a value for it.
     */
    private int lelinkPort ;
    /**
     * tvMac and channel stay null when unset, and addCastDevice checks channel for null before
     * matching on it.
     */
    private String tvMac;

    private int width = 1280;
    private int height = 720;
    private float refreshRate = 60;
    /**
     * Set from an int parse in addCastDevice, so a value beyond the int range fails there and
     * leaves this at zero.
     */
    private long features = 0l;
    private long raopFT = 0l;
    private TXTRecord txtRecord;
    private String channel;
    /**
     * Built from the record's version text with its dots removed, so "3.0" becomes 30 and "3.1.2"
     * becomes 312. addCastDevice lists only devices whose value is at least 30, so the zero
     * default keeps a device out of the list.
     */
    private int version=0;

    public String getTvMac() {
        return tvMac;
    }

    public void setTvMac(String tvMac) {
        this.tvMac = tvMac;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getLelinkPort() {
        return lelinkPort;
    }

    public void setLelinkPort(int lelinkPort) {
        this.lelinkPort = lelinkPort;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public String getAirPlayName() {
        return airPlayName;
    }

    public void setAirPlayName(String airPlayName) {
        this.airPlayName = airPlayName;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public int getRaopPort() {
        return raopPort;
    }

    public void setRaopPort(int raopPort) {
        this.raopPort = raopPort;
    }

    public int getAirPlayPort() {
        return airPlayPort;
    }

    public void setAirPlayPort(int airPlayPort) {
        this.airPlayPort = airPlayPort;
    }

    public int getMirrorPort() {
        return mirrorPort;
    }

    public void setMirrorPort(int mirrorPort) {
        this.mirrorPort = mirrorPort;
    }

    public int getMirrorNTPPort() {
        return mirrorNTPPort;
    }

    public void setMirrorNTPPort(int mirrorNTPPort) {
        this.mirrorNTPPort = mirrorNTPPort;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRefreshRate() {
        return refreshRate;
    }

    public void setRefreshRate(float refreshRate) {
        this.refreshRate = refreshRate;
    }

    public long getFeatures() {
        return features;
    }

    public void setFeatures(long features) {
        this.features = features;
    }

    public long getRaopFT() {
        return raopFT;
    }

    public void setRaopFT(long raopFT) {
        this.raopFT = raopFT;
    }

    public TXTRecord getLeboremotetxt() {
        return txtRecord;
    }

    public void setLeboremotetxt(TXTRecord txtRecord) {
        this.txtRecord = txtRecord;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
