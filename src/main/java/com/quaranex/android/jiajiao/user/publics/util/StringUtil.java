package com.quaranex.android.jiajiao.user.publics.util;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quaranex.android.jiajiao.user.publics.base.App;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * Random nonce sent as "code" with each md5check.
     */
    public static String getRandomCode() {
        return randomString(6);
    }

    public static String getRandomPassword() {
        return randomString(16);
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * Only ASCII digits, e.g. "42" (no sign, no decimal point), so Integer/Long.parseLong accept it
     * within range.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /**
     * A plain decimal number such as "4" or "4.5".
     */
    public static boolean isNumber(String str) {
        return str != null && str.matches("[0-9]+(\\.[0-9]+)?");
    }

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isPhoneNumber(String str) {
        return str != null && str.matches("1[0-9]{10}");
    }

    public static boolean containsEmoji(String str) {
        if (str == null) return false;
        for (int i = 0; i < str.length(); ) {
            int codePoint = str.codePointAt(i);
            if (Character.isSupplementaryCodePoint(codePoint) || Character.getType(codePoint) == Character.OTHER_SYMBOL) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * 10000 and more are shown in units of ten thousand, e.g. 12345 as "1.2万".
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format("%.1f万", count / 10000f);
    }

    /**
     * Keeps the first visible characters and replaces the rest with '*'.
     */
    public static String mask(String str, int visible) {
        if (str == null || str.length() <= visible) return str;
        StringBuilder builder = new StringBuilder(str.substring(0, visible));
        for (int i = visible; i < str.length(); i++) {
            builder.append('*');
        }
        return builder.toString();
    }

    /**
     * The query parameters of a URL; empty when it has none.
     */
    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        int start = url == null ? -1 : url.indexOf('?');
        if (start < 0) return params;
        for (String pair : url.substring(start + 1).split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                params.put(pair.substring(0, split), pair.substring(split + 1));
            }
        }
        return params;
    }

    /**
     * The system labels of the permissions, joined with "、".
     */
    public static String getPermissionNames(List<String> permissions) {
        PackageManager packageManager = App.getInstance().getPackageManager();
        StringBuilder builder = new StringBuilder();
        for (String permission : permissions) {
            CharSequence label;
            try {
                label = packageManager.getPermissionInfo(permission, 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                label = permission;
            }
            if (builder.length() > 0) builder.append("、");
            builder.append(label);
        }
        return builder.toString();
    }
}
