/*
 * Dialog shown when chatting with a peer is limited. Depending on the limit signs, it offers
 * opening VIP or buying a fixed gift (catalog id 11) for the peer. Sending starts a server request
 * and closes the dialog at once. GiftSendCallback later either posts the gift chat message through
 * the IM client or calls handleGiftError. setPeerId must be called before the send option is used.
 * The recharge prompt is created lazily and reused, and the wallet and dismiss listeners close it
 * through its package-private field.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;
import com.zenvidor.hongyan.android.function.buy.VIPActivity;
import com.zenvidor.hongyan.android.function.common.CommonDialog;
import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.function.detail.request.SendGiftRequest;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.function.message.bean.CommonQinmiLevelBean;
import com.zenvidor.hongyan.android.function.message.provide.GiftMessage;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class QianzhiheGiftDialog extends Dialog implements
		View.OnClickListener {

	private ImageButton closeButton;
	private RelativeLayout openVipLayout;
	private RelativeLayout sendLayout;
    private TextView priceText;
	private LinearLayout closeLayout;
	private String peerId;
	/**
	 * Null until the first insufficient-balance error, then kept and shown again on later errors.
	 */
	CommonDialog rechargeDialog;
	private GiftBean gift;


    /**
     * Used to start activities and read strings. handleGiftError casts it to Activity, so on that
     * path it must be one.
     */
    Context context = null;
	
	public QianzhiheGiftDialog(Context context) {
		super(context, R.style.CallVoiceAndVideoStyle);
        this.context = context;
			
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qianzhihe_dialog_layout);
		// Outside touches don't close this dialog; its own close controls, the VIP option and a
		// send do.
		this.setCanceledOnTouchOutside(false);
		// The gift is looked up before initViews because the price label needs it. If the catalog
		// has no id 11, the price stays unset and tapping send does nothing.
		gift = GiftManager.getInstance().findGift(11);
		initViews();
		bindListeners();

	}

	private void initViews() {
		closeButton = (ImageButton) findViewById(R.id.close_ib);
		closeLayout = (LinearLayout) findViewById(R.id.close_ll);
		openVipLayout = (RelativeLayout) findViewById(R.id.open_vip_rl);
		sendLayout = (RelativeLayout) findViewById(R.id.send_qianzhihe_rl);
		priceText = (TextView) findViewById(R.id.qianzhihe_prcie_tv);
        String string =ResourceUtils.getStringById(R.string.str_qianzhihe_price) ;
		if (gift != null) {
			// Example: a gift costing 50 fills the format's placeholder with "(50红颜币)" before the
			// HTML is parsed.
			priceText.setText(Html.fromHtml(String.format(string,"("+gift.getGold()+"红颜币)")));
		}

	}

	private void bindListeners() {
		closeButton.setOnClickListener(this);
		openVipLayout.setOnClickListener(this);
		sendLayout.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
	}

	public void setPeerId(String targetid) {
		this.peerId = targetid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the close row and the close button simply dismiss.
		case R.id.close_ll:
			dismiss();
			break;
		case R.id.close_ib:
			dismiss();
			break;
		// The dialog is dismissed before the VIP screen opens.
		case R.id.open_vip_rl:
			dismiss();
			Intent intent = new Intent(context, VIPActivity.class);
			context.startActivity(intent);
			break;
		case R.id.send_qianzhihe_rl:
			sendGift();
			break;
		}
	}
	
	/**
	 * Sign "1" reveals the VIP option and sign "2" the send-gift option. Other values are ignored,
	 * repeats are harmless, and nothing is hidden here. Call it only after the dialog has been
	 * created, since it uses views found in onCreate.
	 */
	public void showLimitSigns(CommonQinmiLevelBean bean) {
		if (bean == null || bean.getTalk_limit_sign()==null) {
			return;
		}
		ArrayList<String> signs = bean.getTalk_limit_sign();
		for (int i=0; i<signs.size(); i++) {
			String sign = signs.get(i);
			if (sign.equals("1")) {
				openVipLayout.setVisibility(View.VISIBLE);
			}
			if (sign.equals("2")) {
				sendLayout.setVisibility(View.VISIBLE);
			}
		}
		
	}

	/**
	 * With no gift, nothing happens and the dialog stays open. Otherwise the dialog closes right
	 * after the request starts, and the callback handles the result after the dialog is gone.
	 */
	private void sendGift() {
		if (gift != null) {
			new SendGiftRequest(peerId, 0, gift,1,0,new GiftSendCallback(this)).execute();
			dismiss();
		}
	}

    /**
     * Matches the error message exactly. "nologin" opens login, the insufficient-balance text
     * opens the recharge prompt, and any other non-empty message is toasted. A null or empty
     * message is dropped.
     */
    void handleGiftError(RequestError error) {
        String message = error.getMessage();
        if (!TextUtils.isEmpty(message)) {
            if (message.equals("nologin")) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            } else if (message.equals("余额不足,请充值")) {
                if (rechargeDialog == null) {
                    rechargeDialog = new CommonDialog(context);
                }
                // The prompt is shown only while the hosting activity is not finishing. Its
                // confirm and cancel handlers are set after each show.
                if (!((Activity) context).isFinishing()) {
					rechargeDialog.show();
                    rechargeDialog.setOkListener(new OpenWalletListener(this));
                    rechargeDialog.setCancelListener(new DismissListener(this));
                }
            } else {

                ToastUtils.showToastAtBottom(message);
            }
        }
    }

    /**
     * Builds the chat card for one gift. The gift's honey value fills the reward text and is also
     * parsed as an int, so it must be numeric. The nickname with the gift tag goes as push content
     * and push data. SendMessageCallback posts a flag event once the message is sent.
     */
    void sendGiftMessage(GiftBean gift) {
        String myName = AccountManager.getInstance().getAccountInfo().getNickname();
        String title = context.getString(R.string.gift_message_title);
        // The content line always states a count of 1, matching the single gift bought.
        String content = context.getString(R.string.gift_message_content, gift.getName(), 1);
        String reward = context.getString(R.string.gift_message_reward, gift.getHoney());
        String id = Integer.toString(gift.getId());
        String nickName = myName + ":" + context.getString(R.string.gift_tag);

        GiftMessage giftMessage = new GiftMessage(title, content, reward, "1", id, "1", gift.getLargeGiftImage(), Integer.parseInt(gift.getHoney()),0);

        if (RongIM.getInstance() != null) {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, peerId, giftMessage, nickName, nickName, null,new SendMessageCallback(this));
        }
    }


}
