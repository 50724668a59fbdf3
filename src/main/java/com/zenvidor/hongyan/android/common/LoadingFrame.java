/*
 * Overlay frame that shows either a loading view or a no-network view over content, and hides
 * itself entirely when neither is needed. Child views are looked up once the frame is inflated
 * from XML. The no-network layout comes from a ViewStub the first time it is needed. Its refresh
 * button reports through OnRetryListener, read at click time.
 */
package com.zenvidor.hongyan.android.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

public class LoadingFrame extends FrameLayout {
    private View loadingLayout;
    private View noNetworkLayout;
    private View retryButton;
    private ViewStub noNetworkStub;
    private TextView loadingText;
    /**
     * Package-private so RetryClickListener can read it when clicked, so a listener set after the
     * button exists still receives the tap.
     */
    OnRetryListener retryListener;

    public LoadingFrame(Context context) {
        super(context);
    }

    public interface OnRetryListener {
        void onRetry();
    }

    public LoadingFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs only when the frame is inflated from XML, so the layout must include loading_layout,
     * viewstub_no_network and a text_tip inside loading_layout; frames built in code leave these
     * fields null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingLayout = findViewById(R.id.loading_layout);
        noNetworkStub = (ViewStub) findViewById(R.id.viewstub_no_network);
        loadingText = (TextView) loadingLayout.findViewById(R.id.text_tip);
    }

    public void showLoading() {
        show();
        loadingLayout.setVisibility(View.VISIBLE);
        // Null until showNoNetwork has run once, because the stub has not been inflated yet.
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(View.GONE);
        }
    }

    public void setLoadingMessge(int resId) {
        loadingText.setText(resId);
    }

    public void setLoadingMessage(String str) {
        loadingText.setText(str);
    }
    
    public void setLoadTextColor(int color) {
        loadingText.setTextColor(color);
    }
    
    public TextView getLoadingTextView() {
    	return loadingText;
    }

    public void showNoNetwork() {
        show();
        loadingLayout.setVisibility(View.GONE);
        inflateNoNetworkLayout();
        noNetworkLayout.setVisibility(View.VISIBLE);
    }

    public void show() {
        if (getVisibility() != View.VISIBLE)
            setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Only a visible frame is changed, so an INVISIBLE frame stays INVISIBLE rather than
        // becoming GONE.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        }
    }

    private void inflateNoNetworkLayout() {
        // A ViewStub can be inflated only once, so the inflated layout is kept and reused on later
        // calls.
        if (noNetworkLayout == null) {
            noNetworkLayout = noNetworkStub.inflate();
            retryButton = noNetworkLayout.findViewById(R.id.iv_no_network_refresh);
            retryButton.setOnClickListener(new RetryClickListener(this));
        }
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.retryListener = onRetryListener;
    }

}
