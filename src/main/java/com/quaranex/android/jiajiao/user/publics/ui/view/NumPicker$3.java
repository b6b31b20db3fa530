package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.view.View;

class NumPicker$3 implements View.OnClickListener {
    NumPicker numPicker;

    @Override
    public void onClick(View v) {
        // With no cancel listener set, the click is ignored.
        if (NumPicker.getCancelListener(numPicker) != null) {
            NumPicker.getCancelListener(numPicker).onClick();
        }
    }
}
