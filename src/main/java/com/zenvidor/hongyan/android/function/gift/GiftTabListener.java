/*
 * Keeps one gift selected across the pager's grids: when a grid reports a selection, every other
 * cached grid is cleared. The send button is then enabled because a gift is chosen.
 */
package com.zenvidor.hongyan.android.function.gift;

class GiftTabListener implements SendGiftActivity.GiftGridCallback {
    final SendGiftActivity.GiftPagerAdapter adapter;
    GiftTabListener(SendGiftActivity.GiftPagerAdapter adapter) { this.adapter = adapter; }

    @Override
    public void onGridSelected(SendGiftActivity.GiftGridAdapter selected) {
        // gridCache can be null before any page is built; in that case only the button changes.
        if (adapter.gridCache != null) {
            int count = adapter.gridCache.size();
            for (int i = 0; i < count; i++) {
                SendGiftActivity.GiftGridAdapter item = adapter.gridCache.valueAt(i);
                if (item != selected) {
                    item.clearSelection();
                }
            }
        }

        adapter.activity.sendButton.setEnabled(true);
    }
}
