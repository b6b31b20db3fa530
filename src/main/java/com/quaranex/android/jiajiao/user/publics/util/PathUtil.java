/*
 * Builds the app's folder layout on external storage and makes file names and paths for recorded
 * audio, images and temporary files. The static initializer picks the storage root once, when the
 * class loads. On API 29 and up the root sits under the app-specific external files directory;
 * below that it sits under the shared external storage root. In both cases the package name is
 * appended. initDirectories must run before the getters: it creates the app folder and then each
 * subfolder, and stores their paths in static fields that stay null until then. The getters pass
 * those paths through FileUtil.ensureDirectory.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.publics.base.App;

import java.io.File;

public class PathUtil {
	private static String appDir;
	private static String logsDir;
	private static String imagesDir;
	private static String voicesDir;
	private static String cacheDir;
	private static String downloadsDir;
	private static String temporaryDir;

	/**
	 * Worked out once, at class load, from the user id stored then: an id of "42" gives "42_", and
	 * no id gives "IMG_". A later login does not change it.
	 */
	public static final String imagePrefix = TextUtils.isEmpty(DataUserPreferences.getInstance().getUserId())
			? "IMG_" : DataUserPreferences.getInstance().getUserId() + "_";

	/**
	 * Separators on both sides let storageRoot append this to an absolute path, and let
	 * createAppDir append a folder name straight after it.
	 */
	public static String packagePath = File.separator + App.getInstance().getPackageName()
			+ File.separator;
	public static String storageRoot;
	static {
		// From Android 10 (API 29) the app-specific directory is used, which needs no storage
		// permission.
		if(Build.VERSION.SDK_INT >= 29) {
			storageRoot = getAppExternalFilesDir(App.getInstance()).getAbsolutePath() + packagePath;
		} else {
			storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + packagePath;
		}
	}

	/**
	 * Must run before the other create methods, because each of them builds its path from appDir.
	 */
	private static boolean createAppDir() {
		appDir = storageRoot + "BitJiaJiao";
		File dir = new File(appDir);
		return FileUtil.makeDirectory(dir);
	}

	private static boolean createCacheDir() {
		cacheDir = appDir + File.separator + "cache";
		File dir = new File(cacheDir);
		return FileUtil.makeDirectory(dir);
	}

	private static boolean createDownloadsDir() {
		downloadsDir = appDir + File.separator + "downloads";
		File dir = new File(downloadsDir);
		return FileUtil.makeDirectory(dir);
	}

	private static boolean createImagesDir() {
		imagesDir = appDir + File.separator + "images";
		File dir = new File(imagesDir);
		return FileUtil.makeDirectory(dir);
	}

	private static boolean createLogsDir() {
		logsDir = appDir + File.separator + "logs";
		File dir = new File(logsDir);
		return FileUtil.makeDirectory(dir);
	}

	private static boolean createTemporaryDir() {
		temporaryDir = appDir + File.separator + "temporary";
		File dir = new File(temporaryDir);
		return FileUtil.makeDirectory(dir);
	}

	private static boolean createVoicesDir() {
		voicesDir = appDir + File.separator + "voices";
		File dir = new File(voicesDir);
		return FileUtil.makeDirectory(dir);
	}

	/**
	 * The name is "AMR_", then the optional user id and "_", then the optional subDir and "_",
	 * then the time in milliseconds. For example, user "42" and subDir "7" give
	 * "AMR_42_7_<millis>.amr". The timestamp is the only part that changes, so two calls in the
	 * same millisecond with the same arguments give the same name.
	 */
	public static String newAmrFileName(String subDir) {
		StringBuilder builder = new StringBuilder();
		builder.append("AMR_");
		if (!TextUtils.isEmpty(DataUserPreferences.getInstance().getUserId())) {
			builder.append(DataUserPreferences.getInstance().getUserId()).append("_");
		}
		if (!TextUtils.isEmpty(subDir)) {
			builder.append(subDir).append("_");
		}

		builder.append(System.currentTimeMillis()).append(".amr");
		return builder.toString();
	}

	/**
	 * The file goes in voices/<sub>, which is made on demand. File resolves the leading separator
	 * in the child name, so the result is dir/fileName.
	 */
	public static String getVoiceFilePath(String fileName, String sub) {
		String dir = getVoicesSubDirPath(sub);
		File file = new File(dir, File.separator + fileName);
		return file.getAbsolutePath();
	}

	public static String getCacheDirPath() {
		return FileUtil.ensureDirectory(cacheDir);
	}

	public static String getDownloadsDirPath() {
		return FileUtil.ensureDirectory(downloadsDir);
	}

	/**
	 * When getExternalFilesDir returns null, for example because storage is not available, the
	 * conventional Android/data/<package>/files path is built by hand instead. That fallback
	 * folder is not created here.
	 */
	public static File getAppExternalFilesDir(Context context) {
		File file = context.getExternalFilesDir(null);
		if (file != null) {
			return file;
		}
		String cacheDir = "/Android/data/" + context.getPackageName() + "/files/";
		return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
	}

	public static String getImagesDirPath() {
		return FileUtil.ensureDirectory(imagesDir);
	}

	/**
	 * Unlike imagePrefix, the user id is read again on each call. With an id the name is
	 * "IMG_<id>_<millis>.jpg"; without one it is "IMG_<millis>.jpg".
	 */
	public static String newImageFileName() {
		StringBuilder builder = new StringBuilder();
		builder.append("IMG_");
		if (!TextUtils.isEmpty(DataUserPreferences.getInstance().getUserId())) {
			builder.append(DataUserPreferences.getInstance().getUserId()).append("_");
		}
		return builder.append(System.currentTimeMillis()).append(".jpg").toString();
	}

	public static String getImageFilePath(String fileName) {
		File file = new File(getImagesDirPath(), File.separator + fileName);
		return file.getAbsolutePath();
	}

	public static String getTemporaryDirPath() {
		return FileUtil.ensureDirectory(temporaryDir);
	}

	public static String getTemporaryFilePath(String fileName) {
		File file = new File(getTemporaryDirPath(), File.separator + fileName);
		return file.getAbsolutePath();
	}

	public static String getVoicesDirPath() {
		return FileUtil.ensureDirectory(voicesDir);
	}

	/**
	 * An empty subDir gives the voices folder itself with a trailing separator.
	 */
	public static String getVoicesSubDirPath(String subDir) {
		return FileUtil.ensureDirectory(voicesDir + File.separator + subDir);
	}

	/**
	 * The app folder is created first because every subfolder path is built from it. The results
	 * of the create calls are ignored, so a folder that could not be made is not reported here.
	 */
	public static void initDirectories() {
		createAppDir();
		createLogsDir();
		createImagesDir();
		createVoicesDir();
		createCacheDir();
		createDownloadsDir();
		createTemporaryDir();
		LogUtils.logDir = PathUtil.logsDir;
	}

}
