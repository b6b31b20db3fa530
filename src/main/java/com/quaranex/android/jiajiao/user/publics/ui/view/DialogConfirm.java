/*
 * A confirmation dialog configured through a Builder. Each builder call writes a pending setting
 * into a field of one DialogConfirm instance, and onCreate reads those fields when the dialog is
 * first created or shown. onCreate picks a content view (a supplied custom view, a layout id, or
 * the default confirm_dialog layout), fills the text, icon and buttons, then sizes and places the
 * window. Taps on btn_sure or btn_cancel, and confirm keys pressed on a focused button, all go
 * through onClick, which cancels the dialog before it notifies the listeners. The public setters
 * at the end only affect views that onCreate has already looked up.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

public class DialogConfirm extends Dialog implements View.OnClickListener{
    /**
     * Callbacks for the two-button mode: onBtCancelClick for btn_cancel and onBtOkClick for
     * btn_sure, both called after the dialog has been cancelled.
     */
    public interface OnBtClickListener {
        //取消
        void onBtCancelClick(View v);


        //确定
        void onBtOkClick(View v);
    }

    /**
     * Callback for single-button mode; only the btn_sure tap reaches it.
     */
    public interface OnOneBtClickListener {
        //确定
        void onBtOkClick(View v);
    }

    private OnBtClickListener         btListener;
    private OnOneBtClickListener      oneBtListener;
    /**
     * Read only in the custom-view and layout-id paths, where true skips all button lookup; the
     * default layout always wires its buttons.
     */
    private boolean                   noButtons;
    /**
     * When true, btn_cancel is never looked up or given a click listener, and in the default
     * layout it is set to GONE.
     */
    private boolean                   singleButton;
    private boolean                   defaultLayout = true;
    /**
     * Both flags default to false and are applied at the end of onCreate. Unless the builder sets
     * them, neither the back key nor a touch outside closes the dialog.
     */
    private boolean                   cancelableFlag;
    private boolean                   canceledOnTouchOutsideFlag;
    private String                    message;
    private String                    title;
    private String                    cancelText;
    private String                    sureText;
    /**
     * -1 means no icon was chosen, so the default layout keeps whatever image mIvIcon already has.
     */
    private int                       iconRes = -1;
    /**
     * gravity aligns the message text inside tv_tip; windowGravity places the whole window on
     * screen.
     */
    private int                       gravity = Gravity.CENTER;
    private int                       windowGravity = Gravity.CENTER;
    /**
     * Applied only when greater than 0; 0 leaves the line limit from the layout.
     */
    private int                       maxLines;
    private int                       layoutId;
    /**
     * Fraction of the screen width given to the window; with 0.8 on a 1080 px wide screen the
     * width is (int)(1080 * 0.8) = 864 px.
     */
    private float                     widthRatio = 0.8f;
    /**
     * 0 keeps the window height from the layout; any other value scales the screen height the same
     * way as widthRatio.
     */
    private float                     heightRatio;
    /**
     * Takes precedence over message when both are set.
     */
    private SpannableStringBuilder    richMessage;
    private View                      customView;
    private TextView                  tvTip;
    private TextView                  tvTitle;
    private TextView                  btnCancel;
    private TextView                  btnSure;
    private LinearLayout              llBottom;
    private LinearLayout              llRoot;
    private ImageView                 ivIcon;

    public DialogConfirm(Activity activity) {
        super(activity);
    }

    /**
     * Each call writes straight into the single dialog made in the constructor, so build() returns
     * that same instance every time. Settings made after show() are not applied, because onCreate
     * has already run.
     */
    public static class Builder {

        private DialogConfirm confirmDialog;

        public Builder(Activity activity) {
            confirmDialog = new DialogConfirm(activity);
        }

        /**
         * 取消按钮文本
         */
        public Builder cancelText(String text) {
            DialogConfirm.setCancelText(confirmDialog, text);
            return this;
        }
        /**
         * ok 按钮文本
         */
        public Builder sureText(String text) {
            DialogConfirm.setSureText(confirmDialog, text);
            return this;
        }
        /**
         * 获取 confirmDialog
         */
        public DialogConfirm build() {
            return confirmDialog;
        }
        /**
         * 多按钮 事件监听
         */
        public Builder btListener(OnBtClickListener listener) {
            DialogConfirm.setBtListener(confirmDialog, listener);
            return this;
        }
        /**
         * 单按钮 事件监听
         */
        public Builder oneBtListener(OnOneBtClickListener listener){
            // Registering a single-button listener also switches the dialog to single-button mode.
            DialogConfirm.setSingleButton(confirmDialog, true);
            DialogConfirm.setOneBtListener(confirmDialog, listener);
            return this;
        }

        /**
         * Set the flag to indicate that this dialog can be cancelled or not.
         * @see android.app.Dialog#setCancelable(boolean cancelable)
         */
        public Builder cancelable(boolean cancelable) {
            DialogConfirm.setCancelableFlag(confirmDialog, cancelable);
            return this;
        }

        /**
         * Set the flag to indicate that this dialog should be canceled when touch outside.
         * @see android.app.Dialog#setCanceledOnTouchOutside(boolean canceledOnTouchOutside)
         */
        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            DialogConfirm.setCanceledOnTouchOutsideFlag(confirmDialog, canceledOnTouchOutside);
            return this;
        }

        /**
         * Skip setting up the buttons of a custom layout
         */
        public Builder noButtons(boolean noButtons) {
            DialogConfirm.setNoButtons(confirmDialog, noButtons);
            return this;
        }

        public Builder windowGravity(int gravity) {
            DialogConfirm.setWindowGravity(confirmDialog, gravity);
            return this;
        }

        public Builder iconRes(int iconRes) {
            DialogConfirm.setIconRes(confirmDialog, iconRes);
            return this;
        }

        /**
         * 单按钮 按钮文本
         */
        public Builder singleButtonText(String text) {
            // Single-button mode is turned on even for null or empty text; in that case sureText
            // is left unchanged, so the layout's own label or an earlier sureText stays.
            DialogConfirm.setSingleButton(confirmDialog, true);
            if (!TextUtils.isEmpty(text)) {
                DialogConfirm.setSureText(confirmDialog, text);
            }
            return this;
        }
        /**
         * 消息 对齐方式
         */
        public Builder gravity(int gravity) {
            DialogConfirm.setGravity(confirmDialog, gravity);
            return this;
        }

        /**
         * 自定义View
         */
        public Builder customView(View customView) {
            DialogConfirm.setCustomView(confirmDialog, customView);
            return this;
        }

        /**
         * 消息 内容
         */
        public Builder message(String message) {
            DialogConfirm.setMessage(confirmDialog,message);
            return this;
        }

        /**
         * 消息 内容
         */
        public Builder richMessage(SpannableStringBuilder message) {
            DialogConfirm.setRichMessage(confirmDialog,message);
            return this;
        }

        /**
         * 标题
         */
        public Builder title(String title) {
            DialogConfirm.setTitleText(confirmDialog,title);
            return this;
        }
        /**
         * 对话框 宽度占屏幕比例
         */
        public Builder widthRatio(float widthRatio) {
            DialogConfirm.setWidthRatio(confirmDialog,widthRatio);
            return this;
        }
    }
    /**
     * Package-private static setters that let Builder write the private fields; they only store
     * values, and nothing reaches the views until onCreate.
     */
    static void setNoButtons(DialogConfirm confirm, boolean noButtons) {
        confirm.noButtons = noButtons;
    }

    static void setSingleButton(DialogConfirm confirm, boolean singleButton) {
        confirm.singleButton = singleButton;
    }

    static void setCancelText(DialogConfirm confirm, String cancelText) {
        confirm.cancelText = cancelText;
    }

    static void setSureText(DialogConfirm confirm, String sureText) {
        confirm.sureText = sureText;
    }

    static void setGravity(DialogConfirm confirm, int gravity) {
        confirm.gravity = gravity;
    }

    static void setCancelableFlag(DialogConfirm confirm, boolean cancelableFlag) {
        confirm.cancelableFlag = cancelableFlag;
    }

    static void setCanceledOnTouchOutsideFlag(DialogConfirm confirm, boolean canceledOnTouchOutsideFlag) {
        confirm.canceledOnTouchOutsideFlag = canceledOnTouchOutsideFlag;
    }

    static void setCustomView(DialogConfirm confirm, View customView) {
        confirm.customView = customView;
    }

    static void setWindowGravity(DialogConfirm confirm, int windowGravity) {
        confirm.windowGravity = windowGravity;
    }

    static void setIconRes(DialogConfirm confirm, int iconRes) {
        confirm.iconRes = iconRes;
    }

    static void setBtListener(DialogConfirm confirm, OnBtClickListener btListener) {
        confirm.btListener = btListener;
    }

    static void setOneBtListener(DialogConfirm confirm, OnOneBtClickListener oneBtListener) {
        confirm.oneBtListener = oneBtListener;
    }

    static void setTitleText(DialogConfirm confirm, String title){
        confirm.title = title;
    }

    static void setMessage(DialogConfirm confirm, String message) {
        confirm.message = message;
    }

    static void setRichMessage(DialogConfirm confirm, SpannableStringBuilder richMessage) {
        confirm.richMessage = richMessage;
    }

    static void setWidthRatio(DialogConfirm confirm, float widthRatio) {
        confirm.widthRatio = widthRatio;
    }

    /**
     * Both branches cancel first, so the dialog is already closing while the listeners run. A
     * btn_sure tap calls both btListener and oneBtListener if both are set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) { //取消
            cancel();
            if (btListener != null) {
                btListener.onBtCancelClick(v);
            }
        } else if (id == R.id.btn_sure) { //确定
            cancel();
            if (btListener != null) {
                btListener.onBtOkClick(v);
            }
            if (oneBtListener != null) {
                oneBtListener.onBtOkClick(v);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom view must contain a btn_sure and, unless single-button mode is on, a
        // btn_cancel, because the lookups are used without null checks. Title, message, icon and
        // texts are not applied in this path.
        if (customView != null) {//自定义布局 仅设置按钮 事件监听
            setContentView(customView);
            if (!noButtons) {//设置按钮
                btnSure = findViewById(R.id.btn_sure);
                btnSure.setOnClickListener(this);
                if (!singleButton) {//设置两个按钮
                    btnCancel = findViewById(R.id.btn_cancel);
                    btnCancel.setOnClickListener(this);
                }
            }
        } else {
            if (!defaultLayout && layoutId > 0) {
                setContentView(layoutId);
                if (!noButtons) {//设置按钮
                    btnSure = findViewById(R.id.btn_sure);
                    tvTip = findViewById(R.id.tv_tip);
                    // Same message rule as the default layout: rich text wins, and plain text is
                    // set only when non-empty.
                    if (richMessage != null) {
                        tvTip.setText(richMessage);
                        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
                        tvTip.setLongClickable(false);
                    } else if (!TextUtils.isEmpty(message)) {
                        tvTip.setText(message);
                    }
                    btnSure.setOnClickListener(this);
                    if (!singleButton) {//设置两个按钮
                        btnCancel = findViewById(R.id.btn_cancel);
                        btnCancel.setOnClickListener(this);
                    }
                }
            } else {
                //默认布局 设置按钮 设置文本 设置事件监听
                setContentView(R.layout.confirm_dialog);
                // The default layout must provide every one of these ids; later steps use them
                // without null checks, except tv_title, which is looked up only when a title is
                // set.
                btnCancel = findViewById(R.id.btn_cancel);
                btnSure = findViewById(R.id.btn_sure);
                llBottom = findViewById(R.id.ll_bottom);
                llRoot = findViewById(R.id.mLlRoot);
                tvTip = findViewById(R.id.tv_tip);
                ivIcon = findViewById(R.id.mIvIcon);
                // LinkMovementMethod lets ClickableSpans in the rich text respond to taps.
                // Disabling long-click keeps a long press on the link text from starting another
                // action.
                if (richMessage != null) {
                    tvTip.setText(richMessage);
                    tvTip.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTip.setLongClickable(false);
                } else if (!TextUtils.isEmpty(message)) {
                    tvTip.setText(message);
                }
                if (!TextUtils.isEmpty(title)){
                    tvTitle = findViewById(R.id.tv_title);
                    tvTitle.setText(title);
                    tvTitle.setVisibility(View.VISIBLE);
                }
                // Skipped when iconRes is still the -1 default.
                if (iconRes != -1) {//设置图标
                    ivIcon.setImageResource(iconRes);
                }
                if (maxLines > 0) {
                    tvTip.setMaxLines(maxLines);
                }
                tvTip.setGravity(gravity);//设置消息对齐方式
                btnSure.setOnClickListener(this);
                // Empty or null sureText keeps the label from the layout.
                if (!TextUtils.isEmpty(sureText)) {//设置确定按钮文本
                    btnSure.setText(sureText);
                    btnSure.setVisibility(View.VISIBLE);
                }
                // In single-button mode btn_cancel gets no listener, so onClick can only ever see
                // btn_sure from this layout.
                if (singleButton) {//如果仅设置一个按钮
                    btnCancel.setVisibility(View.GONE);
                    btnSure.setVisibility(View.VISIBLE);
                } else {//设置两个按钮
                    btnCancel.setOnClickListener(this);
                    btnCancel.setVisibility(View.VISIBLE);
                    // As with the sure button, the cancel label is replaced only by non-empty
                    // text.
                    if (!TextUtils.isEmpty(cancelText)) {
                        btnCancel.setText(cancelText);
                    }
                }
            }
        }
        // Runs for every layout path. The width is always set from widthRatio, the height only
        // when heightRatio is non-zero, and the window is placed by windowGravity.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * widthRatio);
            if (heightRatio != 0) {
                lp.height = (int) (ScreenUtil.getScreenHeight(getContext()) * heightRatio);
            }
            lp.gravity = windowGravity;
            window.setAttributes(lp);
            // Replaces the window's default dialog background with the transparent color resource.
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        //设置 可否消失
        setCancelable(cancelableFlag);
        //set the touch outside flag
        setCanceledOnTouchOutside(canceledOnTouchOutsideFlag);
    }

    /**
     * Enter, D-pad center and Menu act like a tap only when btn_sure or btn_cancel has focus, with
     * btn_sure checked first. Any other key, or no focused button, falls back to the default
     * Dialog handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_MENU) {
            if (btnSure != null && btnSure.isFocused()) {
                onClick(btnSure);
                return true;
            }
            if (btnCancel != null && btnCancel.isFocused()) {
                onClick(btnCancel);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * This and the setters below do nothing before onCreate, since the view fields are still null
     * until then.
     */
    public void setCancelButtonText(String text) {
        if (btnCancel != null) {
            btnCancel.setText(text);
        }
    }
    public void setSureButtonText(String text) {
        if (btnSure != null) {
            btnSure.setText(text);
        }
    }
    /**
     * llBottom and llRoot are looked up only in the default layout, so these two setters have no
     * effect with a custom view or a layout id.
     */
    public void setBottomVisibility(int visibility) {
        if (llBottom != null) {
            llBottom.setVisibility(visibility);
        }
    }
    public void setRootBackgroundResource(int resId) {
        if (llRoot != null) {
            llRoot.setBackgroundResource(resId);
        }
    }
    public void setTipText(String text){
        if (tvTip != null) {
            tvTip.setText(text);
        }
    }
}
