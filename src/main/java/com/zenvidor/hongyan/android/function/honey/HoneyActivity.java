/*
 * Shows the tie between the signed-in user and another user picked by the "uid" extra: two
 * avatars, nicknames, level icons, and a progress bar toward the next relationship level. start()
 * puts the uid in the intent, and onCreate reads it back, binds every view, then sends a
 * HoneyDataRequest. That request's HoneyDataCallback hands the parsed HoneyBean to bindData, or
 * shows a toast on failure. initViews must run before loadData, since bindData writes into the
 * view fields that initViews fills.
 */
package com.zenvidor.hongyan.android.function.honey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.view.HeaderView;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

public class HoneyActivity extends SystemBarTintActivity {
    /**
     * Shows the icon for the relationship level one above the current one.
     */
    private ImageView nextLevelIcon;
    private ImageView beautyLevel;
    //用户金字昵称
    private TextView userNickname;
    //用户金级别
    private ImageView userLevel;
    //美女名字
    private TextView beautyNickname;
    //与我的关系
    private ImageView currentLevelIcon;
    //亲密度进度
    private ProgressBar levelProgressBar;
    //当前亲密度等级icon，和下一级别icon
    private ImageView nextLevelCurrentIcon;
    //金字图标
    private ImageView vipIcon;
    //金字头像
    private HeaderView userHeader;
    //银字头像
    private HeaderView beautyHeader;
    /**
     * Holds the "current/needed" count text, for example "40/100".
     */
    private TextView levelText;
    private TextView honeyGrowText;
    /**
     * Set once in onCreate from the intent, then sent as the request's u_id.
     */
    private String uid;

    public static void start(Context context, String uid) {
        Intent intent = new Intent();
        intent.putExtra("uid", uid);
        intent.setClass(context, HoneyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honey);
        // getStringExtra yields null when the extra is absent, and that null goes to the request
        // as is.
        this.uid = getIntent().getStringExtra("uid");
        initViews();
        // Must follow initViews: the callback ends in bindData, which uses the views found there.
        loadData();
    }

    public void initViews() {
        SimpleActionBar titleBar = (SimpleActionBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.honey_title));
        titleBar.setOnBackClickListener(new HoneyBackClickListener(this));
        nextLevelIcon = (ImageView) findViewById(R.id.iv_honey_level_next);
        levelProgressBar = (ProgressBar) findViewById(R.id.pb_honey_level);
        currentLevelIcon = (ImageView) findViewById(R.id.iv_honey_level_current1);
        levelText = (TextView) findViewById(R.id.tv_current_level);
        honeyGrowText = (TextView) findViewById(R.id.tv_honey_grow);
        nextLevelCurrentIcon = (ImageView) findViewById(R.id.iv_honey_level_current2);
        beautyNickname = (TextView) findViewById(R.id.tv_nickname_girl);
        beautyLevel = (ImageView) findViewById(R.id.iv_level_girl);
        beautyHeader = (HeaderView) findViewById(R.id.iv_header_girl);
        userNickname = (TextView) findViewById(R.id.tv_nickname_user);
        userLevel = (ImageView) findViewById(R.id.iv_level_user);
        vipIcon = (ImageView) findViewById(R.id.iv_vip);
        userHeader = (HeaderView) findViewById(R.id.iv_header_user);
    }

    public void loadData() {
        HoneyDataRequest request = new HoneyDataRequest(uid, new HoneyDataCallback(this));
        request.execute();
    }

    /**
     * Expects the user, the beauty, both u_ext objects and qinmi_info to be non-null; only the
     * biankuang objects are null-checked.
     */
    void bindData(HoneyBean mHoneyBean) {
        userHeader.setHeaderUrl(mHoneyBean.getUser().getHeader());
        beautyHeader.setHeaderUrl(mHoneyBean.getBeauty().getHeader());
        // With no biankuang data the border call is skipped and the header keeps whatever border
        // it already had. The beauty uses border index 1, the user index 0.
        if (mHoneyBean.getBeauty().getU_ext().getBiankuang() !=null){
            beautyHeader.setBorder(
                    1,
                    mHoneyBean.getBeauty().getU_ext().getBiankuang().getBeauty_star_beauty_biankuang());
        }
        if (mHoneyBean.getUser().getU_ext().getBiankuang() !=null){
            userHeader.setBorder(
                    0,
                    mHoneyBean.getUser().getU_ext().getBiankuang().getUser_star_beauty_biankuang());
        }
        // The same relationship icon also goes into nextLevelCurrentIcon below, so both
        // current-level slots match.
        currentLevelIcon.setImageResource(ResourceUtils.getRelationshipIcon(mHoneyBean.getQinmi_info().getLevel()));
        userLevel.setImageResource(ResourceUtils.getNobilityIcon(mHoneyBean.getUser().getLevel()));

        beautyLevel.setImageResource(ResourceUtils.getLevelIcon(mHoneyBean.getBeauty().getLevel()));
        userNickname.setText(mHoneyBean.getUser().getNickname());//	设置金字标示的昵称
        beautyNickname.setText(mHoneyBean.getBeauty().getNickname());//设置银字标示的昵称
        nextLevelCurrentIcon.setImageResource(ResourceUtils.getRelationshipIcon(mHoneyBean.getQinmi_info().getLevel()));
        // Level plus one: at level 2 the two current icons show level 2 and this one shows level
        // 3.
        nextLevelIcon.setImageResource(ResourceUtils.getRelationshipIcon(mHoneyBean.getQinmi_info().getLevel() + 1));
        // Prints, for example, qinmi_num 40 and next_level_num 100 as "40/100".
        levelText.setText(mHoneyBean.getQinmi_num() + "/" + mHoneyBean.getNext_level_num());//设置等级和进度的数字显示
        // The max is set first because ProgressBar clamps progress to the current max; with the
        // default max of 100, a value of 150 would be cut to 100.
        levelProgressBar.setMax(mHoneyBean.getNext_level_num());//设置进度条的最大值
        levelProgressBar.setProgress(mHoneyBean.getQinmi_num());
        // Both branches are written out so a rebind always resets the flag.
        if (mHoneyBean.getUser().isSvip()) {
            userHeader.setIsVip(true);//设置是否是金字会员标示
        } else {
            userHeader.setIsVip(false);//设置是否是金字会员标示
        }
        // The beauty's avatar never shows the marker.
        beautyHeader.setIsVip(false);//设置是否是金字会员标示
    }

}
