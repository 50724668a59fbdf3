/*
 * Handles the server reply to an intimacy progress update for a QinmiLevelManager: it resets the
 * manager's pending change, shows the upgrade gift dialog when the reply carries a keyed gift, and
 * always sets the level icon from the level the server returns.
 */
package com.zenvidor.hongyan.android.function.message.manager;

import com.zenvidor.hongyan.android.function.message.bean.UpdateHuiheNumBean;
import com.zenvidor.hongyan.android.function.message.view.UpgradeGiftDialog;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class QinmiUpgradeCallback implements RequestCallback<UpdateHuiheNumBean> {

    final QinmiLevelManager owner;

    QinmiUpgradeCallback(QinmiLevelManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(UpdateHuiheNumBean bean) {
        // Set to 0 first, so a later release does not send the same change again.
        owner.pendingUpdate = 0;
        UpdateHuiheNumBean.QinmiUpdateGift qinmiUpgradeGift = bean.getQinmi_upgrade_gift();
        // The dialog appears only when the gift and its key are both present; otherwise only the
        // icon changes.
        if (qinmiUpgradeGift != null && qinmiUpgradeGift.getKey() != null) {
            if (owner.upgradeDialog == null) {
                // The dialog is shared with onEventMainThread and created only if neither path has
                // made one yet.
                owner.upgradeDialog = new UpgradeGiftDialog(owner.context);
            }
            owner.upgradeDialog.show();
            owner.upgradeDialog.setData(qinmiUpgradeGift, owner.toBid);
        }
        // Runs on every success and needs levelImage to be set and getQinmi to be present in the
        // reply.
        owner.levelImage.setBackgroundResource(ResourceUtils.getRelationshipIcon(bean.getQinmi().getLevel()));
    }

    @Override
    public void onFailure(RequestError error) {
        // Only logs; pendingUpdate keeps its value, so release still sends it if it is positive.
        AppLog.debug("wll", "onFailed=========");
    }
}
