/*
 * Routes taps on the rows of the "mine" page to their screens. It runs through
 * DebouncedClickListener's onDebouncedClick instead of onClick. Most rows log an analytics event
 * under the fragment's page name before launching. Several branches read fragment.user with no
 * null check. The fans row also clears the new-fans badge and posts a FansEvent.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.function.buy.VIPActivity;
import com.zenvidor.hongyan.android.function.mine.attent.AttentListActivity;
import com.zenvidor.hongyan.android.function.mine.editinfo.EditSignatureActivity;
import com.zenvidor.hongyan.android.function.mine.editinfo.EditinfoActivity;
import com.zenvidor.hongyan.android.function.mine.editinfo.PerfectInfoActivity;
import com.zenvidor.hongyan.android.function.mine.invitefriend.InviteFriendActivity;
import com.zenvidor.hongyan.android.function.mine.joinhongyan.JoinHongyanActivity;
import com.zenvidor.hongyan.android.function.mine.message.FansEvent;
import com.zenvidor.hongyan.android.function.mine.mywallet.MyWalletActivity;
import com.zenvidor.hongyan.android.function.mine.setting.SettingActivity;
import com.stats.agent.Analytics;

class MineMenuClickListener extends DebouncedClickListener {


    final MineFragment fragment;

    MineMenuClickListener(MineFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View v) {

        // Switches on the view id, so each row must keep the id used in its case below.
        final int id = v.getId();
        switch (id) {
            case R.id.rl_mine_signature:
                Intent signatureIntent = new Intent(fragment.getActivity(), EditSignatureActivity.class);
                // The screen opens with the current signature so that it can be edited in place.
                signatureIntent.putExtra("signature", fragment.user.getSignature());
                fragment.startActivity(signatureIntent);
                break;
            case R.id.rl_mine_detail:
                Intent detailIntent = new Intent(fragment.getActivity(), EditinfoActivity.class);
                detailIntent.putExtra("userbean", fragment.user);
                fragment.startActivity(detailIntent);
                break;
            // The interest tag opens selection with no extras, unlike the touch listener, which
            // passes current hobbies.
            case R.id.tv_interest_tag:
                Analytics.onEvent(fragment.pageName, "my_xingqu");
                Intent interestIntent = new Intent(fragment.getActivity(), InterestSelectActivity.class);
                fragment.startActivity(interestIntent);
                break;
            case R.id.rl_mine_ach:
                Analytics.onEvent(fragment.pageName, "my_chengjiu");
                Intent achIntent = new Intent(fragment.getActivity(), AchEditActivity.class);
                // The current value of getChengjiu goes to AchEditActivity under the key
                // "chengjiu".
                achIntent.putExtra("chengjiu", fragment.user.getChengjiu());
                fragment.startActivity(achIntent);
                break;
            // Car auth and id auth both open with no extras.
            case R.id.rl_mine_car:
                Analytics.onEvent(fragment.pageName, "my_cardAuth");
                Intent carIntent = new Intent(fragment.getActivity(), CarAuthActivity.class);
                fragment.startActivity(carIntent);
                break;
            case R.id.rl_mine_id:
                Analytics.onEvent(fragment.pageName, "my_shenfenAuth");
                Intent idIntent = new Intent(fragment.getActivity(), IdAuthActivity.class);
                fragment.startActivity(idIntent);
                break;
            case R.id.rl_perfect_info:
                Intent perfectInfoIntent = new Intent(fragment.getActivity(), PerfectInfoActivity.class);
                perfectInfoIntent.putExtra("userbean", fragment.user);
                fragment.startActivity(perfectInfoIntent);
                break;
            case R.id.rl_mine_nickname:
                // MyLevelActivity reads the user under "mine_userbean", not the "userbean" key
                // used by the other screens.
                Intent levelIntent = new Intent(fragment.getActivity(), MyLevelActivity.class);
                levelIntent.putExtra("mine_userbean", fragment.user);
                fragment.startActivity(levelIntent);
                break;

            //我的财产
            case R.id.ly_mywallet:
                Analytics.onEvent(fragment.pageName, "my_wallet");
                Intent myWalletIntent = new Intent(fragment.getActivity(), MyWalletActivity.class);
                // The wallet screen receives the whole user bean.
                myWalletIntent.putExtra("userbean", fragment.user);
                fragment.startActivity(myWalletIntent);
                break;
            //我的豪气值
            case R.id.rl_mine_heroism:
                Analytics.onEvent(fragment.pageName, "my_haoqizhi");
                Intent acIntent = new Intent(fragment.getActivity(), HeroismActivity.class);
                fragment.startActivity(acIntent);
                break;
            //我的关注
            case R.id.rl_mine_attention:
                Analytics.onEvent(fragment.pageName, "my_guanzhu");
                Intent attentListIntent = new Intent(fragment.getActivity(), AttentListActivity.class);
                // The list screen gets the attention count and uid as separate extras, not the
                // bean.
                attentListIntent.putExtra("attent_num", fragment.user.getAttent_num());
                attentListIntent.putExtra("uid", fragment.user.getUid());
                fragment.startActivity(attentListIntent);
                break;
            //我的粉丝
            case R.id.rl_mine_fans:
                Analytics.onEvent(fragment.pageName, "my_fensi");
                // The badge reset runs only when the fragment has created a badge. It hides the
                // badge, commits 0 to "new_fans_num", and posts a type-2 FansEvent. The fans
                // screen opens either way.
                if (fragment.fansBadge != null) {
                    fragment.fansBadge.hide();
                    sfApplication.getInstance().preferences.putInt("new_fans_num", 0);
                    sfApplication.getInstance().preferences.commit();
                    FansEvent fansEvent = new FansEvent();
                    fansEvent.type = 2;
                    sfApplication.postEvent(fansEvent);
                }
                Intent fansIntent = new Intent(fragment.getActivity(), FansActivity.class);
                fansIntent.putExtra("uid", fragment.user.getUid());
                // The fans screen is opened with type 2, while the beauty page opens it through
                // FansActivity.start with 1.
                fansIntent.putExtra("type", 2);
                fragment.startActivity(fansIntent);
                break;
            //开通vip
            case R.id.rl_mine_vip:
                Analytics.onEvent(fragment.pageName, "my_goldvip");
                Intent vipIntent = new Intent(fragment.getActivity(), VIPActivity.class);
                fragment.startActivity(vipIntent);
                break;
            //邀请好友
            case R.id.ly_invitefriend:
                Analytics.onEvent(fragment.pageName, "my_inviteFriend");
                Intent inviteFriendIntent = new Intent(fragment.getActivity(), InviteFriendActivity.class);
                fragment.startActivity(inviteFriendIntent);
                break;
            case R.id.ly_beahongyan:
                Analytics.onEvent(fragment.pageName, "my_inviteBeauty");
                // This screen is opened through its own launch helper instead of an Intent built
                // here.
                JoinHongyanActivity.launch(fragment.getActivity());
                break;
            //设置
            case R.id.ly_setting:
                Analytics.onEvent(fragment.pageName, "my_setting");
                Intent settingIntent = new Intent(fragment.getActivity(), SettingActivity.class);
                fragment.startActivity(settingIntent);
                break;
        }
    }
}
