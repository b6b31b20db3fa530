package com.quaranex.android.jiajiao.user.publics.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class CopyStringUtils {
    /**
     * 文字复制到剪切板
     *
     * @param content
     */
    public static void copyText(Context context, String content){
        // Passing an empty message always shows the default toast text.
        copyTextWithToast(context,content,"");
    }

    /**
     * 文字复制到剪切板
     *
     * @param content
     * @param message
     */
    public static void copyTextWithToast(Context context, String content, String message){
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("Label", content);
        // Set the clipboard's primary clip.
        cm.setPrimaryClip(clip);
        ToastUtil.showLongText(TextUtils.isEmpty(message) ? "已为您复制到剪切板上" : message);
    }
}
