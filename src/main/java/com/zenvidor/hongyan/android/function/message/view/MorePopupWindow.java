/*
 * Bottom menu popup for one chat target, offering report, a blacklist toggle, share and cancel.
 * show() places it at the bottom and dims the activity window to 0.4, and the overridden dismiss()
 * restores alpha 1. Package-private fields are read by the helper classes: MenuClickListener calls
 * shareScreenshot, showConfirmDialog or requestPullBlack, ConfirmClickListener calls
 * deleteConversation, and the request callbacks use targetId, confirmDialog, finishOnRemove,
 * activity and the optional listeners.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.detail.ReportDialog;
import com.zenvidor.hongyan.android.function.message.request.BlacklistAddRequest;
import com.zenvidor.hongyan.android.function.message.request.BlacklistCancelRequest;
import com.zenvidor.hongyan.android.function.share.CommonShareData;
import com.zenvidor.hongyan.android.view.ConfirmDialog;

public class MorePopupWindow extends PopupWindow {
    View contentView;
    /**
     * Created by showConfirmDialog and dismissed by RemoveConversationCallback on success; null
     * until a confirmation is first shown.
     */
    ConfirmDialog confirmDialog;
    CommonShareData shareData;
    String targetId;
    /**
     * True when the target can be added to the blacklist; false relabels the menu entry and makes
     * it send the cancel request instead.
     */
    boolean canBlacklist;
    /**
     * When true, the activity is finished once the conversation has been removed.
     */
    boolean finishOnRemove;
    Activity activity;
    private String shareTitle;
    /**
     * Optional screenshot source for reports; without it the anchor view's drawing cache is
     * captured.
     */
    private BitmapProvider bitmapProvider;
    private View anchorView;
    OnDeletedListener deleteListener;
    ActionCallback actionCallback;
    public TextView pullBlackView;
    public TextView cancelView;
    public TextView reportView;
    private LinearLayout shareLayout;
    private TextView tagView;
    // 菜单点击
    View.OnClickListener menuClickListener = new MenuClickListener(this);
    //确认拉黑
    View.OnClickListener confirmClickListener = new ConfirmClickListener(this);

    public MorePopupWindow(Activity activity, String targetId, String shareTitle, View anchorView, boolean
            finishOnRemove, boolean canBlacklist) {
        super(activity);
        this.activity = activity;
        this.targetId = targetId;
        this.shareTitle = shareTitle;
        this.anchorView = anchorView;
        this.finishOnRemove = finishOnRemove;
        this.canBlacklist = canBlacklist;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.more_popupwindow_layout, null);
        pullBlackView = (TextView) contentView.findViewById(R.id.pull_black_tv);
        reportView = (TextView) contentView.findViewById(R.id.report_tv);
        cancelView = (TextView) contentView.findViewById(R.id.tv_mine_info_cancel_logo);
        shareLayout = (LinearLayout) contentView.findViewById(R.id.ll_share);
        tagView = (TextView) contentView.findViewById(R.id.tv_handlepic_tag);
        // The cancel entry only closes the popup, while the three action entries share one handler
        // that switches on view id.
        cancelView.setOnClickListener(new DismissClickListener(this));
        pullBlackView.setOnClickListener(menuClickListener);
        reportView.setOnClickListener(menuClickListener);
        shareLayout.setOnClickListener(menuClickListener);
        setContentView(contentView);
        // 宽度铺满
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 高度自适应
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 弹出窗体可获取焦点
        this.setFocusable(true);
        // 弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent_no_color)));

        // Touches on the content view close the popup when lifted above pop_layout.
        contentView.setOnTouchListener(new OutsideTouchListener(this));
        if (!this.canBlacklist) {
            pullBlackView.setText(R.string.str_remove_pull_black);
        }
    }

    public void setBitmapProvider(BitmapProvider bitmapProvider) {
        this.bitmapProvider = bitmapProvider;
    }

    public void setOnDeleteListener(OnDeletedListener listener) {
        this.deleteListener = listener;
    }

    public void setTagText(int res) {
        tagView.setText(res);
    }

    public void show(Context context, View view) {
        this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity behind the popup; dismiss() restores it.
        setBackgroundAlpha(0.4f);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // Restoring alpha before super.dismiss keeps the activity from staying dimmed after a
        // dismissal through this method.
        setBackgroundAlpha(1);
        super.dismiss();
    }

    /**
     * Sends a BlacklistCancelRequest for targetId; on success PullBlackCallback notifies
     * actionCallback.
     */
    final void requestPullBlack() {
        BlacklistCancelRequest blacklistCancelRequest = new BlacklistCancelRequest(targetId,
                new PullBlackCallback(this));
        blacklistCancelRequest.execute();
    }

    /**
     * A new ConfirmDialog is built on each call and kept so the success callback can dismiss it.
     */
    final void showConfirmDialog() {
        confirmDialog = new ConfirmDialog(activity, confirmClickListener);
        confirmDialog.show();
    }

    final void shareScreenshot() {
        Bitmap bitmap;
        if (bitmapProvider != null) {
            bitmap = bitmapProvider.provideBitmap();
        } else {
            // Without a provider, the anchor's drawing cache is built and passed to createBitmap
            // before caching is turned off again, so anchorView must be non-null on this path.
            anchorView.setDrawingCacheEnabled(true);
            anchorView.buildDrawingCache();
            bitmap = Bitmap.createBitmap(anchorView.getDrawingCache());
            anchorView.setDrawingCacheEnabled(false);
        }
        ReportDialog reportDialog = new ReportDialog(activity, targetId, bitmap);
        // A null title becomes an empty user name.
        reportDialog.setUserName(shareTitle == null ? "" : shareTitle);
        reportDialog.show();
    }

    public void deleteConversation() {
        // Sends a BlacklistAddRequest; RemoveConversationCallback then removes the chat and
        // notifies the listeners, receiving targetId again as userId for onDeleted.
        final String userId = targetId;
        BlacklistAddRequest blacklistAddRequest = new BlacklistAddRequest(targetId, new
                RemoveConversationCallback(this, userId));
        blacklistAddRequest.execute();
    }

    /**
     * Given the target's id after a successful blacklist add.
     */
    public static interface OnDeletedListener {

        void onDeleted(String targetId);
    }

    /**
     * Supplies the bitmap attached to a report.
     */
    public static interface BitmapProvider {
        Bitmap provideBitmap();
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * Notified after this popup removes a conversation or changes the blacklist state.
     */
    public static interface ActionCallback {
        void onConversationRemoved();
        void onBlacklistChanged();
    }

}
