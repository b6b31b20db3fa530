/*
 * A single-choice dialog 80 percent of the screen wide that lets a remote control or keyboard pick
 * a list item or confirm. onKeyDown sends Enter, D-pad centre and Menu to the confirm listener
 * when the confirm button has focus. Otherwise it sends them to the adapter's item listener for
 * the focused list row.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.ui.adapter.SingleDialogAdapter;
import com.quaranex.android.jiajiao.user.publics.util.ViewUtils;

/**
 * 单个选择类型的dialog
 */
public class DialogSingleChoice extends Dialog {


    private DialogInterface.OnClickListener itemClickListener;
    private RecyclerView recyclerView;
    private SingleDialogAdapter adapter;
    private Button confirmButton;

    protected DialogSingleChoice(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // On a 1080-pixel-wide screen the window becomes 864 pixels wide. The transparent
        // background lets the layout's own shape show.
        lp.width = (int) (0.8 * ViewUtils.getScreenWidth());
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.color.transparent);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // All other keys keep their default behaviour, including back to cancel.
        if (keyCode != KeyEvent.KEYCODE_ENTER
                && keyCode != KeyEvent.KEYCODE_DPAD_CENTER
                && keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyDown(keyCode, event);
        }
        if (confirmButton != null && confirmButton.isFocused()) {
            if (itemClickListener != null) {
                // -1 is the value of DialogInterface.BUTTON_POSITIVE, so the listener sees a
                // confirm rather than a list position.
                itemClickListener.onClick(DialogSingleChoice.this, -1);
            }
        } else if (recyclerView != null){
            if (adapter != null && adapter.getItemClickListener() != null) {
                int position = ViewUtils.getFocusedPosition(recyclerView);
                // A negative position means no row has focus. The three keys are still consumed
                // with no effect in that case, because the method returns true.
                if (position >= 0) {
                    adapter.getItemClickListener().onItemClick(recyclerView.getChildAt(position), position);
                }
            }
        }

        return true;
    }

    public static class Builder {
    }

}
