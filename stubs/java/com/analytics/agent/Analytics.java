// Stand-in for the analytics agent com.analytics.agent.Analytics (event counts): records nothing.
package com.analytics.agent;

import android.content.Context;

public class Analytics {
    public static void onEvent(Context context, String eventId) {
    }
}
