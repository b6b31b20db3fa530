package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Call-back request dialog of the teacher page; its host hears the request and remark edits.
 */
public class CallSelectDialog extends Dialog {

    public interface OnDialogClickListener {
        void onCommitCallBack(String realName, String mobile, String remark);

        void onEditRemark(String remark);
    }

    public CallSelectDialog(Context context) {
        super(context);
    }
}
