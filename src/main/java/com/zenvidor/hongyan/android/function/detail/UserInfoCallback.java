/*
 * Completes the banner once a UserBean arrives. It sets the user on bannerView, then binds the
 * gift list passed in at construction together with the current banner mode, the girl id, the vip
 * flags and the girl's nickname. A failure shows the error text as a toast.
 */
package com.zenvidor.hongyan.android.function.detail;

import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.List;

class UserInfoCallback implements BaseRequest.RequestCallback<UserBean> {
    final GirlDetailActivity detailActivity;
    final List giftList;

    UserInfoCallback(GirlDetailActivity activity, List list) {
        this.detailActivity = activity;
        this.giftList = list;
    }

    @Override
    public void onSuccess(UserBean bean) {
        this.detailActivity.bannerView.setUser(bean);
        // setUser runs before bind. The nickname is read from detailBean and its girl bean, so
        // both must exist by the time the reply arrives.
        this.detailActivity.bannerView.bind(this.giftList, this.detailActivity.bannerType, this.detailActivity.girlId, this.detailActivity.privateVipFlag, this.detailActivity.svipFlag, this.detailActivity.detailBean.getmGirlBean().getNickname());
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(error.getMessage());
    }
}
