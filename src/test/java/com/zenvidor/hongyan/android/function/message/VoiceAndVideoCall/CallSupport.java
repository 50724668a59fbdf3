/*
 * Prepares a device for the call tests and builds the intent an outgoing call starts. Setup signs
 * in, connects IM, and clears conversations. It then registers the outgoing ring tone with
 * Robolectric's media player and grants the microphone and camera. Any call left open by an
 * earlier test is hung up, and the application's started-activity queue is drained. After that,
 * every intent a test reads comes from its own actions. The count and clear helpers repeat those
 * in MessageSupport, because this package cannot reach that package-private class.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.message.bean.BeautyPriceInfoBean;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;

import io.rong.calllib.RongCallClient;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.robolectric.Robolectric;

/** A signed-in, IM-connected device and the call screen's launch intent. */
final class CallSupport {

    /**
     * Only static helpers; no instances.
     */
    private CallSupport() {
    }

    /**
     * The order matters: the IM token exists only after sign-in, and the queue is drained last so
     * that intents started while setting up are not read by the test.
     */
    static void signedInAndConnected(StubServer server, String uid, int role) throws Exception {
        StartSupport.signedIn(server, uid, role);
        RongIM.connect(AccountManager.getInstance().getAccountInfo().getRong_token(), null);
        clearConversations();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's media player needs info for each data source it plays; this gives the
        // outgoing ring resource a length of 60000 ms (one minute) and no prepare delay.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource("android.resource://"
                + sfApplication.getInstance().getPackageName() + "/" + com.zenvidor.hongyan.android.R.raw.voip_outgoing_ring),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        // Both permissions start granted; a test that needs a denial revokes one afterwards.
        shadowOf(sfApplication.getInstance()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        // The call client lives for the whole run, so a session left by an earlier test would
        // block the next call.
        if (RongCallClient.getInstance().getCallSession() != null) {
            RongCallClient.getInstance().hangUpCall(RongCallClient.getInstance().getCallSession().getCallId());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so the empty loop body empties the
        // queue.
        while (shadowOf(sfApplication.getInstance()).getNextStartedActivity() != null) {
        }
    }

    /** The intent CallLauncher fires for an outgoing call to the beauty at the given price. */
    static Intent outgoing(String beautyId, CallLauncher.CallMediaType type, int price, int gold) {
        BeautyPriceInfoBean info = new Gson().fromJson("{\"beautyId\":\"" + beautyId + "\",\"nickname\":\"若曦\",\"header\":\"\",\"if_attention\":\"0\","
                + "\"unit_price\":" + price + ",\"user_gold\":" + gold + ",\"u_ext\":{}}", BeautyPriceInfoBean.class);
        Activity host = Robolectric.setupActivity(Activity.class);
        CallLauncher.startSingleCall(host, beautyId, type, info, false);
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Same scan as MessageSupport.count: the number of rows in the table whose field equals value.
     */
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
        io.rong.imlib.model.Conversation.ConversationType[] types = io.rong.imlib.model.Conversation.ConversationType.values();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<java.util.List<io.rong.imlib.model.Conversation>>() {
            @Override
            public void onSuccess(java.util.List<io.rong.imlib.model.Conversation> conversations) {
                for (io.rong.imlib.model.Conversation c : conversations) {
                    RongIMClient.getInstance().deleteMessages(c.getConversationType(), c.getTargetId(), null);
                    RongIMClient.getInstance().removeConversation(c.getConversationType(), c.getTargetId(), null);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, types);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
