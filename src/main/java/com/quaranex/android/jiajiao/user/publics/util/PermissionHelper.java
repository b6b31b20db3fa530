/*
 * Asks Android for runtime permissions on behalf of a BaseActivity and sends the user's answer to
 * callbacks. requestPermissions drops the storage permissions on API 33 and up. If everything is
 * already granted, it posts onGranted to the main thread. Otherwise it shows the activity's tip
 * dialog and asks the system only for permissions that were never asked before, recording each one
 * in DataPreferences. Each system request gets a new request code, and the two callbacks are
 * stored under it. The activity must pass the result back to onPermissionsResult with that code,
 * which removes both callbacks and runs one of them.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class PermissionHelper {
	/**
	 * Keyed by request code. An entry stays until onPermissionsResult is called with that code.
	 */
	private static Map<Integer, Runnable> grantCallbacks = new Hashtable<>();
	private static Map<Integer, Runnable> denyCallbacks = new Hashtable<>();
	/**
	 * Goes up by one for each system request and is not reset while the process lives, so the
	 * first request uses code 0.
	 */
	private static int requestCodeCounter = 0;

	/**
	 * Returns true for an empty list, so a request that was emptied by filtering counts as
	 * granted.
	 */
	public static boolean hasAllPermissions(Context context, List<String> permissions) {
		for (String perm : permissions) {
			if (ContextCompat.checkSelfPermission(context, perm)
					== PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Opens the app's system settings page, where permissions the system will no longer prompt for
	 * can be switched on. The view argument is not used.
	 */
	private static void onRationaleClick(final BaseActivity activity, final List<String> permsToRequest, View view) {
		ToastUtil.showLongText(activity.getString(R.string.rationale_ask_again, StringUtil.getPermissionNames(permsToRequest)));
		AppUtil.openAppDetailsSettings(activity);
	}

	public static void requestPermissions(final BaseActivity activity, Runnable onGranted,Runnable onDenied, String... permissions) {
		List<String> permsToRequest;
		// On API 33 and up, READ_ and WRITE_EXTERNAL_STORAGE and empty strings are removed. A
		// request for storage alone therefore ends up empty and goes straight to onGranted.
		if(Build.VERSION.SDK_INT >= 33) {
			permsToRequest = new ArrayList<>();
			for(String permission : permissions) {
				if(!TextUtils.isEmpty(permission) && !Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && !Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
					permsToRequest.add(permission);
				}
			}
		}else{
			// Below API 33 the array is used as given, through a fixed-size list view.
			permsToRequest = Arrays.asList(permissions);
		}
			// Posted to the main looper even when already on it, so onGranted runs after this
			// method returns.
			if (hasAllPermissions(activity, permsToRequest)) {
			// 申请的权限都已被允许
			new Handler(Looper.getMainLooper()).post(onGranted);
		} else {
			// The tip dialog appears whenever anything is missing, whether or not a system prompt
			// follows.
			activity.showPermissionTipDialog(StringUtil.getPermissionNames(permsToRequest) , view -> {
				onRationaleClick(activity, permsToRequest, view);
			});

			List<String> permsToAsk = new ArrayList<>();
			for (String perm : permsToRequest) {
				// A permission with a saved record has been asked once already and is not sent to
				// the system again. The user has to go through the settings page instead.
				if (TextUtils.isEmpty(DataPreferences.getInstance().getPermissionRecord(perm))) {
					permsToAsk.add(perm);
				}
			}
			// Records are saved before the request, so a permission counts as asked even if the
			// prompt is dismissed. When every missing permission was asked before, nothing is
			// sent, no callbacks are stored and neither of them ever runs; the dialog's allow
			// button is shown instead.
			if (permsToAsk.size() > 0) {
				for (String perm : permsToAsk) {
					DataPreferences.getInstance().savePermissionRecord(perm);
				}
				// 缓存该权限请求的回调
				grantCallbacks.put(requestCodeCounter, onGranted);
				denyCallbacks.put(requestCodeCounter, onDenied);
				// 请求申请权限
				ActivityCompat.requestPermissions(activity, permsToAsk.toArray(new String[permsToAsk.size()]), requestCodeCounter);
				requestCodeCounter++;
			} else {
				// 如果链表里没有权限，就显示允许按钮
				activity.setPermissionDialogBtnVisible();
			}
		}
	}

	/**
	 * Runs and forgets the grant or deny callback stored for requestCode, if any.
	 */
	public static void onPermissionsResult(int requestCode, boolean granted) {
		// Both callbacks are removed whatever the outcome, so one result clears the pair. An
		// unknown code finds nulls and nothing runs.
		Runnable onGranted = grantCallbacks.remove(requestCode);
		Runnable onDenied = denyCallbacks.remove(requestCode);
		Runnable callback = granted ? onGranted : onDenied;
		if (callback != null) {
			callback.run();
		}
	}

}
