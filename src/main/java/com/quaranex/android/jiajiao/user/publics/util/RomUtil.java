/*
 * Works out which vendor system the device runs by reading system properties through the getprop
 * command. isRom probes the properties in a fixed order, takes the first one that is not empty,
 * and caches the resulting name and version in static fields so that later checks start no
 * processes. The vendor-named helpers compare against that cached name. isHonor works from
 * Build.MANUFACTURER and isHarmonyOs uses reflection.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class RomUtil {
	private static final String TAG = RomUtil.class.getName();
	private static String romName;
	private static String romVersion;
	public static boolean isEmui() {
		return isRom("EMUI");
	}

	public static boolean isMiui() {
		return isRom("MIUI");
	}

	public static boolean isVivo() {
		return isRom("VIVO");
	}

	public static boolean isOppo() {
		return isRom("OPPO");
	}

	public static boolean isFlyme() {
		return isRom("FLYME");
	}

	/**
	 * A case-insensitive substring test on the manufacturer; an empty value gives false.
	 */
	public static boolean isHonor() {
		String manufacturer = Build.MANUFACTURER;
		if (!TextUtils.isEmpty(manufacturer)) {
			return manufacturer.toLowerCase().contains("honor");
		} else {
			return false;
		}
	}

	/**
	 * Any reflection failure, including a missing class, gives false. The brand is checked only
	 * when the class's loader exists and has no parent.
	 */
	public static boolean isHarmonyOs() {
		try {
			Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
			Method getOsBrand = buildExClass.getMethod("getOsBrand");
			ClassLoader classLoader = buildExClass.getClassLoader();
			if (classLoader != null && classLoader.getParent() == null) {
				return "harmony" == getOsBrand.invoke(buildExClass);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The first call fixes romName for the life of the process. The order matters: a device that
	 * has both the MIUI and EMUI properties reports MIUI. The fallback is "FLYME" when
	 * Build.DISPLAY contains it, and otherwise the manufacturer in upper case. Comparisons are
	 * case-sensitive, so callers must pass upper-case names.
	 */
	public static boolean isRom(String rom) {
		if (romName != null) {
			return romName.equals(rom);
		}
		// The assignment inside the test also stores the version of whichever property matched.
		if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.miui.ui.version.name"))) {
			romName = "MIUI";
		} else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.emui"))) {
			romName = "EMUI";
		} else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.opporom"))) {
			romName = "OPPO";
		} else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.vivo.os.version"))) {
			romName = "VIVO";
		} else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.smartisan.version"))) {
			romName = "SMARTISAN";
		} else {
			romVersion = Build.DISPLAY;
			if (romVersion.toUpperCase().contains("FLYME")) {
				romName = "FLYME";
			} else {
				romVersion = "unknown";
				romName = Build.MANUFACTURER.toUpperCase();
			}
		}
		return romName.equals(rom);
	}

	/**
	 * Returns the first line of getprop's output, or null on an IOException or when there is no
	 * output. An unset property normally prints an empty line, and callers treat null and empty
	 * alike. The process is destroyed in every case.
	 */
	public static String getSystemProperty(String propName) {
		String line;
		BufferedReader input = null;
		Process p = null;
		try {
			p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		} catch (IOException ex) {
			LogUtils.logThrowableWithMessage(TAG, "Unable to read prop " + propName, ex);
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (p != null) {
				p.destroy();
			}
		}
		return line;
	}

}
