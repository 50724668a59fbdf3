/*
 * Checks application start-up and the custom IM message types. Storage folders must appear, and
 * each HY: type injected as JSON must decode to its class and encode back with the same field
 * values.
 */
package com.zenvidor.hongyan.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.live.message.LiveGiftMessage;
import com.zenvidor.hongyan.android.function.message.provide.GiftMessage;
import com.zenvidor.hongyan.android.function.message.provide.OneSystemMessage;
import com.zenvidor.hongyan.android.function.mine.message.NewFansNumMessage;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

@RunWith(RobolectricTestRunner.class)
public class SfApplicationTest {

    /**
     * Started once for the class and used to sign in before messages are injected.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void startPreparesStorageAndTheImMessageTypesRoundTrip() throws Exception {
        // Folder creation may finish after start, so the image cache directory is polled for.
        StartSupport.until("storage folders", () -> new File(StoragePaths.Paths.imageCacheDir).isDirectory());

        StartSupport.signedIn(server, "10001", 0);
        RongIM.connect(AccountManager.getInstance().getAccountInfo().getRong_token(), null);
        ShadowLooper.idleMainLooper();
        // Each row holds the object name, the JSON payload and the class the content must decode
        // to.
        Object[][] wire = {
                {"HY:Present", "{\"title\":\"玫瑰\",\"content\":\"送你一朵玫瑰\",\"count\":\"1\",\"image\":\"rose.png\",\"honey\":20}", GiftMessage.class},
                {"HY:onenews", "{\"title\":\"公告\",\"short_content\":\"今晚八点开播\"}", OneSystemMessage.class},
                {"HY:newFansAdded", "{\"count\":4}", NewFansNumMessage.class},
                {"HY:livegift", "{\"uid\":20033,\"nickname\":\"小雅\",\"gift_id\":9,\"num\":3}", LiveGiftMessage.class},
        };
        for (Object[] w : wire) {
            // injectMessage returns the received message, and its content is what the registered
            // type decoded.
            MessageContent content = RongIMClient.injectMessage(Conversation.ConversationType.PRIVATE, "20001", "20001",
                    (String) w[0], (String) w[1]).getContent();
            assertTrue(w[0] + " decodes as " + content.getClass(), ((Class<?>) w[2]).isInstance(content));
            JSONObject sent = new JSONObject((String) w[1]);
            // encode gives UTF-8 JSON bytes, which are parsed back for comparison.
            JSONObject back = new JSONObject(new String(content.encode(), "UTF-8"));
            // Every sent key must come back with the same value read as text, so honey 20 compares
            // as "20". A missing key reads as "" and fails; extra keys in the result are ignored.
            for (Iterator<String> keys = sent.keys(); keys.hasNext(); ) {
                String key = keys.next();
                assertEquals(w[0] + " " + key, sent.getString(key), back.optString(key));
            }
        }
    }
}
