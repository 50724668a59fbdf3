// Stand-in for the IM SDK (RongCloud io.rong.imkit.utils.CommonUtils).
package io.rong.imkit.utils;

import android.content.Context;

public class CommonUtils {
    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
