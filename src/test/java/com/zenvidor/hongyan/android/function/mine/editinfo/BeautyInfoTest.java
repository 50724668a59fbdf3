/*
 * Drives the beauty's basic-info and avatar screens under Robolectric against one stub server
 * started once for the class, so rows written by one test stay in its store for the next. Before
 * each test the account signs in as beauty 20093, and withGirl turns that beauty's stored row into
 * the GirlBean extra each screen is built with. Tests tap views or call onActivityResult directly,
 * then poll with StartSupport.until until the store or the screen shows the outcome, because the
 * saves finish asynchronously.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.mine.MineTestSupport;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.MineArea;
import com.zenvidor.hongyan.android.stubserver.StubServer;
import com.zenvidor.hongyan.android.view.PickerDialog;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The beauty's basic info and her avatar. */
@RunWith(RobolectricTestRunner.class)
public class BeautyInfoTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each one signs in as beauty 20093 again rather than reusing
        // the previous test's session.
        MineTestSupport.signedInAsNewBeauty(server, "20093");
    }

    private static Intent withGirl(Class<?> screen) throws Exception {
        // Round-trips the stored row through JSON and Gson, so the extra mirrors what the server
        // holds at that moment, including values saved by earlier tests.
        GirlBean girl = new Gson().fromJson(server.store.find("beauties", "uid", "20093").toString(), GirlBean.class);
        return new Intent(sfApplication.getContext(), screen).putExtra("girlBean", girl);
    }

    @Test
    public void theHeightPickedInBasicInfoIsSaved() throws Exception {
        BeautyBasicInfoActivity screen = Robolectric.buildActivity(BeautyBasicInfoActivity.class, withGirl(BeautyBasicInfoActivity.class)).setup().get();
        screen.findViewById(R.id.rl_height).performClick();
        PickerDialog picker = (PickerDialog) ShadowDialog.getLatestDialog();
        // Confirms without moving the wheel, so the picker's default height is what gets saved;
        // the asserts below expect that default to be 165.
        picker.findViewById(R.id.tv_ok).performClick();
        // The dialog closing is the signal that the save has been handled, so the store is read
        // only after it.
        StartSupport.until("height saved", () -> !picker.isShowing());
        assertEquals("165", server.store.find("beauties", "uid", "20093").optString("height"));
        // The expected label is the height string resource formatted with the integer 165.
        assertEquals(screen.getString(R.string.str_height, 165), screen.heightText.getText().toString());
    }

    @Test
    public void theAgeRowOpensAgainAtTheSavedBirthday() throws Exception {
        BeautyBasicInfoActivity screen = Robolectric.buildActivity(BeautyBasicInfoActivity.class, withGirl(BeautyBasicInfoActivity.class)).setup().get();
        // Two different dates are saved in turn, so the final check can tell the latest save apart
        // from the first.
        for (String picked : new String[]{"1995-03-01", "1996-04-02"}) {
            screen.findViewById(R.id.rl_age).performClick();
            PickerDialog picker = (PickerDialog) ShadowDialog.getLatestDialog();
            // Sets the picker's birthday field directly instead of scrolling its wheels.
            picker.birthday = picked;
            picker.findViewById(R.id.tv_ok).performClick();
            // Waits until the date read back from the stored row matches this round's pick before
            // the next round reopens the dialog.
            StartSupport.until("birthday saved", () -> picked.equals(MineArea.birthdayDate(server.store.find("beauties", "uid", "20093"))));
        }
        screen.findViewById(R.id.rl_age).performClick();
        // The reopened picker holds the second date without zero padding, so a saved 1996-04-02 is
        // expected as 1996-4-2.
        assertEquals("1996-4-2", ((PickerDialog) ShadowDialog.getLatestDialog()).birthday);
    }

    @Test
    public void aCroppedAvatarIsUploadedAsTheHeader() throws Exception {
        EditAvatarNicknameActivity screen = Robolectric.buildActivity(EditAvatarNicknameActivity.class, withGirl(EditAvatarNicknameActivity.class)).setup().get();
        File picked = new File(screen.getCacheDir(), "avatar.png");
        byte[] png = server.store.image("avatar");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(png);
        }
        // Delivers the pick result for request code 10001 with a file Uri pointing at the cached
        // copy.
        screen.onActivityResult(10001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        new File(StoragePaths.Paths.accountDir).mkdirs();
        // The crop output is written to userlogo.jpeg in the account directory before the 6709
        // result arrives, because that result is expected to upload what sits at this path.
        try (FileOutputStream out = new FileOutputStream(new File(StoragePaths.Paths.accountDir, "userlogo.jpeg"))) {
            out.write(png);
        }
        screen.onActivityResult(6709, Activity.RESULT_OK, new Intent());
        StartSupport.until("avatar uploaded", () -> server.store.find("beauties", "uid", "20093").optString("header").contains("header_20093_"));
        String header = server.store.find("beauties", "uid", "20093").getString("header");
        // The header is captured once, then polled until the signed-in account info reports the
        // same value.
        StartSupport.until("avatar applied", () -> header.equals(AccountManager.getInstance().getAccountInfo().getHeader()));
        // Everything after img/ is taken as the image key: a header ending in
        // img/header_20093_a.jpeg gives header_20093_a.jpeg, whose stored bytes must be non-empty.
        assertTrue(server.store.image(header.substring(header.indexOf("img/") + 4)).length > 0);
    }

    @Test
    public void aRefusedUploadTokenHidesTheLoadingBar() throws Exception {
        EditAvatarNicknameActivity screen = Robolectric.buildActivity(EditAvatarNicknameActivity.class, withGirl(EditAvatarNicknameActivity.class)).setup().get();
        // With the signed-in token revoked, the request that follows the crop result is refused,
        // and the test only requires that the loading bar ends up hidden.
        server.store.revokeToken(AccountManager.getInstance().getAccountInfo().getTokens());
        screen.onActivityResult(6709, Activity.RESULT_OK, new Intent());
        StartSupport.until("token refused", () -> screen.loadingBar.getVisibility() == View.GONE);
    }
}
