/*
 * Offers three actions for a web page in a bottom sheet: screen-capture sharing, an invite or URL
 * entry, and saving locally. Each action is passed to an optional listener before the dialog
 * closes. The type given at construction changes only the label of the invite entry, with 1
 * picking the invite-code text and any other value the URL text. The callback is onInvite in both
 * cases. Setup runs in a fixed order: the content view first, then the click wiring, then bottom
 * gravity and full width.
 */
package com.quaranex.android.jiajiao.user.mine.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;

//弹出对界面
public class WebViewDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnWebViewClickListener listener;
    //1: 邀请码，其他：普通URL
    private int type;

    public WebViewDialog(@NonNull Context context,int type) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.type=type;
    }

    private void setupViews() {
        // setupViews needs the content view to be set first, because a dialog's findViewById
        // searches the inflated layout and returns null before it exists.
        TextView inviteTV=findViewById(R.id.tv_invite);
        if(type==1){
            inviteTV.setText(R.string.web_bottom_invite);
        }else{
            inviteTV.setText(R.string.web_bottom_url);
        }
        findViewById(R.id.tv_screen_share).setOnClickListener(this);
        inviteTV.setOnClickListener(this);
        findViewById(R.id.tv_save_local).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

    }

    public void setOnWebViewClickListener(OnWebViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Each action calls the listener only when one is set but dismisses in every case, so a
        // dialog shown without a listener still closes on tap.
        switch (view.getId()) {
            case R.id.tv_screen_share:
                if(listener != null) {
                    listener.onScreenShare();
                }
                dismiss();
                break;
            case R.id.tv_invite:
                if(listener != null) {
                    listener.onInvite();
                }
                dismiss();
                break;
            case R.id.tv_save_local:
                if(listener != null) {
                    listener.onSaveLocal();
                }
                dismiss();
                break;

            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.web_view_dialog);
        setupViews();
        Window window = getWindow();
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
     * These callbacks run on the UI thread from onClick, just before the dialog is dismissed.
     */
    public interface OnWebViewClickListener {
        //截屏分享
        void onScreenShare();
        //邀请码
        void onInvite();
        //保存本地
        void onSaveLocal();
    }
}
