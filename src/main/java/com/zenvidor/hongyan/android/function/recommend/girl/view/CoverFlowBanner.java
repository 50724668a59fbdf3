/*
 * Horizontal ad banner: a looping pager of image pages with a circle page indicator. setData
 * stores the auto-scroll choice and may recompute the height; refreshBanner then applies that
 * height once, reuses one adapter and reattaches it to the pager and indicator. The adapter builds
 * an ImageView per advert and gives every page one shared BannerClickListener, which reads the
 * advert from the view tag and the origin from this banner.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.component.CirclePageIndicator;
import com.zenvidor.hongyan.android.component.CustomBasePagerAdapter;
import com.zenvidor.hongyan.android.component.LoopViewPager;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.AdvertBean;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.image.ImageLoader2;
import com.zenvidor.hongyan.android.view.CustomViewPager;

import java.util.List;

public class CoverFlowBanner extends RelativeLayout {

    private LoopViewPager viewPager;
    private CirclePageIndicator indicator;
    private BannerPagerAdapter adapter;
    /**
     * Pixel height used both for the pager and for each page's layout params.
     */
    private int bannerHeight;
    private boolean autoScroll = false;
    /**
     * False whenever bannerHeight changes, so refreshBanner pushes the new height to the pager
     * only once per change.
     */
    private boolean heightApplied = false;
    String origin;

    public CoverFlowBanner(Context context) {
        super(context);
        initViews(context);
    }

    public CoverFlowBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CoverFlowBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        // Default height is a quarter of the shorter screen side, e.g. 1080 by 1920 gives 270 px.
        bannerHeight = (int) (Math.min(DensityUtils.screenWidth, DensityUtils.screenHeight) / 4.0f);
        LayoutInflater.from(context).inflate(R.layout.recommend_banner_layout, this, true);
        viewPager = (LoopViewPager) findViewById(R.id.viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        viewPager.setBoundaryCaching(true);
        viewPager.setInterval(5000L);
        indicator.setSnap(true);
    }

    /**
     * radio divides the shorter screen side: radio 2.5 on a 1080 px side gives 432 px; zero or
     * negative keeps the current height.
     */
    public void setData(List<AdvertBean.Advert> adverts, boolean autoScroll,float radio) {
        this.autoScroll = autoScroll;
        if(radio>0)
        {
            int height = (int) (Math.min(DensityUtils.screenWidth, DensityUtils.screenHeight) / radio);
            if(height!=bannerHeight)
            {
                bannerHeight = height;
                heightApplied = false;
            }
        }
        refreshBanner(adverts);
    }

    private void refreshBanner(List<AdvertBean.Advert> adverts) {
        if (!heightApplied) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            lp.height = bannerHeight;
            viewPager.setLayoutParams(lp);
            heightApplied = true;
        }
        // The adapter is created once; later calls swap its list and notify the change instead of
        // building a new one.
        if (adapter == null) {
            adapter = new BannerPagerAdapter(getContext(), adverts);
        } else {
            adapter.setAdverts(adverts);
        }
        // Runs on every refresh, even when the adapter instance is unchanged.
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.requestLayout();
        if (autoScroll) {
            viewPager.startAutoScroll();
        }
    }

    /**
     * Only has an effect if the last setData enabled auto-scroll; otherwise both start and stop
     * requests are ignored.
     */
    public void setAutoScroll(boolean autoScroll){
        if(this.autoScroll && viewPager!=null){
            if(autoScroll){
                viewPager.startAutoScroll();
            }else{
                viewPager.stopAutoScroll();
            }
        }
    }

    public void setOrigin(String origin)
    {
        this.origin = origin;
    }

    public void setOnDisallowInterceptTouchListener(CustomViewPager.OnPagerLockListener listener) {
        if (viewPager != null) {
            viewPager.setOnDisallowInterceptTouchListener(listener);
        }
    }

    /**
     * Pages come from getView; getCount treats a null list as zero pages.
     */
    class BannerPagerAdapter extends CustomBasePagerAdapter {

        Context context;
        private List<AdvertBean.Advert> adverts;

        /**
         * One listener instance serves all pages, since the advert it acts on comes from the
         * clicked view's tag.
         */
        private OnClickListener clickListener = new BannerClickListener(this);

        public BannerPagerAdapter(Context context, List<AdvertBean.Advert> adverts) {
            this.context = context;
            this.adverts = adverts;
        }

        // Gives the click listener access to the enclosing banner.
        CoverFlowBanner getBanner() {
            return CoverFlowBanner.this;
        }

        public void setAdverts(List<AdvertBean.Advert> adverts) {
            this.adverts = adverts;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return adverts == null ? 0 : adverts.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ImageView banner;
            if (convertView == null) {
                // New page views get full width and the bannerHeight in effect when they are
                // created; recycled views are reused as they are.
                convertView = banner = new ImageView(context);
                ViewPager.LayoutParams params = new ViewPager.LayoutParams();
                params.width = ViewPager.LayoutParams.MATCH_PARENT;
                params.height = bannerHeight;
                banner.setScaleType(ImageView.ScaleType.CENTER);
                convertView.setLayoutParams(params);
            }
            AdvertBean.Advert advert = adverts.get(position);
            ImageLoader2.getInstance().displayImage(advert.getSrc(), (ImageView) convertView);
            // BannerClickListener reads this tag to know which advert was tapped.
            convertView.setTag(advert);
            convertView.setOnClickListener(clickListener);
            return convertView;
        }
    }
}
