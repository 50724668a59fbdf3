package com.zenvidor.hongyan.android.component;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabSpec shadows add tab indicators to the TabHost instead of its
 * TabWidget; with these empty shadows (set for all tests in robolectric.properties) the framework's tab code runs as on a
 * device.
 */
public class RealTabShadows {

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
