/*
 * Carries an integer fragment index set at construction and read through getFragmentIndex. The
 * range of valid indexes is not checked here.
 */
package com.quaranex.android.jiajiao.user.publics.event;

public class SwitchFragmentMainEvent {
    int fragmentIndex;

    public SwitchFragmentMainEvent(int fragmentIndex) {
        this.fragmentIndex = fragmentIndex;
    }

    public int getFragmentIndex() {
        return fragmentIndex;
    }
}
