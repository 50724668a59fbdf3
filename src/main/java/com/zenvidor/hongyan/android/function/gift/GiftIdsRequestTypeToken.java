/*
 * Gson type token for int[], which GiftIdsRequest uses to parse gift_ids; the owner field is only
 * stored.
 */
package com.zenvidor.hongyan.android.function.gift;

import com.google.gson.reflect.TypeToken;

class GiftIdsRequestTypeToken extends TypeToken<int[]> {
    final GiftIdsRequest owner;
    GiftIdsRequestTypeToken(GiftIdsRequest owner) { this.owner = owner; }
}
