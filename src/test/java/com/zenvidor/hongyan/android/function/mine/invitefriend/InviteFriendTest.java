/*
 * Opens the invite screen, waits for the share page loaded from the server, and shares it to
 * WeChat or Weibo. Each share is checked through the next activity the application starts. The
 * Weibo test sets a static identity on SsoHandler and clears it in finally so it does not leak
 * into other tests.
 */
package com.zenvidor.hongyan.android.function.mine.invitefriend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.mine.MineTestSupport;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The invite page comes from the server and is shared to WeChat and Weibo. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void theServersInvitePageIsSharedToWeChat() throws Exception {
        MineTestSupport.signedIn(server, "10001", 0);
        InviteFriendActivity screen = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        // The content frame turning visible marks that the share page has arrived.
        StartSupport.until("share page", () -> screen.findViewById(R.id.fl_content).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.tv_weixin).performClick();
        StartSupport.until("share sent", () -> shadowOf(sfApplication.getInstance()).peekNextStartedActivity() != null);
        Intent wechat = shadowOf(sfApplication.getInstance()).getNextStartedActivity();
        // The share is expected to open the app's own wxapi.WXEntryActivity with the send-message
        // response type as an extra.
        assertEquals(sfApplication.getContext().getPackageName() + ".wxapi.WXEntryActivity", wechat.getComponent().getClassName());
        assertEquals(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, wechat.getIntExtra("wxapi.resp.type", 0));
    }

    @Test
    public void theInvitePageSharedToWeiboAnswersOnThePage() throws Exception {
        MineTestSupport.signedIn(server, "10001", 0);
        // Gives the Weibo SSO handler an identity so the share can proceed without a real sign-in.
        SsoHandler.setIdentity("wb-uid-1", "wb-token-1");
        try {
            ActivityController<InviteFriendActivity> controller = Robolectric.buildActivity(InviteFriendActivity.class).setup();
            StartSupport.until("share page", () -> controller.get().findViewById(R.id.fl_content).getVisibility() == View.VISIBLE);
            controller.get().findViewById(R.id.tv_weibo).performClick();
            StartSupport.until("Weibo answer", () -> shadowOf(sfApplication.getInstance()).peekNextStartedActivity() != null);
            // The started intent is handed back to the same activity through newIntent, which is
            // where the page shows the share answer as a toast.
            controller.newIntent(shadowOf(sfApplication.getInstance()).getNextStartedActivity());
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        } finally {
            SsoHandler.setIdentity(null, null);
        }
    }
}
