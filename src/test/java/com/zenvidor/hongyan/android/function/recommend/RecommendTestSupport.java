/*
 * Gives the recommend tests a plain activity whose only content is a frame container, adds the
 * fragment under test into it synchronously, and offers helpers to take the next started activity
 * and to reset the broadcast cursor kept in preferences.
 */
package com.zenvidor.hongyan.android.function.recommend;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.storage.PrefsHelper;

import org.robolectric.Robolectric;

/** Hosts one recommend-tab fragment in a visible activity, as a home tab does. */
public final class RecommendTestSupport {

    /**
     * The id set on the host's container; host adds fragments into the view with this id.
     */
    public static final int CONTAINER = 0x7f7e0001;

    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
        }
    }

    private RecommendTestSupport() {
    }

    /**
     * commitNow runs the add before returning, so the fragment's view exists when the caller gets
     * it.
     */
    public static <T extends Fragment> T host(T fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(CONTAINER, fragment, "tab").commitNow();
        return fragment;
    }

    public static Intent nextStarted() {
        // Takes the intent and removes it, so a second call returns the next one or null.
        return shadowOf(sfApplication.getInstance()).getNextStartedActivity();
    }

    /** Forgets the broadcast cursor of earlier tests. */
    public static void clearBroadcastTime() {
        PrefsHelper prefs = PrefsHelper.open(sfApplication.getContext(), "preference_msg_broadcast", 0);
        // Zero makes the ticker treat every broadcast as unseen; commit writes it before the next
        // test reads it.
        prefs.putInt("msg_time", 0);
        prefs.commit();
    }
}
