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
	
	
	public static boolean enabled;

	public static int requestCode = 100;
	/**
	 * Marker for no value; -1 differs from the default request code 100.
	 */
	public static int noValue = -1;

	

}
