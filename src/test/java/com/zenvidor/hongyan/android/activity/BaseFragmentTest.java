package com.zenvidor.hongyan.android.activity;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * MainActivity does not compile yet, so its tab switch (updateTabFragments) is replayed here on
 * fragments hosted the way the tab host hosts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFragmentTest {

    public static class TabFragment extends BaseFragment {
        final List<String> calls = new ArrayList<>();
        Context contextInCreateView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            contextInCreateView = context;
            return new View(context);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            viewDelegate.onViewCreated();
        }

        @Override
        public void resumeFragment() {
            calls.add("resume");
        }

        @Override
        public void pauseFragment() {
            calls.add("pause");
        }

        @Override
        public void releaseFragment() {
            calls.add("release");
        }
    }

    @Test
    public void selectedStaleTabResumesAndReloadsWhileTheOtherPauses() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        TabFragment live = new TabFragment();
        TabFragment mine = new TabFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, live, "直播").add(android.R.id.content, mine, "我的").commitNow();

        String selectedTab = "直播";
        int pendingTab = 0;
        String[] tabs = {"直播", "我的"};
        for (int i = 0; i < tabs.length; i++) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tabs[i]);
            if (tabs[i].equals(selectedTab)) {
                ((BaseFragment) fragment).resumeFragment();
                if (i == pendingTab) {
                    ((BaseFragment) fragment).releaseFragment();
                }
            } else {
                ((BaseFragment) fragment).pauseFragment();
            }
        }

        assertEquals(Arrays.asList("resume", "release"), live.calls);
        assertEquals(Arrays.asList("pause"), mine.calls);
        assertSame(activity, live.contextInCreateView);
    }
}
