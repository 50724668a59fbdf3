/*
 * Drives GuidePageActivity under Robolectric. The first test checks that the guide clears the
 * first-run flag, shows the login button only on the last of four pages and opens LoginActivity
 * from it. The second, with isUpgradeApp set, checks that the same button just finishes the guide.
 */
package com.zenvidor.hongyan.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;
import com.zenvidor.hongyan.android.start.StartSupport;
import com.zenvidor.hongyan.android.storage.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide. */
@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {

    @Before
    public void setUp() throws Exception {
        // Singletons live across tests in one process, so they are reset to keep one test's state
        // out of the next.
        StartSupport.resetSingletons();
    }

    @Test
    public void fourPagesThenTheButtonOnTheLastLeadsToLogin() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        // With true as the default a missing key fails too; only a stored false passes.
        assertFalse(PrefsHelper.getDefaultInstance(guide).getBoolean("isFirstComingApp", true));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        View button = guide.findViewById(R.id.login_btn);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 2 is the third page; the button stays GONE until the last page, index 3.
        pager.setCurrentItem(2);
        assertEquals(View.GONE, button.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(sfApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());
        // The guide closes itself after starting login.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void afterAnUpgradeTheButtonReturnsToHome() {
        Intent intent = new Intent(sfApplication.getContext(), GuidePageActivity.class).putExtra("isUpgradeApp", true);
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, intent).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
        guide.findViewById(R.id.login_btn).performClick();
        // No new screen is started, so finishing returns to whatever launched the guide.
        assertNull(shadowOf(sfApplication.getInstance()).getNextStartedActivity());
        assertTrue(guide.isFinishing());
    }
}
