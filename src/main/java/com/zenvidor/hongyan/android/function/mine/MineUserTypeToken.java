/*
 * Gson type token for a single UserBean; it keeps the MineFragment passed in but never reads it.
 */
package com.zenvidor.hongyan.android.function.mine;

import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.google.gson.reflect.TypeToken;

class MineUserTypeToken extends TypeToken<UserBean> {
    final MineFragment fragment;

    MineUserTypeToken(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }
}
