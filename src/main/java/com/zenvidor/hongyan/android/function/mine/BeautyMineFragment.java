/*
 * Profile page that loads the current user's info, either from UserInfoRequest when online or from
 * the UserCenterCache copy when offline, and binds it into header, level, counts, signature, a
 * detail line, live replays, top relations, gifts and medals. Views are found in initViews. Data
 * is loaded in onResume while the root view is visible, and in resumeFragment when needsRefresh is
 * set. The fragment registers with the application in onCreate and unregisters in onDestroy, so
 * onEventMainThread can update the new-fans badge from the "new_fans_num" preference. Callback and
 * listener classes receive this fragment and use its package-visible fields and methods.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.LoadingFrame;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.common.GiftListV2;
import com.zenvidor.hongyan.android.function.detail.LiveListLoader;
import com.zenvidor.hongyan.android.function.detail.adapter.GirlPlaylistAdapter;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.function.mine.usercache.UserCenterCache;
import com.zenvidor.hongyan.android.function.mine.request.UserInfoRequest;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.BadgeView;
import com.zenvidor.hongyan.android.view.HeaderView;
import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;
import com.zenvidor.hongyan.android.view.LockableScrollView;
import com.google.gson.Gson;

public class BeautyMineFragment extends BaseFragment {
	private final String simpleName = getClass().getSimpleName();
	/**
	 * Read only by resumeFragment. It is cleared before each loadData from onResume or
	 * resumeFragment.
	 */
	private boolean needsRefresh = false;// 是否需要刷新数据

	LockableScrollView contentScrollView;
	LoadingFrame loadingFrame;

	private View noNetworkLayout;
	private RelativeLayout nicknameLayout;

	private HeaderView headerView;// 头像
	private ImageView levelIcon;// 等级icon
	private TextView nameText;// 用户名称
	private TextView idText;// id

	private TextView earningsText;// 收益
	private RelativeLayout earningsLayout;// 收益合集

	private TextView charismaText;// 魅力值
	private RelativeLayout charismaLayout;// 魅力合集

	private TextView attentionText;// 关注
	private RelativeLayout attentionLayout;// 关注合集
	private TextView fansText;// 粉丝
	private RelativeLayout fansLayout;// 粉丝合集

	private TextView signatureText;
	private ImageView signatureArrow;// 编辑签名
	private RelativeLayout signatureLayout;// 编辑签名
	LinearLayout.LayoutParams medalLayoutParams = null;
	LinearLayout giftContainer;
	private LinearLayout medalContainer;
	private TextView detailTagText;
	private TextView detailText;
	private ImageView detailArrow;// 编辑详细
	private RelativeLayout detailLayout;

	private RelativeLayout settingLayout;// 设置
	private ImageView settingIcon;

	private RelativeLayout relationLayout;// 亲密度
	private HeaderView relationIconOne;
	private HeaderView relationIconTwo;
	private HeaderView relationIconThree;
	private TextView relationCountText;


	private RelativeLayout inviteLayout;// 邀请
	private LinearLayout signatureContainer;

	// 回放
	LiveListLoader liveListLoader;
	private View replayLayout;// 直播回放view
	private LoadMoreRecyclerView replayList;
	private TextView replayCountText;
	/**
	 * Created in onCreate, before any view exists, then attached to replayList in initViews and
	 * handed to the replay loader callback.
	 */
	GirlPlaylistAdapter replayAdapter; 
	private RelativeLayout fansLayout2;
	/**
	 * Attached to fansLayout2. It shows the new-fans count, capped at "99+", and is hidden at
	 * zero.
	 */
	BadgeView fansBadge;// 新粉丝通知

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replayAdapter = new GirlPlaylistAdapter(this.getActivity());
		// Makes onEventMainThread receive FansEvent. It is paired with unregisterSubscriber in
		// onDestroy.
		sfApplication.registerSubscriber(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_beauty_mine, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	@Override
	protected String getTitle() {
		return getString(R.string.title_mine);
	}

	@Override
	public void pauseFragment() {
		super.pauseFragment();
	}

	private void initViews(View view) {
		noNetworkLayout = view.findViewById(R.id.ll_no_network_layout);

		settingLayout = (RelativeLayout) view.findViewById(R.id.rl_setting);
		settingIcon = (ImageView) view.findViewById(R.id.iv_setting);

		medalContainer = (LinearLayout) view.findViewById(R.id.ll_detail_girl_medal);
		giftContainer = (LinearLayout) view.findViewById(R.id.ll_detail_girl_gift);
		giftCountText = (TextView) view.findViewById(R.id.tv_gift_count);

		inviteLayout = (RelativeLayout) view.findViewById(R.id.rl_invitefriend);

		detailLayout = (RelativeLayout) view.findViewById(R.id.rl_detail);
		detailArrow = (ImageView) view.findViewById(R.id.iv_arrow_detail);
		detailText = (TextView) view.findViewById(R.id.tv_detail);
		detailTagText = (TextView) view.findViewById(R.id.tv_detail_tag);

		signatureContainer = (LinearLayout) view.findViewById(R.id.ll_signature);

		signatureLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_signature);
		signatureArrow = (ImageView) view.findViewById(R.id.iv_arrow_signature);
		signatureText = (TextView) view.findViewById(R.id.tv_signature);

		fansLayout = (RelativeLayout) view.findViewById(R.id.rl_fans);
		fansText = (TextView) view.findViewById(R.id.tv_fans);
		attentionLayout = (RelativeLayout) view.findViewById(R.id.rl_attention);
		attentionText = (TextView) view.findViewById(R.id.tv_attention);

		charismaLayout = (RelativeLayout) view.findViewById(R.id.rl_charisma);
		charismaText = (TextView) view.findViewById(R.id.tv_charisma);

		earningsLayout = (RelativeLayout) view.findViewById(R.id.ly_earnings);
		earningsText = (TextView) view.findViewById(R.id.tv_earnings);

		idText = (TextView) view.findViewById(R.id.tv_beauty_id);
		nameText = (TextView) view.findViewById(R.id.tv_beauty_name);
		levelIcon = (ImageView) view.findViewById(R.id.iv_beauty_level);
		headerView = (HeaderView) view.findViewById(R.id.iv_header);

		fansLayout2 = (RelativeLayout) view.findViewById(R.id.rl_fans2);

		// 回放
		replayLayout = view.findViewById(R.id.layout_replay);
		replayList = (LoadMoreRecyclerView) view.findViewById(R.id.recylerView_replay);
		// One span in horizontal orientation gives a single horizontally scrolling row of replays.
		replayList.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
		replayCountText = (TextView) view.findViewById(R.id.tv_replaynum);

		relationLayout = (RelativeLayout) view.findViewById(R.id.rl_detail_relation_list);
		relationIconOne = (HeaderView) view.findViewById(R.id.detail_relation_ico_one);
		relationIconTwo = (HeaderView) view.findViewById(R.id.detail_relation_ico_two);
		relationIconThree = (HeaderView) view.findViewById(R.id.detail_relation_ico_three);
		relationCountText = (TextView) view.findViewById(R.id.tv_detail_relation_user_count);

		nicknameLayout = (RelativeLayout) view.findViewById(R.id.rl_nickname);

		contentScrollView = (LockableScrollView) view.findViewById(R.id.scrollView_content);
		loadingFrame = (LoadingFrame) view.findViewById(R.id.loading_frame);
		// The loading state stays until loadData either binds data or shows the no-network state.
		loadingFrame.showLoading();
		loadingFrame.setOnRetryListener(new BeautyMineRetryListener(this));

		replayList.setAdapter(replayAdapter);

		fansBadge = new BadgeView(getActivity(), fansLayout2);
		fansBadge.setTextSize(10);
		fansBadge.setGravity(Gravity.CENTER);
		fansBadge.setBackgroundResource(R.drawable.rc_unread_count_bg);
		fansBadge.setBadgePosition(2);
		// For example, 150 stored shows "99+", 7 shows "7", and 0 or a missing key hides the
		// badge.
		int newFansNum = sfApplication.getInstance().preferences.getInt("new_fans_num", 0);
		AppLog.debug("fansnum:" + newFansNum);

		if (fansBadge != null) {
			if (newFansNum > 0) {
				if (newFansNum > 99) {
					fansBadge.setText("99+");
				} else {
					fansBadge.setText("" + newFansNum);
				}
				fansBadge.show();
			} else {
				fansBadge.hide();
			}
		}
		// Every item shares itemClickListener. That field is assigned by its initializer when the
		// fragment is constructed, so it is already set here even though it is declared lower
		// down.
		setClickListeners();
	}

	private void setClickListeners() {
		nicknameLayout.setOnClickListener(itemClickListener);
		earningsLayout.setOnClickListener(itemClickListener);
		charismaLayout.setOnClickListener(itemClickListener);
		attentionLayout.setOnClickListener(itemClickListener);
		fansLayout.setOnClickListener(itemClickListener);
		signatureContainer.setOnClickListener(itemClickListener);
		detailLayout.setOnClickListener(itemClickListener);
		relationLayout.setOnClickListener(itemClickListener);
		settingLayout.setOnClickListener(itemClickListener);
		inviteLayout.setOnClickListener(itemClickListener);
	}

	// 数据初始化
	final void loadData() {
		// Requests fresh data when the network is up, and also when no account info exists yet.
		// Only when offline with an account does it show a toast and rebuild a GirlBean from the
		// cached user-center data via JSON and Gson. With no cached bean it shows the no-network
		// state; otherwise it binds the cache and reveals the content.
		if (RequestUtils.isNetworkConnected(getActivity())
				|| AccountManager.getInstance().getAccountInfo() == null) {
			UserInfoRequest userInfoRequest = new UserInfoRequest(new BeautyMineGirlCallback(this));
			userInfoRequest.execute();
		} else {
			ToastUtils.showShortToast(R.string.network_unknow_error);

			String nicknameCacheString = JsonUtils.toJsonString(UserCenterCache.getInstance().loadData());
			nicknameCacheString = JsonUtils.toJsonString(nicknameCacheString);
			Gson gson = new Gson();
			girlBean = gson.fromJson(nicknameCacheString, new BeautyMineGirlTypeToken(this).getType());
			if (girlBean == null) {
				loadingFrame.showNoNetwork();
			} else {
				bindData(girlBean);
				contentScrollView.setVisibility(View.VISIBLE);
				loadingFrame.hide();
			}
		}
	}

	/**
	 * Last bean bound. initLiveReplay reads its uid, and the FansEvent handler adds new fans to
	 * its fan count.
	 */
	GirlBean girlBean;

	/**
	 * Requires initViews to have run. Signature, zodiac, job, city, hobby, medal and gift list are
	 * dereferenced directly, so the bean must carry non-null values for them.
	 */
	void bindData(GirlBean girlBean) {
		this.girlBean = girlBean;
		headerView.setHeaderUrl(girlBean.getHeader());
		// With u_ext present, the header border uses its star frame value, and the frame and
		// weideng values are also stored on AccountManager for use elsewhere. Without u_ext the
		// border is set to (-1, -1).
		if (girlBean.getU_ext()!=null){
			headerView.setBorder(1,girlBean.getU_ext().getBiankuang().getBeauty_star_beauty_biankuang());
			AccountManager.getInstance().setBiankuang(girlBean.getU_ext().getBiankuang().getBeauty_star_beauty_biankuang());
			AccountManager.getInstance().setWeideng(girlBean.getU_ext().getWeideng().getBeauty_star_beauty_weideng());
		} else {
			headerView.setBorder(-1,-1);

		}
		levelIcon.setImageResource(ResourceUtils.getLevelIcon(girlBean.getLevel()));// 等级
		nameText.setText(girlBean.getNickname());// 用户名称
		idText.setText("ID:" + girlBean.getBeauty_uid());
		earningsText.setText("" + girlBean.getTixian_gold());
		charismaText.setText("" + girlBean.getMeili());// 魅力值
		attentionText.setText("" + girlBean.getAttention_num());
		fansText.setText("" + girlBean.getBeauty_fans_num());
		// An empty signature leaves whatever text the view already holds.
		if (!girlBean.getSignature().equals("")) {
			signatureText.setText(girlBean.getSignature());
		}
		// 个人信息--------
		String detailtext = "";
		if (girlBean.getAge() != 0) {
			detailtext = getString(R.string.str_user_detail_age, "" + girlBean.getAge());
		}
		if (!girlBean.getZodiac_sign().equals("")) {
			detailtext += getString(R.string.str_user_detail_star, girlBean.getZodiac_sign());
		}
		if (girlBean.getHeight() != 0) {
			detailtext += getString(R.string.str_user_detail_height, String.valueOf(girlBean.getHeight()));
		}
		if (!girlBean.getJob().equals("")) {
			detailtext += getString(R.string.str_user_detail_job, girlBean.getJob());
		}
		if (!girlBean.getCity().equals("")) {
			detailtext += getString(R.string.str_user_detail_city, girlBean.getCity());
		}
		if (girlBean.getHobby().size() > 0) {
			// 字符串拼接
			String[] arrayTemp = girlBean.getHobby().toArray(new String[girlBean.getHobby().size()]);
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < arrayTemp.length; i++) {
				if (i == 0) {
					stringBuffer.append(arrayTemp[i]);
				} else {
					stringBuffer.append("、" + arrayTemp[i]);
				}
			}
			detailtext += getString(R.string.str_girl_detail_hobby, stringBuffer.toString());
		}

		detailText.setText(detailtext);

		// A positive replay count shows the row and starts a new replay loader on every such bind.
		// Zero hides the row.
		if (girlBean.getLive() > 0) {
			replayCountText.setText("" + girlBean.getLive());
			replayLayout.setVisibility(View.VISIBLE);
			initLiveReplay();
		} else {
			replayLayout.setVisibility(View.GONE);
		}
		// 绑定好友
		if (girlBean.getHoney() != null) {
			relationCountText.setText("" + girlBean.getHoney().getCount());
		}
		if (girlBean.getHoney() != null && girlBean.getHoney().getTop3() != null
				&& girlBean.getHoney().getTop3().size() > 0) {
			bindHoney(girlBean.getHoney());
		}
		// 绑定礼物
		bindGifts(girlBean);
		// 绑定徽章
		bindMedals(girlBean);
	}

	/**
	 * Slot one checks only for a null element because the caller guarantees a non-empty list.
	 * Slots two and three also check the list size. A slot with no entry keeps its previous
	 * avatar. vip equal to 1 marks VIP; any other value clears it.
	 */
	private void bindHoney(GirlBean.Honey honey) {
		if (honey.getTop3().get(0) != null) {
			relationIconOne.setHeaderUrl(honey.getTop3().get(0).getHeader());
			if (honey.getTop3().get(0).getVip() == 1)
				relationIconOne.setIsVip(true);
			else
				relationIconOne.setIsVip(false);
			if (honey.getTop3().get(0).getU_ext()!=null){
				relationIconOne.setBorder(0,honey.getTop3().get(0).getU_ext().getBiankuang().getUser_star_beauty_biankuang());
			} else {
				relationIconOne.setBorder(-1,-1);
			}

		}
		if (honey.getTop3().size() > 1 && honey.getTop3().get(1) != null) {
			relationIconTwo.setHeaderUrl(honey.getTop3().get(1).getHeader());
			if (honey.getTop3().get(1).getVip() == 1)
				relationIconTwo.setIsVip(true);
			else
				relationIconTwo.setIsVip(false);
			if (honey.getTop3().get(1).getU_ext()!=null){
				relationIconTwo.setBorder(0,honey.getTop3().get(1).getU_ext().getBiankuang().getUser_star_beauty_biankuang());
			} else {
				relationIconTwo.setBorder(-1,-1);
			}
		}
		if (honey.getTop3().size() > 2 && honey.getTop3().get(2) != null) {
			relationIconThree.setHeaderUrl(honey.getTop3().get(2).getHeader());
			if (honey.getTop3().get(2).getVip() == 1)
				relationIconThree.setIsVip(true);
			else
				relationIconThree.setIsVip(false);
			if (honey.getTop3().get(2).getU_ext()!=null){
				relationIconThree.setBorder(0,honey.getTop3().get(2).getU_ext().getBiankuang().getUser_star_beauty_biankuang());
			} else {
				relationIconThree.setBorder(-1,-1);
			}
		}
	}

	private TextView giftCountText;

	/**
	 * Requires a non-null gift_list_v2. The full gift list is fetched through GiftManager, and its
	 * callback gets this bean's list. The received-gift total is written right away from
	 * gift_num_sum.
	 */
	private void bindGifts(GirlBean user) {
		GiftListV2 giftListV2 = user.getGift_list_v2();
		GiftManager.getInstance().requestGiftList(new BeautyMineGiftListCallback(this, giftListV2));
		giftCountText.setText(getString(R.string.str_already_receiver_gift, String.valueOf(giftListV2.getGift_num_sum())));
	}

	private View.OnClickListener itemClickListener = new BeautyMineClickListener(this);

	/**
	 * Clears the container first, so repeated binds do not stack medals. Every icon shares one
	 * layout of 64dp by 64dp with a 23dp right margin.
	 */
	private void bindMedals(GirlBean girlBean) {
		medalContainer.removeAllViews();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				DensityUtils.dpToPx(64),
				DensityUtils.dpToPx(64));
		layoutParams.rightMargin = DensityUtils.dpToPx(23);

		if (girlBean.getMedal().size() > 0) {
			girlBean.sortmMedalBeans();
			for (int i = 0; i < girlBean.getMedal().size(); i++) {
				ImageView imageView = new ImageView(getActivity());
				// Medals with id 1 or 3 are never shown.
				if (girlBean.getMedal().get(i).getId() == 1 || girlBean.getMedal().get(i).getId() == 3)
					continue;
				// have equal to 1 shows the lit image; anything else shows the dark one. The tag
				// carries the medal bean for the click listener.
				if (girlBean.getMedal().get(i).getHave() == 1) {
					ImageOptionsUtils.displayImage(girlBean.getMedal().get(i).getLight(), imageView);// 点亮
				} else {
					ImageOptionsUtils.displayImage(girlBean.getMedal().get(i).getDark(), imageView);
				}
				imageView.setTag(girlBean.getMedal().get(i));
				imageView.setOnClickListener(new BeautyMineMedalClickListener(this));
				medalContainer.addView(imageView, layoutParams);
			}
		}
	}

	/**
	 * Reads girlBean, so it must follow its assignment in bindData. The list height is screen
	 * width / 4 - 7 px, for example 263 px on a 1080 px wide screen. The loader targets the
	 * "livereplaylist" endpoint for this uid; prepareLoad runs before refresh starts the first
	 * page.
	 */
	public void initLiveReplay() {
		replayList.getLayoutParams().height = DensityUtils.screenWidth / 4 - 7;
		String url = ApiConfig.buildAutoUrl("livereplaylist");
		liveListLoader = new LiveListLoader(getActivity(), url,
				new BeautyMineLiveListCallback(this, replayAdapter, null),
				girlBean.getBeauty_uid());
		replayList.setOnLoadMoreListener(new BeautyMineLoadMoreListener(this));
		replayList.prepareLoad();
		liveListLoader.refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume while the root view is visible, and clears needsRefresh so
		// resumeFragment does not load a second time.
		if (getView().getVisibility() == View.VISIBLE) {
			needsRefresh = false;
			loadData();
		}
	}

	public void onEventMainThread(com.zenvidor.hongyan.android.function.mine.message.FansEvent event) {
		// Type 2 only hides the badge. Any other type re-reads the stored count, shows it capped
		// at "99+", and adds it to the bound fan count: 40 fans plus 3 new shows "43".
		if (event.type == 2) {
			fansBadge.hide();
		} else {
			int newFansNum = sfApplication.getInstance().preferences
					.getInt("new_fans_num", 0);
			if (fansBadge != null) {
				if (newFansNum > 0) {
					if (girlBean != null)
						fansText.setText("" + (girlBean.getBeauty_fans_num() + newFansNum));
					if (newFansNum > 99) {
						fansBadge.setText("99+");
					} else {
						fansBadge.setText("" + newFansNum);
					}
					fansBadge.show();
				} else {
					fansBadge.hide();
				}
			}
		}
	}

	@Override
	public void resumeFragment() {
		super.resumeFragment();
		// Reloads only when needsRefresh was set, then clears it so one request triggers one
		// reload.
		if (needsRefresh) {
			needsRefresh = false;
			loadData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The badge reference is dropped and the subscriber removed, so later events no longer
		// reach this fragment.
		fansBadge = null;
		sfApplication.unregisterSubscriber(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
