// Stand-in for the Qukan video player SDK's logger (com.qukan.playsdk.QLog): logs through android.util.Log.
package com.qukan.playsdk;

import android.util.Log;

public class QLog {
    private static final String TAG = "QLog";

    public static void i(String format, Object... args) {
        Log.i(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
