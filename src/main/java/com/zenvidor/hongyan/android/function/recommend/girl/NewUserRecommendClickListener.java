/*
 * Handles the two buttons of the new-user recommendation screen, with debouncing. One button pages
 * through the fragment's full girl list six at a time, wrapping round to the start, and passes
 * each page to the adapter. The other sends a greeting text through RongIM to every girl on the
 * current page and records each send in the local database. It then leaves for the main screen.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.db.DbOperator;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.NewUserRecommendGirlBean;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

class NewUserRecommendClickListener extends DebouncedClickListener {

    final NewUserRecommendGirlFragment fragment;

    NewUserRecommendClickListener(NewUserRecommendGirlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        int id = v.getId();
        if (id == R.id.change_a_lot) {
            // Paging only happens with more than six girls; with six or fewer, the page never
            // changes.
            if (fragment.allGirls.size() > 6 && fragment.adapter != null) {
                // lastPosition is the index of the last girl on the current page, so right counts
                // the girls after it.
                int right = fragment.allGirls.size() - fragment.lastPosition - 1;
                if (right >= 6) {
                    fragment.displayGirls = fragment.allGirls.subList(fragment.lastPosition + 1, fragment.lastPosition + 7);
                    fragment.lastPosition += 6;
                } else if (right == 0) {
                    // right is 0 when the current page ended at the last girl, so paging starts
                    // again from the first six.
                    fragment.displayGirls = fragment.allGirls.subList(0, 6);
                    fragment.lastPosition = 5;
                } else {
                    fragment.displayGirls = new ArrayList<>();
                    // Wrapping example with 10 girls and lastPosition 5: right is 4, one takes
                    // indices 6 to 9, two takes indices 0 and 1, and lastPosition becomes 1.
                    List<NewUserRecommendGirlBean> one = fragment.allGirls.subList(fragment.lastPosition + 1, fragment.allGirls.size());
                    List<NewUserRecommendGirlBean> two = fragment.allGirls.subList(0, 6 - right);
                    fragment.lastPosition = two.size() - 1;
                    fragment.displayGirls.addAll(one);
                    fragment.displayGirls.addAll(two);
                }
                fragment.adapter.setGirls(fragment.displayGirls);
            }
        } else if (id == R.id.say_hello) {
            // Greetings are sent only when the page is non-empty and a RongIM instance exists. The
            // move to the main screen below happens in every case.
            if (fragment.displayGirls != null && fragment.displayGirls.size() > 0 && RongIM.getInstance() != null) {
                String hello = fragment.getString(R.string.say_hello_content);
                String from = AccountManager.getInstance().getAccountInfo().getUid();
                for (NewUserRecommendGirlBean bean : fragment.displayGirls) {
                    RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, bean.getBeauty_uid(),
                            new TextMessage(hello), null, null, null, null);
                    // Each send is recorded as a pair: the current account uid and the receiving
                    // beauty uid.
                    DbOperator.getInstance(fragment.getActivity().getApplicationContext()).recordSend(from, bean.getBeauty_uid());
                }
            }

            fragment.goToMain();
        }
    }
}
