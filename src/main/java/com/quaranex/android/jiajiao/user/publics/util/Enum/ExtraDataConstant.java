package com.quaranex.android.jiajiao.user.publics.util.Enum;

import android.os.Bundle;

/**
 * 访问startActionForResult方法进行activity跳转时，传入的extra数据对象 的key 和requestCode
 * 
 */
public class ExtraDataConstant {

	/**
	 * 预留的跳转extra数据：Bundle类型的key
	 */
	public static final String extraDataBundleKey = "EXTRA_DATA_BUNDLE"+ Bundle.class.getName();
	
	
	/**
	 * True while DownloadService downloads an update.
	 */
	public static boolean downloading;

	/**
	 * Battery level in percent, from the last battery broadcast.
	 */
	public static int batteryLevel = 100;
	/**
	 * Battery status (BatteryManager.BATTERY_STATUS_*) from the last battery broadcast; -1 until one arrives.
	 */
	public static int batteryStatus = -1;

	

}
