/*
 * Checks where taps on the mine tab's images lead for user 10001. The photo test adds two verified
 * photos and taps the second thumbnail. It then builds ImagePagerActivity from the started intent
 * and checks that the gallery holds both photos, opens at index 1 and shows the indicator for 2 of
 * 2. The avatar test checks that the icon starts ImageDetailActivity with the stored header URL.
 */
package com.zenvidor.hongyan.android.function.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.common.ImageDetailActivity;
import com.zenvidor.hongyan.android.function.mine.view.ImagePagerActivity;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A photo opens the gallery at that photo; the avatar opens full screen. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void aPhotoOpensTheGalleryAtThatPhoto() throws Exception {
        MineTestSupport.signedIn(server, "10001", 0);
        for (int i = 1; i <= 2; i++) {
            // Adds photos 701 and 702 for uid 10001, with image paths ending p1.png and p2.png on
            // the stub server and verify_status 1 on each.
            server.store.insert("photos", new JSONObject().put("p_id", 700 + i).put("uid", "10001")
                    .put("src", server.baseUrl + "img/p" + i + ".png").put("verify_status", 1));
        }
        MineFragment mine = MineTestSupport.host(new MineFragment());
        StartSupport.until("user centre", () -> mine.user != null);
        ((ViewGroup) mine.getView().findViewById(R.id.ll_mine_photo)).getChildAt(1).performClick();
        // The tap above was on child 1 of ll_mine_photo, the second photo, and it must start
        // ImagePagerActivity.
        Intent gallery = shadowOf(mine.getActivity()).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), gallery.getComponent().getClassName());

        ImagePagerActivity screen = Robolectric.buildActivity(ImagePagerActivity.class, gallery).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        // Both stored photos must be in the pager, not only the tapped one.
        assertEquals(2, pager.getAdapter().getCount());
        // The pager item is zero-based while the indicator is one-based, so item 1 formats
        // viewpager_indicator with 2 of 2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(screen.getString(R.string.viewpager_indicator, 2, 2), ((TextView) screen.findViewById(R.id.indicator)).getText().toString());
    }

    @Test
    public void theAvatarOpensFullScreen() throws Exception {
        MineTestSupport.signedIn(server, "10001", 0);
        MineFragment mine = MineTestSupport.host(new MineFragment());
        StartSupport.until("user centre", () -> mine.user != null);
        mine.getView().findViewById(R.id.iv_icon).performClick();
        Intent full = shadowOf(mine.getActivity()).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), full.getComponent().getClassName());
        // The full-screen intent carries the user's stored header value unchanged under the url
        // extra.
        assertEquals(server.store.find("users", "uid", "10001").getString("header"), full.getStringExtra("url"));
    }
}
