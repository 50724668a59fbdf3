/*
 * Opens ImagePagerActivity on the full URL list given at construction, starting at the index
 * stored as the clicked view's tag.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.function.mine.view.ImagePagerActivity;

import java.util.ArrayList;

class ImagePreviewClickListener implements View.OnClickListener {
    final MineFragment fragment;
    final ArrayList imageUrls;

    ImagePreviewClickListener(MineFragment mineFragment, ArrayList arrayList) {
        this.fragment = mineFragment;
        this.imageUrls = arrayList;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer; for example, a tag of 2 opens the pager on the third URL. A
        // null tag would fail on unboxing.
        int index = (Integer) v.getTag();
        Intent intent = new Intent(this.fragment.getActivity(), ImagePagerActivity.class);
        intent.putStringArrayListExtra("image_urls", this.imageUrls);
        intent.putExtra("image_index", index);
        this.fragment.getActivity().startActivity(intent);
    }
}
