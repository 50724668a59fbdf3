/*
 * Renders a grade upgrade as a one-line chat row, and the conversation list shows the fixed
 * upgrade label.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import io.rong.imkit.model.ProviderTag;

@ProviderTag(messageContent = BeautyUpgradeMessage.class, showProgress = false)
public class BeautyUpgradeMessageProvider extends NoticeProvider<BeautyUpgradeMessage> {

    public BeautyUpgradeMessageProvider() {
        super("[升级]");
    }

    @Override
    CharSequence getText(BeautyUpgradeMessage data) {
        // Builds the row text from both grades. For example, original 2 and final 3 give
        // 等级由2级升至3级.
        return "等级由" + data.getOriGrade() + "级升至" + data.getFinalGrade() + "级";
    }
}
