/*
 * A lazily created singleton holds a refreshing flag and a listener list. startRefresh sets the
 * flag; finishRefresh clears it and tells each listener whether the refresh succeeded.
 * StarBeautyRefreshable is the interface a tab implements to begin its refresh.
 */
package com.zenvidor.hongyan.android.function.recommend.starbeauty;

import java.util.ArrayList;
import java.util.List;

/**
 * Refresh state shared by the weekly star tabs: a tab starts a refresh, and its end (with success
 * or failure) reaches every listener.
 */
public class StarBeautyStateManager {
    private static StarBeautyStateManager instance;
    private final List<StarBeautyStateListener> listeners = new ArrayList<>();
    private boolean refreshing;

    /**
     * synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized StarBeautyStateManager getInstance() {
        if (instance == null) {
            instance = new StarBeautyStateManager();
        }
        return instance;
    }

    public void addListener(StarBeautyStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StarBeautyStateListener listener) {
        listeners.remove(listener);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Only sets the flag; no listener is notified until finishRefresh.
     */
    public void startRefresh() {
        refreshing = true;
    }

    public void finishRefresh(boolean success) {
        refreshing = false;
        // Iterates over a copy, so a listener may add or remove listeners inside its callback
        // without a ConcurrentModificationException.
        for (StarBeautyStateListener listener : new ArrayList<>(listeners)) {
            listener.onRefreshStatusChanged(success);
        }
    }

    public interface StarBeautyStateListener {
        void onRefreshStatusChanged(boolean status);
    }

    public interface StarBeautyRefreshable {
        void refresh();
    }
}
