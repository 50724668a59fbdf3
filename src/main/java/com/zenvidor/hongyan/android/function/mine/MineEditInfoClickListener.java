/*
 * Opens the edit-info screen with the current user, after saving a preference flag asking for the
 * picture-edit popup.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.function.mine.editinfo.EditinfoActivity;
import com.zenvidor.hongyan.android.storage.PrefsHelper;

class MineEditInfoClickListener implements View.OnClickListener {


    final MineFragment fragment;

    MineEditInfoClickListener(MineFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(fragment.getActivity(),
                EditinfoActivity.class);
        // This passes fragment.user as it is, with no null check, unlike the profile edit
        // listener.
        intent.putExtra("userbean", fragment.user);

        //记录一下，到编辑也去换头像
        PrefsHelper.getDefaultInstance(fragment.getActivity())
                .setPopupEditPicMenu(true);
        // The flag is written before the activity starts, so it is already stored when the edit
        // screen begins.
        fragment.getActivity().startActivity(intent);
    }
}
