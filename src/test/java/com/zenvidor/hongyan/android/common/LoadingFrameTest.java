package com.zenvidor.hongyan.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.view.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loading and no-network overlay and the tip dialog (job 7). */
@RunWith(RobolectricTestRunner.class)
public class LoadingFrameTest {

    @Test
    public void overlayShowsLoadingThenNoNetworkAndRetryReachesTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingFrame frame = (LoadingFrame) LayoutInflater.from(activity).inflate(R.layout.include_loading_frame, null);
        final int[] retries = {0};
        frame.setOnRetryListener(() -> retries[0]++);

        frame.showLoading();
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals("加载中…", frame.getLoadingTextView().getText().toString());

        frame.showNoNetwork();
        assertEquals(View.GONE, frame.findViewById(R.id.loading_layout).getVisibility());
        frame.findViewById(R.id.iv_no_network_refresh).performClick();
        assertEquals(1, retries[0]);

        frame.showLoading();
        assertEquals(View.VISIBLE, frame.findViewById(R.id.loading_layout).getVisibility());
        frame.hide();
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void tipDialogShowsItsTextAndItsButtonClosesItAndRunsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDialog dialog = new MessageDialog(activity);
        final int[] confirmed = {0};
        dialog.setConfirmListener(v -> confirmed[0]++);
        dialog.show();
        dialog.setTips(R.string.network_unconnected);
        assertEquals("网络未连接，请检查网络设置", ((TextView) dialog.findViewById(R.id.tips_tv)).getText().toString());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, confirmed[0]);
    }
}
