/*
 * Tracks the selected photo page, loads its image, and asks the fragment for more messages when
 * the user reaches either end of the pager.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import io.rong.common.RLog;
import io.rong.imlib.RongCommonDefine;

//ViewPager.OnPageChangeListener
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

    final ImPhotoFragment fragment;

    PhotoPageChangeListener(ImPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        RLog.i("PhotoFragment", "onPageSelected. position:" + position);
        fragment.currentPosition = position;
        // Pages are looked up by a view id equal to their position. If none is found, the image
        // load is skipped.
        View view = fragment.viewPager.findViewById(position);
        if (view != null)
            fragment.adapter.loadItemImage(position, view, fragment.imageOptions);
        // The last page fetches in the BEHIND direction from its message id, and the first page
        // fetches in the FRONT direction. With a single page, position 0 is also the last, so only
        // the BEHIND fetch runs.
        if (position == fragment.adapter.getCount() - 1) {
            fragment.loadMessages(fragment.adapter.getItem(position).getMessageId(), RongCommonDefine.GetMessageDirection.BEHIND);
        } else if (position == 0) {
            fragment.loadMessages(fragment.adapter.getItem(position).getMessageId(), RongCommonDefine.GetMessageDirection.FRONT);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
