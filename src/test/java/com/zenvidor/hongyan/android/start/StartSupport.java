package com.zenvidor.hongyan.android.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.stubserver.StubServer;
import com.zenvidor.hongyan.android.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Shared steps of the start tests: waiting for the stub server's answers, a signed-in device. */
public final class StartSupport {

    /** Process-wide singletons that keep the previous test's application or requests. */
    private static final String[] SINGLETONS = {
            "com.zenvidor.hongyan.android.function.account.AccountManager",
            "com.zenvidor.hongyan.android.utils.net.NotificationHelper",
            "com.zenvidor.hongyan.android.function.gift.GiftManager",
            "com.zenvidor.hongyan.android.function.recommend.starbeauty.StarBeautyManager",
    };

    private StartSupport() {
    }

    /** Also unregisters the previous tests' screens from the event bus. */
    public static void resetSingletons() throws Exception {
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<?, ?>) subscribers.get(sfApplication.getEventBus())).keySet())) {
            sfApplication.unregisterSubscriber(s);
        }
        for (String name : SINGLETONS) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from Volley's threads). */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }

    /** The URLs of the requests the app's queue finishes from now on (answered or failed). */
    public static List<String> answeredUrls() {
        List<String> urls = Collections.synchronizedList(new ArrayList<>());
        sfApplication.getRequestQueue().addRequestFinishedListener(r -> urls.add(r.getUrl()));
        return urls;
    }

    /** How many of those URLs went to endpoint. */
    public static long answers(List<String> urls, String endpoint) {
        synchronized (urls) {
            return urls.stream().filter(u -> u.contains(endpoint)).count();
        }
    }

    /** A device that has run this version before, signed in as uid of the default role (0) or beauty (1). */
    public static void signedIn(StubServer server, String uid, int role) throws Exception {
        PrefsHelper prefs = PrefsHelper.getDefaultInstance(sfApplication.getContext());
        prefs.putBoolean("isFirstComingApp", false);
        prefs.putString("versioncode", Integer.toString(ToastUtil.getVersionCode()));
        prefs.putBoolean("isLogin", true);
        prefs.putString("uid", uid);
        prefs.putString("tokens", server.store.issueToken(uid));
        prefs.putString("rong_token", server.store.issueImToken(uid));
        prefs.putString("nickname", "n" + uid);
        prefs.putString("header", server.baseUrl + "img/u" + uid + ".png");
        prefs.putInt("account_role", role);
        prefs.commit();
        resetSingletons();
    }
}
