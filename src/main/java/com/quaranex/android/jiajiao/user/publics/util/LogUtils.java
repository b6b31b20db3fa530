/*
 * Wraps Android Log calls so that each message also goes to one text log file in the app's cache
 * directory. Every logging method writes to Logcat at its own level and then calls writeLogFile
 * with the tag and message. Most of them replace a null or empty message with an empty string on
 * both paths.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import cn.finalteam.galleryfinal.utils.FileUtils;

import com.quaranex.android.jiajiao.user.publics.base.App;

import java.io.File;

/**
 * 日志功能类
 *
 */

public class LogUtils {
    public static String logDir = "logs";

    public static void logError(String tag, String msg) {

        Log.e(tag,!TextUtils.isEmpty(msg)?msg:"");
        writeLogFile(tag,TextUtils.isEmpty(msg)?"":msg);
    }

    /**
     * msg reaches Logcat unchanged. Only the file line gets the empty-string substitution.
     */
    public static void logErrorRaw(String tag, String msg) {

        Log.e(tag,msg);
        writeLogFile(tag,TextUtils.isEmpty(msg)?"":msg);
    }

    public static void logThrowableWithMessage(String tag, String msg,
                                               Throwable ex) {

        Log.e(tag,!TextUtils.isEmpty(msg)?msg:"", ex);
        // When msg is empty, the file line carries the throwable's localized message instead. When
        // msg is present, only msg is written to the file, and the stack trace reaches Logcat
        // alone.
        writeLogFile(tag,TextUtils.isEmpty(msg)? " Throwable:"+ ex.getLocalizedMessage():msg);
    }

    public static void logException(String tag, Throwable ex) {

        Log.e(tag, ex.getLocalizedMessage(), ex);
        writeLogFile(tag, ex.getLocalizedMessage());
    }

    public static void logInfo(String tag, String msg) {

        Log.i(tag,!TextUtils.isEmpty(msg)?msg:"");
        writeLogFile(tag,TextUtils.isEmpty(msg)?"":msg);

    }

    public static void logVerbose(String tag, String msg) {

        Log.v(tag,!TextUtils.isEmpty(msg)?msg:"");
        writeLogFile(tag,TextUtils.isEmpty(msg)?"":msg);
    }

    public static void logWarn(String tag, String msg) {

        Log.w(tag,!TextUtils.isEmpty(msg)?msg:"");
        writeLogFile(tag,TextUtils.isEmpty(msg)?"":msg);
    }

    /**
     * Both write and read storage permission must be granted; otherwise the message is dropped
     * from the file and only Logcat has it. Each line holds the current time in yyyy/MM/dd
     * HH:mm:ss.SSS form, the tag and the message, separated by spaces and ended by a newline.
     */
    public static void writeLogFile(String tag,String msg){
        //判断是否有写文件权限，没有则跳过写日志
        if(ContextCompat.checkSelfPermission(App.getInstance(),Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(App.getInstance(),Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
            String tag1="BIT_JIAJIAO_TAG";
            String filePath=PathUtil.getCacheDirPath();
            Log.d(tag1,"filePath:"+filePath);
            File file = FileUtils.c(filePath, "BitJiaJiaoLog.txt");
            String logMsg= DateUtils.formatMillis(System.currentTimeMillis(),"yyyy/MM/dd HH:mm:ss.SSS")+" "+tag+" " +msg+"\n";
            FileUtils.d(file,logMsg, true);
        }
    }

}
