package com.zenvidor.hongyan.android.function.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.bean.DetailEvent;
import com.zenvidor.hongyan.android.function.detail.request.ShutUpStatusRequest;
import com.zenvidor.hongyan.android.function.detail.request.UserGoldRequest;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13-15 and 20: recharge left unpaid, a report with its screenshot, feedback, and the lent requests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class ChargeAndReportTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void anUnpaidRechargeLeavesTheGold() throws Exception {
        DetailTestSupport.signedInWithGold(server, "15001", 20);
        ChargeActivity.start(org.robolectric.RuntimeEnvironment.application, 20, 100);
        ChargeActivity screen = Robolectric.buildActivity(ChargeActivity.class,
                org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.application).getNextStartedActivity()).setup().get();
        LinearLayout options = (LinearLayout) screen.findViewById(R.id.frg_charge_layout);
        StartSupport.until("charge options", () -> options.getChildCount() > 0);
        assertEquals(1, screen.loadingState);
        screen.findViewById(R.id.tv_charge_now).performClick();
        StartSupport.until("alipay answer", () -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, server.store.find("users", "uid", "15001").getInt("gold"));
    }

    @Test
    public void aReportCarriesTheScreenshot() throws Exception {
        DetailTestSupport.signedInWithGold(server, "14001", 0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReportDialog dialog = new ReportDialog(host, "20002", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        dialog.show();
        RadioGroup reasons = (RadioGroup) dialog.findViewById(R.id.rg_report_content);
        reasons.check(reasons.getChildAt(0).getId());
        dialog.findViewById(R.id.tv_report_ok).performClick();
        StartSupport.until("report stored", () -> server.store.find("reports", "uid", "14001") != null);
        JSONObject report = server.store.find("reports", "uid", "14001");
        assertEquals("20002", report.getString("touid"));
        assertEquals("1", report.getString("type"));
        assertTrue(report.getString("img").startsWith(server.baseUrl + "img/jubao_"));
    }

    @Test
    public void feedbackIsStored() throws Exception {
        DetailTestSupport.signedInWithGold(server, "14002", 0);
        UserFeedbackActivity screen = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_user_callback)).setText("希望增加夜间模式");
        screen.findViewById(R.id.menu_complete).performClick();
        StartSupport.until("feedback stored", () -> server.store.find("feedbacks", "uid", "14002") != null);
        assertEquals("希望增加夜间模式", server.store.find("feedbacks", "uid", "14002").getString("content"));
    }

    public static class GoldListener {
        DetailEvent event;

        public void onEventMainThread(DetailEvent e) {
            if (e.type == 10) {
                event = e;
            }
        }
    }

    @Test
    public void theLentRequestsAnswerGoldAndMute() throws Exception {
        DetailTestSupport.signedInWithGold(server, "14003", 77).put("shutup", 1);
        GoldListener listener = new GoldListener();
        sfApplication.registerSubscriber(listener);
        new UserGoldRequest().execute();
        StartSupport.until("gold", () -> listener.event != null);
        assertEquals("77", listener.event.content);
        final Integer[] status = {null};
        new ShutUpStatusRequest(new BaseRequest.RequestCallback<Integer>() {
            public void onSuccess(Integer result) {
                status[0] = result;
            }

            public void onFailure(RequestError error) {
            }
        }).execute();
        StartSupport.until("mute", () -> status[0] != null);
        assertEquals(Integer.valueOf(1), status[0]);
    }
}
