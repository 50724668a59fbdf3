/*
 * Shows a post's comments page by page and lets the user post a new one. onCreate reads the login
 * state, builds the views, loads page 1 (or shows the offline tip), restores any saved draft, and
 * asks the countdown request whether sending is allowed. Page results arrive as CommentPage
 * events: mode 2 appends a further page, and any other mode replaces the list. The flags
 * refreshing, loadingMore, hasMore, currentPage and posted are shared with the helper classes in
 * this package, which read and set them. A send tapped while logged out goes through LoginActivity
 * and resumes in onActivityResult.
 */
package com.zenvidor.hongyan.android.function.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ConnectChangeReceiver;
import com.zenvidor.hongyan.android.common.LiftBanMessageEvent;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;
import com.zenvidor.hongyan.android.function.comment.adapter.CommentAdapter;
import com.zenvidor.hongyan.android.function.comment.model.CommentItem;
import com.zenvidor.hongyan.android.function.comment.event.CommentPage;
import com.zenvidor.hongyan.android.function.comment.request.CommentListRequest;
import com.zenvidor.hongyan.android.function.comment.request.PostCommentRequest;
import com.zenvidor.hongyan.android.function.detail.request.CommentCountdownRequest;
import com.zenvidor.hongyan.android.storage.CommentDraftManager;
import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.image.ImageLoader2;
import com.zenvidor.hongyan.android.view.CustomPtrFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class CommentListActivity extends SystemBarTintActivity implements View.OnClickListener {
    /**
     * Passed to startActivityForResult for the login screen and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_LOGIN = 1;
    private int pid;
    private int beautyUid;
    private int totalPages;
    /**
     * Overwritten by each successful CommentPage event. The scroll listener requests currentPage +
     * 1.
     */
    int currentPage = 1;
    /**
     * True only while a load started with an empty adapter is running. It tells showComments to
     * hide the full-screen loading bar instead of finishing a pull-to-refresh.
     */
    private boolean initialLoading;
    /**
     * Set when the loaded page is below the last page, and cleared when an appended page comes
     * back empty.
     */
    boolean hasMore = false;
    /**
     * Guards against a second next-page request. It is set by the scroll listener and cleared in
     * showPagedComments.
     */
    boolean loadingMore = false;
    /**
     * Guards page-1 reloads. It is set in loadComments and cleared at the end of showComments.
     */
    boolean refreshing = false;
    /**
     * Set by CommentPostCallback after a successful post, so that onBackPressed returns result 9.
     */
    boolean posted = false;
    EditText commentEdit;
    Button sendButton;
    ProgressBar loadingBar;
    private LinearLayout networkTipLayout;
    private TextView noDataTip;
    CustomPtrFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    CommentAdapter commentAdapter;
    CommentDraftManager commentDraft;
    private boolean loggedIn = false;
    /**
     * Remembers a send tapped while logged out, so the text can be posted once login succeeds.
     */
    private boolean pendingPost = false;
    TextWatcher commentWatcher = new CommentLengthWatcher(this);
    private RecyclerView.OnScrollListener scrollListener = new CommentScrollListener(this);

    public static void start(android.content.Context context, int pid, int beautyUid) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("beauty_uid", beautyUid);
        // FLAG_ACTIVITY_NEW_TASK allows start to be called with a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        loggedIn = AccountManager.getInstance().isLoggedIn();
        initViews();
        initData();
        // SendButtonCountdownCallback disables the send button while the returned time is nonzero.
        new CommentCountdownRequest(new SendButtonCountdownCallback(this)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sfApplication.unregisterSubscriber(this);
        // The unsent text is saved as a draft before commentDraft is nulled. A null commentDraft
        // is what makes CommentPostCallback ignore late results.
        String comment = commentEdit.getText().toString();
        if (!TextUtils.isEmpty(comment)) {
            commentDraft.saveDraft(this, comment);
        }
        commentDraft = null;
        commentAdapter.release();
        commentAdapter = null;
    }

    private void initViews() {
        commentEdit = (EditText) findViewById(R.id.comment_edittext);
        commentEdit.addTextChangedListener(commentWatcher);
        sendButton = (Button) findViewById(R.id.send_button);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        networkTipLayout = (LinearLayout) findViewById(R.id.network_tip);
        noDataTip = (TextView) findViewById(R.id.no_data_tip);
        refreshLayout = (CustomPtrFrameLayout) findViewById(R.id.swipeRefreshLayout);
        View ptrHeader = refreshLayout.getCustomPtrHeader();
        int headerHeight = getResources().getDimensionPixelSize(R.dimen.loading_bar_height);
        PtrFrameLayout.LayoutParams layoutParams = (PtrFrameLayout.LayoutParams) ptrHeader.getLayoutParams();
        // Sets the pull header to the loading bar's height by changing its layout params in place.
        layoutParams.height = headerHeight;
        initRefreshHeader();
        recyclerView = (RecyclerView) findViewById(R.id.recylerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        commentAdapter = new CommentAdapter(this);
        commentAdapter.setLoggedIn(loggedIn);
        recyclerView.setAdapter(commentAdapter);
        recyclerView.addOnScrollListener(this.scrollListener);
        recyclerView.addOnScrollListener(ImageLoader2.getInstance().createScrollListener(true));
        findViewById(R.id.back_button).setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    private void initRefreshHeader() {
        refreshLayout.setPtrHandler(new CommentRefreshHandler(this));
    }

    private void initData() {
        Intent intent = getIntent();
        // Missing extras default to -1.
        pid = intent.getIntExtra("pid", -1);
        beautyUid = intent.getIntExtra("beauty_uid", -1);
        // When offline, no request is made and only the network tip is shown. The draft below is
        // restored either way.
        if (!RequestUtils.isNetworkConnected(this)) {
            networkTipLayout.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            loadComments();
        }
        commentDraft = CommentDraftManager.getInstance(this);
        String draftText = commentDraft.getDraft(this);
        if (draftText != null) {
            commentEdit.setText(draftText);
            // Puts the cursor after the restored draft.
            commentEdit.setSelection(draftText.length());
        }
    }

    public void onEventMainThread(CommentPage eventCore) {
        int type = eventCore.getSourceType();
        // Events with any other source type are ignored.
        if (type == 1) {
            loadingBar.setVisibility(View.INVISIBLE);
            if (eventCore.isLoaded()) {
                currentPage = eventCore.getCurrentPage();
                totalPages = eventCore.getLastPage();
                // For example, page 2 of 5 sets hasMore, while page 5 of 5 clears it.
                if (currentPage < totalPages) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                if (eventCore.getMode() == 2) {
                    showPagedComments(eventCore.getComments(), true);
                } else {
                    showComments(eventCore.getComments(), eventCore.getNewestComment(), true);
                }
            } else if (eventCore.getMode() == 2) {
                showPagedComments(null, false);
            } else {
                showComments(null, null, false);
            }
        }
    }

    /**
     * Any LiftBanMessageEvent re-enables send, whatever it carries.
     */
    public void onEventMainThread(LiftBanMessageEvent message) {
        this.sendButton.setEnabled(true);
        this.sendButton.setBackgroundResource(R.drawable.comment_send_button);
    }

    public void onEventMainThread(ConnectChangeReceiver.NetworkState networkState) {
        this.networkTipLayout.setVisibility(networkState.isConnected() ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces the list after a page-1 load. When the load succeeds with no comments and no top
     * comment, the comment_null tip is shown. The refresh header gets a status only when this was
     * not the initial load: true after a success, false after a failure. refreshing is always
     * cleared, so the next loadComments can run.
     */
    private void showComments(List<CommentItem> comments, CommentItem topComment, boolean success) {
        if (success) {
            if ((comments == null || comments.size() <= 0)  && topComment == null) {
                recyclerView.setVisibility(View.INVISIBLE);
                noDataTip.setVisibility(View.VISIBLE);
                noDataTip.setText(R.string.comment_null);
            } else {
                noDataTip.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
                commentAdapter.setComments(comments, topComment);
            }
        } else if (!this.initialLoading) {
            setRefreshing(false);
        }
        if (this.initialLoading) {
            loadingBar.setVisibility(View.INVISIBLE);
            this.initialLoading = false;
        } else if (success) {
            setRefreshing(true);
        }
        this.refreshing = false;
    }

    /**
     * Appends a further page. A successful but empty page hides the footer and stops more paging.
     * A failure shows the footer's fail state. loadingMore is always cleared, so scrolling can
     * retry.
     */
    private void showPagedComments(List<CommentItem> comments, boolean success) {
        if (success) {
            if (comments != null && comments.size() > 0) {
                commentAdapter.appendComments(comments);
                commentAdapter.setLoadingStatus(CommentAdapter.LoadingStatus.LOADING_STATU_HIDDEN);
            } else {
                commentAdapter.setLoadingStatus(CommentAdapter.LoadingStatus.LOADING_STATU_HIDDEN);
                hasMore = false;
            }
        } else {
            commentAdapter.setLoadingStatus(CommentAdapter.LoadingStatus.LOADING_STATU_FAIL);
        }
        this.loadingMore = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.send_button:
                sendComment();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (posted) {
            // Result 9 tells the caller that at least one comment was posted.
            setResult(9);
        }
        finish();
    }

    private void sendComment() {
        String comment = commentEdit.getText().toString();
        // Blank input only shows the too-short toast; the length cap itself is enforced by
        // CommentLengthWatcher.
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.show(getResources().getString(R.string.comment_too_short));
        } else if (loggedIn) {
            postComment(comment);
        } else {
            this.pendingPost = true;
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN) {
            // Login counts as successful only when the result carries login_success = true.
            // Cancelling or failing drops the pending send and resets the adapter's login state.
            if (data != null && data.getBooleanExtra("login_success", false)) {
                loggedIn = true;
                commentAdapter.setLoggedIn(true);
                if (this.pendingPost) {
                    String comment = commentEdit.getText().toString();
                    // The text is read again here because it may have changed while the login
                    // screen was open.
                    if (!TextUtils.isEmpty(comment)) {
                        postComment(comment);
                    }
                    pendingPost = false;
                }
            } else {
                this.pendingPost = false;
                commentAdapter.resetLoginState();
            }
        }
    }

    private void postComment(String comment) {
        // Blocks repeat taps while the request is in flight. CommentPostCallback makes the button
        // clickable again.
        sendButton.setClickable(false);
        new PostCommentRequest(pid, comment, new CommentPostCallback(this, comment)).execute();
    }

    /**
     * Does nothing while a reload is already running. Both branches load page 1. Only an empty
     * adapter also shows the full loading bar and sets initialLoading.
     */
    final void loadComments() {
        if (!this.refreshing) {
            this.refreshing = true;
            if (commentAdapter.getItemCount() == 0) {
                this.loadingBar.setVisibility(View.VISIBLE);
                this.noDataTip.setVisibility(View.INVISIBLE);
                this.initialLoading = true;
                this.loadPage(1);
            } else {
                this.loadPage(1);
            }
        }
    }

    private void setRefreshing(boolean success) {
        refreshLayout.getCustomPtrHeader().setRefreshStatu(success);
        // The header first shows the status, and RefreshRunnable ends the refresh 300 ms later.
        refreshLayout.postDelayed(new RefreshRunnable(this), 300L);
    }

    void loadPage(int page) {
        new CommentListRequest(page, pid, beautyUid, this, 1).execute();
    }
}
