/*
 * Gson type token for List<GiftBean> that GiftListRequest.parseGiftList uses; the owner reference
 * is stored and never read here.
 */
package com.zenvidor.hongyan.android.function.gift;

import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class GiftListRequestTypeToken extends TypeToken<List<GiftBean>> {
    final GiftListRequest owner;
    GiftListRequestTypeToken(GiftListRequest owner) { this.owner = owner; }
}
