/*
 * A plain LinearLayoutManager with the default vertical orientation that adds only a Context-only
 * constructor.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
