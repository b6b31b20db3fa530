/*
 * An upgrade prompt that shows a message and either opens a download link in the browser or is
 * declined. Builder writes the message, link and cancel-hiding flag into the dialog, and onCreate
 * reads them once when it inflates the layout. Back and outside taps cannot close it, so the user
 * must press a button. With cancel hidden, the confirm button is the only way out.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.ViewUtils;

/**
 * 升级版本对话框
 */
public class DialogUpdate extends AlertDialog implements View.OnClickListener {

    private TextView cancelButton, sureButton;
    private TextView tipView;
    private String content;
    private String url;
    private boolean hideCancel;

    public DialogUpdate(Activity mContext) {
        super(mContext);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                cancel();
                // Only declining touches this flag; confirming leaves it as it was.
                MainActivity.shouldRefresh = false;
                break;
            case R.id.btn_sure:
                cancel();
                // The dialog closes before the link check, so an empty URL just closes it without
                // opening anything.
                if (TextUtils.isEmpty(url)) return;
                AppUtil.getInstance().openBrowser(getContext(), url);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        sureButton = (TextView) findViewById(R.id.btn_sure);
        tipView = (TextView) findViewById(R.id.tv_tip);

        // Empty content keeps whatever text the layout already defines.
        if (!TextUtils.isEmpty(content)) {
            tipView.setText(content);
        }

        if (hideCancel) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setOnClickListener(this);
            cancelButton.setVisibility(View.VISIBLE);
        }
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (0.8 * ViewUtils.getScreenWidth());
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.color.transparent);
        // Back and outside taps are ignored, so the user must answer with a button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER
                && keyCode != KeyEvent.KEYCODE_DPAD_CENTER
                && keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyDown(keyCode, event);
        }
        // With a hardware key, the focused button acts as if it were tapped. With neither button
        // focused, the key falls through to the default handling and is not consumed.
        if (sureButton != null && sureButton.isFocused()) {
            onClick(sureButton);
        } else if (cancelButton != null && cancelButton.isFocused()) {
            onClick(cancelButton);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Setters must be called before the dialog is first shown, because onCreate reads the fields
     * only once.
     */
    public static class Builder {

        private DialogUpdate dialog;

        public Builder(Activity context) {
            dialog = new DialogUpdate(context);
        }

        public DialogUpdate build() {
            return dialog;
        }


        public Builder withHideCancel(boolean hideCancel) {
            dialog.hideCancel = hideCancel;
            return this;
        }

        public Builder withContent(String content) {
            dialog.content = content;
            return this;
        }

        public Builder withUrl(String url) {
            dialog.url = url;
            return this;
        }
    }
}
