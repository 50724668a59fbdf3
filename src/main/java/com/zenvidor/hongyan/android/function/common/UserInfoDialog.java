/*
 * Shows a profile card for a user picked in a live room, with follow, home, report and close
 * actions. Four bind methods each take a different bean, store the target uid, role and mode, fill
 * what that bean holds, then start a request whose reply fills in the rest. The callback classes
 * in this package read and write the package-visible fields beautyUid, fansCount, fansView and
 * attendListener. Views are looked up in onCreate, so binding must come after it, and report needs
 * setLivePlayFragment to have been called.
 */
package com.zenvidor.hongyan.android.function.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.request.AttendRequest;
import com.zenvidor.hongyan.android.common.request.CommonBeautyShortInfoRequest;
import com.zenvidor.hongyan.android.common.request.CommonUserShortInfoRequest;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.live.LivePlayFragment;
import com.zenvidor.hongyan.android.function.live.bean.ContributeBean;
import com.zenvidor.hongyan.android.function.live.bean.EnterUserBean;
import com.zenvidor.hongyan.android.function.live.bean.LiveCommentBean;
import com.zenvidor.hongyan.android.function.live.bean.LiveGirlBean;
import com.zenvidor.hongyan.android.function.message.view.MorePopupWindow;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.function.mine.view.BaseDialog;
import com.zenvidor.hongyan.android.function.otheruser.OtherUserActivity;
import com.zenvidor.hongyan.android.helper.LevelImageHelper;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.view.HeaderView;

public class UserInfoDialog extends BaseDialog implements View.OnClickListener {

	private HeaderView headerView;

	private TextView nameView;
	private TextView meiliView;
	private TextView attendCountView;

	/**
	 * Package-visible so AttendResultCallback can show the incremented fan count.
	 */
	TextView fansView;
	private ImageView carTagView;
	private ImageView identityTagView;
	private ImageView honeyTagView;

	private TextView reportView;
	private TextView homeView;
	private TextView meiliTextView;
	private TextView attendView;

	private ImageView closeView;

	private View attendLayout;
	private View homeLayout;

	/**
	 * Set through setCurrentUid; it is sent with user info requests and compared with beautyUid
	 * before the honey tag is filled from beauty info.
	 */
	private String currentUid;

	private MorePopupWindow.OnDeletedListener reportListener;

	public interface AttendListener {
		public void onAttendChanged(boolean isAttend);
	}

	/**
	 * Told of follow outcomes only for requests that were started while beautyMode was true.
	 */
	AttendListener attendListener;

	/**
	 * Uid of the user the card currently shows, whatever the bind path; callbacks compare against
	 * it to drop replies meant for an earlier user.
	 */
	String beautyUid;
	LivePlayFragment livePlayFragment;

	/**
	 * Count shown in fansView; it is replaced by each loaded profile and raised by one after a
	 * successful follow.
	 */
	int fansCount;

	private AttendRequest attendRequest;

	/**
	 * True only after bindLiveGirl; every other bind method clears it.
	 */
	private boolean beautyMode = true;

	/**
	 * A value of 1 makes the home button open GirlDetailActivity and any other value opens
	 * OtherUserActivity; bindLiveGirl sets 1, bindContributor sets 0, and the other bind methods
	 * copy it from their bean.
	 */
	private int role = 0;

	/**
	 * Set from the loaded profile; report passes its negation to MorePopupWindow.
	 */
	private boolean inBlacklist = false;

	public boolean isBeautyMode() {
		return beautyMode;
	}

	public UserInfoDialog(Context context) {
		super(context);
	}

	public void setLivePlayFragment(LivePlayFragment lFragment) {
		livePlayFragment = lFragment;
	}

	public void setAttendListener(AttendListener listener) {
		attendListener = listener;
	}

	public void setReportListener(MorePopupWindow.OnDeletedListener listener) {
		reportListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content and views must exist before any bind call, because every bind method
		// dereferences the fields that initViews fills.
		setContentView(R.layout.user_girl_info_dialog_layout);

		setCancelable(true);
		setCanceledOnTouchOutside(true);
		initViews();

	}

	public void setCurrentUid(String uid) {
		currentUid = uid;
	}

	private void initViews() {
		headerView = (HeaderView) findViewById(R.id.avatar);

		nameView = (TextView) findViewById(R.id.name);
		honeyTagView = (ImageView) findViewById(R.id.tag_honey);
		carTagView = (ImageView) findViewById(R.id.tag_car);
		identityTagView = (ImageView) findViewById(R.id.tag_identity);

		meiliView = (TextView) findViewById(R.id.meili);
		attendCountView = (TextView) findViewById(R.id.attend_count);
		meiliTextView = (TextView) findViewById(R.id.meili_text);

		fansView = (TextView) findViewById(R.id.fans);

		attendView = (TextView) findViewById(R.id.attend);
		reportView = (TextView) findViewById(R.id.report);
		homeView = (TextView) findViewById(R.id.home);
		closeView = (ImageView) findViewById(R.id.close);
		attendLayout = findViewById(R.id.attend_layout);
		homeLayout = findViewById(R.id.home_layout);
		// The follow button gets its click listener only in updateAttendState, on the
		// not-yet-followed branch.
		reportView.setOnClickListener(this);
		homeView.setOnClickListener(this);
		closeView.setOnClickListener(this);
	}

	public void bindLiveGirl(LiveGirlBean liveGirl) {
		beautyMode = true;

		beautyUid = liveGirl.getBeauty_uid();
		role = 1;
		// These visibilities are overwritten below by the own-account check, and that check is the
		// one that decides.
		attendLayout.setVisibility(View.GONE);
		attendView.setVisibility(View.VISIBLE);
		homeLayout.setVisibility(View.VISIBLE);

		headerView.setHeaderUrl(liveGirl.getHeader());
		headerView.setIsVip(false);
		// setBorder is called only when the frame data is present.
		if (liveGirl.getU_ext().getBiankuang() != null) {
			headerView.setBorder(1, liveGirl.getU_ext().getBiankuang().getBeauty_star_beauty_biankuang());
		}
		nameView.setText(liveGirl.getBeauty_nickname());
		nameView.setCompoundDrawablesWithIntrinsicBounds(
				ResourceUtils.getLevelIcon(liveGirl
						.getBeauty_level()),
				0, 0, 0);
		meiliView.setText(Integer.toString(liveGirl.getBeauty_meili()));
		meiliView
				.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_meili_big, 0, 0);
		meiliTextView.setText(R.string.title_meili);

		fansCount = liveGirl.getBeauty_fans_num();
		fansView.setText(Integer.toString(fansCount));
		// Initial follow state from the bean; bindBeautyInfo refreshes it once the reply to
		// loadBeautyInfo arrives for the same uid.
		updateAttendState(liveGirl.isAttend());

		honeyTagView.setVisibility(View.GONE);
		carTagView.setVisibility(View.GONE);
		identityTagView.setVisibility(View.GONE);
		
		// On one's own card, follow and home are hidden and attendLayout is shown instead; the uid
		// is turned into a string so it can be compared with the account uid string.
		if (String.valueOf(liveGirl.getBeauty_uid()).equals(
				AccountManager.getInstance().getAccountInfo().getUid())) {
			attendView.setVisibility(View.GONE);
			homeLayout.setVisibility(View.GONE);
			attendLayout.setVisibility(View.VISIBLE);
		} else {
			attendView.setVisibility(View.VISIBLE);
			homeLayout.setVisibility(View.VISIBLE);
			attendLayout.setVisibility(View.GONE);
		}

		loadBeautyInfo();
	}

	/**
	 * Followed means the button is disabled and greyed. Not followed means it is enabled, white,
	 * and has this dialog registered as its click listener so attend can run.
	 */
	void updateAttendState(boolean isAttend) {
		if (isAttend) {
			attendView.setEnabled(false);
			attendView.setText(R.string.title_attented);
			attendView.setTextColor(getContext().getResources().getColor(
					R.color.attended_text_color));
		} else {
			attendView.setEnabled(true);
			attendView.setText(R.string.title_attent);
			attendView.setOnClickListener(this);
			attendView.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Called back with beauty short info for beautyUid; it overwrites the values seeded by the
	 * bind method, including fansCount and the follow state.
	 */
	void bindBeautyInfo(CommonBeautyShortInfoRequest.CommonBeautyShortInfo beauty) {
		headerView.setIsVip(false);
		headerView.setHeaderUrl(beauty.getHeader());
		if (beauty.getU_ext().getBiankuang() != null) {
			headerView.setBorder(1, beauty.getU_ext().getBiankuang().getBeauty_star_beauty_biankuang());
		}
		nameView.setText(beauty.getNickname());
		nameView.setCompoundDrawablesWithIntrinsicBounds(
				ResourceUtils
						.getLevelIcon(beauty
								.getLevel()),
				0, 0, 0);
		meiliView.setText(Integer.toString(beauty.getGold()));
		fansCount = beauty.getBeauty_fans_num();
		fansView.setText(Integer.toString(fansCount));
		attendCountView.setText(Integer.toString(beauty.getAttention_num()));

		// The honey tag is filled only when the shown uid equals currentUid; otherwise it stays
		// hidden as the bind method left it.
		if (beautyUid.equals(currentUid)) {
			LevelImageHelper.setLevelImage(honeyTagView, beauty.getQinmi_data());
		}

		inBlacklist = beauty.getIs_others_in_myblacklist() == 1;

		// Only a value of 1 shows the followed state; any other value shows an active follow
		// button.
		updateAttendState(beauty.getIf_attend() == 1);
	}
	
	public void bindEnterUser(EnterUserBean enterUser) {
		beautyMode = false;
		role = enterUser.getRole();
		// The int uid is stored as a string so it matches the other uid strings and can be sent in
		// requests.
		beautyUid = Integer.toString(enterUser.getUid());
	
		headerView.setHeaderUrl(enterUser.getHeader());
		if (enterUser.isSvip()) {
			headerView.setIsVip(true);
		} else {
			headerView.setIsVip(false);
		}
		honeyTagView.setVisibility(View.GONE);
		carTagView.setVisibility(View.GONE);
		identityTagView.setVisibility(View.GONE);
		
		// Role 1 takes the beauty path with the ic_meili_big icon and beauty info; any other role
		// shows title_heroism and loads user info.
		if (enterUser.getRole()==1) {
			meiliView
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ic_meili_big, 0, 0);
			meiliTextView.setText(R.string.title_meili);
			loadBeautyInfo();
		} else {
			meiliView.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.pride_icon, 0, 0);
			meiliTextView.setText(R.string.title_heroism);
			loadUserInfo();
		}
		
		if (String.valueOf(enterUser.getUid()).equals(AccountManager.getInstance().getAccountInfo().getUid())) {
			attendView.setVisibility(View.GONE);
			homeLayout.setVisibility(View.GONE);
			attendLayout.setVisibility(View.VISIBLE);
		} else {
			attendView.setVisibility(View.VISIBLE);
			homeLayout.setVisibility(View.VISIBLE);
			attendLayout.setVisibility(View.GONE);
		}
	}
	
	public void bindContributor(ContributeBean contributor) {
		beautyMode = false;
		role = 0;
		beautyUid = contributor.getUid();
	
		headerView.setIsVip(false);
		honeyTagView.setVisibility(View.GONE);
		carTagView.setVisibility(View.GONE);
		identityTagView.setVisibility(View.GONE);
		
		nameView.setText(contributor.getNickname());
		meiliView.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.pride_icon, 0, 0);
		meiliTextView.setText(R.string.title_heroism);
		
		loadUserInfo();
		nameView.setCompoundDrawablesWithIntrinsicBounds(
				ResourceUtils.getNobilityIcon(contributor
						.getLevel()),
				0, 0, 0);
		if (String.valueOf(contributor.getUid()).equals(AccountManager.getInstance().getAccountInfo().getUid())) {
			attendView.setVisibility(View.GONE);
			homeLayout.setVisibility(View.GONE);
			attendLayout.setVisibility(View.VISIBLE);
		} else {
			attendView.setVisibility(View.VISIBLE);
			homeLayout.setVisibility(View.VISIBLE);
			attendLayout.setVisibility(View.GONE);
		}
	}

	public void bindLiveUser(LiveCommentBean liveUser) {
		beautyMode = false;
		role = liveUser.getRole();
		beautyUid = Integer.toString(liveUser.getUid());

		headerView.setIsVip(false);
		honeyTagView.setVisibility(View.GONE);
		carTagView.setVisibility(View.GONE);
		identityTagView.setVisibility(View.GONE);

		nameView.setText(liveUser.getNickname());
		// The name icon also depends on role: getLevelIcon for role 1, getNobilityIcon for
		// anything else.
		if (liveUser.getRole() == 1) {
			meiliView
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ic_meili_big, 0, 0);
			meiliTextView.setText(R.string.title_meili);
			loadBeautyInfo();
			
			nameView.setCompoundDrawablesWithIntrinsicBounds(
					ResourceUtils
							.getLevelIcon(liveUser
									.getLevel()),
					0, 0, 0);
		} else {
			meiliView.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.pride_icon, 0, 0);
			meiliTextView.setText(R.string.title_heroism);
			
			loadUserInfo();
			nameView.setCompoundDrawablesWithIntrinsicBounds(
					ResourceUtils.getNobilityIcon(liveUser
							.getLevel()),
					0, 0, 0);
		}
		
		if (String.valueOf(liveUser.getUid()).equals(AccountManager.getInstance().getAccountInfo().getUid())) {
			attendView.setVisibility(View.GONE);
			homeLayout.setVisibility(View.GONE);
			attendLayout.setVisibility(View.VISIBLE);
		} else {
			attendView.setVisibility(View.VISIBLE);
			homeLayout.setVisibility(View.VISIBLE);
			attendLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the card from user short info; exp goes into meiliView and fansCount is replaced by
	 * the loaded fan count.
	 */
	void bindUserInfo(CommonUserShortInfoRequest.CommonUserShortInfo user) {
		headerView.setIsVip(user.getSvip() == 1);
		headerView.setHeaderUrl(user.getHeader());
		if (user.getU_ext().getBiankuang() != null) {
			headerView.setBorder(0, user.getU_ext().getBiankuang().getUser_star_beauty_biankuang());
		}
		nameView.setText(user.getNickname());
		nameView.setCompoundDrawablesWithIntrinsicBounds(
				ResourceUtils.getNobilityIcon(user.getLevel()),
				0, 0, 0);
		meiliView.setText(Integer.toString(user.getExp()));
		fansCount = user.getUser_fans_num();
		fansView.setText(Integer.toString(fansCount));
		attendCountView.setText(Integer.toString(user.getAttent_num()));

		UserBean.Auth car_auth = user.getCar_id();
		// Car and identity tags show only for a status of 3; a null auth or any other status hides
		// them.
		if (car_auth != null && car_auth.getStatus() == 3) {
			carTagView.setVisibility(View.VISIBLE);
		} else {
			carTagView.setVisibility(View.GONE);
		}

		UserBean.Auth id_auth = user.getId_card();
		if (id_auth != null && id_auth.getStatus() == 3) {
			identityTagView.setVisibility(View.VISIBLE);
		} else {
			identityTagView.setVisibility(View.GONE);
		}

		LevelImageHelper.setLevelImage(honeyTagView, user.getQinmi_data());

		inBlacklist = user.getIs_others_in_myblacklist() == 1;

		updateAttendState(user.getIf_attend() == 1);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Report and home close the card after acting, while attend leaves it open so the button
		// can show the new state.
		case R.id.report:
			report();
			dismiss();
			break;
		case R.id.home:
			if (role == 1) {
				GirlDetailActivity.start(getContext(), beautyUid);
			} else {
				OtherUserActivity.startWithUid(getContext(), beautyUid);
			}
			dismiss();
			break;
		case R.id.close:
			dismiss();
			break;
		case R.id.attend:
			attend();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the report popup anchored on the live fragment's view with the shown uid and name;
	 * the last argument is true only when the user is not in the blacklist.
	 */
	private void report() {
		MorePopupWindow morePopupWindow = new MorePopupWindow(
				livePlayFragment.getActivity(), beautyUid, nameView.getText()
						.toString(), livePlayFragment.getView(), false,
				!inBlacklist);
		morePopupWindow.setBitmapProvider(new ReportScreenshotProvider(this));
		morePopupWindow.setOnDeleteListener(reportListener);
		morePopupWindow.setTagText(R.string.report_lahei);
		morePopupWindow.show(getContext(), livePlayFragment.getView());

	}

	private void attend() {
		// Both values are captured now so the callback can tell whether the card still shows the
		// same user when the reply arrives.
		final boolean notifyAttendChanged = this.beautyMode;
		final String requestUid = beautyUid;
		// A new request is created unless one for the shown user is still running
		if (attendRequest == null || !attendRequest.isRunning()
				|| !requestUid.equals(attendRequest.getTargetUid())) {
			attendRequest = new AttendRequest(beautyUid,
					new AttendResultCallback(this, requestUid, notifyAttendChanged));
		}
		// Skipping execute on a running request makes a repeated tap for the same uid do nothing.
		// A tap after the dialog is rebound to another uid starts a second request while the first
		// may still be running.
		if (!attendRequest.isRunning()) {
			attendRequest.execute();
		}
	}

	/**
	 * Each call issues a fresh request; BeautyInfoResultCallback drops replies for an earlier uid.
	 */
	private void loadBeautyInfo() {
		CommonBeautyShortInfoRequest beautyInfoReq = new CommonBeautyShortInfoRequest(
				beautyUid, new BeautyInfoResultCallback(this));
		beautyInfoReq.execute();
	}

	/**
	 * Sends both the shown uid and currentUid, and ShortInfoCallback handles the reply.
	 */
	private void loadUserInfo() {
		CommonUserShortInfoRequest request = new CommonUserShortInfoRequest(
				beautyUid, currentUid, new ShortInfoCallback(this));
		request.execute();
	}

	/**
	 * Used after a failed load; the follow button stays disabled until a later
	 * updateAttendState(false).
	 */
	final void resetViews() {
		nameView.setText("");
		nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		meiliView.setText("0");
		attendCountView.setText("0");
		fansView.setText("0");
		attendView.setEnabled(false);
	}

}
