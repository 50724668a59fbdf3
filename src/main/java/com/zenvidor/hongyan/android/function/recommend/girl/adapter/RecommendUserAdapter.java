/*
 * Mirrors GirlAdapter for the user tab on a staggered grid: row 0 may hold the advert banner,
 * users fill the middle, and the last row is the footer. The footer's text comes from
 * GirlAdapter.footerText, so footer states mean the same in both lists. User cells carry their
 * RmdUserBean as the view tag, and a tap opens that user's page by uid.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.otheruser.OtherUserActivity;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.RmdUserBean;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.TabUserBean;
import com.zenvidor.hongyan.android.function.recommend.girl.view.CoverFlowBanner;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.view.CustomViewPager;

/**
 * Banner (when the page has adverts), user cells, and a footer that shows the paging state. Banner
 * and footer span both grid columns.
 */
public class RecommendUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_FOOTER = 3;

    private TabUserBean data;
    private CustomViewPager.OnPagerLockListener pagerLockListener;
    /**
     * Uses the same codes as GirlAdapter: 0 idle, 1 loading, 2 failed, 3 no more.
     */
    private int footerState = 0;
    /**
     * The last banner built; release turns its auto scroll off.
     */
    private CoverFlowBanner banner;

    public void setPagerLockListener(CustomViewPager.OnPagerLockListener listener) {
        this.pagerLockListener = listener;
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        if (getItemCount() > 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void setData(TabUserBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void release() {
        if (banner != null) {
            banner.setAutoScroll(false);
        }
    }

    public RmdUserBean getItem(int position) {
        // Shifts by one past the banner: with a banner, row 1 is users.get(0).
        return data.getUsers().get(data.isHasBanner() ? position - 1 : position);
    }

    @Override
    public int getItemCount() {
        // A data count of 6 gives 7 rows, with row 6 as the footer; a null bean or a count of zero
        // gives none.
        return data == null || data.getItemCount() == 0 ? 0 : data.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return data.isHasBanner() && position == 0 ? TYPE_BANNER : TYPE_USER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // These params take effect only under a StaggeredGridLayoutManager. Each view gets a fresh
        // instance, so a full span set for the banner or footer never carries over to user cells.
        StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (viewType == TYPE_BANNER) {
            banner = new CoverFlowBanner(parent.getContext());
            banner.setOrigin("tuijian");
            // Passed at creation, so setPagerLockListener must be called before the banner row is
            // first built.
            banner.setOnDisallowInterceptTouchListener(pagerLockListener);
            view = banner;
            lp.setFullSpan(true);
        } else if (viewType == TYPE_USER) {
            // Inflated against the parent but left unattached, since RecyclerView attaches item
            // views itself.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rmd_user_item, parent, false);
            view.setOnClickListener(new UserItemClickListener());
        } else {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            // Built inline with the same gravity and 12 dp padding as GirlAdapter.newFooter.
            footer.setPadding(0, DensityUtils.dpToPx(12f), 0, DensityUtils.dpToPx(12f));
            view = footer;
            lp.setFullSpan(true);
        }
        view.setLayoutParams(lp);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_BANNER) {
            ((CoverFlowBanner) holder.itemView).setData(data.getAdverts().getAdvert(), true, data.getW_hRatio());
        } else if (type == TYPE_USER) {
            RmdUserBean user = getItem(position);
            // Set on each bind so that a recycled cell opens the user it now shows.
            holder.itemView.setTag(user);
            ((TextView) holder.itemView.findViewById(R.id.name)).setText(user.getNickname());
            ImageOptionsUtils.displayDefaultHeader(user.getHeader(), (ImageView) holder.itemView.findViewById(R.id.avatar));
        } else {
            ((TextView) holder.itemView).setText(GirlAdapter.footerText(footerState));
        }
    }

    static class UserItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reads the RmdUserBean tagged during binding and opens the page for its uid.
            OtherUserActivity.start(v.getContext(), ((RmdUserBean) v.getTag()).getUid());
        }
    }
}
