package com.zenvidor.hongyan.android.function.gift;

import com.google.gson.reflect.TypeToken;

/**
 * Captures int[] so Gson can read the cached live-room ids.
 */
class LiveGiftIdsTypeToken extends TypeToken<int[]> {
    final GiftManager owner;
    LiveGiftIdsTypeToken(GiftManager owner) { this.owner = owner; }
}
