/*
 * Presenter for the chat screen; it passes the activity and view up to
 * ChatContract.AbstractPresenter and adds no behaviour.
 */
package com.quaranex.android.jiajiao.user.conversation.presenter;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.conversation.interfaces.ChatContract;

public class ChatPresenter extends ChatContract.AbstractPresenter {
    public ChatPresenter(Activity context, ChatContract.View view) {
        super(context, view);
    }
}
