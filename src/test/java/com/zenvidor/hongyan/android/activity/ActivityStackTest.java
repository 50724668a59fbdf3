package com.zenvidor.hongyan.android.activity;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStackTest {

    public static class GiftScreen extends Activity {
    }

    public static class LoginScreen extends Activity {
    }

    @Test
    public void closesByClassNameThenAllButLoginThenEverythingOnExit() {
        ActivityStack stack = ActivityStack.getInstance();
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        Activity gift = Robolectric.buildActivity(GiftScreen.class).create().get();
        Activity closed = Robolectric.buildActivity(GiftScreen.class).create().get();
        Activity login = Robolectric.buildActivity(LoginScreen.class).create().get();
        stack.add(home);
        stack.add(gift);
        stack.add(closed);
        stack.remove(closed);
        stack.add(login);

        stack.finishActivity(GiftScreen.class.getName());
        assertTrue(gift.isFinishing());
        assertFalse(home.isFinishing());
        assertFalse(closed.isFinishing());

        stack.finishAllExcept(login);
        assertTrue(home.isFinishing());
        assertFalse(login.isFinishing());

        stack.setExit(true);
        assertTrue(login.isFinishing());
    }
}
