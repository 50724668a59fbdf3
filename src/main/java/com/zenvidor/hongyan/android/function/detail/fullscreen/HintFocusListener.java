package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.view.View;

class HintFocusListener implements View.OnFocusChangeListener {
    final FullscreenActivity activity;

    HintFocusListener(FullscreenActivity fullscreenActivity) {
        this.activity = fullscreenActivity;
    }

    // Hides the hint while the field has focus and restores it from the tag afterwards.
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            String hint = this.activity.commentEdit.getHint().toString();
            // The hint is parked in the view tag while the field is focused, so nothing else may
            // use this tag.
            this.activity.commentEdit.setTag(hint);
            this.activity.commentEdit.setHint("");
            return;
        }
        // Assumes focus was gained first, so the tag already holds the hint.
        String hint = this.activity.commentEdit.getTag().toString();
        this.activity.commentEdit.setHint(hint);
    }
}
