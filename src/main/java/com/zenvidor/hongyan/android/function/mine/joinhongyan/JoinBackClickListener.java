/*
 * Click listener that calls JoinHongyanActivity.onBackPressed instead of finish, so any back
 * handling the activity defines runs instead of the screen just closing.
 */
package com.zenvidor.hongyan.android.function.mine.joinhongyan;

import android.view.View;

class JoinBackClickListener implements View.OnClickListener {
    final JoinHongyanActivity activity;

    JoinBackClickListener(JoinHongyanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
