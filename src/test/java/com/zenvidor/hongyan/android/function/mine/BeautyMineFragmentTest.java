/*
 * Checks the mine tab of a signed-in beauty (uid 20001, role 1). The test writes option indexes,
 * measurements and a birthday into her stored row, hosts BeautyMineFragment and waits for
 * girlBean. It then compares the rendered name, id, fan count and detail line with that row. A
 * click on the detail row starts BeautyBasicInfoActivity, which the test builds from the captured
 * intent to check the measurements and job name.
 */
package com.zenvidor.hongyan.android.function.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.editinfo.BeautyBasicInfoActivity;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import java.time.LocalDate;
import java.time.ZoneId;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mine tab of a beauty shows her profile, follows and fans, and her basic info what she stored. */
@RunWith(RobolectricTestRunner.class)
public class BeautyMineFragmentTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void showsTheBeautysProfile() throws Exception {
        MineTestSupport.signedIn(server, "20001", 1);
        // What her edit screens stored: option indexes, measurements, a birthday as unix time.
        server.store.find("beauties", "uid", "20001").put("job", "3").put("hobby", new JSONArray().put("0").put("5"))
                .put("waist", "60").put("hip", "90").put("bust", "85C")
                .put("birthday", String.valueOf(LocalDate.of(1995, 3, 1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()));
        // The row is changed before the fragment is hosted, so its first load already sees the new
        // values.
        BeautyMineFragment mine = MineTestSupport.host(new BeautyMineFragment());
        StartSupport.until("profile", () -> mine.girlBean != null);
        View root = mine.getView();
        assertEquals(server.store.find("beauties", "uid", "20001").getString("nickname"), MineTestSupport.text(root, R.id.tv_beauty_name));
        assertEquals("ID:20001", MineTestSupport.text(root, R.id.tv_beauty_id));
        // The fan count of 1 comes from the stub server's own data, since this test adds no
        // follow.
        assertEquals("1", MineTestSupport.text(root, R.id.tv_fans));
        // The age depends on today's date, so only its digits are matched; a 1 March birthday
        // gives 双鱼座, job index "3" shows as 教育, and hobby indexes "0" and "5" show as 旅行 and 摄影.
        assertTrue(MineTestSupport.text(root, R.id.tv_detail).matches("\\d+岁 \\| 双鱼座 \\| 165cm \\| 教育 \\| 杭州 \\| 爱好：旅行、摄影"));
        root.findViewById(R.id.rl_detail).performClick();
        // Robolectric only records the started intent, so it is replayed into a real activity to
        // inspect the next screen.
        BeautyBasicInfoActivity info = Robolectric.buildActivity(BeautyBasicInfoActivity.class,
                shadowOf(mine.getActivity()).getNextStartedActivity()).setup().get();
        // Waist, hip and bust are joined with dashes in that order: 60, 90 and 85C give 60-90-85C.
        assertEquals("60-90-85C", MineTestSupport.text(info.getWindow().getDecorView(), R.id.tv_sanwei));
        assertEquals("教育", MineTestSupport.text(info.getWindow().getDecorView(), R.id.tv_job));
    }
}
