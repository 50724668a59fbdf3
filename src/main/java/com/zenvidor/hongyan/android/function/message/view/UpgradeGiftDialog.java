/*
 * Dialog announcing a level reached with a peer and offering a free gift (catalog id 12) in the
 * count the server supplied. setData must be called after the dialog is shown, since it writes to
 * views found in onCreate. It must also come before the free button is tapped, because
 * giveFreeGift reads the stored key. Claiming closes the dialog and sends SendAiniGiftRequest with
 * that key. On success, UpgradeGiftCallback calls sendGiftMessage, which posts a gift card to the
 * peer.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.function.message.bean.UpdateHuiheNumBean;
import com.zenvidor.hongyan.android.function.message.provide.GiftMessage;
import com.zenvidor.hongyan.android.function.message.request.SendAiniGiftRequest;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class UpgradeGiftDialog extends Dialog implements View.OnClickListener {

	private TextView gradeText;
	private TextView gradeText1;
	private ImageView closeButton;
	private ImageView giftImage;
	private TextView giftNumText;
	private Button freeGiveButton;
	private Context context;
	/**
	 * Server data holding the level name, gift count and claim key. It is null until setData runs.
	 */
	private UpdateHuiheNumBean.QinmiUpdateGift qinmiGift;
	/**
	 * Package-private so the callback can pass it back in. It is null when the catalog lacks id
	 * 12.
	 */
	GiftBean gift;
	private String peerId;

	public UpgradeGiftDialog(Context context) {
		super(context, R.style.CallVoiceAndVideoStyle);
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_dialog_layout);
		initViews();
		bindListeners();
		// Outside taps don't close the dialog; only the close button or claiming does.
		this.setCanceledOnTouchOutside(false);

	}

	private void initViews() {
		gradeText = (TextView) findViewById(R.id.grade_tv);
		gradeText1 = (TextView) findViewById(R.id.grade_tv_1);
		closeButton = (ImageView) findViewById(R.id.close_ib);
		giftImage = (ImageView) findViewById(R.id.upgrade_gift_iv);
		giftNumText = (TextView) findViewById(R.id.gigt_num_tv);
		freeGiveButton = (Button) findViewById(R.id.free_give_btn);
	}

	private void bindListeners() {
		closeButton.setOnClickListener(this);
		freeGiveButton.setOnClickListener(this);
	}

	public void setData(UpdateHuiheNumBean.QinmiUpdateGift qinmiGift,
			String peerId) {
		this.peerId = peerId;
		this.qinmiGift = qinmiGift;
		gradeText.setText(qinmiGift.getCurrent_qinmi_level_name());
		gradeText1.setText(qinmiGift.getCurrent_qinmi_level_name());
		// Example: a count of 3 shows "爱你 x3".
		giftNumText.setText("爱你 x" + qinmiGift.getGift_num());
		gift = GiftManager.getInstance().findGift(12);
		// The image is loaded only when the gift exists; otherwise the layout's image stays.
		if (gift != null)
			ImageOptionsUtils.displayWithPlaceholder(gift.getLargeGiftImage(), giftImage,gift.getId());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_ib:
			dismiss();
			break;
		case R.id.free_give_btn:
			giveFreeGift();
			break;
		}
	}

	/**
	 * The dialog closes first. The request's result arrives later through the callback, which
	 * still reads this object's fields.
	 */
	private void giveFreeGift() {
		dismiss();
		String shareId = qinmiGift.getKey();
		new SendAiniGiftRequest(shareId, new UpgradeGiftCallback(this)).execute();
	}

	final void sendGiftMessage(GiftBean gift) {
		// Looks the gift up again in case it was missing at setData time. If it is still missing,
		// no message is sent.
		if (gift == null)
			gift = GiftManager.getInstance().findGift(12);
		if (gift == null)
			return;
		int num = qinmiGift.getGift_num();
		String myName = AccountManager.getInstance().getAccountInfo()
				.getNickname();
		String title = context.getString(R.string.gift_message_title);
		String content = context.getString(R.string.gift_message_content,
				gift.getName(), num);
		// Unlike the purchased gift, the reward text here uses the gift count, not the honey
		// value.
		String reward = context.getString(R.string.gift_message_reward, num);
		String id = Integer.toString(gift.getId());
		String nickName = myName + ":" + context.getString(R.string.gift_tag);

		// Example: a count of 3 sets the quantity text to "3" and the numeric value to 3.
		GiftMessage giftMessage = new GiftMessage(title, content, reward, "1",
				id, num + "", gift.getLargeGiftImage(), num,0);

		// No send callback is passed, so unlike the purchased gift no flag event follows.
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().sendMessage(
					Conversation.ConversationType.PRIVATE, peerId,
					giftMessage, nickName, nickName, null, null);
		}
	}
}
