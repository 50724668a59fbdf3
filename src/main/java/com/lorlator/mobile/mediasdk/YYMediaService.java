/*
 * Bound Android service that builds the media stack in onCreate and tears it down in onDestroy.
 * Below API level JELLY_BEAN_MR2 it first looks up the foreground methods by reflection and enters
 * the foreground. It then loads the native libraries, initializes MediaConfig, AudioContext,
 * AudioParams and BackgroundLooper, and creates AudioEngine and MediaCore, which may rely on those
 * singletons already existing. Clients binding to the service receive a LocalBinder.
 */
package com.lorlator.mobile.mediasdk;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.lorlator.mobile.audio.AudioContext;
import com.lorlator.mobile.audio.AudioEngine;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.device.info.MediaConfig;
import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.looper.BackgroundLooper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class YYMediaService extends Service {
	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	private Method setForegroundMethod;
	private Object[] singleArg;
	private Object[] notifyArgs;
	private Object[] boolArg;

	private MediaCore mediaCore = null;
	private final IBinder binder = new LocalBinder();
	private boolean foregroundStarted = false;
	
	private AudioEngine audioEngine = null;
	private ServiceState serviceState = new ServiceState();
	private AtomicBoolean running = new AtomicBoolean(false);

	private class ServiceState {
		
	}

	@SuppressWarnings("rawtypes")
	private static final Class[] setForegroundParamTypes = {boolean.class};
	
	@SuppressWarnings("rawtypes")
	private static final Class[] startForegroundParamTypes = {int.class, Notification.class};
	
	@SuppressWarnings("rawtypes")
	private static final Class[] stopForegroundParamTypes = {boolean.class};

	public YYMediaService() {
		singleArg = new Object[1];
		notifyArgs = new Object[2];
		boolArg = new Object[1];
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findForegroundMethods();
			startForegroundCompat();
		}
		
		// A library load failure is only logged, and startup continues with the remaining steps.
		try {
			CPUFeatures.loadLibrary(this);
			LibraryLoader.load(this);
		} catch (UnsatisfiedLinkError ule) {
			Logger.info("yy-media", "### load library failed in YYMediaService!!!", ule);
		}
		
		MediaConfig.init();
		// The volume level count is the maximum music stream volume plus 5, e.g. a maximum of 15
		// gives 20.
		int max_in_stress_level = ((AudioManager)getSystemService(
				Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		MediaConfig.getInstance().setVolumeLevels(max_in_stress_level + 4 + 1);
		AudioContext.init(this);
		// Must run before any code calls AudioParams.getInstance, which returns null until then.
		AudioParams.init(this);
		BackgroundLooper.init();
		
		audioEngine = new AudioEngine(this);
		mediaCore = new MediaCore(this);
		mediaCore.init();
		
		Logger.debug("yy-media", "[YYMediaService]created.");
	}

	@Override
	public void onDestroy() {
		Logger.debug("yy-media", "[YYMediaService]destroying..");
		super.onDestroy();
		
		BackgroundLooper.quit();
		MediaConfig.release();
		
		mediaCore.release();
		mediaCore = null;
		
		audioEngine.destroy();
		audioEngine = null;
		AudioContext.release();
		Logger.debug("yy-media", "[YYMediaService]destroyed.");
		// Logging is turned off last, so the destroy log lines above are still written.
		Logger.setEnabled(false);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug("yy-media", "[YYMediaService]on bind by yymedia client.");
		return binder;
	}

	public class LocalBinder extends Binder {

	}
	
	/**
	 * With startForeground found, it is called with id 0x400 and an empty Notification; otherwise
	 * setForeground(true) is used.
	 */
	protected void startForegroundCompat() {
		if (startForegroundMethod != null) {
			notifyArgs[0] = Integer.valueOf(0x400);
			notifyArgs[1] = new Notification();
			
			invokeMethod(startForegroundMethod, notifyArgs);
		} else {
			singleArg[0] = Boolean.TRUE;
			
			invokeMethod(setForegroundMethod, singleArg);
		}
	}

	/**
	 * setForeground is only looked up when startForeground or stopForeground is missing, and then
	 * both of those are cleared to null.
	 */
	private void findForegroundMethods() {
		try {
			startForegroundMethod = 
				getClass().getMethod("startForeground", startForegroundParamTypes);
			stopForegroundMethod = 
				getClass().getMethod("stopForeground", stopForegroundParamTypes);
		} catch (NoSuchMethodException e) {
			stopForegroundMethod = startForegroundMethod = null;
			Logger.info("yy-biz", "", e);
			try {
				setForegroundMethod = 
					getClass().getMethod("setForeground", setForegroundParamTypes);
			}
			catch (NoSuchMethodException ex) {
				Logger.info("yy-biz", "", ex);
			}
		}
	}
	
	/**
	 * Reflection failures are logged rather than thrown, so onCreate continues either way.
	 */
	private void invokeMethod(Method method, Object[] args) {
		try {
			method.invoke(this, args);
		}
		catch (InvocationTargetException e) {
			Logger.info("yy-biz", "invokeMethod", e);
		}
		catch (IllegalAccessException e) {
			Logger.info("yy-biz", "invokeMethod", e);
		}
	}
}
