/*
 * A focusable popup window that lists contributors in a vertical RecyclerView, with a loading
 * spinner and an empty-state view. Tapping a row opens the user info dialog of the
 * LivePlayFragment passed in, through ContributionClickListener. Callers size it with setSize,
 * feed rows through setContributions and hide the spinner with hideLoading.
 */
package com.zenvidor.hongyan.android.function.live.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.live.LivePlayFragment;
import com.zenvidor.hongyan.android.function.live.adapter.ContributeAdapter;
import com.zenvidor.hongyan.android.function.live.bean.ContributeBean;

import java.util.List;

public class ContributionPopup extends PopupWindow{
    private Context context;
    private RecyclerView recyclerView;
    private ProgressBar loadingView;
    private ContributeAdapter adapter;
    private View emptyView;
    /**
     * Package-visible so ContributionClickListener can reach the fragment; it may be null, and
     * then clicks do nothing.
     */
    LivePlayFragment livePlayFragment;

    public ContributionPopup(Context context , LivePlayFragment contributionListener) {
        this.context = context;
        this.livePlayFragment = contributionListener;
        // A non-null background, together with outside-touchable and focusable, lets taps outside
        // the popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setOnDismissListener(null);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.live_contribution_layout, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recylerView);
        loadingView = (ProgressBar) contentView.findViewById(R.id.loading);
        // The adapter starts with null data; rows arrive later through setContributions.
        adapter = new ContributeAdapter(context, null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        emptyView = contentView.findViewById(R.id.empty_tv);
        setContentView(contentView);
        adapter.setOnItemClickListener(new ContributionClickListener(this));
    }

    public void setSize(int w, int h) {
        setWidth(w);
        setHeight(h);
    }

    public void setContributions(List<ContributeBean> contributeList) {
        if (adapter != null) {
            adapter.setData(contributeList);
        }
        // Null and empty lists both show the empty view and any other list hides it; the loading
        // spinner is left as it is.
        if (contributeList == null || contributeList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

}
