/*
 * Runnable that ends the pull-to-refresh animation by calling refreshComplete on
 * activity.refreshLayout; because it touches a view, it must run on the UI thread.
 */
package com.zenvidor.hongyan.android.function.mine;

class ReloadRunnable implements Runnable {
    final HeroismActivity activity;

    ReloadRunnable(HeroismActivity heroismActivity) {
        this.activity = heroismActivity;
    }

    @Override
    public void run() {
        this.activity.refreshLayout.refreshComplete();
    }
}
