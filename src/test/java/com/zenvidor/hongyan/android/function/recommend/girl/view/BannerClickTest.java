/*
 * Checks how the pager adapter of CoverFlowBanner routes a tap on an advert by its action field.
 * Three adverts are parsed from JSON with Gson, a page view is built for each, and each page is
 * clicked. The intent reported as started next is then inspected. Action 0 passes action_url as
 * the girl id to GirlDetailActivity, action 1 starts LivePlayActivity, and action 2 opens
 * WebviewActivity with the URL extended by the signed-in uid. Pages come straight from getView
 * with an empty FrameLayout as parent, so no real pager is laid out.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.function.recommend.RecommendTestSupport;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.AdvertBean;
import com.zenvidor.hongyan.android.function.webview.WebviewActivity;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The advert banner: a tap opens the girl, the live room or the web page by action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class BannerClickTest {

    @Test
    public void aTapOpensTheGirlTheRoomOrThePage() throws Exception {
        // The signed-in uid 10001 matters for the web advert, whose opened URL must carry
        // uid=10001.
        StartSupport.signedIn(StubServer.start(), "10001", 0);
        RecommendTestSupport.Host host = Robolectric.buildActivity(RecommendTestSupport.Host.class).setup().get();
        // src is empty in all three adverts; only action and action_url differ, so these two
        // fields alone decide each tap's target.
        List<AdvertBean.Advert> adverts = new Gson().fromJson("[{\"src\":\"\",\"action\":0,\"action_url\":\"20002\"},"
                + "{\"src\":\"\",\"action\":1,\"action_url\":\"2\"},{\"src\":\"\",\"action\":2,\"action_url\":\"http://127.0.0.1/a\"}]",
                new TypeToken<List<AdvertBean.Advert>>() {
                }.getType());
        CoverFlowBanner banner = new CoverFlowBanner(host);
        // The origin is set on the banner before the inner adapter is created from that same
        // instance.
        banner.setOrigin("tuijian");
        // BannerPagerAdapter is an inner class, so it is created through the banner instance with
        // banner.new and shares that banner's state.
        CoverFlowBanner.BannerPagerAdapter adapter = banner.new BannerPagerAdapter(host, adverts);
        FrameLayout container = new FrameLayout(host);

        adapter.getView(0, null, container).performClick();
        Intent girl = RecommendTestSupport.nextStarted();
        assertEquals(GirlDetailActivity.class.getName(), girl.getComponent().getClassName());
        assertEquals("20002", girl.getStringExtra("girl_detail_id"));

        adapter.getView(1, null, container).performClick();
        assertEquals(LivePlayActivity.class.getName(), RecommendTestSupport.nextStarted().getComponent().getClassName());

        View page = adapter.getView(2, null, container);
        page.performClick();
        Intent web = RecommendTestSupport.nextStarted();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // startsWith rather than equals: only the prefix, the advert URL followed by ?uid=10001,
        // is fixed, and any further query parameters after it are allowed.
        assertTrue(web.getStringExtra("activity_url").startsWith("http://127.0.0.1/a?uid=10001"));
    }
}
