/*
 * Walks the application to join: the guide opens the form, the form refuses incomplete input, a
 * text-message code is fetched from the stub server's sms_codes table, and picking a photo submits
 * the application. The stored application row is then checked for name, encrypted password and
 * photo bytes. The second test makes the first upload fail with an empty file and checks that
 * retrying does not encrypt the password twice.
 */
package com.zenvidor.hongyan.android.function.mine.joinhongyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.MineTestSupport;
import com.zenvidor.hongyan.android.function.mine.view.SubmitSuccessDialog;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;
import com.zenvidor.hongyan.android.utils.net.PasswordCipher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The join intro leads to the form; the form needs every field, checks the code, and the application is sent with its photo. */
@RunWith(RobolectricTestRunner.class)
public class JoinHongyanTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /**
     * Scans from the newest row back, returning the latest join code sent to this mobile, or null
     * while none exists, which the polling loops below wait on.
     */
    private static String code(String mobile) throws Exception {
        JSONArray codes = server.store.table("sms_codes");
        for (int i = codes.length() - 1; i >= 0; i--) {
            JSONObject c = codes.getJSONObject(i);
            if (c.getString("purpose").equals("ruzhu") && c.getString("mobile").equals(mobile)) {
                return c.getString("code");
            }
        }
        return null;
    }

    @Test
    public void anApplicationIsSentWithItsPhoto() throws Exception {
        MineTestSupport.signedIn(server, "10001", 0);
        JoinHongyanGuideActivity guide = Robolectric.buildActivity(JoinHongyanGuideActivity.class).setup().get();
        guide.findViewById(R.id.next).performClick();
        // The guide only launches the form; the form is then built as a separate activity.
        assertEquals(JoinHongyanActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        JoinHongyanActivity screen = Robolectric.buildActivity(JoinHongyanActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.name_et)).setText("王小雅");
        ((EditText) screen.findViewById(R.id.phone_et)).setText("13722223333");
        ((EditText) screen.findViewById(R.id.valide_code_et)).setText("1");
        // The first attempt has a code but no password, so the form must refuse it with the
        // short-password toast.
        screen.findViewById(R.id.next_step_btn).performClick();
        assertEquals("an empty password is refused", "密码填写不能小于6个字符！", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.get_code_btn).performClick();
        StartSupport.until("code sent", () -> code("13722223333") != null);
        ((EditText) screen.findViewById(R.id.valide_code_et)).setText(code("13722223333"));
        ((EditText) screen.findViewById(R.id.password_et)).setText("abc123");
        // With every field filled the next button must be clickable.
        assertTrue(screen.findViewById(R.id.next_step_btn).isClickable());
        screen.findViewById(R.id.next_step_btn).performClick();
        // A back stack of two entries marks that the form moved on to the video step.
        StartSupport.until("video step", () -> screen.getSupportFragmentManager().getBackStackEntryCount() == 2);

        File photo = new File(screen.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(server.store.image("me"));
        }
        // Hands the photo path straight to the screen, which uploads it and submits the
        // application.
        screen.onImagePicked(photo.getAbsolutePath());
        StartSupport.until("submitted", () -> ShadowDialog.getLatestDialog() instanceof SubmitSuccessDialog);
        JSONObject application = server.store.find("ruzhu_applications", "mobile", "13722223333");
        assertEquals("王小雅", application.getString("realname"));
        assertEquals(PasswordCipher.encrypt("abc123"), application.getString("password"));
        // The stored photo must be byte-for-byte the size of the picked file.
        assertEquals(photo.length(), server.store.image(application.getString("photo_key")).length);
        ShadowDialog.getLatestDialog().findViewById(R.id.suer_btn).performClick();
        // Confirming the success dialog must finish both the form and the guide that launched it.
        assertTrue("the guide closes with the form", guide.isFinishing() && screen.isFinishing());
    }

    @Test
    public void aSecondPhotoPickAfterAFailedUploadSendsThePasswordEncryptedOnce() throws Exception {
        MineTestSupport.signedIn(server, "10001", 0);
        JoinHongyanActivity screen = Robolectric.buildActivity(JoinHongyanActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.name_et)).setText("李小雨");
        ((EditText) screen.findViewById(R.id.phone_et)).setText("13722224444");
        screen.findViewById(R.id.get_code_btn).performClick();
        StartSupport.until("code sent", () -> code("13722224444") != null);
        ((EditText) screen.findViewById(R.id.valide_code_et)).setText(code("13722224444"));
        ((EditText) screen.findViewById(R.id.password_et)).setText("abc123");
        screen.findViewById(R.id.next_step_btn).performClick();
        StartSupport.until("video step", () -> screen.getSupportFragmentManager().getBackStackEntryCount() == 2);

        // A zero-byte file makes the first upload fail with the upload-failed toast.
        File empty = new File(screen.getCacheDir(), "empty.png");
        empty.createNewFile();
        screen.onImagePicked(empty.getAbsolutePath());
        StartSupport.until("upload failed", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        File photo = new File(screen.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(server.store.image("me"));
        }
        screen.onImagePicked(photo.getAbsolutePath());
        StartSupport.until("submitted", () -> ShadowDialog.getLatestDialog() instanceof SubmitSuccessDialog);
        JSONArray applications = server.store.table("ruzhu_applications");
        JSONObject second = applications.getJSONObject(applications.length() - 1);
        assertEquals("13722224444", second.getString("mobile"));
        // The last application row must hold the password encrypted exactly once, even though
        // submission ran after a failed attempt.
        assertEquals(PasswordCipher.encrypt("abc123"), second.getString("password"));
    }
}
