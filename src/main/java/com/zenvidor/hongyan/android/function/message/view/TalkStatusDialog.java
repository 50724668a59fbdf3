/*
 * Dialog showing one call type's settings for the user: voice when the type is 0, video otherwise.
 * bindData fills the rating, connect rate, normal and VIP prices, and the on/off state. Tapping
 * the status button asks the server for the opposite state. TalkStatusCallback flips the button
 * and notifies the StatusChangeListener only after the reply arrives. Views are found in onCreate,
 * so bindData must be called after the dialog is shown.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.message.bean.ImBeautyTalkStatusBean;
import com.zenvidor.hongyan.android.function.message.request.UpdateInfoRequest;
import com.zenvidor.hongyan.android.function.mine.view.BaseDialog;
import com.zenvidor.hongyan.android.utils.ResourceUtils;

public class TalkStatusDialog extends BaseDialog implements
		View.OnClickListener {

	private RatingBar ratingBar;
	private TextView percentText;
	private TextView normalPriceText;
	private TextView vipPriceText;
	private LinearLayout closeLayout;
	/**
	 * Package-private so TalkStatusCallback can flip its selected state. Selected means the call
	 * type is open.
	 */
	ImageButton statusButton;
	private TextView titleText;
	private TextView priceBlowText;
	/**
	 * 0 means voice and any other value video. It is kept so toggleStatus and the callback report
	 * the type from the last bindData.
	 */
	int callType = 0;
	private Context context;

	public TalkStatusDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_beauty_talk_tatus_dialog_layout);
		initViews();
		bindListeners();

	}

	private void initViews() {
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		percentText = (TextView) findViewById(R.id.precent_tv);
		normalPriceText = (TextView) findViewById(R.id.normal_price_tv);
		vipPriceText = (TextView) findViewById(R.id.vip_price_tv);
		closeLayout = (LinearLayout) findViewById(R.id.close_ll);
		statusButton = (ImageButton) findViewById(R.id.change_call_status_ib);
		titleText = (TextView) findViewById(R.id.title_tv);
		priceBlowText = (TextView) findViewById(R.id.price_blow_tv);

	}

	private void bindListeners() {
		closeLayout.setOnClickListener(this);
		statusButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_ll:
			dismiss();
			break;
		case R.id.change_call_status_ib:
			toggleStatus();
			break;
		}
	}

	/**
	 * The type is stored before the null check. A null bean therefore still changes the type used
	 * by later toggles, while leaving the views untouched.
	 */
	public void bindData(int type, ImBeautyTalkStatusBean talkData) {
		callType = type;
		float precent = 0;
		if (talkData == null) {
			return;
		}
		if (callType == 0) {
			titleText.setText(R.string.str_audio_call);
			priceBlowText.setText(R.string.str_void_price);
			statusButton.setSelected(talkData.getTalk_status().isOpenVoice());
			String ratingStr = talkData.getTalk_voice_evaluate();
			// The rating is the evaluate value divided by 10, and "0" shows 5 instead. Example:
			// "45" gives 4.5. The value must parse as a float.
			if (!ratingStr.equals("0")) {
				precent = Float.parseFloat(ratingStr) / 10;
			} else {
				precent = 5;
			}
			ratingBar.setRating(precent);
			// Disabled so the bar only displays the rating.
			ratingBar.setEnabled(false);
			percentText.setText(talkData.getTalk_connect_percent().getVoice()
					+ "%");
			normalPriceText.setText(String.format(ResourceUtils.getStringById(R.string.str_beauty_normal_price), talkData.getTalk_price().getVoice_gold()));
			vipPriceText.setText(String.format(ResourceUtils.getStringById(R.string.str_beauty_vip_price),talkData.getTalk_price().getVoice_gold_svip()));
		} else {
			// Any type other than 0 takes this video branch.
			titleText.setText(R.string.str_video_call);
			priceBlowText.setText(R.string.str_video_price);
			statusButton.setSelected(talkData.getTalk_status().isOpenVideo());
			String ratingStr = talkData.getTalk_video_evaluate();
			if (!ratingStr.equals("0")) {
				precent = Float.parseFloat(ratingStr) / 10;
			} else {
				precent = 5;
			}
			ratingBar.setRating(precent);
			ratingBar.setEnabled(false);
			percentText.setText(talkData.getTalk_connect_percent().getVideo()
					+ "%");
			normalPriceText.setText(String.format(ResourceUtils.getStringById(R.string.str_beauty_normal_price), talkData.getTalk_price().getVideo_gold()));
			vipPriceText.setText(String.format(ResourceUtils.getStringById(R.string.str_beauty_vip_price),talkData.getTalk_price().getVideo_gold_svip()));
		}
	}

	/**
	 * May stay null; the callback checks before reporting.
	 */
	StatusChangeListener statusListener;

	public void setStatusListener(StatusChangeListener listener) {
		this.statusListener = listener;
	}

	/**
	 * istoggle is true when the server accepted the change and false on failure. type is the call
	 * type that was toggled.
	 */
	public interface StatusChangeListener {
		void onStatusChanged(boolean istoggle, int type);
	}

	/**
	 * Sends "0" when the button is selected (open) and "1" otherwise, which is the opposite of the
	 * current state. The button is changed only in the callback's success path, so a failed
	 * request leaves it as it was.
	 */
	private void toggleStatus() {
		String status = "1";
		if (statusButton.isSelected()) {
			status = "0";
		}
		new UpdateInfoRequest(callType, status, new TalkStatusCallback(this)).execute();
	}

}
