/*
 * Checks sharing from ShareActivity through the WeChat and QQ entries. User 10001 is signed in
 * before each test, and a Shares subscriber is registered on the application to count ShareEvent
 * posts. openPanel passes the panel a CommonShareData holding a title, a text, a logo URL on the
 * stub server and the shared link. On the WeChat path the panel finishes; the test then picks up
 * the WXEntryActivity intent and builds that screen, which reports the share. On the QQ path the
 * panel reports the share itself. Each path expects exactly one event, the success toast and a
 * finishing screen.
 */
package com.zenvidor.hongyan.android.function.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;
import com.zenvidor.hongyan.android.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Sharing a page: the share panel, the WeChat callback screen and QQ. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class ShareActivityTest {

    private static StubServer server;
    /**
     * Created anew for each test, since JUnit makes one test object per method, so count starts at
     * zero in every test.
     */
    private final Shares shares = new Shares();

    public static class Shares {
        /**
         * Raised by one for each ShareEvent delivered to onEvent.
         */
        int count;

        public void onEvent(ShareEvent event) {
            count++;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        StartSupport.signedIn(server, "10001", 0);
        // Registered in setUp so that the current test's own Shares instance receives the events.
        sfApplication.registerSubscriber(shares);
    }

    @After
    public void tearDown() {
        // Clears the identities the tests set on the WXAPIFactory and Tencent classes, so a login
        // identity from one test does not carry into the next.
        WXAPIFactory.setIdentity(null);
        Tencent.setIdentity(null, null, null);
    }

    private ShareActivity openPanel() {
        CommonShareData data = new CommonShareData("红颜邀请你", "来红颜，遇见心动的她",
                server.baseUrl + "img/share_logo.png", "http://127.0.0.1/invite");
        Intent intent = new Intent(sfApplication.getInstance(), ShareActivity.class).putExtra("data", data);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void weChatShareReturnsThroughTheWeChatScreenWhichReportsTheShare() throws Exception {
        WXAPIFactory.setIdentity("wx-code");
        ShareActivity panel = openPanel();
        panel.findViewById(R.id.share_weixin).performClick();
        assertTrue(panel.isFinishing());

        final Intent[] answer = new Intent[1];
        // Drains started intents until one targets WXEntryActivity; other intents are read and
        // dropped. The one-element array keeps the match across lambda calls, because a lambda
        // cannot assign a local variable.
        StartSupport.until("WeChat answer", () -> {
            Intent next = shadowOf(sfApplication.getInstance()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && WXEntryActivity.class.getName().equals(next.getComponent().getClassName())) {
                answer[0] = next;
            }
            return answer[0] != null;
        });
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer[0]).setup().get();
        // The count is checked only after WXEntryActivity has been created, which is where the
        // WeChat path delivers the event.
        assertEquals(1, shares.count);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void qqShareReportsTheShareAndClosesThePanel() throws Exception {
        Tencent.setIdentity("qq-openid", "qq-token", "QQ用户");
        ShareActivity panel = openPanel();
        panel.findViewById(R.id.share_qq).performClick();
        assertEquals(1, shares.count);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(panel.isFinishing());
    }
}
