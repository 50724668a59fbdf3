/*
 * Tests two flows against a shared stub server. First, a recharge paid through the Alipay pay
 * task, which the test switches to report success, raises the user's gold. Second, feedback typed
 * into its screen is stored under the user's id. Each test signs in its own user with
 * DetailTestSupport, so the rows it checks belong to it alone.
 */
package com.zenvidor.hongyan.android.function.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A paid recharge from the charge screen, and feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class ChargeAndReportTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void aPaidRechargeAddsGold() throws Exception {
        DetailTestSupport.signedInWithGold(server, "15001", 20);
        // Makes the pay task report a successful payment. The flag is switched back at the end of
        // the test.
        PayTask.setPaid(true);
        // start only launches an intent, so the intent is taken from the application shadow and
        // used to build the real screen.
        ChargeActivity.start(org.robolectric.RuntimeEnvironment.application, 20, 100);
        ChargeActivity screen = Robolectric.buildActivity(ChargeActivity.class,
                org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.application).getNextStartedActivity()).setup().get();
        LinearLayout options = (LinearLayout) screen.findViewById(R.id.frg_charge_layout);
        StartSupport.until("charge options", () -> options.getChildCount() > 0);
        // The screen's loadingState is checked against 1 once the charge options have been filled
        // in.
        assertEquals(1, screen.loadingState);
        screen.findViewById(R.id.tv_charge_now).performClick();
        // Tapping charge finishes the screen at once. The payment result arrives later, as a
        // toast.
        assertTrue(screen.isFinishing());
        StartSupport.until("alipay answer", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The only check is that gold rose above the starting 20, with no exact amount.
        assertTrue(server.store.find("users", "uid", "15001").getInt("gold") > 20);
        PayTask.setPaid(false);
    }

    @Test
    public void feedbackIsStored() throws Exception {
        DetailTestSupport.signedInWithGold(server, "14002", 0);
        UserFeedbackActivity screen = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_user_callback)).setText("希望增加夜间模式");
        screen.findViewById(R.id.menu_complete).performClick();
        // Waits for a feedbacks row keyed by the user's id to appear.
        StartSupport.until("feedback stored", () -> server.store.find("feedbacks", "uid", "14002") != null);
        assertEquals("希望增加夜间模式", server.store.find("feedbacks", "uid", "14002").getString("content"));
    }
}
