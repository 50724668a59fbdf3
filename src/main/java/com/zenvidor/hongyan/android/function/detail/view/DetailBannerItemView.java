/*
 * Shows a header banner in one of two modes: one page per photo or video item (MODE_GIRL) or grid
 * pages of up to 16 thumbnails (MODE_HONEY). bind() stores the items and display settings, builds
 * a new pager with a NumericPageIndicator aligned to its bottom, attaches a DetailBannerAdapter
 * and saves counts of unseen pictures and videos to PrefsHelper; switchType() later reuses that
 * pager and list with a fresh adapter and indicator. The user given to setUser decides the pager
 * class, and while attached the view listens for DetailEvent messages that can raise its VIP
 * flags.
 */
package com.zenvidor.hongyan.android.function.detail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.component.CustomBasePagerAdapter;
import com.zenvidor.hongyan.android.component.LoopViewPager;
import com.zenvidor.hongyan.android.component.NumericPageIndicator;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.detail.bean.DetailEvent;
import com.zenvidor.hongyan.android.function.detail.bean.GirlDetailBean;
import com.zenvidor.hongyan.android.function.detail.bean.HeadVideoUrlBean;
import com.zenvidor.hongyan.android.function.detail.request.GirlDetailManager;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.utils.BitmapUtils;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.image.ImageLoader2;
import com.zenvidor.hongyan.android.view.CommonSlideOffRelativeLayout;
import com.zenvidor.hongyan.android.function.mine.view.HackyViewPager;
import com.zenvidor.hongyan.android.view.PromptDialog;

import java.util.ArrayList;
import java.util.List;

public class DetailBannerItemView extends CommonSlideOffRelativeLayout {
    /**
     * Computed in bind as screen width plus 30dp plus 44dp; switchType reapplies it.
     */
    private int bannerHeight;
    private DetailBannerAdapter detailBannerAdapter;
    /**
     * Page shown after each adapter is installed; switchType resets it to 0.
     */
    int currentPage = 0;
    String tag = "DetailBannerItemView";
    private int viewWidth;
    private int viewHeight;
    ViewPager viewPager;
    private NumericPageIndicator indicator;
    private RelativeLayout.LayoutParams lp;
    Context context;
    /**
     * VIP flags handed to every thumbnail page; bind sets them and onEventMainThread can only
     * raise them to 1.
     */
    private int privateVip = 0;
    private int svip = 0;
    String eventKey;
    String eventSource;
    int type;
    /**
     * Items from the last bind; switchType builds its new adapter from this list and
     * getUnLookCount counts over it.
     */
    private List<HeadVideoUrlBean> videoList;
    /**
     * Must be set through setUser before bind, which reads it to choose the pager class.
     */
    UserBean userBean;

    /**
     * Serves pages in two ways chosen by the owner's type: one page per item in MODE_GIRL, or
     * pages of up to 16 thumbnails in MODE_HONEY.
     */
    public class DetailBannerAdapter extends CustomBasePagerAdapter {
        final DetailBannerItemView owner = DetailBannerItemView.this;
        private List<HeadVideoUrlBean> items;
        /**
         * Number of completely full 16-item pages, for example 35 items give 2; any remainder
         * forms one extra page in getView.
         */
        private int pageCount;

        public DetailBannerAdapter(Context context, List<HeadVideoUrlBean> list) {
            this.items = list;
            notifyDataSetChanged();
            if (this.items != null) {
                this.pageCount = this.items.size() / 16;
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            int i = 0;
            long currentTimeMillis = System.currentTimeMillis();
            BannerViewHolder bannerViewHolder;
            if (DetailBannerItemView.this.type == GirlDetailActivity.MODE_GIRL) {
                HeadVideoUrlBean headVideoUrlBean;
                int mType;
                // Recycled views carry their BannerViewHolder as the tag, so the child lookups
                // happen only when a view is first inflated.
                if (view == null) {
                    view = LayoutInflater.from(DetailBannerItemView.this.context).inflate(R.layout.detail_banner_item_view, null);
                    bannerViewHolder = new BannerViewHolder(view);
                    view.setTag(bannerViewHolder);
                } else {
                    bannerViewHolder = (BannerViewHolder) view.getTag();
                }
                headVideoUrlBean = (HeadVideoUrlBean) this.items.get(position);
                mType = headVideoUrlBean.getmType();
                if (mType == 1) {
                    bannerViewHolder.videoBadge.setVisibility(View.VISIBLE);
                } else {
                    bannerViewHolder.videoBadge.setVisibility(View.INVISIBLE);
                }
                // With no URL nothing is loaded: the image icon is hidden and the default picture
                // appears only for non-video items.
                if (TextUtils.isEmpty(headVideoUrlBean.getmUrl())) {
                    if (mType == 1) {
                        bannerViewHolder.defaultImage.setVisibility(View.INVISIBLE);
                    } else {
                        bannerViewHolder.defaultImage.setVisibility(View.VISIBLE);
                    }
                    bannerViewHolder.icon.setVisibility(View.INVISIBLE);
                } else {
                    AppLog.logWithTime(DetailBannerItemView.this.tag, "getView position=" + position + ",url=" + headVideoUrlBean.getmUrl(), currentTimeMillis);
                    // Loading is asynchronous; ImageLoadListener receives the holder, the
                    // position, the item type and the start time used for the timing log.
                    ImageLoader2.getInstance().loadImage(headVideoUrlBean.getmUrl(), new ImageLoadListener(this, currentTimeMillis, mType, bannerViewHolder, position));
                }
                // The holder records which position it was last bound to, since one holder is
                // reused across positions.
                bannerViewHolder.position = position;
            } else if (DetailBannerItemView.this.type == GirlDetailActivity.MODE_HONEY) {
                ThumbnailView thumbnailView;
                if (view == null) {
                    thumbnailView = new ThumbnailView(DetailBannerItemView.this.context);
                    thumbnailView.setTag(thumbnailView);
                    view = thumbnailView;
                } else {
                    thumbnailView = (ThumbnailView) view.getTag();
                }
                // Each thumbnail page shows up to 16 items.
                List arrayList = new ArrayList();
                int j;
                // Fewer than 16 items give pageCount 0, and all of them go on the single page.
                if (this.pageCount == 0) {
                    for (j = 0; j < this.items.size(); j++) {
                        arrayList.add(this.items.get(j));
                    }
                } else if (position < this.pageCount) {
                    j = 0;
                    while (j < 16) {
                        arrayList.add(this.items.get((position * 16) + j));
                        j++;
                    }
                } else {
                    // The extra page takes the size % 16 leftovers: for 35 items page 2 gets
                    // indices 32, 33 and 34.
                    while (i < this.items.size() % 16) {
                        arrayList.add(this.items.get((position * 16) + i));
                        i++;
                    }
                }
                // The owner's VIP flags and event fields are read each time a page is built, so
                // pages built after onEventMainThread changes them get the new values.
                thumbnailView.setData(arrayList, position, DetailBannerItemView.this.eventKey, DetailBannerItemView.this.privateVip, DetailBannerItemView.this.svip, DetailBannerItemView.this.eventSource);
            }
            return view;
        }

        @Override
        public int getCount() {
            if (this.items == null) {
                return 0;
            }
            if (DetailBannerItemView.this.type == GirlDetailActivity.MODE_GIRL) {
                return this.items.size();
            }
            // MODE_HONEY: 16 or fewer items fit on one page; 35 items give (35 + 15) / 16 = 3 pages.
            if (this.items.size() <= 16) {
                return 1;
            }
            return (this.items.size() + 15) / 16;
        }
    }

    /**
     * Caches the child views of one detail_banner_item_view so recycled pages skip findViewById.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView defaultImage;
        ImageView icon;
        ProgressBar loading;
        int position;
        ImageView videoBadge;

        public BannerViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.iv_detail_banner_item_ico);
            this.videoBadge = (ImageView) view.findViewById(R.id.iv_detail_banner_item_is_video);
            this.loading = (ProgressBar) view.findViewById(R.id.loading);
            this.defaultImage = (ImageView) view.findViewById(R.id.iv_detail_banner_item_default);
        }
    }

    /**
     * Each constructor initialises DensityUtils, whose screen width and dp conversion bind and
     * switchType use.
     */
    public DetailBannerItemView(Context context) {
        super(context);
        DensityUtils.init(getContext());
        this.context = context;
    }

    public DetailBannerItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        DensityUtils.init(getContext());
        this.context = context;
    }

    public DetailBannerItemView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        DensityUtils.init(getContext());
        this.context = context;
    }

    public DetailBannerAdapter getAdapter() {
        return this.detailBannerAdapter;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are ignored so scaleBitmap keeps using the last real size.
        if (w > 0 && h > 0) {
            this.viewWidth = w;
            this.viewHeight = h;
        }
    }

    /**
     * Crops images that are too tall for the view's aspect ratio; wider images, and calls before
     * the first non-zero size, return the bitmap unchanged.
     */
    Bitmap scaleBitmap(Bitmap bitmap) {
        if (!(bitmap == null || this.viewWidth <= 0 || this.viewHeight <= 0)) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Cross-multiplied form of viewWidth/viewHeight > width/height; for a 1080x1080 view
            // and a 1000x1500 bitmap, 1080*1500 > 1080*1000, so cropBitmap gets width 1000 and
            // height round(1000*1080/1080) = 1000 at offset 0,0.
            if (this.viewWidth * height > this.viewHeight * width) {
                bitmap = BitmapUtils.cropBitmap(bitmap, width, Math.round((((float) (width * this.viewHeight)) * 1.0f) / ((float) this.viewWidth)), 0, 0);
            }
        }
        return bitmap;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new BannerPageChangeListener(this);

    /**
     * Must run before switchType can act, since switchType returns early while viewPager is null.
     * Each call removes all child views and recreates the pager, indicator and adapter.
     */
    public void bind(List<HeadVideoUrlBean> banners, int type, String eventKey, int privateVip, int svip, String eventSource) {
        this.videoList = banners;
        this.type = type;
        this.eventKey = eventKey;
        this.privateVip = privateVip;
        this.svip = svip;
        this.eventSource = eventSource;
        removeAllViews();
        // A fresh id lets the indicator's ALIGN_BOTTOM rule point at the new pager.
        int nextId = ResourceUtils.nextId();
        this.bannerHeight = DensityUtils.screenWidth + DensityUtils.dpToPx(30.0F) + DensityUtils.dpToPx(44.0F);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.bannerHeight));
        // No user yet, or a complete profile, gets a LoopViewPager; a user with missing profile
        // fields gets a HackyViewPager instead.
        if (this.userBean == null || isProfileComplete(this.userBean)) {
            this.viewPager = new LoopViewPager(getContext());
        } else {
            this.viewPager = new HackyViewPager(getContext(), null);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.viewPager.setLayoutParams(layoutParams);
        this.viewPager.setId(nextId);
        addView(this.viewPager);
        this.lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.lp.addRule(RelativeLayout.ALIGN_BOTTOM, nextId);
        this.lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        this.indicator = new NumericPageIndicator(getContext());
        int padding = DensityUtils.dpToPx(5.0f);
        this.indicator.setPadding(padding, padding, padding, padding);
        this.indicator.setShowChangePageButtons(false);
        this.indicator.setShowStartEndButtons(false);
        this.indicator.setTextSize(DensityUtils.dpToPx(15.0f));
        this.indicator.setTextColor(Color.WHITE);
        this.indicator.setTextShadow(DensityUtils.dpToPx(3.0f), DensityUtils.dpToPx(0.5f), DensityUtils.dpToPx(1.0f), 2130706432, true);
        addView(this.indicator, this.lp);
        // The adapter reads type, eventKey and the VIP flags from this view, so those fields are
        // assigned above before it is built.
        this.detailBannerAdapter = new DetailBannerAdapter(getContext(), banners);
        this.viewPager.setAdapter(this.detailBannerAdapter);
        this.viewPager.setCurrentItem(this.currentPage);
        setOnSingleTapListener(new BannerSlideOffListener(this));
        this.indicator.setOnPageChangeListener(this.pageChangeListener);
        this.indicator.setViewPager(this.viewPager);
        // Recounted on every bind, overwriting the values stored in preferences.
        getUnLookCount();
    }

    public void setUser(UserBean userBean) {
        this.userBean = userBean;
    }

    /**
     * Switches display mode without rebuilding the pager: it restarts at page 0, replaces the
     * indicator and installs a new adapter over the list from the last bind.
     */
    public void switchType(int type) {
        this.currentPage = 0;
        if (this.viewPager != null) {
            this.detailBannerAdapter = null;
            this.type = type;
            // The old indicator is removed before its replacement is added with the lp saved by
            // bind, so only one indicator stays attached.
            removeView(this.indicator);
            RelativeLayout.LayoutParams layoutParams;
            if (Build.VERSION.SDK_INT >= 19) {
                if (this.type == GirlDetailActivity.MODE_HONEY) {
                    layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                    layoutParams.height = this.bannerHeight;
                    layoutParams.topMargin = 0;
                } else {
                    layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                    layoutParams.height = this.bannerHeight;
                    layoutParams.topMargin = 0;
                }
            } else {
                layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                layoutParams.height = this.bannerHeight;
                layoutParams.topMargin = 0;
            }
            this.indicator = new NumericPageIndicator(getContext());
            int padding = DensityUtils.dpToPx(5.0f);
            this.indicator.setPadding(padding, padding, padding, padding);
            this.indicator.setShowChangePageButtons(false);
            this.indicator.setShowStartEndButtons(false);
            this.indicator.setTextSize(DensityUtils.dpToPx(15.0f));
            this.indicator.setTextColor(Color.WHITE);
            addView(this.indicator, this.lp);
            this.detailBannerAdapter = new DetailBannerAdapter(getContext(), this.videoList);
            this.viewPager.setAdapter(this.detailBannerAdapter);
            this.viewPager.setCurrentItem(this.currentPage);
            this.indicator.setOnPageChangeListener(this.pageChangeListener);
            this.indicator.setViewPager(this.viewPager);
        }
    }

    final void showDialog() {
        PromptDialog promptDialog = new PromptDialog(this.context);
        promptDialog.setConfirmClickListener(new PerfectInfoClickListener(this, promptDialog));
        promptDialog.show();
    }

    /**
     * A profile counts as complete only if job and income are non-empty, height is not "0" and at
     * least one hobby is set; all four getters must return non-null values.
     */
    final boolean isProfileComplete(UserBean userBean) {
        boolean complete = !userBean.getJob().equals("");
        if (userBean.getHeight().equals("0")) {
            complete = false;
        }
        if (userBean.getIncome().equals("")) {
            complete = false;
        }
        return userBean.getHobby().length > 0 ? complete : false;
    }

    /**
     * Counts written by getUnLookCount and copied to preferences under unlookpiccount and
     * unlookvideocount.
     */
    private int unlookPicCount = 0;
    private int unlookVideoCount = 0;

    /**
     * Every item whose type is not 1 counts as a picture; videoList must already be set by bind.
     */
    private int getPicsCount() {
        int count = 0;
        for (int index = 0; index < this.videoList.size(); index++) {
            if (((HeadVideoUrlBean) this.videoList.get(index)).getmType() != 1) {
                count++;
            }
        }
        return count;
    }

    // The first four items count as already seen.
    private void getUnLookCount() {
        int pics = 0;
        int picsCount = getPicsCount();
        int size = this.videoList.size() - picsCount;
        // Only lists longer than four items have their first four subtracted; with four or fewer,
        // every picture and video is counted.
        if (this.videoList.size() > 4) {
            int index = 0;
            int remainingPics = picsCount;
            // From here picsCount holds the video count and remainingPics the picture count.
            picsCount = size;
            // Example: types 1,0,0,1,0,0 give 4 pictures and 2 videos; the first four hold 2 of
            // each, so 2 pictures and 0 videos are stored.
            while (index < 4) {
                if (((HeadVideoUrlBean) this.videoList.get(index)).getmType() == 1) {
                    picsCount--;
                } else {
                    remainingPics--;
                }
                index++;
            }
            pics = remainingPics;
        } else {
            pics = picsCount;
            picsCount = size;
        }
        this.unlookPicCount = pics;
        this.unlookVideoCount = picsCount;
        PrefsHelper instance = PrefsHelper.getDefaultInstance(this.context);
        instance.putInt("unlookpiccount", this.unlookPicCount);
        instance.putInt("unlookvideocount", this.unlookVideoCount);
        instance.commit();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration through sfApplication is paired with unregistration on detach, so this view
        // is subscribed only while attached.
        sfApplication.registerSubscriber(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sfApplication.unregisterSubscriber(this);
    }

    /**
     * Handles only events of type 11; on success it raises svip and privateVip from the current
     * girl detail and refreshes the adapter so thumbnails are rebuilt with the new flags.
     */
    public void onEventMainThread(DetailEvent detailEvent) {
        GirlDetailBean detail = GirlDetailManager.getInstance().getDetail();
        if (detailEvent.type != 11) {
            return;
        }
        AppLog.debug("devuser", "<DetailBannerItemView> onEventMainThread----------------");
        if (!detailEvent.failed) {
            // A detail value of 0 leaves the current flag untouched.
            if (detail.getmGirlBean().getSvip() == 1) {
                this.svip = 1;
            }
            if (detail.getmGirlBean().getPrivatevip() == 1) {
                this.privateVip = 1;
            }
            if (this.detailBannerAdapter != null) {
                this.detailBannerAdapter.notifyDataSetChanged();
                this.viewPager.invalidate();
            }
        }
    }
}
