// Stand-in for Tencent's IM servers (no class of the real SDK): an in-process server behind the IM
// SDK stand-in. It issues and checks user sigs, stores one-to-one messages and each user's
// conversations (unread counts, last message, pin flag), and delivers messages, revokes and
// signalling to the app's client when it is logged in as the receiver. Other users exist only
// here: a test acts as another user's phone through the public methods below.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class IMServer {
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_REVOKE_TIME_LIMIT = 20016;
    static final int ERR_USER_SIG_INVALID = 70003;
    private static final long REVOKE_SECONDS = 120;

    private static final IMServer INSTANCE = new IMServer();
    private static final byte[] KEY = new byte[32];

    static {
        new SecureRandom().nextBytes(KEY);
    }

    private final Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();
    /** inviteID -> {inviter, invitee}, until rejected or cancelled. */
    private final Map<String, String[]> invitations = new LinkedHashMap<>();
    private long seq;

    public static IMServer get() {
        return INSTANCE;
    }

    /** The sig the server accepts for userID; the backend hands it to the app with the login. */
    public static String genUserSig(String userID) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(userID.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** fromUser's phone sends a text message to toUser. */
    public V2TIMMessage sendTextMessage(String fromUser, String toUser, String text) {
        return send(V2TIMManager.getMessageManager().createTextMessage(text), fromUser, toUser);
    }

    /** userID logs in on another device: the app's client logged in as userID is forced offline. */
    public void loginFromOtherDevice(String userID) {
        dropClient(userID);
    }

    /** inviter invites invitee (data is the caller's payload); returns the invitation id. */
    public String invite(String inviter, String invitee, String data) {
        String inviteID = inviter + "-" + invitee + "-" + (++seq);
        invitations.put(inviteID, new String[]{inviter, invitee});
        List<String> invitees = Collections.singletonList(invitee);
        toClient(invitee, () -> {
            for (V2TIMSignalingListener l : V2TIMManager.getSignalingManager().listeners) {
                l.onReceiveNewInvitation(inviteID, inviter, null, invitees, data);
            }
        });
        return inviteID;
    }

    /** The id of the newest open invitation sent to invitee, or null. */
    public String pendingInvitation(String invitee) {
        String found = null;
        for (Map.Entry<String, String[]> e : invitations.entrySet()) {
            if (e.getValue()[1].equals(invitee)) {
                found = e.getKey();
            }
        }
        return found;
    }

    /** The invitee accepts; the invitation stays open until one side cancels it. */
    public int accept(String inviteID, String data) {
        String[] inv = invitations.get(inviteID);
        if (inv == null) {
            return ERR_INVALID_PARAMETERS;
        }
        toClient(inv[0], () -> {
            for (V2TIMSignalingListener l : V2TIMManager.getSignalingManager().listeners) {
                l.onInviteeAccepted(inviteID, inv[1], data);
            }
        });
        return 0;
    }

    /** The invitee rejects (data tells why, e.g. busy); the invitation closes. */
    public int reject(String inviteID, String data) {
        String[] inv = invitations.remove(inviteID);
        if (inv == null) {
            return ERR_INVALID_PARAMETERS;
        }
        toClient(inv[0], () -> {
            for (V2TIMSignalingListener l : V2TIMManager.getSignalingManager().listeners) {
                l.onInviteeRejected(inviteID, inv[1], data);
            }
        });
        return 0;
    }

    /** userID (either side) cancels or ends the invitation; the other side is told. */
    public int cancel(String userID, String inviteID, String data) {
        String[] inv = invitations.get(inviteID);
        if (inv == null || userID == null || !(userID.equals(inv[0]) || userID.equals(inv[1]))) {
            return ERR_INVALID_PARAMETERS;
        }
        invitations.remove(inviteID);
        String other = userID.equals(inv[0]) ? inv[1] : inv[0];
        toClient(other, () -> {
            for (V2TIMSignalingListener l : V2TIMManager.getSignalingManager().listeners) {
                l.onInvitationCancelled(inviteID, userID, data);
            }
        });
        return 0;
    }

    V2TIMMessage send(V2TIMMessage msg, String from, String to) {
        msg.sender = from;
        msg.receiver = to;
        msg.nickName = from; // users keep no profile here: the show name is the user id
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.seq = ++seq;
        msg.msgID = from + "-" + msg.seq;
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        conversation(from, to, true).messages.add(msg);
        V2TIMConversation theirs = conversation(to, from, true);
        if (!from.equals(to)) {
            theirs.messages.add(msg);
            theirs.unreadCount++;
        }
        toClient(to, () -> {
            for (V2TIMAdvancedMsgListener l : V2TIMManager.getMessageManager().listeners) {
                l.onRecvNewMessage(msg);
            }
        });
        return msg;
    }

    int revoke(String user, V2TIMMessage msg) {
        if (user == null || !user.equals(msg.sender) || msg.status != V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
            return ERR_INVALID_PARAMETERS;
        }
        if (System.currentTimeMillis() / 1000 - msg.timestamp > REVOKE_SECONDS) {
            return ERR_REVOKE_TIME_LIMIT;
        }
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        toClient(msg.receiver, () -> {
            for (V2TIMAdvancedMsgListener l : V2TIMManager.getMessageManager().listeners) {
                l.onRecvMessageRevoked(msg.msgID);
            }
        });
        return 0;
    }

    /** Deletes messages from user's own copy of their conversations only. */
    int delete(String user, List<V2TIMMessage> messages) {
        if (user == null) {
            return ERR_SDK_NOT_LOGGED_IN;
        }
        for (V2TIMMessage m : messages) {
            V2TIMConversation c = conversation(user, user.equals(m.sender) ? m.receiver : m.sender, false);
            if (c != null) {
                c.messages.remove(m);
            }
        }
        return 0;
    }

    int remove(V2TIMConversation c) {
        conversations.remove(c.owner + "\n" + c.userID);
        return 0;
    }

    List<V2TIMMessage> history(String owner, String peer, int count, V2TIMMessage last) {
        List<V2TIMMessage> result = new ArrayList<>();
        V2TIMConversation c = conversation(owner, peer, false);
        if (c != null) {
            int end = last == null ? c.messages.size() : c.messages.indexOf(last);
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(c.messages.get(i));
            }
        }
        return result;
    }

    List<V2TIMConversation> conversations(String owner) {
        List<V2TIMConversation> result = new ArrayList<>();
        for (V2TIMConversation c : conversations.values()) {
            if (c.owner.equals(owner)) {
                result.add(c);
            }
        }
        Collections.sort(result, (a, b) -> a.pinned != b.pinned ? (a.pinned ? -1 : 1) : Long.compare(time(b), time(a)));
        return result;
    }

    V2TIMConversation conversation(String owner, String peer, boolean create) {
        String key = owner + "\n" + peer;
        V2TIMConversation c = conversations.get(key);
        if (c == null && create) {
            c = new V2TIMConversation(owner, peer);
            conversations.put(key, c);
        }
        return c;
    }

    private static long time(V2TIMConversation c) {
        V2TIMMessage last = c.getLastMessage();
        return last == null ? 0 : last.seq;
    }

    private void dropClient(String userID) {
        V2TIMManager client = V2TIMManager.getInstance();
        if (userID.equals(client.loginUser)) {
            client.loginUser = null;
            V2TIMSDKListener l = client.sdkListener;
            post(l::onKickedOffline);
        }
    }

    /** Runs r for the app's client if it is logged in as userID. */
    private static void toClient(String userID, Runnable r) {
        if (userID.equals(V2TIMManager.getInstance().loginUser)) {
            post(r);
        }
    }

    /** Callbacks run on the main thread, at once when already there. */
    static void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    static void ok(V2TIMCallback cb) {
        if (cb != null) {
            post(cb::onSuccess);
        }
    }

    static <T> void ok(V2TIMValueCallback<T> cb, T value) {
        if (cb != null) {
            post(() -> cb.onSuccess(value));
        }
    }

    static void fail(V2TIMCallback cb, int code, String desc) {
        if (cb != null) {
            post(() -> cb.onError(code, desc));
        }
    }

    static void fail(V2TIMValueCallback<?> cb, int code, String desc) {
        if (cb != null) {
            post(() -> cb.onError(code, desc));
        }
    }

    static void result(V2TIMCallback cb, int code) {
        if (code == 0) {
            ok(cb);
        } else {
            fail(cb, code, "error " + code);
        }
    }
}
