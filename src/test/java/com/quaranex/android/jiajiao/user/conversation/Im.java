package com.quaranex.android.jiajiao.user.conversation;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.conversation.ui.activity.ConversationActivity;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.body.ConfirmContractBody;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.tencent.imsdk.v2.IMServer;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;

import backend.BackendServer;

/**
 * Test set-up for this area: a teacher and a parent on the backend stand-in, the parent logged in
 * on this phone and on IM (TUIKit.login with the sig the IM server issues, as the app's login would).
 */
final class Im {
    static BackendServer server;
    static String teacher;
    static String me;

    private Im() {
    }

    static void parentWithTeacher() throws Exception {
        // a device always has an ANDROID_ID; the signed requests send it
        Settings.Secure.putString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        server = Backend.start();
        teacher = login("13900000002", 1);
        me = login("13900000001", 2);
        DataPreferences.getInstance().setAgreePrivacy(true);
        App.getInstance().onPrivacyAgreed();
        TUIKit.login(me, IMServer.genUserSig(me), null);
        Screen.run(10);
    }

    /** Backend.login; returns the user id. */
    static String login(String phone, int userType) {
        Backend.login(server, phone, userType);
        return DataUserPreferences.getInstance().getUserId();
    }

    /** The parent signs a contract on a new service of the teacher (still to be agreed and paid); the parent stays logged in. Returns its id. */
    static int contract() {
        login("13900000002", 1);
        DataCenter.getInstance().addService("Maths", "120", "90").blockingFirst();
        login("13900000001", 2);
        return DataCenter.getInstance().confirmContract(new ConfirmContractBody(1, 1)).blockingFirst().getData().getContractId();
    }

    /** Opens the chat with id as the app does, and waits for the other user's profile when there is one. */
    static ConversationActivity openChat(String id) {
        ChatInfo info = new ChatInfo();
        info.setType(1);
        info.setId(id);
        info.setChatName(id);
        ConversationActivity.start(info);
        ConversationActivity chat = (ConversationActivity) Screen.front();
        Screen.run(500);
        return chat;
    }

    /** The visible button of the chat's input with this word (an action above the text row, or send), else null. */
    static View button(Activity chat, String word) {
        ArrayList<View> found = new ArrayList<>();
        ((ChatLayout) chat.findViewById(R.id.chat_layout)).getInputLayout().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    static void type(Activity chat, String text) {
        // the input's second row: the text field and send
        ViewGroup input = (ViewGroup) ((ChatLayout) chat.findViewById(R.id.chat_layout)).getInputLayout().getChildAt(1);
        for (int i = 0; i < input.getChildCount(); i++) {
            View v = input.getChildAt(i);
            if (v instanceof EditText) ((EditText) v).setText(text);
        }
        ((Button) input.getChildAt(input.getChildCount() - 1)).performClick();
        Screen.run(100);
    }

    static String messages(Activity chat) {
        return Screen.text(((ChatLayout) chat.findViewById(R.id.chat_layout)).getMessageLayout());
    }
}
