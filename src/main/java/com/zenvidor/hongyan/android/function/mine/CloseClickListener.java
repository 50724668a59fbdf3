/*
 * Click listener that finishes the given HeroismActivity, whichever view it is attached to.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final HeroismActivity activity;

    CloseClickListener(HeroismActivity heroismActivity) {
        this.activity = heroismActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
