/*
 * Gson type token for List<GiftBean> that GiftManager.loadCache uses to restore the cached full
 * gift list.
 */
package com.zenvidor.hongyan.android.function.gift;

import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class GiftListTypeToken extends TypeToken<List<GiftBean>> {
    final GiftManager owner;
    GiftListTypeToken(GiftManager owner) { this.owner = owner; }
}
