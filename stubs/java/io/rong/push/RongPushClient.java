// Stand-in for the IM SDK's push library (RongCloud io.rong.push.RongPushClient). The stand-in has no
// push service, so it never shows push notifications and there are none to clear.
package io.rong.push;

import android.content.Context;

public class RongPushClient {
    public static void clearAllPushNotifications(Context context) {
    }
}
