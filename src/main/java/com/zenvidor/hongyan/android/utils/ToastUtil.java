/*
 * Static helpers that mostly read from the application context: a toast wrapper, package and
 * device queries, process and keyguard state, date formatting of second-based Unix times,
 * launching install and crop screens, input checks and a click debouncer. The only state they
 * share is lastClickTime, which isFastClick reads and updates.
 */
package com.zenvidor.hongyan.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenvidor.hongyan.android.application.sfApplication;

import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * App and device helpers.
 */
public class ToastUtil {
    /**
     * Time of the last click that isFastClick accepted. It starts at 0, so the first call always
     * returns false.
     */
    private static long lastClickTime;

    public static void show(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * When the package can't be found an empty PackageInfo is returned, so getVersionCode gives 0
     * and getVersionName gets null and turns it into "".
     */
    private static PackageInfo getPackageInfo() {
        Context context = sfApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public static String getVersionName() {
        String name = getPackageInfo().versionName;
        return name == null ? "" : name;
    }

    public static String getPlatform() {
        return "android";
    }

    /**
     * Reads the channel entry from the application's manifest meta-data. toString is used because
     * a numeric meta-data value is stored as a number, not a String. The result is "" when the
     * entry or the meta-data is absent.
     */
    public static String getChannelId() {
        Context context = sfApplication.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return info.metaData.get("UMENG_CHANNEL").toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the secure ANDROID_ID setting, or "" when the resolver returns null.
     */
    public static String getImei() {
        String id = Settings.Secure.getString(sfApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static float[] getDpi() {
        DisplayMetrics metrics = sfApplication.getContext().getResources().getDisplayMetrics();
        // Physical pixels per inch along x and y, in that order.
        return new float[]{metrics.xdpi, metrics.ydpi};
    }

    /**
     * Finds this app's process by package name and returns true when it is not at foreground
     * importance. It returns false when the process list is null or the process isn't in it.
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard is restricting input, that is, while the lock screen is shown.
        return km.inKeyguardRestrictedInputMode();
    }

    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(millis);
    }

    public static String getDayTimestamp() {
        // Today's date in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * seconds: a Unix time in seconds, as the server sends shut-up end times.
     */
    public static String formatShutUpTime(String seconds) {
        // The seconds are multiplied by 1000 to get milliseconds: "3600" becomes 3600000 ms. Text
        // that isn't a whole number throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000L));
    }

    public static String formatDate(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(seconds) * 1000L));
    }

    public static File getDownloadDir(Context context) {
        // The app's own external files directory, which is null when shared storage isn't
        // available.
        return context.getExternalFilesDir(null);
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which are
        // the ones startActivity could open.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the system crop screen; the result comes back with request code 6709.
     */
    public static void startCrop(boolean isCamera, Uri source, Uri output, boolean circle, int width, int height, Activity activity) {
        // The width and height serve both as the aspect ratio and as the output size in pixels.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("circleCrop", circle);
        // With return-data false, the crop is written to the output uri instead of coming back as
        // a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, 6709);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isMobileNumber(String number) {
        // Exactly 11 digits, the first being 1.
        return number != null && number.matches("^1\\d{10}$");
    }

    public static boolean isNumeric(String text) {
        // An optional minus, digits, then an optional fraction with at least one digit: "-3.5"
        // matches, but "3." and ".5" don't.
        return text != null && text.matches("^-?\\d+(\\.\\d+)?$");
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean containsIllegalChar(String text) {
        // Allowed characters are the CJK range 4E00 to 9FA5, ASCII letters, digits, underscore and
        // space. Any other character gives true; null and "" give false.
        return text != null && !text.matches("^[\\u4e00-\\u9fa5a-zA-Z0-9_ ]*$");
    }

    public static boolean isValidNickname(String nickname) {
        // The length is counted in UTF-16 units, at most 10, and the name must contain at least
        // one character that isn't whitespace.
        return nickname != null && nickname.trim().length() > 0 && nickname.length() <= 10 && !containsIllegalChar(nickname);
    }

    /**
     * Returns 100 for a usable password (6 to 20 characters), 101 when too short, 102 when too long.
     */
    public static int checkPassword(String password) {
        // Length 5 gives 101, 6 and 20 give 100, and 21 gives 102; null also gives 101.
        if (password == null || password.length() < 6) {
            return 101;
        }
        return password.length() > 20 ? 102 : 100;
    }

    public static String encodeParams(HashMap<String, String> params) {
        return new JSONObject(params).toString();
    }

    /**
     * True when called again within 500 ms of the last call that returned false.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Calls rejected inside the window don't move lastClickTime, so the 500 ms is always
        // measured from the last accepted click.
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
