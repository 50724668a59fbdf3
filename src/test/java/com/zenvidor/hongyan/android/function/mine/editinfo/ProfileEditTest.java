/*
 * Exercises the profile editor, the profile checklist and the beauty measurements screen against
 * one stub server shared by the class. Each test signs in itself, builds its screen with a bean
 * extra made from JSON through Gson, triggers pickers or buttons, and polls the users or beauties
 * table until the saved value appears. The two income tests together pin down that income is sent
 * as a position while the screen shows a range label. The photo test walks a fixed sequence of
 * delete, cancel and add on the photo strip.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.function.mine.MineTestSupport;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Editing the profile through its pickers, the checklist, the beauty's measurements. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    /**
     * Shared by all tests; the two tests that sign in as 10092 both write to the same stored user
     * row.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /**
     * Builds a bare user 10092 with zeroed numbers, empty strings and empty photo and hobby
     * arrays. Tests that need other values serialise it back to JSON and override fields before
     * converting again.
     */
    private static UserBean user() throws Exception {
        return new Gson().fromJson(new JSONObject().put("uid", "10092").put("nickname", "小明").put("header", "")
                .put("age", "0").put("height", "0").put("job", "").put("star", "").put("city", "").put("income", "")
                .put("birthday", "1991-11-11").put("photos", new JSONArray()).put("hobby", new JSONArray()).toString(), UserBean.class);
    }

    /**
     * Confirms whichever dialog was shown last without changing its selection, so every caller
     * saves that picker's default.
     */
    private static void pickDefault() {
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void theHeightPickedOnTheProfileIsSaved() throws Exception {
        // Signs in as user 10092 with the given mobile number before the screen is built.
        MineTestSupport.signedInAsNewUser(server, "10092", "13800010092");
        EditinfoActivity screen = Robolectric.buildActivity(EditinfoActivity.class,
                new Intent(sfApplication.getContext(), EditinfoActivity.class).putExtra("userbean", user())).setup().get();
        screen.findViewById(R.id.rl_height).performClick();
        pickDefault();
        StartSupport.until("height saved", () -> "170".equals(server.store.find("users", "uid", "10092").optString("height")));
        // Unlike the beauty screen's label, this one is formatted with the string "170".
        StartSupport.until("height shown", () -> screen.heightText.getText().toString().equals(screen.getString(R.string.str_height, "170")));
    }

    @Test
    public void aPhotoAddedAfterADeleteAndAClosedPopupKeepsTheOthers() throws Exception {
        MineTestSupport.signedInAsNewUser(server, "10094", "13800010094");
        // Inserts two verified photos for user 10094 with p_id 810 + i, which gives 811 and 812.
        JSONArray photos = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            photos.put(server.store.insert("photos", new JSONObject().put("p_id", 810 + i).put("uid", "10094")
                    .put("src", server.baseUrl + "img/p" + i + ".png").put("src_lit", server.baseUrl + "img/p" + i + ".png").put("verify_status", 1)));
        }
        // Starts from user(), swaps in the two inserted photos, then converts back to a UserBean
        // for the extra.
        EditinfoActivity screen = Robolectric.buildActivity(EditinfoActivity.class, new Intent(sfApplication.getContext(), EditinfoActivity.class)
                .putExtra("userbean", new Gson().fromJson(new JSONObject(new Gson().toJson(user())).put("photos", photos).toString(), UserBean.class))).setup().get();
        ViewGroup strip = screen.findViewById(R.id.ll_mine_photo);
        // Tapping a photo opens photoDialog; its delete action removes photo 811, leaving 812 at
        // index 0.
        strip.getChildAt(0).performClick();
        screen.photoDialog.getContentView().findViewById(R.id.tv_mine_delete_pic).performClick();
        StartSupport.until("first photo deleted", () -> screen.photos.size() == 1);
        strip.getChildAt(0).performClick();
        // The popup is reopened on the remaining photo and closed with cancel, so nothing changes.
        screen.photoDialog.getContentView().findViewById(R.id.tv_mine_info_cancel_logo).performClick();
        // With one photo left, child 1 is the slot after it, which the test uses to add a new
        // photo.
        strip.getChildAt(1).performClick();
        new File(StoragePaths.Paths.accountDir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(StoragePaths.Paths.accountDir, "userlogo.jpeg"))) {
            out.write(server.store.image("p1.png"));
        }
        // Request code 6709 is delivered after the crop output is placed in userlogo.jpeg.
        screen.onActivityResult(6709, Activity.RESULT_OK, new Intent());
        StartSupport.until("added photo shown beside the second", () -> screen.photos.size() == 2);
        // The kept photo 812 must still come first, with the new photo after it.
        assertEquals(812, screen.photos.get(0).getP_id());
    }

    @Test
    public void theChecklistSavesTheIncomeByItsPosition() throws Exception {
        MineTestSupport.signedInAsNewUser(server, "10092", "13800010092");
        PerfectInfoActivity screen = Robolectric.buildActivity(PerfectInfoActivity.class,
                new Intent(sfApplication.getContext(), PerfectInfoActivity.class).putExtra("userbean", user())).setup().get();
        // The income options must be loaded before the row is tapped, or the checklist would have
        // nothing to pick from.
        StartSupport.until("incomes", () -> screen.incomeList != null);
        screen.findViewById(R.id.ll_income).performClick();
        pickDefault();
        // The server receives the position "3" while the label shows the range 5000-8000, so
        // stored and shown values differ by design.
        StartSupport.until("income saved", () -> "3".equals(server.store.find("users", "uid", "10092").optString("income")));
        StartSupport.until("income shown", () -> "5000-8000".equals(((TextView) screen.findViewById(R.id.tv_income)).getText().toString()));
    }

    @Test
    public void theBeautysMeasurementsAreSavedUnderTheirOwnKeys() throws Exception {
        // Measurements belong to the beauties table, so this test signs in as beauty 20092.
        MineTestSupport.signedInAsNewBeauty(server, "20092");
        GirlBean girl = new Gson().fromJson(server.store.find("beauties", "uid", "20092").toString(), GirlBean.class);
        SanWeiInfoActivity screen = Robolectric.buildActivity(SanWeiInfoActivity.class,
                new Intent(sfApplication.getContext(), SanWeiInfoActivity.class).putExtra("girlBean", girl)).setup().get();
        ((EditText) screen.findViewById(R.id.et_waist)).setText("60");
        ((EditText) screen.findViewById(R.id.et_hip)).setText("88");
        ((EditText) screen.findViewById(R.id.et_bust)).setText("84");
        screen.findViewById(R.id.menu_save).performClick();
        // Each field is checked under its own key: hip must read 88 and waist 60, so swapped keys
        // would fail.
        StartSupport.until("measurements saved", () -> "88".equals(server.store.find("beauties", "uid", "20092").optString("hip")));
        assertEquals("60", server.store.find("beauties", "uid", "20092").getString("waist"));
    }

    @Test
    public void theStoredIncomeIsKeptWhenTheProfilePickerIsConfirmed() throws Exception {
        MineTestSupport.signedInAsNewUser(server, "10095", "13800010095");
        // The stored income is the range label 8000-12000 instead of a position.
        UserBean stored = new Gson().fromJson(new JSONObject(new Gson().toJson(user())).put("uid", "10095")
                .put("income", "8000-12000").toString(), UserBean.class);
        EditinfoActivity screen = Robolectric.buildActivity(EditinfoActivity.class,
                new Intent(sfApplication.getContext(), EditinfoActivity.class).putExtra("userbean", stored)).setup().get();
        // Waits until selectedPaths is set, which this test takes as the income options having
        // loaded.
        StartSupport.until("incomes", () -> screen.selectedPaths != null);
        screen.findViewById(R.id.rl_income).performClick();
        pickDefault();
        StartSupport.until("income saved", () -> server.store.find("users", "uid", "10095").has("income"));
        // Confirming the untouched picker sends position 4 for the stored label, while the screen
        // keeps showing 8000-12000 rather than switching to a position.
        assertEquals("4", server.store.find("users", "uid", "10095").getString("income"));
        assertEquals("8000-12000", screen.incomeText.getText().toString());
    }
}
