/*
 * Shows toasts through a static context, which setContext must store before any show call.
 * RequestError messages are shown only when non-empty.
 */
package com.zenvidor.hongyan.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.zenvidor.hongyan.android.utils.net.RequestError;

public class ToastUtils {
    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void showShortToast(int resId) {
            Toast.makeText(appContext, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(String msg) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * This variant goes through showToastAtBottom, so it shows for Toast.LENGTH_SHORT near the
     * bottom. The String overload uses LENGTH_LONG at the default position.
     */
    public static void showLongToast(int resId) {
        showToastAtBottom(appContext.getString(resId));
    }

    public static void showToastAtBottom(String msg) {
        Toast toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
        // The 150dp offset relies on DensityUtils.init having run; otherwise dpToPx returns 0 and
        // the toast sits at the bottom edge.
        int yOffset = DensityUtils.dpToPx(150.0f);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.show();
    }

    /**
     * 只显示Toast提示内容，不输出到Log
     */
    public static void showResponseError(RequestError error) {
        String msg = error.getMessage();
        if (!TextUtils.isEmpty(msg)) {
            showShortToast(error.getMessage());
        }
    }

}
