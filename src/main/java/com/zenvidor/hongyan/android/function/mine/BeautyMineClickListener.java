/*
 * Routes clicks on the beauty profile page to their target screens. Each case reads data from the
 * fragment's girlBean, so no click does anything until that bean is loaded. Tapping fans also
 * clears the new-fans badge. It stores the count as 0 and posts a FansEvent so that other
 * listeners can update.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.honey.HoneyListActivity;
import com.zenvidor.hongyan.android.function.mine.attent.AttentListActivity;
import com.zenvidor.hongyan.android.function.mine.editinfo.BeautyBasicInfoActivity;
import com.zenvidor.hongyan.android.function.mine.editinfo.EditAvatarNicknameActivity;
import com.zenvidor.hongyan.android.function.mine.editinfo.EditSignatureActivity;
import com.zenvidor.hongyan.android.function.mine.invitefriend.InviteFriendActivity;
import com.zenvidor.hongyan.android.function.mine.message.FansEvent;
import com.zenvidor.hongyan.android.function.mine.setting.SettingActivity;
import com.zenvidor.hongyan.android.function.withdrawals.MyProfitActivity;

class BeautyMineClickListener implements View.OnClickListener {


    final BeautyMineFragment fragment;

    BeautyMineClickListener(BeautyMineFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // A tap before the profile has loaded is ignored. Every branch below dereferences
        // girlBean, or the calls that follow it would not need it.
        if (fragment.girlBean == null)
            return;
        switch (v.getId()) {
            // 编辑个性签名
            case R.id.ll_signature:
                Intent signatureIntent = new Intent(fragment.getActivity(), EditSignatureActivity.class);
                signatureIntent.putExtra("signature", fragment.girlBean.getSignature());
                fragment.startActivity(signatureIntent);
                break;
            // 编辑昵称，头像
            case R.id.rl_nickname:
                EditAvatarNicknameActivity.start(fragment.getActivity(), fragment.girlBean);
                break;
            // 详细资料
            case R.id.rl_detail:
                Intent editIntent = new Intent(fragment.getActivity(), BeautyBasicInfoActivity.class);
                editIntent.putExtra("girlBean", fragment.girlBean);
                fragment.startActivity(editIntent);
                break;
            // 收益
            case R.id.ly_earnings:
                // The first-draw flag arrives as an int and is turned into a boolean. Only the
                // value 1 counts as true.
                MyProfitActivity.start(fragment.getActivity(), fragment.girlBean.getIf_first_draw() == 1);
                break;
            // Both the charisma row and the relation-list row open the same honey list.
            case R.id.rl_charisma:
            case R.id.rl_detail_relation_list:
                HoneyListActivity.start(fragment.getActivity(), fragment.girlBean);
                break;
            case R.id.rl_attention:
                AttentListActivity.start(fragment.getActivity(), fragment.girlBean.getBeauty_uid(), fragment.girlBean.getAttention_num());
                break;
            case R.id.rl_fans:
                // The badge reset runs only when the fragment has created a badge. It hides the
                // badge, writes 0 to "new_fans_num", and commits that before posting a type-2
                // FansEvent. The fans screen opens either way.
                if (fragment.fansBadge != null) {
                    fragment.fansBadge.hide();
                    sfApplication.getInstance().preferences.putInt("new_fans_num", 0);
                    sfApplication.getInstance().preferences.commit();
                    FansEvent fansEvent = new FansEvent();
                    fansEvent.type = 2;
                    sfApplication.postEvent(fansEvent);
                }
                FansActivity.start(fragment.getActivity(), fragment.girlBean.getBeauty_uid(), 1);
                break;
            case R.id.rl_invitefriend:
                Intent inviteFriendIntent = new Intent(fragment.getActivity(), InviteFriendActivity.class);
                fragment.startActivity(inviteFriendIntent);
                break;
            case R.id.rl_setting:
                Intent settingIntent = new Intent(fragment.getActivity(), SettingActivity.class);
                fragment.startActivity(settingIntent);
                break;
        }
    }
}
