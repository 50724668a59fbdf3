package com.zenvidor.hongyan.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

@RunWith(RobolectricTestRunner.class)
public class SfApplicationTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void startPreparesRequestsUploadsStorageWeChatAndTheImMessageTypes() throws Exception {
        assertNotNull(sfApplication.getRequestQueue());
        assertNotNull(sfApplication.getUploadManager());
        assertNotNull(sfApplication.wxApi);
        assertEquals(3, sfApplication.extendProviders.length);
        StartSupport.until("storage folders", () -> new File(StoragePaths.Paths.imageCacheDir).isDirectory());

        StartSupport.signedIn(server, "10001", 0);
        RongIM.connect(AccountManager.getInstance().getAccountInfo().getRong_token(), null);
        ShadowLooper.idleMainLooper();
        Object[][] wire = {
                {"HY:Present", "{\"title\":\"玫瑰\",\"count\":\"1\"}", GiftMessage.class},
                {"HY:onenews", "{\"title\":\"公告\"}", OneSystemMessage.class},
                {"HY:newFansAdded", "{}", NewFansNumMessage.class},
                {"HY:livegift", "{}", LiveGiftMessage.class},
        };
        for (Object[] w : wire) {
            Object content = RongIMClient.injectMessage(Conversation.ConversationType.PRIVATE, "20001", "20001",
                    (String) w[0], (String) w[1]).getContent();
            assertTrue(w[0] + " decodes as " + content.getClass(), ((Class<?>) w[2]).isInstance(content));
        }
    }
}
