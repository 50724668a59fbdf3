/*
 * Gson type token for a list of UserBean, subclassed so the element type survives erasure for
 * parseUsers.
 */
package com.zenvidor.hongyan.android.function.recommend.ranking.request;

import com.zenvidor.hongyan.android.function.recommend.video.bean.UserBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserListType extends TypeToken<List<UserBean>> {
    final UserRankingRequest owner;

    UserListType(UserRankingRequest owner) {
        this.owner = owner;
    }
}
