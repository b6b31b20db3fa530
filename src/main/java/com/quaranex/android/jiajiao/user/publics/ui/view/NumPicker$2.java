package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.view.View;

class NumPicker$2 implements View.OnClickListener {
    NumPicker numPicker;

    @Override
    public void onClick(View v) {
        // With no confirm listener set, the click does nothing.
        if (NumPicker.getConfirmListener(numPicker) != null) {
            NumPicker.getConfirmListener(numPicker).onConfirm(NumPicker.getValue(numPicker));
        }
    }
}
