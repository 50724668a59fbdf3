package com.zenvidor.hongyan.android.activity;

import android.content.Context;

import com.zenvidor.hongyan.android.function.message.request.UserInfoRequest;

import java.util.Collections;

import io.rong.imlib.model.UserInfo;

/**
 * IM asks for a user it has not cached: the nickname and header are fetched, and the request puts
 * them into the IM user cache when they arrive.
 */
class AppUserInfoProvider implements io.rong.imkit.RongIM.UserInfoProvider {
    final Context context;

    AppUserInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        new UserInfoRequest(Collections.singletonList(userId), context.getApplicationContext()).execute();
        return null;
    }
}
