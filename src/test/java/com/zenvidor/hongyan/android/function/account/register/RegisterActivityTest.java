/*
 * Drives registration, profile completion and password reset against the stub server. Before each
 * test the first-run flag is stored false and the singletons are reset. Codes sent by the screens
 * land in the server's sms_codes table, where smsCode() reads them. started() waits for the next
 * screen. Results are checked in the server's users rows and in AccountManager.
 */
package com.zenvidor.hongyan.android.function.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;
import com.zenvidor.hongyan.android.function.account.password.FindPasswordActivity;
import com.zenvidor.hongyan.android.function.recommend.girl.NewUserRecommendGirlActivity;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.stubserver.StubServer;
import com.zenvidor.hongyan.android.utils.net.PasswordCipher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Register, complete the profile and reset the password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class RegisterActivityTest {

    /**
     * One stub server for the class; users inserted by one test stay in its store for the others.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void signedOut() throws Exception {
        PrefsHelper prefs = PrefsHelper.getDefaultInstance(sfApplication.getContext());
        prefs.putBoolean("isFirstComingApp", false);
        prefs.commit();
        // Fresh singletons, so AccountManager starts each test from what is stored.
        StartSupport.resetSingletons();
    }

    /**
     * Scans from the end so the newest code for the mobile wins; null when none has been sent yet.
     */
    private static String smsCode(String mobile) throws Exception {
        JSONArray codes = server.store.table("sms_codes");
        for (int i = codes.length() - 1; i >= 0; i--) {
            if (mobile.equals(codes.getJSONObject(i).getString("mobile"))) {
                return codes.getJSONObject(i).getString("code");
            }
        }
        return null;
    }

    private static boolean started(Class<?> screen) {
        // Consumes started-activity intents until one names the screen; skipped intents are gone.
        for (Intent next; (next = shadowOf(sfApplication.getInstance()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    private static void text(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    @Test
    public void registerWithAnSmsCode() throws Exception {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        text(screen, R.id.edit_register_phone_number, "13800000077");
        text(screen, R.id.edit_register_password, "abc123");
        screen.findViewById(R.id.btn_register_code).performClick();
        StartSupport.until("sms code", () -> smsCode("13800000077") != null);
        // A wrong code must be refused with the "验证码错误" toast before the real code is tried.
        text(screen, R.id.edit_register_code, "0000");
        screen.findViewById(R.id.btn_register_next).performClick();
        StartSupport.until("refusal", () -> "验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        text(screen, R.id.edit_register_code, smsCode("13800000077"));
        Thread.sleep(250);
        screen.findViewById(R.id.btn_register_next).performClick();
        StartSupport.until("profile screen", () -> started(RegisterInfoActivity.class));
        JSONObject user = server.store.find("users", "mobile", "13800000077");
        // The server holds the password as PasswordCipher.encrypt of what was typed.
        assertEquals(PasswordCipher.encrypt("abc123"), user.getString("password"));
        assertEquals(user.getString("uid"), AccountManager.getInstance().getAccountInfo().getUid());
        // The new uid is set in AccountManager, but it is not logged in until the profile is done.
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void completeTheProfile() throws Exception {
        // A user with an empty profile; the returned object is the live row, so later checks see
        // server writes.
        JSONObject user = server.store.insert("users", new JSONObject().put("uid", "10088").put("mobile", "13800000088")
                .put("password", "x").put("nickname", "").put("header", "").put("birthday", "0").put("city", ""));
        StartSupport.signedIn(server, "10088", 0);
        PrefsHelper prefs = PrefsHelper.getDefaultInstance(sfApplication.getContext());
        // Stored as logged out with no header or nickname, then reset, so RegisterInfoActivity
        // opens on an incomplete profile.
        prefs.putBoolean("isLogin", false);
        prefs.putString("header", "");
        prefs.putString("nickname", "");
        prefs.commit();
        StartSupport.resetSingletons();
        RegisterInfoActivity screen = Robolectric.buildActivity(RegisterInfoActivity.class).setup().get();

        // Writes the server's avatar image where the activity reads the chosen photo, then
        // delivers a RESULT_OK result so it uploads that file.
        File photo = new File(StoragePaths.Paths.accountDir, "userlogo.jpeg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(server.store.image("avatar"));
        }
        screen.onActivityResult(6709, Activity.RESULT_OK, new Intent());
        // The upload is done once the row's header is a URL under the server's img/ path; the
        // screen must then show that URL.
        StartSupport.until("avatar upload", () -> user.optString("header").startsWith(server.baseUrl + "img/"));
        StartSupport.until("avatar shown", () -> user.getString("header").equals(screen.avatarUrl));

        screen.findViewById(R.id.choose_birthday_ll).performClick();
        Dialog birthday = ShadowDialog.getLatestDialog();
        // Confirming without changing the picker selects its initial value, which the test expects
        // to be 1991-11-11.
        birthday.findViewById(R.id.tv_ok).performClick();
        StartSupport.until("birthday", () -> "1991-11-11".equals(screen.birthdayText.getText().toString()));
        screen.findViewById(R.id.choose_address_ll).performClick();
        Dialog city = ShadowDialog.getLatestDialog();
        city.findViewById(R.id.tv_ok).performClick();
        StartSupport.until("city", () -> "广州".equals(screen.addressText.getText().toString()));
        // The city is saved to the server as province-city as soon as it is chosen, before Next.
        assertEquals("广东-广州", user.getString("city"));

        text(screen, R.id.edit_register_info_input_user_name, "新人小红");
        // Next saves the nickname, logs the account in and opens the new-user recommendation
        // screen.
        screen.findViewById(R.id.btn_register_next).performClick();
        StartSupport.until("new user screen", () -> started(NewUserRecommendGirlActivity.class));
        assertEquals("新人小红", user.getString("nickname"));
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals(user.getString("header"), AccountManager.getInstance().getAccountInfo().getHeader());
    }

    @Test
    public void resetThePassword() throws Exception {
        server.store.insert("users", new JSONObject().put("uid", "10099").put("mobile", "13800000099")
                .put("password", PasswordCipher.encrypt("oldpass")));
        Intent intent = new Intent(sfApplication.getContext(), FindPasswordActivity.class).putExtra("extra_role", true);
        FindPasswordActivity screen = Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();
        text(screen, R.id.edit_find_phone_number, "13800000099");
        screen.findViewById(R.id.btn_find_code).performClick();
        StartSupport.until("sms code", () -> smsCode("13800000099") != null);
        // The code button shows a countdown ending in "s" once the code has been sent.
        StartSupport.until("countdown", () -> ((TextView) screen.findViewById(R.id.btn_find_code)).getText().toString().endsWith("s"));
        text(screen, R.id.edit_find_code, smsCode("13800000099"));
        text(screen, R.id.edit_reset_password, "newpass1");
        text(screen, R.id.edit_reset_password_again, "newpass1");
        screen.findViewById(R.id.btn_find_next).performClick();
        StartSupport.until("login screen", () -> started(LoginActivity.class));
        // The server now holds the encrypted new password for this mobile.
        assertEquals(PasswordCipher.encrypt("newpass1"), server.store.find("users", "mobile", "13800000099").getString("password"));
    }
}
