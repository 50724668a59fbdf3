package com.zenvidor.hongyan.android.function.gift;

import com.google.gson.reflect.TypeToken;

/**
 * Captures int[] so Gson can read the cached IM ids.
 */
class ImGiftIdsTypeToken extends TypeToken<int[]> {
    final GiftManager owner;
    ImGiftIdsTypeToken(GiftManager owner) { this.owner = owner; }
}
