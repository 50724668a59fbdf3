/*
 * Handles the share-page response for InviteFriendActivity. A "share" object in the JSON is parsed
 * with Gson into ActivitiesShareBean and applied to the activity. On failure the error message is
 * shown as a toast, and default share data is applied only for one exact server-error message.
 */
package com.zenvidor.hongyan.android.function.mine.invitefriend;

import com.zenvidor.hongyan.android.function.mine.bean.ActivitiesShareBean;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.google.gson.Gson;

import org.json.JSONObject;

class SharePageCallback implements BaseRequest.RequestCallback<JSONObject> {


    final InviteFriendActivity activity;

    SharePageCallback(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject o) {
        // Without a "share" object, neither applyShareInfo nor applyDefaultShare runs.
        if (o.optJSONObject("share") != null) {
            AppLog.debug("share:" + o.optJSONObject("share").toString());
            ActivitiesShareBean share = new Gson().fromJson(o.optJSONObject("share").toString(),
                    ActivitiesShareBean.class);
            activity.applyShareInfo(share);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(error.getMessage());
        // This is an exact string comparison, so any other failure text leaves the activity's
        // share data unset.
        if (error.getMessage().equals("服务器出现异常")) {
            activity.applyDefaultShare();
        }
    }
}
