/*
 * Closes the level screen when its close control is tapped.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.view.View;

class MyLevelCloseListener implements View.OnClickListener {


    final MyLevelActivity activity;

    MyLevelCloseListener(MyLevelActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
