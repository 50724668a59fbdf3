package com.zenvidor.hongyan.android.activity;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the tab and page fragments. The host calls resumeFragment when the fragment's tab or
 * page is selected, pauseFragment when another one is selected, and releaseFragment when the
 * shown content is stale and should reload.
 */
public class BaseFragment extends Fragment {
    public Context context;
    protected final ViewDelegate viewDelegate = new ViewDelegate();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    protected String getTitle() {
        return null;
    }

    public void resumeFragment() {
    }

    public void pauseFragment() {
    }

    public void releaseFragment() {
    }

    public class ViewDelegate {
        public void onViewCreated() {
        }
    }
}
