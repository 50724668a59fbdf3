package com.zenvidor.hongyan.android.component;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * PagerAdapter that builds each page with getView, like a list adapter: pages the pager drops
 * come back as convertView for later pages. release() forgets the kept pages.
 */
public abstract class CustomBasePagerAdapter extends PagerAdapter {

    private final LinkedList<View> recycledViews = new LinkedList<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, recycledViews.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void release() {
        recycledViews.clear();
    }
}
