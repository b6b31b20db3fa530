/*
 * Connects a number-picking view to confirm and cancel views: each number the pick view reports is
 * stored in value, a click on the confirm view passes the last stored value to the confirm
 * listener, and a click on the cancel view calls the cancel listener. Listeners are assigned
 * through static setters that take the picker as their first argument, and a listener left null
 * makes its click do nothing.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.view.View;

public class NumPicker {

    /**
     * Stays 0 until the pick view reports a selection or setValue runs, so confirming before any
     * selection reports 0.
     */
    private int value;
    private onComfirmClickListener confirmListener;
    private OnCancelClickListener cancelListener;

    public NumPicker(NumPickView numPickView, View confirmView, View cancelView) {
        numPickView.setOnSelectNumListener(selected -> value = selected);
        confirmView.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm(value);
            }
        });
        cancelView.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick();
            }
        });
    }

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

    public static void setConfirmListener(NumPicker picker, onComfirmClickListener listener) {
        picker.confirmListener = listener;
    }

    public static void setCancelListener(NumPicker picker, OnCancelClickListener listener) {
        picker.cancelListener = listener;
    }

    public interface OnCancelClickListener {
        void onClick();
    }

    public interface onComfirmClickListener {
        void onConfirm(int value);
    }
}
