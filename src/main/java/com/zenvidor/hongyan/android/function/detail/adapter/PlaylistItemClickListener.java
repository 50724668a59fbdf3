/*
 * Handles taps on playlist cells. It reads the position stored as the view's tag and fetches that
 * bean from the owning adapter. For the first item it clears the "new" badge both on screen and in
 * PrefsHelper. It then opens LivePlayActivity with the bean's id as a string.
 */
package com.zenvidor.hongyan.android.function.detail.adapter;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.function.live.bean.LiveBean;
import com.zenvidor.hongyan.android.storage.PrefsHelper;

class PlaylistItemClickListener extends DebouncedClickListener {
    final GirlPlaylistAdapter owner;

    PlaylistItemClickListener(GirlPlaylistAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onDebouncedClick(View v) {
        // Unboxes the Integer tag set in onBindViewHolder; a view without a tag would fail here.
        int position = (int) v.getTag();
        final LiveBean liveBean = owner.beans.get(position);
        if (position == 0 && PrefsHelper.getDefaultInstance(sfApplication.getContext()).isNewReplay(owner.beans.get(0).getLive_id())) {
            // The badge is hidden directly on the tapped view, and the stored flag is cleared so
            // that later binds of position 0 keep it hidden.
            View view = v.findViewById(R.id.live_replay_new);
            view.setVisibility(View.GONE);
            PrefsHelper.getDefaultInstance(sfApplication.getContext()).setNewReplay(owner.beans.get(0).getLive_id(), false);
        }
        LivePlayActivity.startById(v.getContext(), String.valueOf(liveBean.getId()));
    }
}
