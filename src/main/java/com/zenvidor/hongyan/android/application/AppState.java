/*
 * Static holder with one slot each for the IM connect callback, the user-info provider, the
 * unread-count listener and a Boolean result callback. Each setter replaces its slot, and each
 * getter returns the value last set, or null before any set. The fields are plain statics, so each
 * value lasts until it is replaced or the process ends.
 */
package com.zenvidor.hongyan.android.application;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Holds the IM listeners the screens hand to RongIM, so one instance outlives the screen call.
 */
public class AppState {
    private static RongIMClient.ConnectCallback connectCallback;
    private static RongIM.UserInfoProvider userInfoProvider;
    private static RongIM.OnReceiveUnreadCountChangedListener unreadCountListener;
    private static RongIMClient.ResultCallback<Boolean> unreadCallback;

    public static RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }

    public static void setConnectCallback(RongIMClient.ConnectCallback callback) {
        connectCallback = callback;
    }

    public static RongIM.UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static void setUserInfoProvider(RongIM.UserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public static RongIM.OnReceiveUnreadCountChangedListener getUnreadCountListener() {
        return unreadCountListener;
    }

    public static void setUnreadCountListener(RongIM.OnReceiveUnreadCountChangedListener listener) {
        unreadCountListener = listener;
    }

    public static RongIMClient.ResultCallback<Boolean> getUnreadCallback() {
        return unreadCallback;
    }

    public static void setUnreadCallback(RongIMClient.ResultCallback<Boolean> callback) {
        unreadCallback = callback;
    }
}
