/*
 * Returns the device's most recent last-known location without starting any location updates. A
 * single instance, created lazily, holds the application context. Each getLocation call first
 * checks coarse-location permission, then asks every enabled provider for its cached fix and keeps
 * the newest one.
 */
package com.zenvidor.hongyan.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

public class LocationHelper {
    /**
     * Created on the first getInstance call; every later caller gets the same object, whatever
     * context it passes.
     */
    private static LocationHelper instance;
    private final Context context;

    private LocationHelper(Context context) {
        // The application context is stored so that the long-lived singleton keeps no reference to
        // a passed Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /**
     * The newest last-known fix of any provider; null without location permission or a fix.
     */
    public Location getLocation() {
        // Only the coarse permission is checked here.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists only enabled providers, so a disabled provider's old fix is
        // never considered.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // The newest fix wins by getTime: fixes stamped 5000 and 9000 ms give the 9000 one,
            // whatever the order of the providers.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
