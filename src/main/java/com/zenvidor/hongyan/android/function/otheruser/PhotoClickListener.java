/*
 * Opens the image pager on the tapped photo. It reads the position from the view's tag and passes
 * both the full-size URL list and that index.
 */
package com.zenvidor.hongyan.android.function.otheruser;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.function.mine.view.ImagePagerActivity;

import java.util.ArrayList;

class PhotoClickListener implements View.OnClickListener {
    final OtherUserActivity activity;
    /**
     * The same list is shared with the other photo listeners and filled after construction, so at
     * tap time it holds every photo's URL.
     */
    final ArrayList urls;

    PhotoClickListener(OtherUserActivity otherUserActivity, ArrayList<String> list) {
        this.activity = otherUserActivity;
        this.urls = list;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer index, as set by OtherUserActivity.showPhotos.
        int position = (Integer) v.getTag();
        Intent intent = new Intent(activity.context, ImagePagerActivity.class);
        intent.putStringArrayListExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        activity.startActivity(intent);
    }
}
