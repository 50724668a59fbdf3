/*
 * Handles the reply to the VIP purchase request. On success it hides the loading view and shows a
 * success dialog naming the bought month count. It then posts a SwitchFlagBean event with the flag
 * off, marks the account as SVIP and updates the badge, expiry text and status title. On failure
 * it hides the loading view and toasts the error.
 */
package com.zenvidor.hongyan.android.function.buy;

import com.zenvidor.hongyan.android.function.account.AccountManager;
import android.text.Html;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.buy.VIPConfigBean.VipConfig;
import com.zenvidor.hongyan.android.function.message.bean.SwitchFlagBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

class BuyResultCallback implements RequestCallback<JSONObject> {
    final GoldCheckCallback parent;

    BuyResultCallback(GoldCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        this.parent.parent.activity.loadingView.setVisibility(View.GONE);
        // The clicked button's id is the plan's list index set in bindConfig, so it picks the
        // bought plan; for example, id 1 picks the second plan, whose month value is shown.
        String month = String.valueOf(((VipConfig) this.parent.parent.activity.vipConfig.getSvip_config().get(this.parent.buyView.getId())).getMonth());
        VipSuccessDialog dialog = new VipSuccessDialog(this.parent.parent.activity);
        // The format string gets a line break as its first argument and the month count in a pink
        // font tag as its second, and Html.fromHtml renders both.
        dialog.setMessage(Html.fromHtml(String.format(this.parent.parent.activity.getString(R.string.str_buy_vip_success_desc), new Object[]{"<br/>", "<font color=\"#FF4683\">" + month + "</font>"})));
        dialog.setConfirmListener(new DialogDismissListener(this, dialog));
        dialog.show();
        SwitchFlagBean data = new SwitchFlagBean();
        data.setFlag(false);
        sfApplication.postEvent(data);
        AccountManager.getInstance().setSvip(1);
        this.parent.parent.activity.vipBadge.setImageResource(R.drawable.vip_icon);
        try {
            // If the reply has no expire field, getString throws and the expiry text keeps its old
            // value, while the status text below is still set.
            this.parent.parent.activity.expireText.setText(ToastUtil.formatDate(jsonObject.getString("expire")) + this.parent.parent.activity.getString(R.string.deadline));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.parent.parent.activity.vipStatusText.setText(this.parent.parent.activity.getString(R.string.title_hongyanvip));
    }

    @Override
    public void onFailure(RequestError error) {
        this.parent.parent.activity.loadingView.setVisibility(View.GONE);
        ToastUtils.showShortToast(error.getMessage());
    }
}
