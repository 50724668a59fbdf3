/*
 * Covers the voice-call offer in a private chat and the billing of a call. offerVoiceCall sets the
 * user's gold in the store, signs in, and opens the chat through sfApplication.startConversation.
 * It then waits first for the call status and then for the offer dialog to show the per-minute
 * price. Two tests sit on either side of that price of 20, with 20 and 19 gold, and check whether
 * the call starts or recharge is offered. The third test drives CallChargeManager directly and
 * counts billing rows on the server.
 */
package com.zenvidor.hongyan.android.function.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall.CallChargeManager;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.rong.imlib.model.Conversation;

/** The call offer's decision on price and balance, and when a call is charged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class CallOfferAndBillingTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /** The chat with beauty 20002 (price 20) as user 10001 with the given gold, its voice offer open. */
    private ImConversationFragment offerVoiceCall(int gold) throws Exception {
        // Gold is written to the shared user row before sign-in, and each test sets its own value
        // through this parameter.
        server.store.find("users", "uid", "10001").put("gold", gold);
        MessageSupport.signedInAndConnected(server, "10001", 0);
        sfApplication.getInstance().startConversation(sfApplication.getInstance(), Conversation.ConversationType.PRIVATE, "20002", "若曦",
                server.baseUrl + "img/b20002.png");
        // The intent queued by startConversation is taken from the started intents and built into
        // the activity here.
        ImConversationActivity activity = Robolectric.buildActivity(ImConversationActivity.class, MessageSupport.nextStarted()).setup().get();
        final ImConversationFragment chat = (ImConversationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.conversation_fragment);
        StartSupport.until("the call buttons' status", () -> chat.beautyCallStatus != null);
        activity.findViewById(R.id.voice_call_rl).performClick();
        // The dialog counts as ready once its price text shows the fee of 20 per minute, which the
        // gold amounts in the tests are measured against.
        StartSupport.until("the offer dialog", () -> chat.contactDialog.isShowing()
                && "20红颜币/1分钟".equals(((TextView) chat.contactDialog.findViewById(R.id.price_tv)).getText().toString()));
        return chat;
    }

    @Test
    public void enoughGoldStartsTheCall() throws Exception {
        // Gold equal to one minute's price is enough: 20 against a price of 20 enables the call
        // button and hides the low-funds strip.
        ImConversationFragment chat = offerVoiceCall(20);
        View call = chat.contactDialog.findViewById(R.id.vice_or_video_btn);
        assertTrue(call.isEnabled());
        assertEquals(View.GONE, chat.contactDialog.findViewById(R.id.not_sufficient_funds_ll).getVisibility());
        call.performClick();
        // Each poll takes the next started intent until one carries the SINGLEAUDIO action and the
        // peer as targetId.
        StartSupport.until("the call screen", () -> {
            Intent next = MessageSupport.nextStarted();
            return next != null && "hongyan.io.rong.intent.action.voip.SINGLEAUDIO".equals(next.getAction())
                    && "20002".equals(next.getStringExtra("targetId"));
        });
    }

    @Test
    public void tooLittleGoldOffersRechargeInstead() throws Exception {
        // One gold short of a minute, 19 against 20, disables the call button and shows the
        // recharge strip.
        ImConversationFragment chat = offerVoiceCall(19);
        assertFalse(chat.contactDialog.findViewById(R.id.vice_or_video_btn).isEnabled());
        assertEquals(View.VISIBLE, chat.contactDialog.findViewById(R.id.not_sufficient_funds_ll).getVisibility());
        chat.contactDialog.findViewById(R.id.immediate_recharge_tv).performClick();
        Intent next = MessageSupport.nextStarted();
        assertEquals("com.zenvidor.hongyan.android.function.detail.ChargeActivity", next.getComponent().getClassName());
    }

    @Test
    public void aCallIsChargedOnceAndNotAgainAfterTheChargeIdCame() throws Exception {
        MessageSupport.signedInAndConnected(server, "10001", 0);
        // Billing rows are counted before the call because the shared store may already hold rows
        // from other tests.
        int before = MessageSupport.count(server, "talk_billings", "uid", "10001");
        CallChargeManager charge = new CallChargeManager();
        // Gson parses the price info into BeautyPriceInfoBean, with a unit price of 20 and gold of
        // 500.
        charge.setPriceInfo(new com.google.gson.Gson().fromJson("{\"beautyId\":\"20002\",\"unit_price\":20,\"user_gold\":500}",
                com.zenvidor.hongyan.android.function.message.bean.BeautyPriceInfoBean.class));
        // First charge for call-1. The charge status starts at "0" and the wait below ends when it
        // changes.
        charge.startCharge("call-1", "1000", "1065", "1", "0");
        StartSupport.until("the charge id", () -> !"0".equals(charge.getChargeStatus()));
        // A repeat charge for the same call, made after the charge id arrived.
        charge.startCharge("call-1", "1000", "1065", "1", "0");
        // Idle, a 200 ms sleep, then idle again, so any request the repeat charge sent has time to
        // store a row before counting.
        MessageSupport.idle();
        Thread.sleep(200);
        MessageSupport.idle();
        // Exactly one new row shows that the repeat added no second charge.
        assertEquals(before + 1, MessageSupport.count(server, "talk_billings", "uid", "10001"));
    }
}
