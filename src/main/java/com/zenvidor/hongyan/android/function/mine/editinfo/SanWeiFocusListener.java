/*
 * Keeps each measurement field's hint in the view's tag while the field is being edited.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;
import android.widget.EditText;

class SanWeiFocusListener implements View.OnFocusChangeListener {
    final SanWeiInfoActivity activity;

    SanWeiFocusListener(final SanWeiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        // hide the hint while editing and restore it from the tag afterwards
        if (hasFocus) {
            // The view's tag is overwritten here, so it cannot hold other data. Restoring on blur
            // relies on an earlier focus gain having set this tag.
            view.setTag(((EditText)view).getHint().toString());
            ((EditText)view).setHint("");
        }
        else {
            ((EditText)view).setHint(view.getTag().toString());
        }
    }
}
