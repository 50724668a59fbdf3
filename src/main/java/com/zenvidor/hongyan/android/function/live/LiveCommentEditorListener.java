/*
 * Sends the comment when the editor action arrives with action code 4, and consumes that event.
 * Any other action returns false, so default handling continues.
 */
package com.zenvidor.hongyan.android.function.live;

import android.view.KeyEvent;
import android.widget.TextView;

class LiveCommentEditorListener implements TextView.OnEditorActionListener {
    final LivePlayFragment fragment;

    LiveCommentEditorListener(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i != 4) {
            return false;
        }
        this.fragment.sendComment();
        return true;
    }
}
