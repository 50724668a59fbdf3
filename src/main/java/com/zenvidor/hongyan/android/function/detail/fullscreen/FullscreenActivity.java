/*
 * Full-screen pager that shows either a girl's photo and video gallery or a single video, with a
 * comment box, comment count and gift button for the current page. Launch extras set girlId, the
 * start position, the page count and the isGirlDetail mode. loadData then either issues a
 * GirlDetailHeadRequest or builds page 0 from the extras and requests its comments. Results come
 * back through the onEventMainThread overloads, which store beans in commentMap by position,
 * rebind the page through refreshView, and refresh the counter, gift type and comment id through
 * updateHeader. Helper listeners in this package read its package-private fields.
 */
package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.LiftBanMessageEvent;
import com.zenvidor.hongyan.android.component.CustomBasePagerAdapter;
import com.zenvidor.hongyan.android.component.LoopViewPager;
import com.zenvidor.hongyan.android.component.NumericPageIndicator;
import com.zenvidor.hongyan.android.function.comment.event.CommentPage;
import com.zenvidor.hongyan.android.function.comment.request.CommentListRequest;
import com.zenvidor.hongyan.android.function.comment.request.PostCommentRequest;
import com.zenvidor.hongyan.android.function.detail.bean.DetailEvent;
import com.zenvidor.hongyan.android.function.detail.bean.HeadUrlCommentBean;
import com.zenvidor.hongyan.android.function.detail.bean.PlayStateEvent;
import com.zenvidor.hongyan.android.function.detail.request.GirlDetailHeadRequest;
import com.zenvidor.hongyan.android.function.detail.request.GirlInfoRequest;
import com.zenvidor.hongyan.android.function.gift.SendGiftActivity;
import com.zenvidor.hongyan.android.function.mine.MineUserRequest;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.view.PromptDialog;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import java.util.HashMap;
import java.util.Map;

public class FullscreenActivity extends IActivity implements View.OnClickListener {

	private RelativeLayout rootLayout;

	private SimpleActionBar actionBar;

	/**
	 * releaseVideos and pauseVideos cast every child of this pager to FullScreenView.
	 */
	LoopViewPager bannerPager;

	private FullscreenPagerAdapter pagerAdapter;

	/**
	 * Converted with Integer.valueOf for comment requests, so it must hold a decimal integer.
	 */
	String girlId;

	/**
	 * The page to open on. It is also the position passed to the first GirlDetailHeadRequest and
	 * to setCurrentItem when the adapter is created.
	 */
	private int startPosition;

	// 当前ViewPager位置
	int currentPosition;

	private TextView commentCountView;

	private String girlName;

	private ProgressBar progressBar;

	/**
	 * Number of pages reported by the adapter. It defaults to 1 when the launch has no
	 * girl_detail_size, as with startVideo.
	 */
	private int totalCount;

	private View indicatorContainer;

	private NumericPageIndicator indicator;

	private LinearLayout bottomLayout;

	private ImageView giftButton;

	// 评论编辑框
	EditText commentEdit;

	private Button sendButton;

	// 礼物类型（视频、相册）
	private int giftType;

	// 当前评论ID
	private int currentCommentId;

	/**
	 * Page data keyed by pager position. Entries appear as responses arrive, so lookups for
	 * positions that have not loaded return null. The map is cleared and set to null in onDestroy.
	 */
	Map<Integer, HeadUrlCommentBean> commentMap = new HashMap<Integer, HeadUrlCommentBean>();

	private PrefsHelper settings;

	/**
	 * Keeps its previous value when a login result comes back with no data; otherwise it takes the
	 * login_success extra.
	 */
	private boolean loginReturned = false;

	private ViewPager.OnPageChangeListener pageChangeListener = new PageSelectListener(this);

	/**
	 * Null for startVideo launches, which add no userbean extra. In that case the adapter binds
	 * every page.
	 */
	UserBean userBean;

	/**
	 * True for gallery launches. startVideo sets it false, which selects the single-video path in
	 * loadData and hides the indicator.
	 */
	boolean isGirlDetail = true;

	// Static accessor for isUserComplete
	static boolean access$7800(FullscreenActivity activity, UserBean bean) {
		return activity.isUserComplete(bean);
	}

	// Static accessor for updateHeader
	static void access$9200(FullscreenActivity activity, int position) {
		activity.updateHeader(position);
	}

	/**
	 * Launches gallery mode at position out of size pages. FLAG_ACTIVITY_NEW_TASK lets a
	 * non-activity context start it.
	 */
	public static void startWithUser(Context context, UserBean userBean,
			String girlId, int position, int size, String girlName) {
		Intent intent = new Intent();
		intent.putExtra("girl_detail_id", girlId);
		intent.putExtra("girl_detail_choose_position", position);
		intent.putExtra("girl_detail_size", size);
		intent.putExtra("girl_detail_choose_girlName", girlName);
		intent.putExtra("userbean", userBean);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, FullscreenActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Launches single-video mode on page 0. It carries the playback position and play state to
	 * resume with. It sends no size, so the pager has one page.
	 */
	public static void startVideo(Context context, String girlId,
			String girlName, String imgUrl, String videoUrl, int videoCommentId, int currentPosition, boolean isVideoStart) {
		Intent intent = new Intent();
		intent.putExtra("girl_detail_id", girlId);
		intent.putExtra("girl_detail_choose_position", 0);
		intent.putExtra("girl_detail_choose_girlName", girlName);
		intent.putExtra("girl_video_img_url", imgUrl);
		intent.putExtra("girl_video_play_url", videoUrl);
		intent.putExtra("girl_video_Id", videoCommentId);
		intent.putExtra("girl_is_girl_detail", false);
		intent.putExtra("girl_video_current_position", currentPosition);//视频的当前进度
		intent.putExtra("girl_video_is_start", isVideoStart);//之前视频是否正在播放
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, FullscreenActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The orientation last requested by a type-2 play event; it starts as portrait.
	 */
	private boolean isLanscape = false;

	/**
	 * Selects how refreshView rebinds a page: setComment when true, or a full setData when false.
	 */
	boolean useSingleUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen);
		// girl_detail_size defaults to 1 and girl_is_girl_detail defaults to true, so
		// startWithUser opens gallery mode and startVideo opens a single page.
		girlId = this.getIntent().getStringExtra("girl_detail_id");
		startPosition = this.getIntent().getIntExtra("girl_detail_choose_position",0);
		girlName = this.getIntent().getStringExtra("girl_detail_choose_girlName");
		totalCount = this.getIntent().getIntExtra("girl_detail_size", 1);
		isGirlDetail = this.getIntent().getBooleanExtra("girl_is_girl_detail", true);
		currentPosition = startPosition;
		settings = PrefsHelper.getDefaultInstance(this);
		initViews();
	}

	/**
	 * Restores the send button's enabled state and its normal background when a lift-ban event
	 * arrives.
	 */
	public void onEventMainThread(LiftBanMessageEvent holder) {
		sendButton.setEnabled(true);
		sendButton.setBackgroundResource(R.drawable.comment_send_button);
	}

	private void initViews() {
		actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
		actionBar.setBackgroundDrawable(null);
		actionBar.showBackButton();
		// The title bar starts hidden; play-state events show or hide it.
		actionBar.setVisibility(View.GONE);
		actionBar.setBackIcon(R.drawable.top_back_white_detail_selector);
		actionBar.setOnBackClickListener(new BackClickListener(this));
		progressBar = (ProgressBar)findViewById(R.id.loading);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_detail_fullscreen_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_module_bottom);
		giftButton = (ImageView) findViewById(R.id.iv_fullscreen_send_gift);
		commentEdit = (EditText) findViewById(R.id.fullscreen_comment_edittext);
		sendButton = (Button) findViewById(R.id.fullscreen_send_button);
		commentCountView = (TextView) findViewById(R.id.tv_fullscreen_comment_size);
		bannerPager = (LoopViewPager) findViewById(R.id.lp_fullscreen_banner_view);
		indicatorContainer = findViewById(R.id.fullscreen_indicator_layout);
		indicator = (NumericPageIndicator) findViewById(R.id.indicator_fullscreen_view);

		indicator.setShowChangePageButtons(false);
		indicator.setShowStartEndButtons(false);
		// Shadow sizes are given in dp and converted to pixels; 0x7F000000 is black at about half
		// opacity.
		indicator.setTextShadow(DensityUtils.dpToPx(3.0f), DensityUtils.dpToPx(0.5f),
				DensityUtils.dpToPx(1.0f), 0x7F000000, true);

		if(!isGirlDetail){
			indicator.setVisibility(View.GONE);
		}

		userBean = (UserBean) this.getIntent().getSerializableExtra("userbean");

		// loadData runs before bindListeners, and in single-video mode it already builds the pager
		// and header synchronously.
		loadData();
		bindListeners();
	}

	private void loadData() {
		 // In gallery mode the progress bar stays visible until a HeadUrlCommentBean or
		 // DetailEvent callback hides it.
		 if(isGirlDetail){
			 GirlDetailHeadRequest request = new GirlDetailHeadRequest(girlId,
						1, startPosition + 1,
						1, 1, startPosition);
				useSingleUpdate = false;
				request.execute();
		 } else {
			 // Single-video mode needs no detail request. Page 0 is built from the launch extras
			 // with mType 1, so updateHeader picks gift type 5. A missing girl_video_Id becomes
			 // -1.
			 progressBar.setVisibility(View.GONE);
			// 非妹子详情页
			HeadUrlCommentBean comment = new HeadUrlCommentBean();
			comment.setmId(getIntent().getIntExtra("girl_video_Id", -1));
			comment.setmType(1);
			comment.setIsNeedVip(false);
			comment.setmUrl(getIntent().getStringExtra("girl_video_img_url"));
			comment.setVideoUrl(getIntent().getStringExtra("girl_video_play_url"));
			comment.setVideoCurrentPosition(getIntent().getIntExtra("girl_video_current_position", 0));
			comment.setVideoPlay(getIntent().getBooleanExtra("girl_video_is_start", false));
			comment.setGirlId(girlId);
			comment.setGirlName(girlName);
			comment.setPrivateVip(getIntent().getBooleanExtra("girl_video_private_vip", false));
			commentMap.put(0, comment);
			refreshView(0);
			updateHeader(0);
			// Source type 2 marks this request; onEventMainThread(CommentPage) applies only
			// source-type-2 pages, and only to position 0.
			new CommentListRequest(1, comment.getmId(), Integer.valueOf(girlId),
					this, 2).execute();
		 }
		 
	}

	private void bindListeners() {
		giftButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
		commentCountView.setOnClickListener(new CommentListClickListener(this));
		commentEdit.setOnFocusChangeListener(new HintFocusListener(this));
	}

	/**
	 * 发送评论
	 */
	private void sendComment(String content) {
		// Posts against currentCommentId, which holds the id of the page last passed to
		// updateHeader.
		PostCommentRequest request = new PostCommentRequest(currentCommentId,
				content, new CommentPostListener(this));
		request.execute();
	}

	@Override
	public void onClick(View v) {
		// giftType and currentCommentId both come from the latest updateHeader call.
		if (v.getId() == R.id.iv_fullscreen_send_gift) {
			SendGiftActivity.start(this, girlId, giftType, currentCommentId);
		} else if (v.getId() == R.id.fullscreen_send_button) {
			String commentContent = commentEdit.getText().toString();
			if (settings.getBoolean("isShutup", false)) {
			}
			// TextUtils.isEmpty only rejects empty text, so whitespace-only input is still posted.
			// The keyboard is hidden before sending.
			if (TextUtils.isEmpty(commentContent)) {
				ToastUtil.show(getResources().getString(R.string.comment_too_short));
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				sendComment(commentContent);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the login flow; the girl info is fetched again only once a successful login
		// has been reported.
		if (requestCode == 1) {
			if (data != null) {
				loginReturned = data.getBooleanExtra("login_success", false);
			}
			if (loginReturned) {
				new GirlInfoRequest(girlId).execute();
			}
		} else if (requestCode == 8 && resultCode == 9) {
			if(isGirlDetail){
				 GirlDetailHeadRequest request = new GirlDetailHeadRequest(girlId,
							1, currentPosition + 1,
							1, 1, currentPosition);
					useSingleUpdate = false;
					request.execute();
			 } else {
			new CommentListRequest(1, commentMap.get(0).getmId(), Integer.valueOf(girlId),
					this, 2).execute();
		 }
		}

	}

	/**
	 * The non-short-circuit & evaluates all four checks. A profile is complete when job is
	 * non-empty, height is not "0", income is non-empty and at least one hobby exists.
	 */
	private boolean isUserComplete(UserBean userBean) {
		return !userBean.getJob().equals("") & !userBean.getHeight().equals("0")
				& !userBean.getIncome().equals("") & userBean.getHobby().length > 0;
	}

	private void loadUserCenter() {
		MineUserRequest mineUserRequest = new MineUserRequest(ApiConfig.buildUrl("usercenterbaseV2"),
				null, new UserLoadCallback(this));
		mineUserRequest.execute();
	}

	/**
	 * Stores a loaded page by its own position, then rebinds that page and refreshes the header
	 * from it.
	 */
	public void onEventMainThread(HeadUrlCommentBean comment) {
		progressBar.setVisibility(View.GONE);
		// Positions 3 and above need VIP. For example, position 2 does not, but position 3 (the
		// fourth page) does.
		comment.setIsNeedVip(comment.getmPosition() >= 3);
		commentMap.put(comment.getmPosition(), comment);
		refreshView(comment.getmPosition());
		updateHeader(comment.getmPosition());
	}

	/**
	 * Type 0 toggles the title bar, pauses the pages and closes the screen. Type 1 hides the bar
	 * while a video is paused and shows it while one plays. Type 2 switches orientation.
	 */
	public void onEventMainThread(PlayStateEvent event) {
		if (event.type == 0) {
			if(actionBar.getVisibility() == View.GONE){
				actionBar.setVisibility(View.VISIBLE);
			} else {
				actionBar.setVisibility(View.GONE);
			}
			releaseVideos();
			finish();
		} else if (event.type == 1) {
			if (event.paused) {
				actionBar.setVisibility(View.GONE);
			} else {
				actionBar.setVisibility(View.VISIBLE);
			}
		} else if (event.type == 2) {
			// Both values are computed from the old isLanscape before it flips. Switching to
			// landscape disables paging, and returning to portrait enables it again.
			setRequestedOrientation(this.isLanscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			bannerPager.setScrollable(this.isLanscape);
			isLanscape = !isLanscape;
		}
	}

	public void onEventMainThread(CommentPage comment){
		// Only loaded pages of source type 2, as requested for the single video, are applied to
		// page 0.
		if(comment.getSourceType() == 2 && comment.isLoaded()){
			commentMap.get(0).setmCommentList(comment.getComments());
			commentMap.get(0).setmCommentCount(comment.getTotal());
			refreshView(0);
			updateHeader(0);
		}
	}

	/**
	 * 更新ViewPager
	 */
	private void refreshView(int current) {
		// The first call creates the adapter, jumps to startPosition and wires the indicator;
		// current is not used on that path. Later calls find the page view by the position tag set
		// in getView, rebind it, then notify the adapter so every page is rebuilt.
		AppLog.debug("updateview");
		if (pagerAdapter == null) {
			pagerAdapter = new FullscreenPagerAdapter();
			bannerPager.setAdapter(pagerAdapter);
			bannerPager.setCurrentItem(startPosition);
			indicator.setOnPageChangeListener(pageChangeListener);
			indicator.setViewPager(bannerPager);
		} else {
			if (useSingleUpdate) {
				FullScreenView fullScreenView = (FullScreenView) bannerPager.findViewWithTag(current);
				fullScreenView.setComment(commentMap.get(current));
			} else {
				FullScreenView fullScreenView = (FullScreenView) bannerPager.findViewWithTag(current);
				fullScreenView.setData(commentMap.get(current),isGirlDetail);
			}
			pagerAdapter.notifyDataSetChanged();
			bannerPager.invalidate();
		}
	}

	/**
	 * Requires commentMap to have an entry at position. mType 1 is treated as video, with gift
	 * type 5; any other type gets 4.
	 */
	private void updateHeader(int position) {
		currentCommentId = commentMap.get(position).getmId();
		if (commentMap.get(position).getmType() == 1) {
			giftType = 5;
		} else {

			giftType = 4;
		}
		// The counter falls back to "0" only when there is no comment list and the count string is
		// empty.
		if(commentMap.get(position).getmCommentList() != null){
			commentCountView.setText(commentMap.get(position).getmCommentCount());
		} else {
			if(!TextUtils.isEmpty(commentMap.get(position).getmCommentCount())){
				commentCountView.setText(commentMap.get(position).getmCommentCount());
			} else {
				commentCountView.setText("0");
			}
		}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		pauseVideos();
	}

	/**
	 * Calls pauseVideo on each page the pager currently holds before the screen is left. It does
	 * nothing if the pager was never found.
	 */
	final void releaseVideos() {
		if(bannerPager != null){
			int count = bannerPager.getChildCount();
			for (int i = 0; i < count; i++) {
				FullScreenView view = (FullScreenView)bannerPager.getChildAt(i);
				if (view != null) {
					view.pauseVideo();
				}
			}
		}
	}

	private void pauseVideos() {
		if(bannerPager != null){
			int count = bannerPager.getChildCount();
			for (int i = 0; i < count; i++) {
				FullScreenView view = (FullScreenView)bannerPager.getChildAt(i);
				if (view != null) {
					view.playVideo();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the event bus before dropping the page data. The adapter is released
		// only if a load created it.
		super.onDestroy();
		sfApplication.unregisterSubscriber(this);
		commentMap.clear();
		commentMap = null;
		if (pagerAdapter != null) {
			pagerAdapter.release();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		releaseVideos();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Portrait uses the _h bottom margin and shows the indicator only in gallery mode;
		// landscape uses the _v margin and always hides it.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (actionBar.getVisibility() == View.VISIBLE) {
			}

			// Change fullscreen_indicator_layout position
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) indicatorContainer
					.getLayoutParams();
			mlp.bottomMargin = getResources().getDimensionPixelSize(
					R.dimen.fullscreen_indicator_layout_margin_bottom_h);
			indicatorContainer.setLayoutParams(mlp);

			// Change indicator visibility
			indicator.setVisibility(isGirlDetail ? View.VISIBLE : View.GONE);

		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Change fullscreen_indicator_layout
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) indicatorContainer
					.getLayoutParams();
			mlp.bottomMargin = getResources().getDimensionPixelSize(
					R.dimen.fullscreen_indicator_layout_margin_bottom_v);
			indicatorContainer.setLayoutParams(mlp);

			// Change indicator visibility
			indicator.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a PromptDialog rather than a progress indicator; its confirm button goes to
	 * PerfectInfoClickListener together with the dialog.
	 */
	public void showLoadingDialog() {
		PromptDialog dialog = new PromptDialog(this);
		dialog.setConfirmClickListener(new PerfectInfoClickListener(this, dialog));
		dialog.show();
	}

	public void onEventMainThread(DetailEvent event) {
		progressBar.setVisibility(View.GONE);
		// Every detail event hides the progress bar, but only a type-11 event that did not fail
		// reloads the user centre.
		if (event.type == 11 && !event.failed) {
			loadUserCenter();
		}
	}

	/**
	 * Fullscreen pager adapter
	 */
	private class FullscreenPagerAdapter extends CustomBasePagerAdapter {

		private View currentView;
		/**
		 * Number of getItemPosition calls still to answer POSITION_NONE after a refresh, so each
		 * page is rebuilt once. With totalCount 5, the next five calls return POSITION_NONE and
		 * the default applies after that.
		 */
		private int pendingCount = 0;

		public FullscreenPagerAdapter() {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			// Beyond position 3, a known user with an incomplete profile gets a fresh
			// FullScreenView with no data bound. A null or FullScreenView convertView is replaced
			// here, not reused.
			if (userBean != null && position > 3 && !isUserComplete(userBean)) {
				if (convertView instanceof FullScreenView || convertView == null) {
					convertView = new FullScreenView(FullscreenActivity.this);
				}
			} else {
				// A FullScreenView convertView is reused and rebound. commentMap.get returns null
				// for a page that has not loaded yet, and that null is passed to setData as is.
				FullScreenView fullScreenView = convertView instanceof FullScreenView ? (FullScreenView) convertView : null;
				if (!(convertView instanceof FullScreenView)) {
					fullScreenView = new FullScreenView(FullscreenActivity.this);
					convertView = fullScreenView;
				}
				fullScreenView.setData(commentMap.get(position),isGirlDetail);
			}
			// refreshView looks up this position tag with findViewWithTag.
			convertView.setTag(position);
			return convertView;
		}

		@Override
		public int getCount() {
			return totalCount;
		}

		/**
		 * 当传入数据发生变化时，会调用notifyDataSetChanged()来刷新视图
		 * getItemPosition()<br/>
		 * 默认会返回POSITION_NONE, 那么Viewpager就会重建所有的View。
		 */
		@Override
		public void notifyDataSetChanged() {
			// Arms one POSITION_NONE answer per page before the pager asks for positions.
			pendingCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			int index = POSITION_NONE;
			if (pendingCount > 0) {
				pendingCount--;
			} else {
				index = super.getItemPosition(object);
			}
			return index;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			currentView = (View) object;
		}
	}
}
