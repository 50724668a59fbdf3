/*
 * Handles the result of the short-info request started by PillowTalkDialog.loadInfo. On success it
 * stores the info on the dialog, sets the pillow-talk preference to true, shows the dialog and
 * fills its header, border, level icon, name and tags. On failure it sets the preference to false
 * and leaves the dialog hidden.
 */
package com.zenvidor.hongyan.android.function.common;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.request.CommonBeautyShortInfoRequest;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class PillowTalkInfoCallback implements RequestCallback<CommonBeautyShortInfoRequest
        .CommonBeautyShortInfo> {
    final PillowTalkDialog dialog;

    PillowTalkInfoCallback(PillowTalkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(CommonBeautyShortInfoRequest.CommonBeautyShortInfo result) {
        this.dialog.info = result;
        PrefsHelper.getDefaultInstance(sfApplication.getContext()).setPillowTalk(true);
        // show must come before the view updates: the views are bound in the dialog's onCreate,
        // which first runs during show, so the fields are null before this call.
        this.dialog.show();
        this.dialog.header.setHeaderUrl(result.getHeader());
        this.dialog.header.setBorder(1, result.getU_ext()
                .getBiankuang().getBeauty_star_beauty_biankuang());
        int levelIconId = ResourceUtils.getLevelIcon(result.getLevel());
        this.dialog.levelIcon.setImageResource(levelIconId);
        this.dialog.nameText.setText(result.getNickname());
        this.dialog.tagLayout.setInfo(String.valueOf(result.getAge()), result.getHeight(),
                result.getJob(), result.getStar());
    }

    @Override
    public void onFailure(RequestError error) {
        PrefsHelper.getDefaultInstance(sfApplication.getContext()).setPillowTalk(false);
    }
}
