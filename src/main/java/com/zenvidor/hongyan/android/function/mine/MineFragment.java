/*
 * Shows the signed-in user's profile page. It loads a UserBean from the network or, when offline
 * with a logged-in account, from UserCenterCache, and bindUser fills the header, stats, detail
 * line, authentication rows, photos, gift count and medals from it. initViews must run first, from
 * onViewCreated, because bindUser and the fans event handler write into the views it looks up.
 * Refreshes start from onResume while the view is visible, and from resumeFragment only after
 * onStop has set the stopped flag. The fragment registers as an event subscriber in onCreate and
 * unregisters in onDestroy; FansEvent updates change the new-fans badge and fans count.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.common.LoadingFrame;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.common.GiftListV2;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.function.mine.bean.SvipRemain;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.function.mine.message.FansEvent;
import com.zenvidor.hongyan.android.function.mine.usercache.UserCenterCache;
import com.zenvidor.hongyan.android.function.mine.view.MyPicItemView;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.BitmapUtils;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.BadgeView;
import com.zenvidor.hongyan.android.view.HeaderView;
import com.zenvidor.hongyan.android.view.SimpleActionBar;
import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment {

    /**
     * Id of the single edit menu item that initViews adds to the action bar.
     */
    private static final int EDIT_ID = R.id.menu_edit;

    private final String tag = this.getClass().getSimpleName();
    String pageName = tag;
    SimpleActionBar actionBar;
    /**
     * Last bound user, set in bindUser and in the offline branch of refreshUserInfo.
     * onEventMainThread reads it to add pending new fans to the shown count. It stays null until
     * the first bind.
     */
    public UserBean user = null;
    /**
     * Photos left after dropping those with verify status 2. It is cleared and refilled on each
     * showPhotos call, so repeated binds don't duplicate entries.
     */
    private List<UserBean.Photo> photos = new ArrayList<UserBean.Photo>();
    /**
     * Set by onStop and cleared when a refresh starts, so resumeFragment reloads only after the
     * fragment was stopped.
     */
    private boolean stopped = false;

    private HeaderView headerView;
    private ImageView levelIcon;
    private ProgressBar levelProgress;
    private TextView nicknameText;
    private TextView levelNameText;
    private TextView uidText;
    private TextView heroismText;
    private TextView fansText;
    private TextView expText;
    private TextView attentionText;
    private TextView walletText;
    private TextView interestTagText;
    private TextView vipStatusText;
    private LinearLayout.LayoutParams photoParams;
    private LinearLayout photoLayout;
    private LinearLayout medalLayout;
    LinearLayout giftLayout;
    private LinearLayout interestContentLayout;
    private RelativeLayout attentionLayout;
    private RelativeLayout fansLayout;
    BadgeView fansBadge;

    private RelativeLayout signatureLayout;
    private RelativeLayout nicknameLayout;
    private RelativeLayout heroismLayout;
    private RelativeLayout vipLayout;
    private RelativeLayout heroismRow;
    private RelativeLayout fansRow;
    private RelativeLayout beHongyanLayout;
    private RelativeLayout walletLayout;
    private RelativeLayout inviteLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout detailLayout;
    private RelativeLayout achLayout;
    private RelativeLayout carLayout;
    private RelativeLayout idLayout;
    private RelativeLayout perfectInfoLayout;

    private TextView signatureText;
    private TextView detailText;
    private TextView achText;
    private TextView carAuthText;
    private TextView identityText;
    private TextView carAuthStatusText;
    private TextView idAuthStatusText;

    TagFlowLayout interestFlowLayout;

    ScrollView scrollView;
    LoadingFrame loadingFrame;

    /**
     * One debounced listener is shared by all clickable rows. It is created at field
     * initialization, before any view exists, and attached in initViews.
     */
    private DebouncedClickListener clickListener = new MineMenuClickListener(this);
    private TextView giftCountText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance survives activity recreation, so fields such as user and stopped
        // are kept while the views are rebuilt through onCreateView and onViewCreated.
        this.setRetainInstance(true);
        sfApplication.registerSubscriber(this);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_mine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up here, because onResume runs later and its refresh writes into
        // them.
        this.initViews(view);
    }

    /**
     * Picks the data source. With no network and a logged-in account, it binds the cached user.
     * Otherwise, including offline with no account, it sends the usercenterbaseV2 request and
     * passes the result to MineUserBeanCallback.
     */
    public void refreshUserInfo() {
        // Offline with a logged-in account: show the cached user data
        if (!RequestUtils.isNetworkConnected(getActivity())
                && AccountManager.getInstance().getAccountInfo() != null) {
            ToastUtils.showShortToast(R.string.network_unknow_error);

            // The cached data is turned back into JSON and parsed by Gson with the generic type
            // from MineUserTypeToken, giving a UserBean.
            user = new Gson().fromJson(JsonUtils.toJsonString(UserCenterCache
                    .getInstance().loadData()), new MineUserTypeToken(this).getType());
            // A null result means nothing usable was cached, so the no-network state replaces the
            // content.
            if (user == null) {
                loadingFrame.showNoNetwork();
            } else {
                bindUser(user);
                // Content is revealed, and the loading frame hidden, only once a cached user has
                // been bound.
                scrollView.setVisibility(View.VISIBLE);
                loadingFrame.hide();
            }
        } else {
            MineUserRequest request = new MineUserRequest(
                    ApiConfig.buildUrl("usercenterbaseV2"), null,
                    new MineUserBeanCallback(this));
            request.execute();
        }
    }

    /**
     * Looks up the views and attaches the shared click listener to the clickable rows. It puts the
     * loading frame into its loading state with MineRetryListener for retries. It also seeds the
     * new-fans badge from preferences, so a pending count shows before any user data arrives.
     */
    public void initViews(View view) {
        actionBar = (SimpleActionBar) view.findViewById(R.id.title_bar);
        actionBar.setTitle(getTitle());
        actionBar.clearMenu();
        actionBar.addMenuItem(getString(R.string.edit), EDIT_ID);
        actionBar.setOnMenuItemClickListener(new MineEditProfileClickListener(this));

        attentionLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_attention);
        attentionText = (TextView) view.findViewById(R.id.tv_mine_attention);
        headerView = (HeaderView) view.findViewById(R.id.iv_icon);

        levelIcon = (ImageView) view.findViewById(R.id.iv_userlevel);
        nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
        levelNameText = (TextView) view.findViewById(R.id.tv_userlevelname);
        levelProgress = (ProgressBar) view.findViewById(R.id.pb_level);
        walletText = (TextView) view.findViewById(R.id.tv_mywallet);
        expText = (TextView) view.findViewById(R.id.tv_userexp);

        photoLayout = (LinearLayout) view.findViewById(R.id.ll_mine_photo);
        walletLayout = (RelativeLayout) view.findViewById(R.id.ly_mywallet);
        beHongyanLayout = (RelativeLayout) view.findViewById(R.id.ly_beahongyan);
        settingLayout = (RelativeLayout) view.findViewById(R.id.ly_setting);
        inviteLayout = (RelativeLayout) view.findViewById(R.id.ly_invitefriend);

        medalLayout = (LinearLayout) view.findViewById(R.id.ll_mine_medal);
        giftLayout = (LinearLayout) view.findViewById(R.id.ll_mine_gift);

        inviteLayout.setOnClickListener(clickListener);
        beHongyanLayout.setOnClickListener(clickListener);
        settingLayout.setOnClickListener(clickListener);
        walletLayout.setOnClickListener(clickListener);
        attentionLayout.setOnClickListener(clickListener);

        giftCountText = (TextView) view.findViewById(R.id.tv_gift_count);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView_mine);
        loadingFrame = (LoadingFrame) view.findViewById(R.id.loading_frame);
        // The loading state stays until a bind or the no-network state replaces it.
        loadingFrame.showLoading();
        loadingFrame.setOnRetryListener(new MineRetryListener(this));

        uidText = (TextView) view.findViewById(R.id.tv_mine_uid);
        signatureLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_signature);
        signatureLayout.setOnClickListener(clickListener);
        nicknameLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_nickname);
        nicknameLayout.setOnClickListener(clickListener);
        heroismLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_heroism);
        heroismLayout.setOnClickListener(clickListener);
        vipStatusText = (TextView) view.findViewById(R.id.tv_vip_status);
        vipLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_vip);
        vipLayout.setOnClickListener(clickListener);
        heroismText = (TextView) view.findViewById(R.id.tv_mine_heroism);
        fansText = (TextView) view.findViewById(R.id.tv_mine_fans);
        heroismRow = (RelativeLayout) view.findViewById(R.id.rl_mine_heroism);
        heroismRow.setOnClickListener(clickListener);
        fansRow = (RelativeLayout) view.findViewById(R.id.rl_mine_fans);
        fansRow.setOnClickListener(clickListener);

        signatureText = (TextView) view.findViewById(R.id.tv_signature);
        detailText = (TextView) view.findViewById(R.id.tv_detail);
        detailLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_detail);
        detailLayout.setOnClickListener(clickListener);
        achLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_ach);
        achLayout.setOnClickListener(clickListener);
        carLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_car);
        carLayout.setOnClickListener(clickListener);
        idLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_id);
        idLayout.setOnClickListener(clickListener);
        achText = (TextView) view.findViewById(R.id.tv_ach);
        carAuthText = (TextView) view.findViewById(R.id.tv_car_auth);
        identityText = (TextView) view.findViewById(R.id.tv_identity);
        perfectInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_perfect_info);
        perfectInfoLayout.setOnClickListener(clickListener);

        interestFlowLayout = (TagFlowLayout) view.findViewById(R.id.interest_flowlayout);
        interestFlowLayout.setOnTouchListener(new MineInterestTouchListener(this));
        interestContentLayout = (LinearLayout) view.findViewById(
                R.id.ll_content_interest);
        carAuthStatusText = (TextView) view.findViewById(R.id.tv_carauth_status);
        idAuthStatusText = (TextView) view.findViewById(R.id.tv_idauth_status);

        interestTagText = (TextView) view.findViewById(R.id.tv_interest_tag);
        interestTagText.setOnClickListener(clickListener);

        fansLayout = (RelativeLayout) view.findViewById(R.id.rl_fans);
        fansBadge = new BadgeView(getActivity(), fansLayout);
        fansBadge.setTextSize(10);
        fansBadge.setGravity(Gravity.CENTER);
        fansBadge.setBackgroundResource(R.drawable.rc_unread_count_bg);
        fansBadge.setBadgePosition(2);
        // The pending new-fans count comes from the preferences key new_fans_num and defaults to 0
        // when unset.
        int fansNum = sfApplication.getInstance().preferences.getInt("new_fans_num", 0);
        AppLog.debug("fansnum:" + fansNum);
        if (fansBadge != null) {
            // Counts above 99 collapse to 99+, so 150 shows 99+ and 7 shows 7. Zero or a negative
            // count hides the badge.
            if (fansNum > 0) {
                if (fansNum > 99) {
                    fansBadge.setText("99+");
                } else {
                    fansBadge.setText("" + fansNum);
                }
                fansBadge.show();
            } else {
                fansBadge.hide();
            }
        }
    }

    /**
     * FansEvent type 2 hides the badge. Any other type rereads new_fans_num and, when it is
     * positive, shows the capped badge. If a user has been bound, it also sets the fans text to
     * the server fans_num plus the pending count: fans_num 40 plus 3 pending shows 43.
     */
    public void onEventMainThread(FansEvent event) {
        if (event.type == 2) {
            fansBadge.hide();
        } else {
            int fansNum = sfApplication.getInstance().preferences.getInt("new_fans_num", 0);
            if (fansBadge != null) {
                if (fansNum > 0) {
                    if (user != null) {
                        fansText.setText("" + (user.getFans_num() + fansNum));
                    }
                    if (fansNum > 99) {
                        fansBadge.setText("99+");
                    } else {
                        fansBadge.setText("" + fansNum);
                    }
                    fansBadge.show();
                } else {
                    fansBadge.hide();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the badge reference releases the view wrapper it holds once the fragment is
        // destroyed.
        fansBadge = null;
        // Unregister event bus
        sfApplication.unregisterSubscriber(this);
    }

    /**
     * Writes the given user into the views and stores it in user. It also pushes the VIP flag and
     * the biankuang and weideng values into AccountManager. The photo, gift and medal sections are
     * rebuilt at the end from the same user. initViews must have run, and the nested objects used
     * without checks (car_id, id_card, gift_list_v2, medal and photo lists) must be non-null.
     */
    public void bindUser(UserBean user) {
        this.user = user;

        attentionText.setText("" + user.getAttent_num());
        heroismText.setText("" + user.getExp());
        fansText.setText("" + user.getFans_num());

        headerView.setHeaderUrl(this.user.getHeader());

        if (user.getSvip_remain() != null) {
            SvipRemain svipRemain = user.getSvip_remain();

            // VIP counts as active when at least one month or one day remains. Month 0 and day 3
            // is VIP; month 0 and day 0 is not. The same result is stored in AccountManager as 1
            // or 0.
            if (svipRemain.getMonth() >= 1 || svipRemain.getDay() >= 1) {
                headerView.setIsVip(true);
                AccountManager.getInstance().setSvip(1);
            } else {
                headerView.setIsVip(false);
                AccountManager.getInstance().setSvip(0);
            }
        } else {
            headerView.setIsVip(false);
            AccountManager.getInstance().setSvip(0);
        }

        // With u_ext present, the header border and AccountManager get the biankuang value.
        // Without it, the border is reset with -1, -1 and AccountManager keeps its earlier
        // biankuang and weideng.
        if (user.getU_ext() != null) {
            headerView
                    .setBorder(0, user.getU_ext().getBiankuang().getUser_star_beauty_biankuang());
            AccountManager.getInstance().setBiankuang(
                    user.getU_ext().getBiankuang()
                            .getUser_star_beauty_biankuang());
            AccountManager.getInstance().setWeideng(
                    user.getU_ext().getWeideng().getUser_star_beauty_weideng());
        } else {
            headerView.setBorder(-1, -1);
        }

        headerView.setOnClickListener(new MineHeaderClickListener(this));
        nicknameText.setText(user.getNickname());

        // Levels above 0 get a nobility icon and name from ResourceUtils. Level 0 or below shows
        // the user_level_pingmin string and leaves the icon as it was.
        if (this.user.getLevel() > 0) {
            levelIcon.setBackgroundResource(ResourceUtils.getNobilityIcon(user
                    .getLevel()));
            levelNameText.setText(ResourceUtils.getNobilityName(user.getLevel()));
        } else {
            levelNameText.setText(getActivity().getString(
                    R.string.user_level_pingmin));
        }

        uidText.setText("ID:" + this.user.getUid());
        walletText.setText("" + user.getGold());

        // The VIP status text changes only when svip_remain is present; otherwise it keeps its
        // previous text.
        if (user.getSvip_remain() != null) {
            SvipRemain svipRemain = user.getSvip_remain();

            if (svipRemain.getMonth() >= 1 || svipRemain.getDay() >= 1) {
                vipStatusText.setText(getActivity().getString(R.string.str_user_isvip));
            } else {
                vipStatusText.setText(getActivity().getString(R.string.str_vip_tag));
            }
        }

        // The progress bar max is next_exp and the progress is exp, so exp 120 with next_exp 300
        // fills 40% and reads 120/300.
        levelProgress.setMax(user.getNext_exp());
        levelProgress.setProgress(user.getExp());
        expText.setText(user.getExp() + "/" + user.getNext_exp());

        // A null or empty signature falls back to the default signature string.
        if (user.getSignature() != null && !user.getSignature().equals("")) {
            signatureText.setText("" + user.getSignature());
        } else {
            signatureText.setText(getActivity().getString(
                    R.string.str_signature_default));
        }

        // Build the detail line from the filled-in profile fields
        String detail = "";

        // Age and height use "0" for unset, while job, star, city and income use the empty string.
        // These getters must not return null, or equals throws NullPointerException.
        if (!user.getAge().equals("0")) {
            detail = getString(R.string.str_user_detail_age, user.getAge());
        }

        // A field uses its str_user_detail_ format only when something is already in detail. When
        // detail is still empty, it uses the plain format (str_height, str_user_city,
        // str_user_income) or, for job, the raw text. Example: age 25, empty job, height 170,
        // empty star, a city and empty income give the age string, then the detail height string,
        // then the detail city string.
        if (user.getJob().equals("") || detail.equals("")) {
            if (!user.getJob().equals("")) {
                detail += user.getJob();
            }
        } else {
            detail += getString(R.string.str_user_detail_job, user.getJob());
        }

        if (user.getHeight().equals("0") || detail.equals("")) {
            if (!user.getHeight().equals("0")) {
                detail += getString(R.string.str_height, user.getHeight());
            }
        } else {
            detail += getString(R.string.str_user_detail_height,
                    user.getHeight());
        }

        // Star always uses its detail format, even when it is the first non-empty field.
        if (!user.getStar().equals("")) {
            detail += getString(R.string.str_user_detail_star, user.getStar());
        }

        if (user.getCity().equals("") || detail.equals("")) {
            if (!user.getCity().equals("")) {
                detail += getString(R.string.str_user_city, user.getCity());
            }
        } else {
            detail += getString(R.string.str_user_detail_city, user.getCity());
        }

        if (user.getIncome().equals("") || detail.equals("")) {
            if (!user.getIncome().equals("")) {
                detail += getString(R.string.str_user_income, user.getIncome());
            }
        } else {
            detail += getString(R.string.str_user_detail_income,
                    user.getIncome());
        }

        // If no field was filled, detail is still empty and the not-set string is shown.
        if (detail.equals("")) {
            detail = getString(R.string.str_nosetting);
        }

        detailText.setText(detail);

        // The chengjiu text is replaced only when the value is non-empty, so an empty value keeps
        // the view's current text.
        if (this.user.getChengjiu() != null && !this.user.getChengjiu().equals("")) {
            achText.setText(this.user.getChengjiu());
        }

        // Status 1 or 3 shows the server message, and only status 1 also shows the status label.
        // Any other status shows the default car-auth prompt and hides the label.
        if (this.user.getCar_id().getStatus() == 1
                || this.user.getCar_id().getStatus() == 3) {
            carAuthText.setText(this.user.getCar_id().getMsg());

            if (this.user.getCar_id().getStatus() == 1) {
                carAuthStatusText.setVisibility(View.VISIBLE);
            } else {
                carAuthStatusText.setVisibility(View.GONE);
            }

        } else {
            carAuthText.setText(getActivity().getText(R.string.str_carauth_tag));
            carAuthStatusText.setVisibility(View.GONE);
        }

        // Same status rules as the car block, applied to id_card.
        if (this.user.getId_card().getStatus() == 1
                || this.user.getId_card().getStatus() == 3) {
            identityText.setText(this.user.getId_card().getMsg());

            if (this.user.getId_card().getStatus() == 1) {
                idAuthStatusText.setVisibility(View.VISIBLE);
            } else {
                idAuthStatusText.setVisibility(View.GONE);
            }

        } else {
            identityText.setText(getActivity().getText(R.string.str_idauth_tag));
            idAuthStatusText.setVisibility(View.GONE);
        }

        // The perfect-info prompt is only ever hidden by this class, never shown again.
        if (isProfileComplete(user)) {
            perfectInfoLayout.setVisibility(View.GONE);
        }

        // With at least one hobby, the tags go into the flow layout and the interest prompt is
        // hidden. With none, both are left as they were.
        if (this.user.getHobby() != null && this.user.getHobby().length > 0) {
            setInterestTags(user.getHobby());
            interestTagText.setVisibility(View.GONE);
        }

        // These rebuild their sections from this.user, which was set at the start of this method.
        showPhotos();
        showGiftCount();
        showMedals();
    }

    /**
     * Check if the profile is complete.
     *
     * @param user The user
     * @return true if complete
     */
    private boolean isProfileComplete(UserBean user) {
        // A complete profile needs a non-empty job and income, a height other than "0" and at
        // least one hobby. Age, star and city are not checked.
        boolean isComplete = true;
        if (user.getJob().equals("") || user.getHeight().equals("0")
                || user.getIncome().equals("") || user.getHobby() == null
                || user.getHobby().length <= 0) {
            isComplete = false;
        }
        return isComplete;
    }

    /**
     * Replaces the flow layout's adapter, so each bind rebuilds the tag views from the given
     * array.
     */
    private void setInterestTags(String[] INTERESTS) {
        interestFlowLayout.setAdapter(new MineInterestTagAdapter(this, INTERESTS));
    }

    /**
     * Starts GiftManager's gift-list request with MineGiftListCallback. Separately, it sets the
     * count text from gift_num_sum in the user's gift_list_v2.
     */
    private void showGiftCount() {
        GiftListV2 giftList = user.getGift_list_v2();
        GiftManager.getInstance().requestGiftList(new MineGiftListCallback(this));

        giftCountText.setText(getActivity().getString(
                R.string.str_sendgift_num_title,
                String.valueOf(giftList.getGift_num_sum())));
    }

    /**
     * Rebuilds the medal row. Each medal whose id isn't 3 gets a 64dp square image with a 23dp
     * right margin. An owned medal (have 1) shows its light image, others the dark one. The medal
     * bean is stored as the view tag for MedalClickListener.
     */
    private void showMedals() {
        medalLayout.removeAllViews();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DensityUtils.dpToPx(64), DensityUtils.dpToPx(64));
        params.rightMargin = DensityUtils.dpToPx(23);

        // Sorting is skipped for an empty list, and the loop below then adds nothing.
        if (user.getMedal().size() > 0) {
            user.sortmMedalBeans();
        }

        for (int i = 0; i < user.getMedal().size(); i++) {
            ImageView medal = new ImageView(getActivity());

            if (user.getMedal().get(i).getId() != 3) {
                if (user.getMedal().get(i).getHave() == 1) {
                    ImageOptionsUtils.displayImage(user.getMedal().get(i)
                            .getLight(), medal);
                } else {
                    ImageOptionsUtils.displayImage(user.getMedal().get(i)
                            .getDark(), medal);
                }

                medal.setTag(user.getMedal().get(i));
                medal.setOnClickListener(new MedalClickListener(this));
                medalLayout.addView(medal, params);
            }
        }
    }

    /**
     * Rebuilds the photo row from the user's photos, leaving out verify status 2, and appends an
     * add-photo tile when fewer than four remain.
     */
    public void showPhotos() {
        photoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Width 0 with weight 0.25 lets the row share its width by weight, so four tiles each take
        // a quarter.
        photoParams.weight = 0.25f;
        photoParams.rightMargin = DensityUtils.dpToPx(1);

        WindowManager wm = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        // Tile height is a quarter of the screen width minus 5 px: a 1080 px wide display gives
        // 265 px.
        photoParams.height = width / 4 - 5;
        photoParams.width = 0;

        photoLayout.removeAllViews();

        photos.clear();

        for (int i = 0; i < user.getPhotos().size(); i++) {
            if (user.getPhotos().get(i).getVerify_status() != 2) {
                photos.add(user.getPhotos().get(i));
            }
        }

        if (photos.size() > 0) {
            // imageUrls is shared by each listener made in this loop and keeps growing. Once the
            // loop ends, every listener sees the full URL list, and the view tag i gives the
            // tapped photo's index in it.
            ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
                imageUrls.add(photos.get(i).getSrc());

                MyPicItemView myPicItemView = new MyPicItemView(getActivity());
                myPicItemView.setData(photos.get(i).getVerify_status(),
                        photos.get(i).getSrc_lit(), MyPicItemView.STATE_NORMAL);
                photoLayout.addView(myPicItemView,i,photoParams);
                myPicItemView.setTag(i);
                myPicItemView.setOnClickListener(new ImagePreviewClickListener(this,imageUrls));
            }
        }

        // Fewer than four photos: append the "add photo" tile
        if (photos.size() < 4) {
            SelectableRoundedImageView xcImageView = new SelectableRoundedImageView(
                    getActivity());
            xcImageView.setCornerRadiiDP(5.0F, 5.0F, 5.0F, 5.0F);
            xcImageView.setImageBitmap(BitmapUtils.drawableToBitmap(getResources()
                    .getDrawable(R.drawable.add_pic_icon)));
            // Inserted at index photos.size(), so the add tile follows the last photo; taps go to
            // MineEditInfoClickListener.
            photoLayout.addView(xcImageView, photos.size(), photoParams);
            xcImageView.setOnClickListener(new MineEditInfoClickListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only while the fragment's view is visible, and clears stopped so
        // resumeFragment won't reload a second time.
        if (this.getView().getVisibility() == View.VISIBLE) {
            stopped = false;
            refreshUserInfo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Records that the screen was left, so the next resumeFragment reloads.
        stopped = true;
    }

    @Override
    public void resumeFragment() {
        super.resumeFragment();

        if(stopped){
            stopped = false;
            refreshUserInfo();
        }
    }

}
