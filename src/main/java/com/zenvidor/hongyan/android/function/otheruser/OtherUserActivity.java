/*
 * Shows a user's profile, another user's or the signed-in user's own, and owns the listeners in
 * this package that act on it. onCreate reads the target uid from the intent, looks up the views,
 * then starts the profile request with a UserLoadCallback. bindUser fills the views from a
 * UserBean and stores it in user, which the listeners check before acting. Package-private fields
 * such as user, fansText, attentButton and handler are state shared with the listener and callback
 * classes, which read and change them. A foreground flag decides whether incoming message events
 * open a PillowTalkDialog for the sender.
 */
package com.zenvidor.hongyan.android.function.otheruser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.common.GiftListV2;
import com.zenvidor.hongyan.android.function.common.MessageHolder;
import com.zenvidor.hongyan.android.function.common.PillowTalkDialog;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.function.message.request.BlacklistCheckRequest;
import com.zenvidor.hongyan.android.function.message.view.MorePopupWindow;
import com.zenvidor.hongyan.android.function.mine.MineUserRequest;
import com.zenvidor.hongyan.android.function.mine.bean.SvipRemain;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.function.mine.view.MyPicItemView;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.view.HeaderView;
import com.zenvidor.hongyan.android.view.SimpleActionBar;
import com.zenvidor.hongyan.android.helper.LevelImageHelper;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class OtherUserActivity extends SystemBarTintActivity {
    /**
     * Set once onDestroy has run.
     */
    private boolean destroyed = false;
    /**
     * True between onStop and onStart; onEventMainThread checks it before opening the message
     * panel.
     */
    private boolean inBackground;
    /**
     * Created on the first incoming message, reused for later ones and dropped in onDestroy.
     */
    private PillowTalkDialog messageHelper;

    /**
     * Null until bindUser runs; ActionClickListener skips its chat, avatar and follow actions
     * while it is null.
     */
    UserBean user;
    /**
     * Set to this activity in initViews and used as the Context for intents and item views.
     */
    Context context;

    private HeaderView headerView;
    private LinearLayout userDetailLayout;
    RelativeLayout otherRootLayout;
    private ImageView levelIcon;

    private ImageView moreMenuButton;

    private TextView nicknameText;
    private TextView vipStatusText;
    private LinearLayout photoLayout;
    private LinearLayout.LayoutParams photoLayoutParams;
    private TextView uidText;
    private TextView heroismText;
    TextView fansText;
    private RelativeLayout fansLayout;
    private TextView signatureText;
    private TextView detailText;
    private LinearLayout signatureLayout;
    private ImageView relationIcon;
    Button attentButton;
    private SimpleActionBar titleBar;
    ProgressBar loadingBar;
    ScrollView scrollContainer;

    private View bottomModuleLayout;
    TagFlowLayout interestFlowLayout;
    private TextView achievementText;
    private LinearLayout interestLayout;
    private LinearLayout vipLayout;
    private LinearLayout achievementLayout;
    private LinearLayout carAuthLayout;
    private LinearLayout identityLayout;
    private TextView carAuthText;
    private TextView identityText;
    private LinearLayout medalLayout;
    LinearLayout giftLayout;
    private TextView giftCountText;

    MorePopupWindow bottomMenu;

    /**
     * The uid sent with the profile request: null for one's own profile, the viewed uid otherwise.
     */
    private String targetUid;

    /**
     * Profile uid from the "uid" intent extra, always carried as a string; both start methods put
     * it under that key.
     */
    String uid = null;

    /**
     * Written by bindUser from the profile data and again by BlacklistCallback after each
     * blacklist check.
     */
    boolean canBlacklist = false;

    /**
     * Converts the numeric uid to the string form that onCreate reads.
     */
    public static void start(Context context, int uid) {
        Intent intent = new Intent(context, OtherUserActivity.class);
        intent.putExtra("uid", String.valueOf(uid));
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this variant start the screen from a context that is not an
     * activity, such as the application context.
     */
    public static void startWithUid(Context context, String uid) {
        Intent intent = new Intent();
        intent.putExtra("uid", uid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, OtherUserActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_other_user);
        // Read before initViews and loadBaseData, both of which compare it with the account uid.
        this.uid = getIntent().getStringExtra("uid");
        this.initViews();
        loadBaseData();
    }

    public void initViews() {
        // Must be set before showPhotos and PhotoClickListener use it.
        context = this;
        titleBar = (SimpleActionBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.title_otheruserdetail);
        titleBar.setOnBackClickListener(new BackClickListener(this));
        // The menu item is given the id menu_more so it can be found as a view on the next line.
        // Its clicks go to the MoreClickListener attached in loadBaseData.
        titleBar.addMenuItem(R.drawable.btn_im_more__selector, R.id.menu_more);
        moreMenuButton = (ImageView) titleBar.findViewById(R.id.menu_more);
        otherRootLayout = (RelativeLayout) findViewById(R.id.other_rl);
        levelIcon = (ImageView) findViewById(R.id.iv_userlevel);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        vipStatusText = (TextView) findViewById(R.id.tv_vip_status);
        headerView = (HeaderView) findViewById(R.id.iv_icon);
        photoLayout = (LinearLayout) findViewById(R.id.ll_other_photo);
        medalLayout = (LinearLayout) findViewById(R.id.ll_mine_medal);
        giftLayout = (LinearLayout) findViewById(R.id.ll_mine_gift);
        giftCountText = (TextView) findViewById(R.id.tv_gift_count);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        scrollContainer = (ScrollView) findViewById(R.id.scrollView);
        uidText = (TextView) findViewById(R.id.tv_mine_uid);
        fansText = (TextView) findViewById(R.id.tv_fans);
        heroismText = (TextView) findViewById(R.id.tv_heroism_num);
        fansLayout = (RelativeLayout) findViewById(R.id.rl_other_fans);
        // clickListener is a field initializer, so it already exists when onCreate reaches this
        // point.
        fansLayout.setOnClickListener(clickListener);
        signatureText = (TextView) findViewById(R.id.tv_signature);
        detailText = (TextView) findViewById(R.id.tv_detail);
        signatureLayout = (LinearLayout) findViewById(R.id.ll_signature);
        userDetailLayout = (LinearLayout) findViewById(R.id.ll_user_detail);

        attentButton = (Button) findViewById(R.id.btn_attent);
        attentButton.setOnClickListener(clickListener);

        //判断当前映射页面是自己还是其他人
        bottomModuleLayout = findViewById(R.id.layout_module_bottom);
        bottomModuleLayout.setOnClickListener(clickListener);
        // On one's own profile the chat bar and the more menu are hidden. The uid is compared as a
        // string with the account's uid.
        if (this.uid.equals(AccountManager.getInstance().getAccountInfo().getUid())) {
            bottomModuleLayout.setVisibility(View.GONE);
            moreMenuButton.setVisibility(View.GONE);
        } else {
            bottomModuleLayout.setVisibility(View.VISIBLE);
        }

        interestFlowLayout = (TagFlowLayout) findViewById(R.id.interest_flowlayout);
        achievementText = (TextView) findViewById(R.id.tv_ach);
        carAuthText = (TextView) findViewById(R.id.tv_car_auth);
        identityText = (TextView) findViewById(R.id.tv_identity);
        interestLayout = (LinearLayout) findViewById(R.id.ll_content_interest);
        vipLayout = (LinearLayout) findViewById(R.id.ll_content_vip);
        achievementLayout = (LinearLayout) findViewById(R.id.ll_content_ach);
        carAuthLayout = (LinearLayout) findViewById(R.id.ll_content_carauth);
        identityLayout = (LinearLayout) findViewById(R.id.ll_content_identity);

        headerView.setOnClickListener(clickListener);

        relationIcon = (ImageView)findViewById(R.id.iv_relation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so canBlacklist is refreshed when the user returns from other
        // screens; one's own profile skips the check.
        if (!this.uid.equals(AccountManager.getInstance().getAccountInfo().getUid())) {
            requestUserInfo();
        }
    }

    private void requestUserInfo() {
        if (this.uid != null) {
            new BlacklistCheckRequest(uid, new BlacklistCallback(this))
                    .execute();
        }
    }

    private void loadBaseData() {
        this.loadingBar.setVisibility(View.VISIBLE);
        // MineUserRequest receives targetUid together with an endpoint chosen by whether the
        // account has the default role.
        if (AccountManager.getInstance().getAccountInfo().getUid().equals(uid)) {
            this.targetUid = null;
        } else {
            this.targetUid = this.uid;
        }
        String api = AccountManager.getInstance().isRoleDefault() ? ApiConfig.buildUrl("usercenterbaseV2") : ApiConfig.buildUrl("common_user_info");
        new MineUserRequest(api, this.targetUid, new UserLoadCallback(this)).execute();

        titleBar.setOnMenuItemClickListener(new MoreClickListener(this));

    }


    /**
     * 填充个人信息
     */
    void bindUser(UserBean user) {
        // Stored first, because showGifts, showMedals and showPhotos read this.user rather than
        // the parameter.
        this.user = user;
        // The ID label shows the uid from the intent, not one taken from the bean.
        this.uidText.setText("ID:" + this.uid);
        this.heroismText.setText("" + user.getExp());
        this.fansText.setText("" + user.getFans_num());
        // A null or empty signature hides the whole signature row.
        if(user.getSignature()!=null&&!user.getSignature().equals("")){
            this.signatureText.setText(""+user.getSignature());
        }else{
           this.signatureLayout.setVisibility(View.GONE);
        }

        // The detail line is built by appending fragments. Age and height count as unset when "0";
        // the other fields count as unset when empty. Job, height, city and income use a "detail"
        // resource when text already precedes them, and a plain form otherwise. Example: age "0",
        // job "", height "170" gives only the str_height form.
        String details = "";
        if (!user.getAge().equals("0")) {
            details = getString(R.string.str_user_detail_age, user.getAge());
        }
        if (!user.getJob().equals("") && !details.equals("")) {
            details += getString(R.string.str_user_detail_job, user.getJob());
        } else if (!user.getJob().equals("")) {
            details += user.getJob();
        }

        if (!user.getHeight().equals("0") && !details.equals("")) {
            details += getString(R.string.str_user_detail_height, user.getHeight());
        } else if (!user.getHeight().equals("0")) {
            details += getString(R.string.str_height, user.getHeight());
        }

        // Star has no plain form, so it always uses the detail resource, even when nothing
        // precedes it.
        if (!user.getStar().equals("")) {
            details += getString(R.string.str_user_detail_star, user.getStar());
        }

        if (!user.getCity().equals("") && !details.equals("")) {
            details += getString(R.string.str_user_detail_city, user.getCity());
        } else if (!user.getCity().equals("")) {
            details += getString(R.string.str_user_city, user.getCity());
        }

        if (!user.getIncome().equals("") && !details.equals("")) {
            details += getString(R.string.str_user_detail_income, user.getIncome());
        } else if (!user.getIncome().equals("")) {
            details += getString(R.string.str_user_income, user.getIncome());
        }

        // The row is hidden only when every field was unset.
        if(details.equals("")){
            userDetailLayout.setVisibility(View.GONE);
        }else{
            detailText.setText(details);
        }

        headerView.setHeaderUrl(user.getHeader());
        // A border is applied only when the ext data carries a frame.
        if (user.getU_ext().getBiankuang() != null) {
            headerView.setBorder(0, user.getU_ext().getBiankuang().getUser_star_beauty_biankuang());
        }
        this.nicknameText.setText(user.getNickname());

        // A level of 0 or below leaves the level icon unchanged.
        if (user.getLevel() > 0)
            levelIcon.setBackgroundResource(ResourceUtils.getNobilityIcon(user.getLevel()));

        if (user.getSvip_remain() != null) {
            SvipRemain remain = user.getSvip_remain();
            if (remain != null) {
                // VIP counts as lapsed only when both the remaining months and the remaining days
                // are under 1; e.g. 0 months and 3 days still shows as VIP.
                if (remain.getMonth() < 1 && remain.getDay() < 1) {
                    vipStatusText.setText(getString(R.string.str_user_novip));
                    headerView.setIsVip(false);
                } else {
                    vipStatusText.setText(getString(R.string.str_user_isvip));
                    headerView.setIsVip(true);
                }
            }
        }

        // The photo strip is shown only when there is at least one photo; otherwise its visibility
        // stays as laid out.
        if (user.getPhotos().size() > 0) {
            photoLayout.setVisibility(View.VISIBLE);
            this.showPhotos();
        }

        if (user.getChengjiu() != null && !user.getChengjiu().equals("")) {
            this.achievementLayout.setVisibility(View.VISIBLE);
            this.achievementText.setText(user.getChengjiu());
        }

        // The car row and the identity row each appear only when their status is 3.
        if (user.getCar_id() != null && user.getCar_id().getStatus() == 3) {
            this.carAuthLayout.setVisibility(View.VISIBLE);
            this.carAuthText.setText(user.getCar_id().getMsg() + "");
        }

        if (user.getId_card() != null && user.getId_card().getStatus() == 3) {
            this.identityLayout.setVisibility(View.VISIBLE);
            this.identityText.setText(user.getId_card().getMsg() + "");
        }

        // The follow button is hidden on one's own profile and when if_attend is 1.
        if (AccountManager.getInstance().getAccountInfo().getUid().equals(uid) || user.getIf_attend() == 1) {
            attentButton.setVisibility(View.GONE);
        }

        // The relation icon is set only for accounts that are not in the default role.
        if (!AccountManager.getInstance().isRoleDefault()){
            LevelImageHelper.setLevelImage(relationIcon, user.getQinmi_data());
        }

        showInterests(user.getHobby());
        showGifts();
        showMedals();
        // True unless the profile reports is_others_in_myblacklist as 1; BlacklistCallback may
        // overwrite it after its check.
        this.canBlacklist = user.getIs_others_in_myblacklist() == 1 ? false : true;

    }

    private void showInterests(String[] interests) {
        // An empty array hides the interest row; otherwise the tags go to the flow layout through
        // an InterestTagAdapter.
        if (interests.length <= 0) {
            interestLayout.setVisibility(View.GONE);
        } else {
            interestFlowLayout.setAdapter(new InterestTagAdapter(this, interests));
            return;
        }
    }


    private void showGifts() {
        GiftListV2 sendGift = user.getGift_list_v2();
        // The list is requested from GiftManager with a UserGiftsCallback bound to this activity,
        // while the count label uses the bean's gift_list_v2 sum.
        GiftManager.getInstance().requestGiftList(new UserGiftsCallback(this));

        giftCountText.setText(getString(R.string.str_sendgift_num_title, String.valueOf(sendGift.getGift_num_sum())));
    }

    private void showMedals() {
        // Cleared first so that binding again does not duplicate the medals.
        this.medalLayout.removeAllViews();
        // Each medal is a 64 dp square with a 23 dp right margin, converted to pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(64f), DensityUtils.dpToPx(64f));
        layoutParams.rightMargin = DensityUtils.dpToPx(23f);
        if (user.getMedal().size() > 0) {
            // Sorted in place before the views are built, so the layout follows the sorted order.
            user.sortmMedalBeans();
            for (int j = 0; j < user.getMedal().size(); j++) {
                ImageView imageView = new ImageView(this);
                // Medals with id 3 are skipped. For the rest, have == 1 shows the light image and
                // any other value shows the dark one.
                if (user.getMedal().get(j).getId() != 3) {
                    if (user.getMedal().get(j).getHave() == 1) {

                        ImageOptionsUtils.displayImage(user.getMedal().get(j).getLight(), imageView);

                    } else {

                        ImageOptionsUtils.displayImage(user.getMedal().get(j).getDark(), imageView);
                    }
                    // The tapped view carries its medal bean for the MedalClickListener.
                    imageView.setTag(user.getMedal().get(j));
                    imageView.setOnClickListener(new MedalClickListener(this));

                    medalLayout.addView(imageView, layoutParams);
                }
            }
        }
    }

    public void showPhotos() {
        // Each photo has width 0 and weight 0.25, so four photos share the row equally. Height is
        // a quarter of the screen width minus 5 px; e.g. 1080 px wide gives 265 px.
        photoLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        photoLayoutParams.weight = 0.25f;
        photoLayoutParams.rightMargin = DensityUtils.dpToPx(1);
        int width = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        photoLayoutParams.height = (width / 4 - 5);
        photoLayoutParams.width = 0;
        // Cleared before rebuilding so that earlier thumbnails do not remain.
        photoLayout.removeAllViews();
        // Every PhotoClickListener gets this same list object, so after the loop each listener
        // sees all the full-size URLs, not just those added before it.
        ArrayList<String> list=new ArrayList<String>();
        for (int i = 0; i < user.getPhotos().size(); i++) {
            list.add(user.getPhotos().get(i).getSrc());
            MyPicItemView iv = new MyPicItemView(context);
            // Thumbnails load src_lit, while the full src goes into the URL list.
            iv.setData(1, user.getPhotos().get(i).getSrc_lit(), MyPicItemView.STATE_NORMAL);
            photoLayout.addView(iv, i, photoLayoutParams);
            // The tag holds the photo index, which PhotoClickListener uses as the pager's start
            // position.
            iv.setTag(i);
            iv.setOnClickListener(new PhotoClickListener(this,list));
        }
    }

    private void showImPanel(String targetUid) {
        // One dialog is created lazily and reused; each call only loads the new sender's info.
        if (messageHelper == null) {
            messageHelper = new PillowTalkDialog(this);
        }
        messageHelper.loadInfo(targetUid);
    }


    public void onEventMainThread(MessageHolder holder) {
        // Message events are ignored while the activity is stopped.
        if (!inBackground) {
            showImPanel(holder.message.getSenderUserId());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        inBackground = false;
    }


    @Override
    protected void onStop() {
        super.onStop();
        inBackground = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further event delivery to onEventMainThread.
        sfApplication.unregisterSubscriber(this);
        this.destroyed = true;
        if (messageHelper != null) {
            messageHelper = null;
        }
    }


    /**
     * Shared with AttentionCallback, which posts message 100 here to hide the followed badge.
     */
    Handler handler = new AttentionHandler(this);

    /**
     * Built as a field initializer, so it exists before onCreate calls initViews, which attaches
     * it to several views.
     */
    private DebouncedClickListener clickListener = new ActionClickListener(this);

}
