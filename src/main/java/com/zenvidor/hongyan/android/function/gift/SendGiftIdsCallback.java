/*
 * Turns the loaded ids into the gifts whose show window is open now, stores them on the activity
 * and displays them; null or empty ids show nothing.
 */
package com.zenvidor.hongyan.android.function.gift;

class SendGiftIdsCallback implements GiftManager.GiftIdsCallback {
    final SendGiftActivity activity;
    SendGiftIdsCallback(SendGiftActivity activity) { this.activity = activity; }

    @Override
    public void onGiftIdsLoaded(int[] giftIds) {
        activity.gifts = GiftManager.getInstance().findAvailableGifts(giftIds);

        if (activity.gifts != null) {
            activity.showGifts(activity.gifts);
        }
    }
}
