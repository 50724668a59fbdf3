/*
 * Types an id into search_input of a search screen, clicks search_button and reads the next
 * started activity from the application shadow. The girl search opens GirlDetailActivity with
 * girl_detail_id, and the user search opens OtherUserActivity with uid. An empty girl search
 * starts nothing and shows a prompt toast. No stub server or sign-in is set up in this class.
 */
package com.zenvidor.hongyan.android.function.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.otheruser.OtherUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Search girls and search users: an ID opens the girl's or the user's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = sfApplication.class)
public class SearchActivityTest {

    /**
     * Returns null when the click started no activity, which the empty-input case relies on.
     */
    private static Intent search(Class<? extends android.app.Activity> screen, String id) {
        android.app.Activity activity = Robolectric.buildActivity(screen).setup().get();
        ((EditText) activity.findViewById(R.id.search_input)).setText(id);
        activity.findViewById(R.id.search_button).performClick();
        return shadowOf(sfApplication.getInstance()).getNextStartedActivity();
    }

    @Test
    public void anIdOpensTheGirlOrTheUserAndAnEmptyOneAsksForIt() {
        Intent girl = search(SearchActivity.class, "20002");
        assertEquals(GirlDetailActivity.class.getName(), girl.getComponent().getClassName());
        assertEquals("20002", girl.getStringExtra("girl_detail_id"));

        // The typed id has spaces around it, yet the uid extra is exactly 10002, so the user
        // search trims the input before opening the page.
        Intent user = search(SearchUserActivity.class, " 10002 ");
        assertEquals(OtherUserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("10002", user.getStringExtra("uid"));

        assertNull(search(SearchActivity.class, ""));
        assertEquals("请输入美女ID", ShadowToast.getTextOfLatestToast());
    }
}
