/*
 * Builds a RecyclerView list from one TabGirlBean: an optional advert banner at row 0, one card
 * per girl, and a footer row last. The footer's text is chosen from footerState by footerText,
 * which RecommendUserAdapter also uses, and setFooterState redraws only that last row. Girl rows
 * carry their GirlBean as the view tag, which the shared click listener reads to open that girl's
 * detail page.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.function.common.CommonBeautyPropertyRequest;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.TabGirlBean;
import com.zenvidor.hongyan.android.function.recommend.girl.view.CoverFlowBanner;
import com.zenvidor.hongyan.android.function.recommend.girl.view.GirlCellView;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.view.CustomViewPager;

import java.util.Map;

/**
 * Banner (when the page has adverts), girl cards, and a footer that shows the paging state.
 */
public class GirlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_GIRL = 2;
    public static final int TYPE_FOOTER = 3;

    private TabGirlBean data;
    private Map<String, CommonBeautyPropertyRequest.BeautyProperty> beautyProperties;
    private CustomViewPager.OnPagerLockListener pagerLockListener;
    /**
     * 0 means pull up to load more, 1 loading, 2 load failed with a retry hint, and 3 nothing
     * more; any other value reads as 0.
     */
    private int footerState = 0;
    /**
     * The most recently created banner, which is the one release stops.
     */
    private CoverFlowBanner banner;

    public void setPagerLockListener(CustomViewPager.OnPagerLockListener listener) {
        this.pagerLockListener = listener;
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // With no rows there is no footer to redraw.
        if (getItemCount() > 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void setData(TabGirlBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setBeautyProperties(Map<String, CommonBeautyPropertyRequest.BeautyProperty> beautyProperties) {
        this.beautyProperties = beautyProperties;
        notifyDataSetChanged();
    }

    public void release() {
        if (banner != null) {
            banner.setAutoScroll(false);
        }
    }

    public GirlBean getItem(int position) {
        // With a banner, row 1 reads girls.get(0); without one, row n reads girls.get(n).
        return data.getGirls().get(data.isHasBanner() ? position - 1 : position);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer: a data count of 4 gives 5 rows, with row 4 as the footer. A
        // null bean or a count of zero gives no rows, footer included.
        return data == null || data.getItemCount() == 0 ? 0 : data.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        // Only row 0 can be the banner, and only when isHasBanner is set.
        return data.isHasBanner() && position == 0 ? TYPE_BANNER : TYPE_GIRL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_BANNER) {
            banner = new CoverFlowBanner(parent.getContext());
            banner.setOrigin("tuijian");
            // The pager lock listener is handed over when the banner is created, so it must be set
            // before the banner row is first built.
            banner.setOnDisallowInterceptTouchListener(pagerLockListener);
            view = banner;
        } else if (viewType == TYPE_GIRL) {
            view = new GirlCellView(parent.getContext());
            // One listener class serves every card; it finds the girl through the tag set while
            // binding.
            view.setOnClickListener(new GirlItemClickListener());
        } else {
            view = newFooter(parent.getContext());
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_BANNER) {
            ((CoverFlowBanner) holder.itemView).setData(data.getAdverts().getAdvert(), true, data.getW_hRatio());
        } else if (type == TYPE_GIRL) {
            GirlBean girl = getItem(position);
            // Tagging on every bind keeps a recycled view pointing at the girl it now shows.
            holder.itemView.setTag(girl);
            ((GirlCellView) holder.itemView).bind(girl, beautyProperties);
        } else {
            ((TextView) holder.itemView).setText(footerText(footerState));
        }
    }

    /** The load-more footer row; its text comes from {@link #footerText(int)}. */
    public static TextView newFooter(Context context) {
        TextView footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // Adds 12 dp above and below, converted to pixels.
        footer.setPadding(0, DensityUtils.dpToPx(12f), 0, DensityUtils.dpToPx(12f));
        return footer;
    }

    public static String footerText(int state) {
        switch (state) {
            case 1:
                return "正在加载...";
            case 2:
                return "加载失败，上拉重试";
            case 3:
                return "没有更多了";
            default:
                return "上拉加载更多";
        }
    }

    static class GirlItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            GirlDetailActivity.start(v.getContext(), ((GirlBean) v.getTag()).getUidStr());
        }
    }
}
