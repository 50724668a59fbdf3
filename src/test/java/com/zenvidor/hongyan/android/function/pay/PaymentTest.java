package com.zenvidor.hongyan.android.function.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.pay.alipay.AlipayOrderBean;
import com.zenvidor.hongyan.android.function.pay.alipay.AlipayOrderRequest;
import com.zenvidor.hongyan.android.function.pay.alipay.AlipayPayer;
import com.zenvidor.hongyan.android.function.pay.url.PayUrlRequest;
import com.zenvidor.hongyan.android.function.pay.wxpay.WXOrderBean;
import com.zenvidor.hongyan.android.function.pay.wxpay.WXPayer;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Coin charges (issue 14 jobs 3-5): orders come from the server; gold arrives only for a paid order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class PaymentTest {

    private static StubServer server;
    private JSONObject user;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void signedIn() throws Exception {
        StartSupport.signedIn(server, "10002", 0);
        user = server.store.find("users", "uid", "10002").put("gold", 20);
    }

    @After
    public void unpaid() throws Exception {
        user.put("gold", 20);
        PayTask.setPaid(false);
        WXAPIFactory.setPaid(false);
    }

    private static <T> T fetch(BaseRequest<?> request, AtomicReference<T> result) throws Exception {
        request.execute();
        StartSupport.until("order", () -> result.get() != null);
        return result.get();
    }

    private static <T> BaseRequest.RequestCallback<T> into(AtomicReference<T> result) {
        return new BaseRequest.RequestCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result.set(value);
            }

            @Override
            public void onFailure(RequestError error) {
                throw new AssertionError(error.getMessage());
            }
        };
    }

    private String alipayOrder() throws Exception {
        AtomicReference<AlipayOrderBean> order = new AtomicReference<>();
        return fetch(new AlipayOrderRequest(ApiConfig.buildUrl("alipayorder") + "?charge=0", into(order)), order).getSignatures();
    }

    @Test
    public void alipayGivesGoldOnlyWhenPaid() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new AlipayPayer(screen).pay(alipayOrder());
        StartSupport.until("cancel", () -> screen.getString(R.string.tips_paycancle).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, user.getInt("gold"));

        PayTask.setPaid(true);
        new AlipayPayer(screen).pay(alipayOrder());
        StartSupport.until("paid", () -> screen.getString(R.string.tips_paysuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(80, user.getInt("gold"));
    }

    @Test
    public void weixinPayLeavesAnUnpaidOrderUnpaid() throws Exception {
        AtomicReference<WXOrderBean> order = new AtomicReference<>();
        WXPayer payer = new WXPayer(sfApplication.getContext());
        payer.requestOrder(0, into(order));
        StartSupport.until("order", () -> order.get() != null);
        payer.pay(order.get());
        assertEquals(WXPayEntryActivity.class.getName(),
                shadowOf(sfApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("unpaid", server.store.find("orders", "prepay_id", order.get().getPrepay_id()).getString("status"));
        assertEquals(20, user.getInt("gold"));
    }

    @Test
    public void webPayOpensTheOrdersPayPage() throws Exception {
        AtomicReference<String> url = new AtomicReference<>();
        String payUrl = fetch(new PayUrlRequest(ApiConfig.buildUrl("yeepayorder") + "?charge=0", into(url)), url);
        String id = payUrl.substring(payUrl.indexOf("order=") + 6);
        JSONObject order = server.store.find("orders", "id", id);
        assertEquals("10002", order.getString("uid"));
        assertTrue(payUrl.startsWith(server.baseUrl));
        assertEquals(20, user.getInt("gold"));
    }
}
