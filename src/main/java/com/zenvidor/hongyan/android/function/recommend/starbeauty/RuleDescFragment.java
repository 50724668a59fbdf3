/*
 * Fragment that only inflates the rules layout and keeps no state or logic of its own.
 */
package com.zenvidor.hongyan.android.function.recommend.starbeauty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;

/**
 * The weekly star rules.
 */
public class RuleDescFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_rule_desc, container, false);
    }
}
