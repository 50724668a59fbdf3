/*
 * Runs the video engine as a bindable service: onCreate loads the native libraries and initialises
 * the VideoManager singleton, and onDestroy releases it and turns logging off. Below API 18 it
 * first looks up startForeground and stopForeground by reflection, falling back to setForeground,
 * and calls the one it found to keep the service in the foreground.
 */
package com.lorlator.mobile.videosdk;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.video.core.VideoManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class YYVideoService extends Service {

    public class LocalBinder extends Binder {
    }

    private Method setForegroundMethod;
    private Method startForegroundMethod;
    private Method stopForegroundMethod;

    private static final Class<?>[] setForegroundParamTypes = {
        boolean.class
    };
    private static final Class<?>[] startForegroundParamTypes = {
        int.class, Notification.class
    };
    private static final Class<?>[] stopForegroundParamTypes = {
        boolean.class
    };

    private final IBinder binder = new LocalBinder();
    /**
     * Argument arrays are kept and refilled on each reflective call instead of being allocated
     * anew.
     */
    private Object[] boolArgs = new Object[1];
    private Object[] startArgs = new Object[2];
    private Object[] stopArgs = new Object[1];

    @Override
    public void onCreate() {
        super.onCreate();

        // Only below API 18; on newer releases the reflective foreground step is skipped entirely.
        if (Build.VERSION.SDK_INT < 18) {
            resolveForegroundMethods();
            promoteToForeground();
        }

        // CPUFeatures first, then the video libraries; an UnsatisfiedLinkError from either is
        // logged and swallowed, so VideoManager init still runs after a failed load.
        try {
            CPUFeatures.loadLibrary(this);
            VideoLibraryLoader.loadLibraries(this);
        } catch (UnsatisfiedLinkError e) {
            Logger.e("yy-media", "### load library failed in YYVideoService!!!", e);
        }

        VideoManager.getInstance().init();
    }

    @Override
    public void onDestroy() {
        Logger.i("yy-video", "### YYVideoService onDestroy()");
        super.onDestroy();
        VideoManager.getInstance().release();
        Logger.setEnabled(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.i("yy-video", "### YYVideoService onBind()");
        return binder;
    }

    /**
     * With startForeground found it passes id 1024 and an empty Notification, otherwise it calls
     * setForeground(true).
     */
    protected void promoteToForeground() {
        if (startForegroundMethod != null) {
            startArgs[0] = 1024;
            startArgs[1] = new Notification();
            invokeMethod(startForegroundMethod, startArgs);
        } else {
            boolArgs[0] = Boolean.TRUE;
            invokeMethod(setForegroundMethod, boolArgs);
        }
    }

    private void resolveForegroundMethods() {
        try {
            // getMethod finds public methods, inherited ones included, so these lookups search
            // Service as well as this class.
            startForegroundMethod = getClass().getMethod("startForeground",
                    startForegroundParamTypes);
            stopForegroundMethod = getClass().getMethod("stopForeground",
                    stopForegroundParamTypes);
        } catch (NoSuchMethodException e) {
            // Both are nulled together, so start and stop are either both resolved or both absent.
            startForegroundMethod = stopForegroundMethod = null;
            Logger.e("yy-biz", "", e);
            try {
                setForegroundMethod = getClass().getMethod("setForeground",
                        setForegroundParamTypes);
            } catch (NoSuchMethodException e2) {
                Logger.e("yy-biz", "", e2);
            }
        }
    }

    /**
     * InvocationTargetException and IllegalAccessException are logged and not rethrown, so a
     * failed foreground call does not stop onCreate.
     */
    private void invokeMethod(Method method, Object[] args) {
        try {
            method.invoke(this, args);
        } catch (InvocationTargetException e) {
            Logger.e("yy-biz", "invokeMethod", e);
        } catch (IllegalAccessException e) {
            Logger.e("yy-biz", "invokeMethod", e);
        }
    }
}
