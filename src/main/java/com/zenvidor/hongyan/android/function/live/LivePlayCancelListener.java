/*
 * Finishes the hosting activity when the attached dialog is cancelled, so cancelling leaves the
 * live screen entirely rather than only closing the dialog.
 */
package com.zenvidor.hongyan.android.function.live;

import android.content.DialogInterface;

class LivePlayCancelListener implements DialogInterface.OnCancelListener {
    final LivePlayFragment fragment;

    LivePlayCancelListener(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.fragment.getActivity().finish();
    }
}
