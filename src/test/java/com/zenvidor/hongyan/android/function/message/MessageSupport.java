/*
 * Gives the message tests a shared starting point: a signed-in account, a connected IM client with
 * no stored conversations, and a main looper drained of queued work. It also reads back intents
 * the application started and counts rows in the stub server's tables. Every helper is static, and
 * the class has no state of its own.
 */
package com.zenvidor.hongyan.android.function.message;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/** Steps shared by the message and call tests: a signed-in, IM-connected device. */
final class MessageSupport {

    /**
     * Only static helpers; no instances.
     */
    private MessageSupport() {
    }

    /**
     * Sign-in must come first, because the IM token is read from the account it stores; connect
     * takes no callback, and the final idle lets the connection and the clearing finish.
     */
    static void signedInAndConnected(StubServer server, String uid, int role) throws Exception {
        StartSupport.signedIn(server, uid, role);
        RongIM.connect(AccountManager.getInstance().getAccountInfo().getRong_token(), null);
        clearConversations();
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper, which is where the IM client and the UI
        // deliver their callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call removes the intent it returns from the application's queue; it is null once none
     * are left.
     */
    static Intent nextStarted() {
        return shadowOf(sfApplication.getInstance()).getNextStartedActivity();
    }

    /** Rows of a stub server table whose field equals value. */
    static int count(StubServer server, String table, String field, String value) throws Exception {
        JSONArray rows = server.store.table(table);
        int n = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            n += value.equals(row.optString(field)) ? 1 : 0;
        }
        return n;
    }

    /** The IM store lives for the whole run: each test starts from an empty conversation list. */
    static void clearConversations() {
        // Every conversation type is asked for, so private and system conversations are both
        // cleared.
        io.rong.imlib.model.Conversation.ConversationType[] types = io.rong.imlib.model.Conversation.ConversationType.values();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<java.util.List<io.rong.imlib.model.Conversation>>() {
            @Override
            public void onSuccess(java.util.List<io.rong.imlib.model.Conversation> conversations) {
                for (io.rong.imlib.model.Conversation c : conversations) {
                    // Messages are deleted before their conversation is removed; both calls pass
                    // no callback, so failures go unseen.
                    RongIMClient.getInstance().deleteMessages(c.getConversationType(), c.getTargetId(), null);
                    RongIMClient.getInstance().removeConversation(c.getConversationType(), c.getTargetId(), null);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, types);
        // The list query, the deletions and the removals all run on the main looper; without this
        // idle the caller would start with stale conversations.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
