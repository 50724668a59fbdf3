/*
 * Handles the nickname screen's action buttons. Cancel closes the screen, and any other view saves
 * the typed nickname after checking it with isValidNickname. Accounts whose role is still default
 * send it through the profile-completion request, and others through the updateinfo form request.
 * Either callback hides the loading bar and, on success, calls saveNickname.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.request.CompleteProfileRequest;
import com.zenvidor.hongyan.android.function.mine.request.FormFieldsRequest;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;

class NicknameClickListener implements View.OnClickListener {
    final NicknameActivity activity;

    NicknameClickListener(NicknameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.menu_cancel) {
            this.activity.finish();
            return;
        }
        // Validation runs before the loading bar is shown, so rejected input never leaves the bar
        // visible.
        if (!ToastUtil.isValidNickname(this.activity.nicknameInput.getText().toString())) {
            ToastUtils.showShortToast(R.string.tips_editnickname);
            return;
        }
        this.activity.loadingBar.setVisibility(View.VISIBLE);
        if (AccountManager.getInstance().isRoleDefault()) {
            new CompleteProfileRequest(ApiConfig.buildUrl("perfectuserinfo"), this.activity.nicknameInput.getText().toString(), null, new NicknameSaveCallback(this)).execute();
            return;
        }
        new FormFieldsRequest(ApiConfig.buildAutoUrl("updateinfo"), "nickname", this.activity.nicknameInput.getText().toString(), new NicknameUpdateCallback(this)).execute();
    }
}
