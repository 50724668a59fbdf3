/*
 * Builds one equal-width tab per page of a ViewPager's adapter and keeps the tabs' selected state
 * in step with the pager. setViewPager detaches from any earlier pager, registers this strip as
 * the page-change listener, rebuilds every tab from the adapter and then calls onPageSelected with
 * the current item. A tab click calls setCurrentItem, and the pager's page-change callback then
 * moves the selection. Tabs are built only inside setViewPager, so a change in the adapter's page
 * count shows only after it is called again.
 */
package com.zenvidor.hongyan.android.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row for a ViewPager: one tab per page showing the adapter's page title, after its page icon
 * when the adapter is a PagerIconProvider. Tapping a tab shows its page, and the tab of the
 * current page is selected.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Adapters that implement this get an icon before each title; the returned value is passed
     * straight to ImageView.setImageResource for that position.
     */
    public interface PagerIconProvider {
        int getPageIconResId(int position);
    }

    /**
     * Holds one child per page in page order, so onPageSelected can treat the child index as the
     * page position.
     */
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the tab container at least as wide as the strip, so the weighted tabs share the
        // full width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Without this, the previous pager would keep calling onPageSelected on tabs that now
        // belong to another pager.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // Clearing first keeps the child count equal to the adapter's count after the rebuild.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            if (adapter instanceof PagerIconProvider) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(((PagerIconProvider) adapter).getPageIconResId(i));
                tab.addView(icon);
            }
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            tab.addView(title);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share; for example, 4 tabs in a 400
            // px strip are 100 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // No page-change event fires for the page already showing, so the first selection is set
        // by hand.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one tab is selected when position is within range; a position outside it leaves
        // every tab unselected.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
