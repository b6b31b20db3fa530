/*
 * Shows a fragment's loading dialog with a message. If the fragment stores no dialog, it creates
 * one on the fragment's captured activity. It then sets a loading view built from message as
 * content, applies the fragment's cancelable flag and shows the dialog unless it is already
 * showing. Both fields must be set before run.
 */
package com.quaranex.android.jiajiao.user.publics.base;

import android.app.Dialog;
import android.widget.LinearLayout;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.ViewUtils;

class LoadingDialogRunnable implements Runnable {
    String message;
    BaseFragment fragment;

    @Override
    public void run() {
        if (fragment.getLoadingDialog() == null) {
            fragment.setLoadingDialog(new Dialog(fragment.mActivity, R.style.LoadingDialog));
        }
        // Content is set on every run, so a dialog that is already showing switches to the new
        // message.
        fragment.getLoadingDialog().setContentView(ViewUtils.createLoadingView(message),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        fragment.getLoadingDialog().setCancelable(fragment.getCancelable());
        if (!fragment.getLoadingDialog().isShowing()) {
            // A failed show is logged under the fragment's class name instead of being thrown.
            try {
                fragment.getLoadingDialog().show();
            } catch (Exception ex) {
                LogUtils.logError(fragment.className, ex.getMessage());
            }
        }
    }
}
