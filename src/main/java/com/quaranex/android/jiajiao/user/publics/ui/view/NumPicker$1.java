package com.quaranex.android.jiajiao.user.publics.ui.view;

class NumPicker$1 implements NumPickView.OnSelectNumListener {
    NumPicker numPicker;

    @Override
    public void onSelectNum(int value) {
        // Each selection overwrites the stored value, so only the latest one reaches confirm.
        NumPicker.setValue(numPicker, value);
    }
}
