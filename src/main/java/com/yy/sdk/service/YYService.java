/*
 * An Android service that hosts the SDK core and keeps its server connection alive. onCreate
 * registers the network receiver, builds the core and initialises it, and onBind hands out the
 * core as the binder. Each start intent is handled under a partial wake lock. A keep-alive action
 * pings the server. Any action arriving at least a second after the last one handled may start a
 * reconnect if the user has a cookie, is not logged out and is neither connected nor connecting.
 * The wake lock passes to the ping or reconnect that takes it, or is released before
 * onStartCommand returns.
 */
package com.yy.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;

import com.stat.report.log.ReportLog;
import com.yy.sdk.core.ServiceCore;
import com.yy.sdk.executor.TaskExecutor;
import com.yy.sdk.outlet.OutletInitializer;
import com.yy.sdk.sleep.WakeLockHolder;
import com.yy.sdk.util.AliveManager;
import com.yy.sdk.util.FileUtil;
import com.yy.sdk.util.Logger;
import com.yy.sdk.util.NetworkReceiver;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class YYService extends Service {
	
	/**
	 * The elapsedRealtime of the last action that handleStartAction accepted; it is the base for
	 * the one-second throttle.
	 */
	private long lastActionTime = 0;

	/**
	 * connect does nothing because the object is never connected. It exists because
	 * setDefaultUseCaches changes the default for URLConnection as a whole, so connections made
	 * later start with caching off.
	 */
	static class DummyUrlConnection extends URLConnection {
	    protected DummyUrlConnection(URL url) {
	      super(url);
	      setDefaultUseCaches(false);
	    }

	    @Override
	    public void connect() throws IOException {
	    }
	}
	
	private ServiceCore mCore;
	
	/**
	 * Sends the CHECK action. onStartCommand has no branch of its own for it, so it goes only
	 * through handleStartAction and may start a reconnect.
	 */
	public static void startCheckService(Context ctx) {
	    Intent intent = new Intent(ctx, YYService.class);
	    intent.setAction("com.weihuitel.appsdk.service.CHECK");
	    ctx.startService(intent);
	}
	
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("lorlator-svc", "[YYService]onCreate");

        NetworkReceiver.register(getApplicationContext());
        
        OutletInitializer.init(this);
        mCore = new ServiceCore(this);
        // AliveManager reads the uid and the connection state from the core, so it needs mCore
        // built first.
        AliveManager.init(this, mCore.getUserConfig().getUid(), mCore.getConnection().isConnected());
        
        mCore.init();
        
        // Creating a connection only to switch off the default URL caching
        try {
        	new DummyUrlConnection(new URL("http://service.example/"));
        } catch (MalformedURLException e) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("lorlator-svc", "[YYService]onBind");
        // The core itself is the IBinder that every bound client receives.
        return mCore;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PowerManager pwm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The time stamp in lockId gives each start its own holder id, while the wake lock tag
        // stays the same.
        String lockId = "[com.weihuitel.appsdk.serviceStart@" + SystemClock.elapsedRealtime() + "]";
        PowerManager.WakeLock lock = pwm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.weihuitel.appsdk.serviceStart");
        WakeLockHolder wakelock = new WakeLockHolder(lock, lockId);
        wakelock.acquire();
        wakelock.setTimeout(10000L);
        boolean triggedPing = false;
        boolean forward = false;
        
        // A null intent gives an empty action, which matches no branch here but still goes through
        // handleStartAction.
        final String action = (intent != null) ? intent.getAction() : "";
        Logger.debug("lorlator-svc", "[YYService]onStartCommand:" + action);

		if ("com.weihuitel.appsdk.service.KEEPALIVE".equals(action)) {
			Logger.info("lorlator-clock", "ACTION_KEEPALIVE time="
					+ SystemClock.elapsedRealtime());
			Logger.debug(ReportLog.TAG, "ping alarm");
			// A true result means the ping took over the wake lock, so this method must not
			// release it.
			if (mCore.getConnection().ping(wakelock)) {
				triggedPing = true;
			}
		} else if ("com.weihuitel.appsdk.service.RECONNECT".equals(action)) {
			Logger.info("lorlator-clock", "ACTION_RECONNECT time="
					+ SystemClock.elapsedRealtime());
		}

		// forward is true if a reconnect took the lock. Otherwise it is true only if the ping did.
		// For example, a KEEPALIVE that pings and is then throttled still keeps the lock.
		if (!handleStartAction(action, wakelock)) {
			forward = triggedPing;
		} else {
			forward = true;
		}
		// The wake lock is released here unless a ping or reconnect took it over
		if (forward == false) {
			wakelock.release();
		}
        // With START_NOT_STICKY the system does not recreate the service after killing it unless
        // start intents are pending.
        return START_NOT_STICKY;
    }
    
	private boolean handleStartAction(String action, WakeLockHolder wakelock) {
		boolean forward = false;
		// The throttle counts from the last accepted action. Actions at 5000 and 5600 ms leave the
		// second one ignored, while an action at 6200 ms is handled because diff is 1200.
		long diff = SystemClock.elapsedRealtime() - lastActionTime;
		// Actions arriving less than a second after the previous one are ignored
		if (diff >= 0 && diff < 1000) {
			Logger.verbose("lorlator-svc", "[yyservice]ignore action: " + action);
		} else {
			// The time is updated only for accepted actions, so ignored ones do not move the
			// window on.
			lastActionTime = SystemClock.elapsedRealtime();

			boolean network = FileUtil.isNetworkAvailable(this);
			boolean connected = mCore.getConnection().isConnected();
			boolean connecting = mCore.getConnection().isConnecting();
			boolean cookie = mCore.getUserConfig().hasCookie();
			boolean logouted = mCore.getUserConfig().isLogouted();
			Logger.info("lorlator-svc", "[yyservice]onStartCommand:" + action
					+ ", network=" + network + ", cookie=" + cookie
					+ ", logouted=" + logouted + ", isConnected=" + connected
					+ ", isConnecting=" + connecting);
			// A reconnect needs network, a stored cookie and a user who is not logged out, and
			// there must be no connection made or in progress, so no second connect starts.
			if (network && cookie && !logouted && !connected && !connecting) {
				long now = SystemClock.elapsedRealtime();
				// The wake lock is handed to the reconnect listener
				mCore.getConnection().connect(
						new ReconnectListener(this, now,
								wakelock));
				// Tells onStartCommand not to release the wake lock, because the listener now
				// holds it.
				forward = true;
			}
		}
		return forward;
	}

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info("lorlator-svc", "[YYService]onUnbind");
        return super.onUnbind(intent);
    }
    
    @Override
    public void onDestroy() {
        // Teardown runs roughly in the reverse of onCreate. The core is released before the
        // executor from getInstance() is shut down and before the network receiver is
        // unregistered.
        mCore.release();
        TaskExecutor.getInstance().shutdown();
        AliveManager.release(this);
        NetworkReceiver.unregister(getApplicationContext());
        Logger.info("lorlator-svc", "[YYService]onDestroy");
        super.onDestroy();
    }

}
