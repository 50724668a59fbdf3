/*
 * Shows a user's level page from a UserBean passed in the intent extra mine_userbean. onCreate
 * reads the bean, initViews looks up the title bar and views, and bindLevelInfo fills the avatar,
 * nobility icon, level label, experience progress and VIP icon. The extra must be present, because
 * bindLevelInfo reads it without a null check.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.mine.bean.SvipRemain;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

public class MyLevelActivity extends SystemBarTintActivity {

    private ImageView avatarView;
    private ImageView levelIcon;
    private TextView nicknameText;
    private ProgressBar levelProgress;
    private TextView expText;
    private TextView levelText;
    private ImageView vipIcon;


    private UserBean user = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylevel);
        user = (UserBean) getIntent().getSerializableExtra(
                "mine_userbean");
        initViews();
        bindLevelInfo();
    }

    private void initViews() {
        SimpleActionBar titleBar = (SimpleActionBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.title_mylevel);
        titleBar.setOnBackClickListener(new MyLevelCloseListener(this));

        avatarView = (ImageView) findViewById(R.id.iv_header);
        levelIcon = (ImageView) findViewById(R.id.iv_userlevel);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        levelProgress = (ProgressBar) findViewById(R.id.pb_level);
        expText = (TextView) findViewById(R.id.tv_userexp);
        levelText = (TextView) findViewById(R.id.tv_level);
        vipIcon = (ImageView) findViewById(R.id.iv_vip);
    }

    private void bindLevelInfo() {

        ImageOptionsUtils.displayDefaultHeader(user.getHeader(), avatarView);

        // The icon is set only for levels above 0; level 0 keeps the layout's default.
        if (user.getLevel() > 0) {
            levelIcon.setBackgroundResource(ResourceUtils.getNobilityIcon(user
                    .getLevel()));
        }

        // The level is shown one-based: level 0 reads LV1 and level 4 reads LV5.
        levelText.setText("LV" + (user.getLevel() + 1));

        nicknameText.setText(user.getNickname());
        expText.setText(user.getExp() + "/" + user.getNext_exp());

        levelProgress.setMax(user.getNext_exp());
        levelProgress.setProgress(user.getExp());

        if (user.getSvip_remain() != null) {
            SvipRemain svipRemain = user.getSvip_remain();

            // Remaining VIP time in days, counting a month as 30 days
            int useday = svipRemain.getMonth() * 30 + svipRemain.getDay();
            // The icon becomes visible only when some VIP time remains; month 1 and day 5 gives
            // useday 35. It is never hidden here, so otherwise it keeps its layout visibility.
            if (svipRemain.getMonth() >= 1 || svipRemain.getDay() >= 1) {
                if (useday > 0) {
                    vipIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
