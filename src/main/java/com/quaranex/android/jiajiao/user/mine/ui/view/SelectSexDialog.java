/*
 * Shows a choice dialog pinned to the bottom of the screen at full width and reports the choice
 * through an optional listener. The first sex button reports 1 and the second reports 2, and each
 * then dismisses the dialog. The cancel button, a tap outside or the back key close it without
 * calling the listener. The listener can be set at any time before a button is pressed, since
 * onClick reads the field at tap time.
 */
package com.quaranex.android.jiajiao.user.mine.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;

//弹出对界面
public class SelectSexDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnSexClickListener sexClickListener;

    public SelectSexDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
    }

    private void setClickListeners() {
        // Set click listeners for all the buttons
        findViewById(R.id.btn_sex_0).setOnClickListener(this);
        findViewById(R.id.btn_sex_1).setOnClickListener(this);
        findViewById(R.id.btn_cancel_sex).setOnClickListener(this);
    }

    public void setOnSexClickListener(OnSexClickListener listener) {
        this.sexClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // btn_sex_0 maps to 1 and btn_sex_1 maps to 2, so a listener never receives 0.
            case R.id.btn_sex_0:
                if(sexClickListener != null) {
                    sexClickListener.onSexSelected(1);
                }
                dismiss();
                break;
            case R.id.btn_sex_1:
                if(sexClickListener != null) {
                    sexClickListener.onSexSelected(2);
                }
                dismiss();
                break;
            case R.id.btn_cancel_sex:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because a window refuses
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_sex_dialog);
        setClickListeners();
        Window window = getWindow();
        // Clearing the decor padding and background lets the layout reach the screen edges, so the
        // MATCH_PARENT width set below really spans the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundResource(R.color.transparent); //支持透明
        //设置窗口显示在底部
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        //窗口占满横向
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //窗口高度自适应
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * sex is 1 for the first button and 2 for the second; this class sends no other value.
     */
    public interface OnSexClickListener {
        void onSexSelected(int sex);
    }
}
