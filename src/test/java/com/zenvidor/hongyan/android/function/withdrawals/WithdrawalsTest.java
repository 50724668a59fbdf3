/*
 * Checks the withdrawal flow of beauty 20002 against its record in the stub store.
 * MyProfitActivity shows the balance, and its submit either shows a notice, sends the user to
 * WeChat binding or ID checks, or opens WithdrawalsActivity, which validates the amount and moves
 * it on the server. The beauty helper writes gold, income, ID state, WeChat unionid and follow
 * flag into the store and signs in, and restoreSeed removes those keys after each test. The ID
 * test stages an image file, feeds it to three photo slots and expects the audit state and the ID
 * number on the server.
 */
package com.zenvidor.hongyan.android.function.withdrawals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.common.BaseAlertDialog;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Earnings and withdrawing to WeChat and the withdrawal limits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class WithdrawalsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void restoreSeed() throws Exception {
        JSONObject beauty = server.store.find("beauties", "uid", "20002");
        for (String key : new String[]{"tixian_gold", "income_gold", "id_auth", "idno", "wx_unionid", "wx_follow"}) {
            beauty.remove(key);
        }
    }

    /**
     * Writes the values into the live store record and returns that same object, so tests can read
     * server-side changes such as tixian_gold from it. income_gold is always 5000. Sign-in passes
     * 1 as the last argument, where other tests use 0.
     */
    private static JSONObject beauty(int gold, int idAuth, String unionid, int follow) throws Exception {
        JSONObject beauty = server.store.find("beauties", "uid", "20002").put("tixian_gold", gold).put("income_gold", 5000)
                .put("id_auth", idAuth).put("wx_unionid", unionid).put("wx_follow", follow);
        StartSupport.signedIn(server, "20002", 1);
        return beauty;
    }

    /**
     * Passes first_withdraw through as an extra and returns the screen only once the balance view
     * shows gold as plain text, for example 1000.
     */
    private static MyProfitActivity earnings(boolean first, int gold) throws Exception {
        Intent intent = new Intent(sfApplication.getContext(), MyProfitActivity.class).putExtra("first_withdraw", first);
        MyProfitActivity screen = Robolectric.buildActivity(MyProfitActivity.class, intent).setup().get();
        StartSupport.until("income", () -> String.valueOf(gold).equals(((TextView) screen.findViewById(R.id.balance)).getText().toString()));
        return screen;
    }

    /**
     * Pops started intents until one names the given class and returns it. Intents that don't
     * match are consumed and lost, and null is returned once none are left.
     */
    private static Intent started(Class<?> screen) {
        for (Intent next; (next = shadowOf(sfApplication.getInstance()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void withdrawMovesTheAmountOnTheServer() throws Exception {
        JSONObject beauty = beauty(1000, 2, "uwx-1", 1);
        MyProfitActivity screen = earnings(false, 1000);
        screen.findViewById(R.id.submit).performClick();
        StartSupport.until("withdraw screen", () -> started(WithdrawalsActivity.class) != null);

        // Built directly without the found intent, which serves only as proof that the earnings
        // screen asked for this one.
        WithdrawalsActivity withdraw = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        ((EditText) withdraw.findViewById(R.id.edit_amount)).setText("50");
        withdraw.findViewById(R.id.submit).performClick();
        StartSupport.until("withdrawn", withdraw::isFinishing);
        assertEquals(500, beauty.getInt("tixian_gold"));
        // The success notice is awaited after the screen has finished.
        StartSupport.until("success notice", () -> ShadowDialog.getLatestDialog() instanceof BaseAlertDialog);
    }

    @Test
    public void withdrawalLimits() throws Exception {
        JSONObject beauty = beauty(150, 2, "uwx-1", 1);
        // With first_withdraw true and 150 gold, submit shows a BaseAlertDialog at once, without
        // waiting. The dialog is dismissed before the amount checks.
        earnings(true, 150).findViewById(R.id.submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BaseAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        WithdrawalsActivity withdraw = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        // Each pair is an input and the toast it must produce. 300 lies outside the 1 to 200 range
        // the first toast names. 20 would cost 200 gold at the 10-gold rate seen above, more than
        // the 150 held. abc is not an integer.
        String[][] refused = {{"300", "单次提现金额为1-200元"}, {"20", "可提现余额不足"}, {"abc", "请输入整数金额"}};
        for (String[] c : refused) {
            ((EditText) withdraw.findViewById(R.id.edit_amount)).setText(c[0]);
            withdraw.findViewById(R.id.submit).performClick();
            StartSupport.until(c[1], () -> c[1].equals(ShadowToast.getTextOfLatestToast()));
            // Submit must be enabled again after each refusal, and after all three the stored gold
            // is still 150.
            assertTrue(withdraw.findViewById(R.id.submit).isEnabled());
        }
        assertEquals(150, beauty.getInt("tixian_gold"));

        // With id_auth 2 but no unionid and no follow, submit leads to WechatBindingActivity. With
        // id_auth 0 and the same missing WeChat data it leads to AuthenticationActivity, so the ID
        // state is checked before the WeChat binding.
        beauty(1000, 2, "", 0);
        earnings(false, 1000).findViewById(R.id.submit).performClick();
        StartSupport.until("bind wechat", () -> started(WechatBindingActivity.class) != null);
        beauty(1000, 0, "", 0);
        earnings(false, 1000).findViewById(R.id.submit).performClick();
        StartSupport.until("id check", () -> started(AuthenticationActivity.class) != null);
    }

    @Test
    public void idVerificationUploadsThePhotosAndSendsTheAudit() throws Exception {
        JSONObject beauty = beauty(1000, 0, "", 0);
        earnings(false, 1000).findViewById(R.id.submit).performClick();
        Intent[] check = new Intent[1];
        StartSupport.until("id check", () -> (check[0] = started(AuthenticationActivity.class)) != null);
        AuthenticationActivity screen = Robolectric.buildActivity(AuthenticationActivity.class, check[0]).setup().get();
        // The picked file is written into the screen's cache dir with the store's avatar image
        // bytes, so the upload carries real image data.
        File picked = new File(screen.getCacheDir(), "idcard.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(server.store.image("avatar"));
        }
        ((EditText) screen.findViewById(R.id.edit_idcard)).setText("11010119900307123X");
        // For each of the three frames, the click chooses the slot, and the result with request
        // code 10001 delivers the file URI. The main looper is idled so that this handling
        // completes before the next frame.
        for (int frame : new int[]{R.id.front_frame, R.id.back_frame, R.id.body_frame}) {
            screen.findViewById(frame).performClick();
            screen.onActivityResult(10001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            ShadowLooper.idleMainLooper();
        }
        screen.findViewById(R.id.submit).performClick();
        // id_auth becoming 1 on the server record marks the audit as sent, and the ID number must
        // be stored exactly as typed.
        StartSupport.until("audit sent", () -> beauty.optInt("id_auth") == 1);
        assertEquals("11010119900307123X", beauty.getString("idno"));
    }
}
