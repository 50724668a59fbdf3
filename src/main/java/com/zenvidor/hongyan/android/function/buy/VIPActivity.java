/*
 * Shows the VIP purchase screen. On create it finds its views and requests the SVIP config, and
 * VipConfigCallback passes the result to bindConfig. bindConfig stores the config and shows the
 * user's VIP state, avatar and first advert. It then inflates one row per plan and one per
 * privilege. Each plan's buy button shares a single BuyClickListener and takes the plan's index as
 * its id, which the purchase callbacks use to look the plan up again and to update the
 * package-private views after a purchase.
 */
package com.zenvidor.hongyan.android.function.buy;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.buy.VIPConfigBean.Advert;
import com.zenvidor.hongyan.android.function.buy.VIPConfigBean.VipConfig;
import com.zenvidor.hongyan.android.function.buy.VIPConfigBean.VipInstruction;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class VIPActivity extends SystemBarTintActivity {
    private CircleImageView avatar;
    private ImageView advertImage;
    /**
     * One listener serves every buy button and tells them apart by the clicked view's id.
     */
    private View.OnClickListener buyClickListener = new BuyClickListener(this);
    LinearLayout contentLayout;
    TextView expireText;
    ProgressBar loadingView;
    private LinearLayout monthlyContainer;
    private LinearLayout privilegeContainer;
    /**
     * Null until the config arrives, and BuyClickListener ignores clicks while it is null.
     */
    VIPConfigBean vipConfig;
    ImageView vipBadge;
    TextView vipStatusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        initViews();
        // initViews must run first, because the config callback writes into the views it finds.
        loadConfig();
    }

    private void initViews() {
        SimpleActionBar titleBar = (SimpleActionBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.vip_title));
        titleBar.setOnBackClickListener(new VipBackClickListener(this));
        this.privilegeContainer = (LinearLayout) findViewById(R.id.vip_privilege_container);
        this.monthlyContainer = (LinearLayout) findViewById(R.id.vip_monthly_container);
        this.advertImage = (ImageView) findViewById(R.id.iv_advert);
        this.expireText = (TextView) findViewById(R.id.tv_vip_desc);
        this.vipStatusText = (TextView) findViewById(R.id.tv_vip);
        this.avatar = (CircleImageView) findViewById(R.id.iv_header);
        this.vipBadge = (ImageView) findViewById(R.id.iv_vip);
        this.contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        this.loadingView = (ProgressBar) findViewById(R.id.loading);
    }

    private void loadConfig() {
        new SvipConfigRequest(new VipConfigCallback(this)).execute();
    }

    /**
     * Called by VipConfigCallback after it has hidden the loading view and shown the content.
     */
    void bindConfig(VIPConfigBean vipConfigBean) {
        this.vipConfig = vipConfigBean;
        // An absent or empty expire time means no VIP, which gives a grey badge and the non-VIP
        // texts. Otherwise the expire time is shown, followed by the deadline string.
        if (vipConfigBean.getUser_info().getExpire_time() == null || vipConfigBean.getUser_info().getExpire_time().equals("")) {
            this.vipBadge.setImageResource(R.drawable.vip_icon_grey);
            this.vipStatusText.setText(getString(R.string.str_user_novip));
            this.expireText.setText(getString(R.string.vip_desc_text));
        } else {
            this.vipBadge.setImageResource(R.drawable.vip_icon);
            this.expireText.setText(vipConfigBean.getUser_info().getExpire_time() + getString(R.string.deadline));
            this.vipStatusText.setText(getString(R.string.title_hongyanvip));
        }
        // The header URL always comes from the config's user info, whatever the VIP state.
        ImageOptionsUtils.displayDefaultHeader(vipConfigBean.getUser_info().getHeader(), this.avatar);
        List<Advert> advertList = vipConfigBean.getAdvert();
        // Only the first advert is used. Its image is hidden when the list is null or empty, or
        // when the first entry has no source.
        if (advertList == null || advertList.size() <= 0 || TextUtils.isEmpty(((Advert) advertList.get(0)).getSrc())) {
            this.advertImage.setVisibility(View.GONE);
        } else {
            ImageOptionsUtils.displayDefaultHeader(((Advert) advertList.get(0)).getSrc(), this.advertImage);
        }
        View itemView;
        // getSvip_config() is read without a null check, so the config must carry a plan list,
        // even an empty one.
        if (vipConfigBean.getSvip_config().size() > 0) {
            for (int i = 0; i < vipConfigBean.getSvip_config().size(); i++) {
                // Each plan row shows the month count, the gold price and gold_yuan. The
                // strike-through paint flag shows gold_yuan as the crossed-out price.
                itemView = LayoutInflater.from(this).inflate(R.layout.vip_monthly_item, null);
                ((TextView) itemView.findViewById(R.id.tv_vip_month)).setText("" + ((VipConfig) vipConfigBean.getSvip_config().get(i)).getMonth());
                ((TextView) itemView.findViewById(R.id.tv_hongyanbi)).setText(getString(R.string.str_hongyanbi_vip, new Object[]{Integer.valueOf(((VipConfig) vipConfigBean.getSvip_config().get(i)).getGold())}));
                ((TextView) itemView.findViewById(R.id.tv_hongyanbi_yj)).setText("" + ((VipConfig) vipConfigBean.getSvip_config().get(i)).getGold_yuan());
                ((TextView) itemView.findViewById(R.id.tv_hongyanbi_yj)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // The discount tag is hidden when its text is null or empty. Otherwise its text
                // and color come from the config, and Color.parseColor throws on a color string it
                // cannot parse.
                if (((VipConfig) vipConfigBean.getSvip_config().get(i)).getYouhuilv().getText() == null || ((VipConfig) vipConfigBean.getSvip_config().get(i)).getYouhuilv().getText().equals("")) {
                    itemView.findViewById(R.id.vip_monthly_youhuilv).setVisibility(View.GONE);
                } else {
                    ((TextView) itemView.findViewById(R.id.vip_monthly_youhuilv)).setText("" + ((VipConfig) vipConfigBean.getSvip_config().get(i)).getYouhuilv().getText());
                    ((TextView) itemView.findViewById(R.id.vip_monthly_youhuilv)).setTextColor(Color.parseColor(((VipConfig) vipConfigBean.getSvip_config().get(i)).getYouhuilv().getColor()));
                }
                // Only the last row's divider is hidden, so the list ends without a trailing line;
                // with three plans, the row at index 2 loses it.
                if (i == vipConfigBean.getSvip_config().size() - 1) {
                    itemView.findViewById(R.id.line).setVisibility(View.GONE);
                }
                // The button must be found by its layout id before setId below replaces that id,
                // since after that the lookup would no longer find it.
                itemView.findViewById(R.id.btn_buy).setOnClickListener(this.buyClickListener);
                // the button id carries the plan index read by the click handler
                itemView.findViewById(R.id.btn_buy).setId(i);
                // Inserting at index i keeps the rows in config order, ahead of any views already
                // in the container.
                this.monthlyContainer.addView(itemView, i);
            }
        }
        // Like the plan list, the instruction list is read without a null check and must be
        // present.
        if (vipConfigBean.getSvip_instruction().size() > 0) {
            for (int i2 = 0; i2 < vipConfigBean.getSvip_instruction().size(); i2++) {
                itemView = LayoutInflater.from(this).inflate(R.layout.vip_privilege_item, null);
                ImageOptionsUtils.displayDefaultHeader(((VipInstruction) vipConfigBean.getSvip_instruction().get(i2)).getIcon(), (ImageView) itemView.findViewById(R.id.iv_privilege));
                ((TextView) itemView.findViewById(R.id.tv_privilege_name)).setText(((VipInstruction) vipConfigBean.getSvip_instruction().get(i2)).getTitle());
                ((TextView) itemView.findViewById(R.id.tv_privilege_desc)).setText(((VipInstruction) vipConfigBean.getSvip_instruction().get(i2)).getText());
                // The last privilege row's divider is hidden in the same way as for the plans.
                if (i2 == vipConfigBean.getSvip_instruction().size() - 1) {
                    itemView.findViewById(R.id.line).setVisibility(View.GONE);
                }
                // Each privilege row is inserted at its own index, so the rows keep the config's
                // order.
                this.privilegeContainer.addView(itemView, i2);
            }
        }
    }
}
