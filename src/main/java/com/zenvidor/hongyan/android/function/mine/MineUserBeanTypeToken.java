/*
 * Gives Gson the UserBean type, taken from the generic parameter of this subclass.
 */
package com.zenvidor.hongyan.android.function.mine;

import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.google.gson.reflect.TypeToken;

class MineUserBeanTypeToken extends TypeToken<UserBean> {


    final MineUserRequest request;

    MineUserBeanTypeToken(MineUserRequest request) {

        this.request = request;
    }
}
