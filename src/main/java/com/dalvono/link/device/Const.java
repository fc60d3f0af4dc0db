/*
 * Collects string constants shared across the app: broadcast action names that components send and
 * filter on, short key strings, and fixed server addresses. Device registers for DISCONNECTDEVICE,
 * EXITBROWSE, SEARCHDEVICE and UPDATEMIRRORPORT. ServiceResolver sends UPDATEDEVICE and
 * NoDeviceHandler sends SEARCH_NOT_DEVICE. A sender and a receiver are linked only by an exact
 * match of the action string, so changing one value silently disconnects its senders from its
 * receivers.
 */
package com.dalvono.link.device;

/**
 * 
 *         常量定义类
 */
public class Const {

	// ---广播---
	/**
	 * 开启镜像投屏
	 */
	public static final String STARTMIRROR = "com.hpplaysdk.happycast.startmirror";
	/**
	 * 立即停止镜像以释放CPU资源
	 */
	public static final String RELEASEVIRTUALDISPLAY = "com.hpplaysdk.happycast.releasevirtualdisplay";
	/**
	 * 收到停止发现指令
	 */
	public static final String EXITBROWSE = "com.hpplaysdk.happycast.exitbrowse";
	/**
	 * 收到开始发现指令
	 */
	public static final String SEARCHDEVICE = "com.hpplaysdk.happycast.searchdevice";
	/**
	 * 收到断开连接设备指令
	 */
	public static final String DISCONNECTDEVICE = "com.hpplaysdk.happycast.disconnectdevice";
	/**
	 * 连接设备失败
	 */
	public static final String CONNECTFAIL = "com.hpplaysdk.happycast.connectfail";
	/**
	 * 选择设备
	 */
	public static final String SELDEVICE = "com.hpplaysdk.happycast.seldevice";
	/**
	 * Phone端播放状态监听广播
	 */
	public static final String LINK_PLAY_STATE = "com.hpplay.happycast.paly.state";
	/**
	 * Phone端通知连接设备广播
	 */
	public static final String HPPLAY_LINK_CONNECT = "com.hpplay.happycast.connect";
	/**
	 * Phone端通知断开设备连接广播
	 */
	public static final String HPPLAY_LINK_DISCONNECT = "com.hpplay.happycast.disconnect";
	/**
	 * 开始镜像
	 */
	public static final String MIRRORSTARTING = "com.hpplaysdk.happycast.mirrorstarting";
	/**
	 * 获得镜像服务端口号
	 */
	public static final String UPDATEMIRRORPORT = "com.hpplaysdk.happycast.updatemirrorport";
	// 播放进度控制
	/**
	 * 开始播放进度刷新
	 */
	public static final String AIRPLAYSCRUB = "com.hpplaysdk.happycast.airplaysrub";

	/**
	 * 播放视频时获得总时间
	 */
	public static final String DURATION = "com.hpplaysdk.happycast.duration";
	/**
	 * 开始A项B项播放
	 */
	public static final String OPTION = "com.hpplaysdk.happycast.option";
	/**
	 * 设置位置
	 */
	public static final String SETPOSITIONEND = "com.hpplaysdk.happycast.setpositionend";
	/**
	 * Phone端与TV端同步广播等待返回
	 */
	public static final String SHOWSCREENCODEDIALOG = "com.hpplaysdk.happycast.showscreencodedialog";
	/**
	 * Phone端回应广播
	 */
	public static final String REPLYSCREENCODE = "com.hpplaysdk.happycast.replyscreencode";
	/**
	 * 不能投屏消息广播
	 */
	public static final String FORBIDDEN = "com.hpplaysdk.happycast.forbidden";
	/**
	 * Airplay视频reverse初始化成功广播
	 */
	public static final String AIRPLAYREVERSEOK = "com.hpplaysdk.happycast.airplayreverseok";
	/**
	 * Airplay视频开始加载广播
	 */
	public static final String AIRPLAYLOADING = "com.hpplaysdk.happycast.airplayloading";
	/**
	 * Airplay视频开始播放广播
	 */
	public static final String AIRPLAYPLAYING = "com.hpplaysdk.happycast.airplayplaying";
	/**
	 * Airplay视频暂停播放广播
	 */
	public static final String AIRPLAYPAUSED = "com.hpplaysdk.happycast.airplaypaused";
	/**
	 * Airplay视频停止播放广播
	 */
	public static final String AIRPLAYSTOPPED = "com.hpplaysdk.happycast.airplaystopped";
	/**
	 * Airplay视频播放完成广播
	 */
	public static final String AIRPLAYENDED = "com.hpplaysdk.happycast.airplayended";
	/**
	 * Airplay视频播放错误广播
	 */
	public static final String AIRPLAYERROR = "com.hpplaysdk.happycast.airplayerror";
	// 全局标识 已加载相关互联网数据
	public static final String ISLOADED = "isLoaded";
	// 收藏图片保存地址
	public static final String LOVEPICS = "lovepics";
	/**
	 * 是否切换背景
	 */
	public static final String MYMAINBG = "mymainbg";
	/**
	 * 保存表盘数据
	 */
	public static final String MYDCBAND = "mydcband";
	/**
	 * 音乐播放模式
	 */
	public static final String MUSICREPEATMODE = "musicrepeatmode";
	/**
	 * 音乐播放位置缓存
	 */
	public static final String MUSICPOS = "musicpos";
	/**
	 * 刷新当前连接的设备列表，设备有变化时发出广播
	 */
	public static final String UPDATEDEVICE = "com.hpplaysdk.happycast.updatedevice";
	/**
	 * 未发现设备广播
	 */
	public static final String SEARCH_NOT_DEVICE = "com.hpplaysdk.happycast.notedevice";
	
	public static final String SHOWSMALLMUSIC = "com.hpplaysdk.happycast.showsmallmusic";
	
	public static final String UPDATESMALLMUSIC = "com.hpplaysdk.happycast.updatesmallmusic";
	
	public static final String RESETVIEW = "com.hpplaysdk.happycast.resetview";
	
	public static final String MAXPHOTO = "com.hpplaysdk.happycast.maxphoto";
	
	public static final String MAXVIDEO = "com.hpplaysdk.happycast.maxvideo";
	
	public static final String REFRESHPHOTO = "com.hpplaysdk.happycast.refreshphoto";//刷新下载图片完成后刷新UI

	/**
	 * These addresses are fixed at build time. Going by their extensions, the list and update
	 * addresses name XML documents and the demo addresses name MP4 files.
	 */
	public static final String PicUrl = "http://www.castvendor.example/video/piclist.xml";// 图片列表url
	public static final String VideoUrl = "http://www.castvendor.example/video/videolist.xml";// 视频列表
	public static final String VideoUrlHD = "http://www.castvendor.example/video/videolisthd.xml";// 视频高清列表

	public static final String AndroidUrl = "http://www.castvendor.example/video/androidlist.xml";// 手机应用列表url
	public static final String IosUrl = "http://www.castvendor.example/video/ioslist.xml";// ios应用列表url

	public static final String UpdateUrl = "http://www.castvendor.example/update/applatest.xml";// 软件更新链接地址
	public static final String UpdateUrlHiSiSkyworth = "http://www.castvendor.example/update/partner-a-latest.xml";// 更新地址
	public static final String UpdateUrlSkyworth = "http://www.castvendor.example/update/partner-b-latest.xml";// 软解更新地址
	public static final String UpdateUrlHisense = "http://www.castvendor.example/update/partner-c-latest.xml";// 电视更新地址
	
	/**
	 * These four actions use a package prefix different from most others here, so a receiver must
	 * filter on these exact values rather than assume a shared prefix.
	 */
	public static final String UPDATEVIDEOLIST = "com.hpplay.jartest.updatevideolist";//收到广告列表或图片
	
	public static final String READVIDEOLIST = "com.hpplay.jartest.readvideolist";//读取广告视频列表
	
	public static final String UPDATEPICLIST = "com.hpplay.jartest.updatepiclist";//更新原画图片列表
	
	public static final String BLURTRANS = "com.hpplay.jartest.blurtrans";//高斯模糊
	
	public static final String AndroidDemoUrl = "http://www.castvendor.example/video/androiddemo.mp4";//android演示
	
	public static final String iosDemoUrl = "http://www.castvendor.example/video/iosdemo.mp4";//ios演示

	/**
	 * These hold the same values as the platform's Wi-Fi hotspot state and connectivity change
	 * actions, so a receiver filtering on them gets system broadcasts rather than app ones.
	 */
	public static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
	public static final String NETWORK_STATE_CHANGED_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	/**
	 * These three use yet another prefix, distinct from both other groups.
	 */
	public static final String AIRPLAYVIDEOPOS = "com.hpplay.happycast.airplayvideopos";
	public static final String AIRPLAYCOMPLETE = "com.hpplay.happycast.airplaycomplete";
	public static final String AIRPLAYMUSICPOS = "com.hpplay.happycast.airplaymusicpos";

}
