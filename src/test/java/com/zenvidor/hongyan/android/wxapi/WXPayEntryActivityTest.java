package com.zenvidor.hongyan.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvidor.hongyan.android.application.sfApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The WeChat Pay result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class WXPayEntryActivityTest {

    @After
    public void tearDown() {
        WXAPIFactory.setPaid(false);
    }

    private WXPayEntryActivity payAndReturn() {
        sfApplication.wxApi.sendReq(new PayReq());
        // The pay request must have started WXPayEntryActivity from the application; the same
        // intent is reused to build it, so the screen receives the payment answer.
        Intent answer = shadowOf(sfApplication.getInstance()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        return Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
    }

    @Test
    public void paidShowsSuccessAndUnpaidShowsCancelledEachClosingTheScreen() {
        WXAPIFactory.setPaid(true);
        WXPayEntryActivity paid = payAndReturn();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(paid.isFinishing());

        // Paying again, unpaid this time, within the same test checks that the second toast and
        // finish come from the new answer and not the first.
        WXAPIFactory.setPaid(false);
        WXPayEntryActivity unpaid = payAndReturn();
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        assertTrue(unpaid.isFinishing());
    }
}
