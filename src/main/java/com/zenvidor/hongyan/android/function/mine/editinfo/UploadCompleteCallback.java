/*
 * Receives the result of a Qiniu upload started from EditinfoActivity's photo flow, and reaches
 * that activity through owner.activity. For an avatar upload it reads the new header URL from the
 * response and pushes it to AccountManager. On success it either deletes the photo being replaced
 * or confirms the upload and refreshes the screen.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.mine.MineUserRequest;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCompleteCallback implements com.qiniu.android.storage.UpCompletionHandler {
    final AvatarUploadCallback owner;
    UploadCompleteCallback(AvatarUploadCallback owner) {
        this.owner = owner;
    }


    @Override
    public void complete(String s, com.qiniu.android.http.ResponseInfo qResultInfo, JSONObject jsonObject) {
        // The loading bar is hidden before any branch, whatever the outcome.
        owner.activity.loadingBar.setVisibility(View.GONE);
        AppLog.log("",EditinfoActivity.isPhotoUpload+"");
        String header = null;
        // Only avatar uploads read data.header; if the JSON lacks that field, the error is printed
        // and header stays null.
        if (!EditinfoActivity.isPhotoUpload) {//生活照修改之后不需要加载，头像修改之后删除
            if (jsonObject != null) {
                try {
                    header = jsonObject.getJSONObject("data").optString("header");
                    AppLog.log("header:" + header);
                    AccountManager.getInstance().setHeader(header);
                    AccountManager.getInstance().refreshRongUserInfo();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (qResultInfo != null) {
            if (qResultInfo.isOK()) {
                // The flag is cleared before the delete request, and the photo with photoId is
                // then removed through uploadListener, so the new upload replaces it.
                if (owner.activity.isDeletingPhoto) {
                    owner.activity.isDeletingPhoto = false;
                    ProfileRequest request = new ProfileRequest(ApiConfig.buildUrl("deletephoto"), owner.activity.photoId, owner.activity.uploadListener);
                    request.execute();
                } else {
                    ToastUtils.showShortToast(R.string.str_upload_success);
                    // A life photo triggers a full reload of the user data into
                    // EditinfoUserCallback; an avatar is redrawn at once from the header URL
                    // parsed above.
                    if (EditinfoActivity.isPhotoUpload) {//图片更新
                        new MineUserRequest(ApiConfig.buildUrl("usercenterbaseV2"), null, new EditinfoUserCallback(this)).execute();
                    } else {//头像
                        ImageOptionsUtils.displayDefaultHeader(header, owner.activity.iconImage);
                    }
                }
            } else {
                // A failed upload shows the Qiniu error text; a null result info does nothing
                // beyond hiding the loading bar.
                ToastUtils.showShortToast(qResultInfo.error);
            }
        }
    }
}
