/*
 * Shows one page of head-media thumbnails as a four-column grid in a square the width of the
 * screen. setData stores mode, videoState and the page index, then either creates the adapter or
 * refreshes it, so nothing appears until it is called. The adapter reads this view's mode and
 * videoState on every getView, and the single click listener reads them at tap time, so both apply
 * the same lock from the same state. Each cell's holder records its index across pages, which the
 * listener uses to decide whether a tap counts.
 */
package com.zenvidor.hongyan.android.function.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.detail.bean.HeadVideoUrlBean;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.image.ImageLoader2;

import java.util.List;

public class ThumbnailView extends LinearLayout {

    /**
     * Binds a list of HeadVideoUrlBean to grid cells. items must not be null, because getCount
     * reads its size directly.
     */
    public class ThumbnailAdapter extends BaseAdapter {
        private List<HeadVideoUrlBean> items;
        private int pageIndex;

        public ThumbnailAdapter(List<HeadVideoUrlBean> items, int pageIndex) {
            this.items = items;
            this.pageIndex = pageIndex;
        }

        /**
         * Swaps the list and page index without notifying the grid; setData calls
         * notifyDataSetChanged straight after this.
         */
        public void updateData(List<HeadVideoUrlBean> items, int pageIndex) {
            this.items = items;
            this.pageIndex = pageIndex;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThumbnailViewHolder holder;
            // New cells get the square itemParams and a holder stored as their tag; recycled cells
            // reuse the holder already in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_thumbnail_item,
                        null);
                convertView.setLayoutParams(itemParams);
                holder = new ThumbnailViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ThumbnailViewHolder) convertView.getTag();
            }
            HeadVideoUrlBean mBean = items.get(position);
            // 16 thumbnails per page; past the fourth, images stay hidden in this mode
            if (pageIndex * 16 + position > 3 && mode == 0
                    && videoState != 1) {
                // Clearing the bitmap matters for recycled cells, which would otherwise keep the
                // image from their previous binding.
                holder.thumbnail.setImageBitmap(null);
            } else {
                ImageLoader2.getInstance().displayImage(mBean.getmList(), holder.thumbnail);

            }
            // Type 1 entries show the video badge. Any other type hides it with INVISIBLE, so the
            // badge still keeps its space in the layout.
            if (mBean.getmType() == 1) {
                holder.videoIcon.setVisibility(VISIBLE);
            } else {
                holder.videoIcon.setVisibility(INVISIBLE);
            }
            // This is the index across pages: for example, page 1 at position 2 gives 16 + 2 = 18.
            // The click listener compares it with 3.
            holder.position = pageIndex * 16 + position;
            // Every cell shares the one listener, which finds the tapped cell through the view
            // tag.
            convertView.setOnClickListener(itemClickListener);
            return convertView;
        }

        public class ThumbnailViewHolder {
            ImageView thumbnail;
            ImageView videoIcon;
            int position;

            public ThumbnailViewHolder(View itemView) {
                thumbnail = (ImageView) itemView.findViewById(R.id.tiv_thumbnail_item_ico);
                videoIcon = (ImageView) itemView.findViewById(R.id.iv_thumbnail_item_is_video);
            }
        }
    }

    private Context context;
    private int itemSize;
    private GridView gridView;
    private LayoutParams gridParams = null;
    private AbsListView.LayoutParams itemParams = null;
    private String girlId;
    /**
     * Package-private so ThumbnailClickListener can read the current lock state. Both this and
     * videoState are replaced on each setData.
     */
    int mode = 0;
    int videoState = 0;
    private ThumbnailAdapter adapter;
    private String sourceTag;

    public ThumbnailView(Context context) {
        super(context);
        init(context);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors. It sets the padding, the square size of this view, and the
     * grid's spacing and column count.
     */
    private void init(Context context) {
        this.context = context;
        // DensityUtils must be initialised before screenWidth and dpToPx are read below.
        DensityUtils.init(getContext());
        setClickable(true);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(DensityUtils.dpToPx(6.f), 0, DensityUtils.dpToPx(6.f), 0);
        // The width left after 6dp padding on both sides and three 2dp gaps is split across four
        // columns. For example, a 1080px screen at 3x gives (1080 - 36 - 18) / 4 = 256, with
        // integer division dropping the half pixel.
        itemSize = (DensityUtils.screenWidth - DensityUtils.dpToPx(6.f) * 2 - DensityUtils.dpToPx(2.f) * 3) / 4;
        setLayoutParams(new LayoutParams(DensityUtils.screenWidth, DensityUtils.screenWidth));
        gridParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The 46dp top margin leaves a band above the grid inside the square.
        gridParams.topMargin = DensityUtils.dpToPx(46.f);
        itemParams = new AbsListView.LayoutParams(itemSize, itemSize);
        gridView = new GridView(this.context);
        gridView.setNumColumns(4);
        gridView.setHorizontalSpacing(DensityUtils.dpToPx(2.f));
        gridView.setVerticalSpacing(DensityUtils.dpToPx(2.f));
        addView(gridView, gridParams);
    }

    /**
     * One listener instance is shared by all cells; it keeps this view so it can read mode and
     * videoState when a cell is tapped.
     */
    private View.OnClickListener itemClickListener = new ThumbnailClickListener(this);

    /**
     * girlid and sourceTag are stored but not read by anything in this class. The adapter is
     * created once and then reused, so later calls only refresh it.
     */
    public void setData(List<HeadVideoUrlBean> data, int pageIndex, String girlid, int mode,
            int videoState, String sourceTag) {
        girlId = girlid;
        this.mode = mode;
        this.videoState = videoState;
        this.sourceTag = sourceTag;
        if (adapter == null) {
            adapter = new ThumbnailAdapter(data, pageIndex);
            gridView.setAdapter(adapter);
        } else {
            adapter.updateData(data, pageIndex);
            adapter.notifyDataSetChanged();
        }
    }
}
