// Stand-in for the analytics agent com.stats.agent.Analytics (event counts by context or page
// name): records nothing.
package com.stats.agent;

import android.content.Context;

public class Analytics {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(String pageName, String eventId) {
    }
}
