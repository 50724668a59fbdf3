// Stand-in for the IM SDK (RongCloud io.rong.imkit.utils.RongDateUtils): times of messages and
// conversations as the chat screens show them.
package io.rong.imkit.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Ignores the Context and formats in Locale.CHINA with a fixed 昨天 label, while the SDK reads its
 * labels from string resources.
 */
public class RongDateUtils {
    private static int daysAgo(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        }
        return Integer.MAX_VALUE;
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getConversationFormatDate(long time, Context context) {
        int days = daysAgo(time);
        if (days == 0) {
            return format("HH:mm", time);
        }
        if (days == 1) {
            return "昨天 " + format("HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getConversationListFormatDate(long time, Context context) {
        int days = daysAgo(time);
        if (days == 0) {
            return format("HH:mm", time);
        }
        if (days == 1) {
            return "昨天";
        }
        return format("yyyy-MM-dd", time);
    }

    public static boolean isShowChatTime(long currentTime, long preTime, int intervalSeconds) {
        return Math.abs(currentTime - preTime) > intervalSeconds * 1000L;
    }
}
