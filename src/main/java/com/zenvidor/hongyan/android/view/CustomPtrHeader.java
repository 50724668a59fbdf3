/*
 * Header view driven by PtrFrameLayout's UI callbacks: reset and prepare show the pull text,
 * refresh begin shows the spinner and the refreshing text, and completion hides the spinner but
 * leaves the text. setRefreshStatu replaces that text with a success or failure message, which
 * stays until the next reset.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull header: a spinner and a state text. setRefreshStatu shows how the refresh went until the
 * header closes. Every move of the header reports its offset to the position listener.
 */
public class CustomPtrHeader extends LinearLayout implements PtrUIHandler {

    public interface PositionChangeListener {
        void onPositionChanged(int offset);
    }

    private ProgressBar progressBar;
    private TextView stateText;
    private PositionChangeListener positionChangeListener;

    public CustomPtrHeader(Context context) {
        this(context, null);
    }

    public CustomPtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.loading_bar_height));
        LayoutInflater.from(context).inflate(R.layout.custom_ptr_header, this, true);
        progressBar = (ProgressBar) findViewById(R.id.ptr_header_progress);
        stateText = (TextView) findViewById(R.id.ptr_header_text);
    }

    public void setOnPositionChangeListener(PositionChangeListener listener) {
        positionChangeListener = listener;
    }

    /**
     * It hides the spinner itself, so it gives the same result whether or not onUIRefreshComplete
     * has run yet.
     */
    public void setRefreshStatu(boolean success) {
        progressBar.setVisibility(GONE);
        stateText.setText(success ? R.string.ptr_refresh_success : R.string.ptr_refresh_failed);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progressBar.setVisibility(GONE);
        stateText.setText(R.string.ptr_pull_down);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        stateText.setText(R.string.ptr_pull_down);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(VISIBLE);
        stateText.setText(R.string.ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // The text is left alone so that a result set by setRefreshStatu stays visible while the
        // header retracts.
        progressBar.setVisibility(GONE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (positionChangeListener != null) {
            // Reported on each move, touched or not, so the listener also follows the header as it
            // springs back.
            positionChangeListener.onPositionChanged(indicator.getCurrentPosY());
        }
        // The text flips between release and pull only while a finger pulls before refresh starts,
        // depending on whether the offset has passed the refresh threshold.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            stateText.setText(indicator.isOverOffsetToRefresh() ? R.string.ptr_release : R.string.ptr_pull_down);
        }
    }
}
