package com.quaranex.android.jiajiao.user.publics.ui.view;

public class NumPicker {

    /**
     * Starts at 0; confirm always passes whatever was stored here last.
     */
    private int value;
    private onComfirmClickListener confirmListener;
    private OnCancelClickListener cancelListener;

    /**
     * Package-level static accessors let the separate listener classes read and write the private
     * fields.
     */
    static int getValue(NumPicker picker) {
        return picker.value;
    }

    static OnCancelClickListener getCancelListener(NumPicker picker) {
        return picker.cancelListener;
    }

    static onComfirmClickListener getConfirmListener(NumPicker picker) {
        return picker.confirmListener;
    }

    static void setValue(NumPicker picker, int value) {
        picker.value = value;
    }

    public interface OnCancelClickListener {
        void onClick();
    }

    public interface onComfirmClickListener {
        void onConfirm(int value);
    }
}
