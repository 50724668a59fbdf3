/*
 * Caches display metrics and the status-bar height in static fields, so later conversions need no
 * Context. It also queries the full physical screen size on request. init must run before dpToPx,
 * spToPx or any read of the public fields; until then every cached value is 0, so conversions
 * return 0. getScreenSize chooses between two private lookups by API level, and both return a
 * width/height pair in pixels.
 */
package com.zenvidor.hongyan.android.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 获取整体屏幕尺寸的工具类
 */
public class DensityUtils {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    private static float scaledDensity;
    public static int statusBarHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        // The platform status_bar_height dimension is looked up by name; getIdentifier returns 0
        // when it does not exist, which leaves statusBarHeight at 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: with
        // density 2.0, 10.3dp gives 20.6 + 0.5 = 21.1, truncated to 21px.
        return (int) (dp * density + 0.5f);
    }

    public static int spToPx(float sp) {
        // Same rounding as dpToPx, but with scaledDensity, which also reflects the user's
        // font-size setting.
        return (int) (sp * scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Pair<Integer, Integer> getScreenSize(Context app) {
        // From API 17 Display.getRealMetrics is available and reports the whole display including
        // system bars; older devices take the reflective path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getRealScreenSize(app);
        }
        return getScreenSizeLegacy(app);
    }

    /**
     * Get the raw size of the display, in pixels.
     *
     * @param context An application context from which to obtain the display size.
     * @return The size of the display, in pixels.
     */
    private static Pair<Integer, Integer> getScreenSizeLegacy(Context context) {
        Integer width;
        Integer height;
        Pair<Integer, Integer> result;
        try {
            Display display = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The raw size getters are found by reflection. Any failure, whether a missing method,
            // an invocation error or a bad cast, lands in the catch and falls back to the app's
            // display metrics.
            Method getWidth = Display.class.getMethod("getRawWidth");
            Method getHeight = Display.class.getMethod("getRawHeight");
            width = (Integer) getWidth.invoke(display);
            height = (Integer) getHeight.invoke(display);
            result = new Pair<>(width, height);
        } catch (Exception e) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            result = new Pair<>(width, height);
        }
        return result;
    }

    /**
     * Get the raw size of the display, in pixels.
     *
     * @param context An application context from which to obtain the display size.
     * @return The size of the display, in pixels.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Pair<Integer, Integer> getRealScreenSize(Context context) {
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }

}
