/*
 * A Runnable that asks the girl fragment to update its header layout, so the call can be posted to
 * run later.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

class LoadRunnable implements Runnable {

    final GirlFragment fragment;

    LoadRunnable(GirlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateHeaderLayout();
    }
}
