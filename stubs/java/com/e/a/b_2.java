// Stand-in for the obfuscated analytics agent (com.e.a.b_2: page resume/pause and event counts):
// records nothing.
package com.e.a;

import android.content.Context;

public class b_2 {
    public static void a(boolean enabled) {
    }

    public static void b(Context context) {
    }

    public static void a(Context context) {
    }

    public static void a(Context context, String eventId) {
    }
}
