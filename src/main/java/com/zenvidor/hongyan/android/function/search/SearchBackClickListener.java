/*
 * Closes the given activity on click; both search screens attach it to their title bar's back
 * button.
 */
package com.zenvidor.hongyan.android.function.search;

import android.app.Activity;
import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
    final Activity activity;

    SearchBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
