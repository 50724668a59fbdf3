/*
 * Runs the real launcher under Robolectric against the stub server and records each screen it
 * reaches: its class name, its visible texts and a PNG under target/screens. follow moves time
 * forward and builds each activity whose start was requested, at most five steps in a row, and
 * show lays out and draws the decor view at the display size of the configured qualifiers. The
 * first run walks the guide pager page by page and presses its login button. The second run signs
 * in user 10001 and launches again. The shown counter numbers the PNGs across both runs, so file
 * names sort in order of appearance.
 */
package com.zenvidor.hongyan.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.LaunchPageActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (mvn -B -Pstart test): runs the real launcher against the stub server and shows
 * each screen it reaches: its class, its visible texts and a PNG under target/screens/. First the
 * first run (splash, guide, then the guide's button), then a run of a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * basedir falls back to the working directory when the property is not set.
     */
    private static final File SCREENS = new File(System.getProperty("basedir", "."), "target/screens");
    /**
     * Count of screens shown so far; it is raised before use, so the first file is numbered 01.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        System.out.println("stub server: " + server.baseUrl);
        SCREENS.mkdirs();

        System.out.println("== first run");
        Activity screen = show(Robolectric.buildActivity(LaunchPageActivity.class).setup().get());
        screen = follow(screen);
        // When the screen reached has no viewpager, the guide walk and its login press are
        // skipped.
        ViewPager pager = screen.findViewById(R.id.viewpager);
        if (pager != null) {
            // Page 0 was already captured when the screen was shown, so the loop starts at 1 and
            // captures each further page without animation.
            for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page, false);
                show(screen);
            }
            screen.findViewById(R.id.login_btn).performClick();
            follow(screen);
        }

        System.out.println("== signed-in run");
        StartSupport.signedIn(server, "10001", 0);
        follow(show(Robolectric.buildActivity(LaunchPageActivity.class).setup().get()));
    }

    /** Lets time pass (the splash's 2 s, the server's answers) and shows the screens that open. */
    private Activity follow(Activity from) throws Exception {
        Activity last = from;
        // At most five steps are followed from one start, which bounds a chain of screens opening
        // one another.
        for (int step = 0; step < 5; step++) {
            settle(2500);
            Intent next = shadowOf(sfApplication.getInstance()).getNextStartedActivity();
            // An intent without a component is printed and skipped without building anything, but
            // it still uses up a step. No intent at all ends the walk.
            if (next == null || next.getComponent() == null) {
                if (next != null) {
                    System.out.println("-- opens " + next);
                    continue;
                }
                break;
            }
            // Any failure while creating or setting up the activity is printed and ends the walk,
            // which then returns the last screen that did open.
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                last = show(Robolectric.buildActivity(type, next).setup().get());
            } catch (Throwable e) {
                System.out.println("-- " + next.getComponent().getClassName() + " failed to open: " + e);
                break;
            }
        }
        return last;
    }

    private static void settle(long millis) throws InterruptedException {
        // Advances the main looper 100 ms at a time, for example 25 slices for 2500 ms, and sleeps
        // 20 ms of real time between slices so that other threads, such as stub-server answers,
        // get time to post back. The final idle runs whatever is already due.
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity show(Activity activity) throws Exception {
        // Settles for 600 ms first so that the screen's first answers and layout land before the
        // capture.
        settle(600);
        View root = activity.getWindow().getDecorView();
        int w = root.getResources().getDisplayMetrics().widthPixels;
        int h = root.getResources().getDisplayMetrics().heightPixels;
        // Measures and lays out at exactly the display size. With w360dp-h640dp-xhdpi that is 720
        // by 1280 pixels, and the bitmap below gets the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // File names look like 03-LaunchPageActivity.png: a two-digit running count followed by
        // the simple class name.
        File png = new File(SCREENS, String.format("%02d-%s.png", ++shown, activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen " + shown + ": " + activity.getClass().getName());
        System.out.println("  texts: " + texts);
        System.out.println("  png:   " + png.getPath());
        return activity;
    }

    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are kept. Subclasses of TextView count too, and texts are collected
        // in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
