/*
 * Shows up to six avatar slots for the users who gave a video the most gifts, inside a layout
 * inflated from XML. The layout width decides how many slots are visible, at 40dp per slot.
 * setTopGiftUsers fills each slot and stores the user's uid in the slot's tag, or -1 when the slot
 * is empty. A click then either opens that user's profile or, for an empty slot, opens the gift
 * screen for the anchor and pauses the parent video item.
 */
package com.zenvidor.hongyan.android.function.recommend.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.gift.SendGiftActivity;
import com.zenvidor.hongyan.android.function.otheruser.OtherUserActivity;
import com.zenvidor.hongyan.android.function.recommend.video.bean.VideoBean;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.BitmapUtils;
import com.zenvidor.hongyan.android.utils.DensityUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoGiftLayout extends LinearLayout implements View.OnClickListener {
    /**
     * These three lists are parallel and indexed 0 to 5, so index i in each list belongs to the
     * same slot.
     */
    private ArrayList<View> headLayouts;
    private ArrayList<CircleImageView> headImages;
    private ArrayList<ImageView> vipImages;
    private Bitmap defaultHeadBitmap;
    private VideoItemView parentItem;
    private int anchorUid;
    private int sourceType;

    public VideoGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoGiftLayout(Context context) {
        super(context);
    }

    /**
     * parentItem may stay null; clicks then skip pausing it.
     */
    public void setParent(VideoItemView parent) {
        parentItem = parent;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * The lists are only built here, so onSizeChanged and setTopGiftUsers need the view to come
     * from an inflated layout that contains all eighteen ids.
     */
    private void initViews() {
        headLayouts = new ArrayList<>();
        headLayouts.add(findViewById(R.id.head_layout_1));
        headLayouts.add(findViewById(R.id.head_layout_2));
        headLayouts.add(findViewById(R.id.head_layout_3));
        headLayouts.add(findViewById(R.id.head_layout_4));
        headLayouts.add(findViewById(R.id.head_layout_5));
        headLayouts.add(findViewById(R.id.head_layout_6));

        headImages = new ArrayList<>();
        headImages.add((CircleImageView) findViewById(R.id.head_1));
        headImages.add((CircleImageView) findViewById(R.id.head_2));
        headImages.add((CircleImageView) findViewById(R.id.head_3));
        headImages.add((CircleImageView) findViewById(R.id.head_4));
        headImages.add((CircleImageView) findViewById(R.id.head_5));
        headImages.add((CircleImageView) findViewById(R.id.head_6));

        vipImages = new ArrayList<>();
        vipImages.add((ImageView) findViewById(R.id.head_vip_1));
        vipImages.add((ImageView) findViewById(R.id.head_vip_2));
        vipImages.add((ImageView) findViewById(R.id.head_vip_3));
        vipImages.add((ImageView) findViewById(R.id.head_vip_4));
        vipImages.add((ImageView) findViewById(R.id.head_vip_5));
        vipImages.add((ImageView) findViewById(R.id.head_vip_6));

        Bitmap temp = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.default_header_user)).getBitmap();
        // Using half the bitmap width as the corner radius gives a circular placeholder for a
        // square source.
        defaultHeadBitmap = BitmapUtils.getRoundedBitmap(temp, temp.getWidth() / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0) {
            updateHeadVisibility(w);
        }
    }

    private void updateHeadVisibility(int width) {
        // Integer division gives the number of whole 40dp slots. Example: 200px wide at density 2
        // makes 40dp equal 80px, so 200 / 80 = 2 and only slots 0 and 1 are visible. Hidden slots
        // use INVISIBLE, so they still take up space.
        int visibleCount = width / DensityUtils.dpToPx(40.0F);
        for (int index = 0; index < 6; index++) {
            headLayouts.get(index).setVisibility(index < visibleCount ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * A fresh rounded placeholder is shown at once in each filled slot, before loadHeader
     * asynchronously swaps in the real avatar.
     */
    public void setTopGiftUsers(List<VideoBean.TopGiftUser> users, int uid, int sourceType) {
        this.anchorUid = uid;
        this.sourceType = sourceType;
        Bitmap temp = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.default_header_user)).getBitmap();
        Bitmap defaultHeadBitmap = BitmapUtils.getRoundedBitmap(temp, temp.getWidth() / 2);

        for (int index = 0; index < 6; index++) {
            View view = headLayouts.get(index);
            // A null or short list leaves the remaining slots empty. Only the first three slots
            // carry rank backgrounds, so only they have one to clear.
            if (users == null || index >= users.size()) {
                if (index < 3) {
                    view.setBackgroundDrawable(null);
                }
                headImages.get(index).setImageResource(R.drawable.head_null);
                vipImages.get(index).setVisibility(INVISIBLE);
                // -1 marks an empty slot; onClick uses it to choose the gift screen over a
                // profile.
                view.setTag(-1);
                view.setOnClickListener(this);
            } else {
                VideoBean.TopGiftUser giftUser = users.get(index);
                if (index < 3) {
                    view.setBackgroundResource(getRankBackground(index + 1));
                }
                vipImages.get(index).setVisibility(giftUser.isSvip() ? VISIBLE : INVISIBLE);
                headImages.get(index).setImageBitmap(defaultHeadBitmap);
                loadHeader(headImages.get(index), giftUser);
                view.setTag(giftUser.getUid());
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_layout_1:
            case R.id.head_layout_2:
            case R.id.head_layout_3:
            case R.id.head_layout_4:
            case R.id.head_layout_5:
            case R.id.head_layout_6:
                // The tag is always set as an Integer by setTopGiftUsers, so the cast unboxes it.
                // It would fail if a click came before that method runs.
                int targetUid = (int) v.getTag();
                if (targetUid == -1) {
                    // The anchor uid and source type come from the last setTopGiftUsers call, and
                    // 5 is passed unchanged to SendGiftActivity.
                    SendGiftActivity.start(v.getContext(), String.valueOf(anchorUid), 5, (sourceType));
                    if (parentItem != null) {
                        parentItem.pause();
                    }
                } else {
                    OtherUserActivity.start(getContext(), targetUid);
                }

                break;
        }
    }

    /**
     * Only ranks 1 to 3 are ever passed in; any other value yields 0.
     */
    private int getRankBackground(int rank) {
        switch (rank) {
            case 1:
                return R.drawable.head_bg_no1;
            case 2:
                return R.drawable.head_bg_no2;
            case 3:
                return R.drawable.head_bg_no3;
            default:
                return 0;
        }
    }

    private void loadHeader(final ImageView target, VideoBean.TopGiftUser bean) {
        String url = bean.getHeader();
        ImageOptionsUtils.displayDefaultHeader(url, target);
    }
}
