/*
 * Handles the views passed to onDebouncedClick by the DebouncedClickListener base. A like button
 * goes to adapter.onLikeClicked. An avatar opens a user profile or a girl detail screen, chosen by
 * the type of its tag.
 */
package com.zenvidor.hongyan.android.function.comment.adapter;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.otheruser.OtherUserActivity;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.function.recommend.video.bean.UserBean;

class ItemClickListener extends DebouncedClickListener {

    final CommentAdapter adapter;

    ItemClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDebouncedClick(View v) {
        if (v.getId() == R.id.like_button) {
            // The tag is the comments index set by CommentViewHolder.bind, unboxed from Integer.
            int position = (int) v.getTag();
            adapter.onLikeClicked(position);
        } else if (v.getId() == R.id.head) {
            // A tag of any other type, or null, does nothing.
            Object object = v.getTag();
            if (object instanceof UserBean) {
                OtherUserActivity.startWithUid(adapter.context, String.valueOf(((UserBean) object).getUid()));
            } else if (object instanceof GirlBean) {
                GirlDetailActivity.start(adapter.context, ((GirlBean) object).getUidStr());
            }
        }
    }
}
