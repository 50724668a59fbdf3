/*
 * Shows a dialog for starting a paid voice or video call with one user. It displays the user's
 * avatar, name, rating, online percentage and per-minute price, and enables the call button only
 * when the user's gold covers one minute. The caller shows the dialog, then calls bindPrice and
 * setBeautyId. Tapping call sends an ImBeautyStateRequest, and CallStatusCallback handles the
 * reply using this dialog's context, id, price info, checkbox and static call type. Tapping
 * recharge closes the dialog and opens the charge screen.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.detail.ChargeActivity;
import com.zenvidor.hongyan.android.function.message.bean.BeautyPriceInfoBean;
import com.zenvidor.hongyan.android.function.message.request.ImBeautyStateRequest;
import com.zenvidor.hongyan.android.function.mine.view.BaseDialog;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.view.HeaderView;

public class BeautyCallDialog extends BaseDialog implements View.OnClickListener {

    private HeaderView header;
    private TextView nameView;
    private RatingBar ratingBar;
    private TextView percentView;
    private TextView priceView;
    private LinearLayout insufficientFundsLayout;
    private TextView rechargeView;
    private Button callButton;
    CheckBox showFaceCheck;
    private LinearLayout showFaceLayout;
    private TextView priceBlowView;
    private TextView noMoneyView;
    private TextView unitPayWayView;

    /**
     * This field is static, so every instance shares one value. bindPrice writes it, and
     * CallStatusCallback reads it, treating "0" as voice and any other value as video.
     */
    static String callType = "0";

    /**
     * FaceCheckedListener keeps this in step with the face checkbox.
     */
    boolean faceChecked = false;

    BeautyPriceInfoBean beautyPriceInfo;

    String beautyId;

    Context context;

    public BeautyCallDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_call_voice_or_video_dialog_layout);
        initViews();
        callButton.setOnClickListener(this);
        showFaceCheck.setOnCheckedChangeListener(new FaceCheckedListener(this));
        rechargeView.setOnClickListener(this);
        showFaceLayout.setOnClickListener(this);
    }

    private void initViews() {
        header = (HeaderView) findViewById(R.id.header_aiv);
        nameView = (TextView) findViewById(R.id.name_tv);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        percentView = (TextView) findViewById(R.id.precent_tv);
        priceView = (TextView) findViewById(R.id.price_tv);
        insufficientFundsLayout = (LinearLayout) findViewById(R.id.not_sufficient_funds_ll);
        rechargeView = (TextView) findViewById(R.id.immediate_recharge_tv);
        callButton = (Button) findViewById(R.id.vice_or_video_btn);
        showFaceCheck = (CheckBox) findViewById(R.id.is_show_face_cb);
        showFaceLayout = (LinearLayout) findViewById(R.id.is_show_face_ll);
        priceBlowView = (TextView) findViewById(R.id.price_blow_tv);
        noMoneyView = (TextView) findViewById(R.id.no_menony_to_call_tv);
        unitPayWayView = (TextView) findViewById(R.id.unitpayway_tv);
    }

    /**
     * Every view field stays null until onCreate runs initViews, so the dialog must be shown
     * before this is called. Type "0" sets the voice texts and hides the face option, and "1" sets
     * the video texts and shows it. Any other type changes no text but still sets callType.
     */
    public void bindPrice(BeautyPriceInfoBean priceInfoBean, String type) {
        callType = type;
        BeautyCallDialog.this.beautyPriceInfo = priceInfoBean;

        if (type.equals("0")) {
            callButton.setText(R.string.str_send_voice_chat);
            priceBlowView.setText(R.string.str_void_price);
            noMoneyView.setText(R.string.str_momeny_not_enougth);
            showFaceLayout.setVisibility(View.GONE);
        } else if (type.equals("1")) {
            callButton.setText(R.string.str_send_video_chat);
            priceBlowView.setText(R.string.str_video_price);
            noMoneyView.setText(R.string.str_momeny_not_emougth_video);
            showFaceLayout.setVisibility(View.VISIBLE);
        }

        // Pay way "0" hides the note, and "1" and "2" each pick their own text. Any other value
        // leaves the view as the layout defines it.
        String unitPayWay = beautyPriceInfo.getUnit_price_way();
        if (unitPayWay.equals("0")) {
            unitPayWayView.setVisibility(View.GONE);
        } else if (unitPayWay.equals("1")) {
            unitPayWayView.setText(R.string.str_zhenai_pay_way);
        } else if (unitPayWay.equals("2")) {
            unitPayWayView.setText(R.string.str_vip_pay_way);
        }

        header.setHeaderUrl(priceInfoBean.getHeader());
        if (priceInfoBean.getU_ext().getBiankuang() != null) {
            header.setBorder(1, priceInfoBean.getU_ext().getBiankuang().getBeauty_star_beauty_biankuang());
        }
        nameView.setText(priceInfoBean.getNickname());
        percentView.setText(priceInfoBean.getOn_percent() + "%");
        priceView.setText(priceInfoBean.getUnit_price() + "红颜币/1分钟");

        // The balance is checked against one minute's price. With 30 gold and a price of 50, the
        // recharge row shows and the button is disabled and greyed. With 50 and 50, the button is
        // enabled.
        if (priceInfoBean.getUser_gold() >= priceInfoBean.getUnit_price()) {
            insufficientFundsLayout.setVisibility(View.GONE);
            callButton.setEnabled(true);
            callButton.setBackgroundResource(R.drawable.selector_open_truelove_btn);
        } else {
            insufficientFundsLayout.setVisibility(View.VISIBLE);
            callButton.setEnabled(false);
            callButton.setBackgroundColor(ResourceUtils.getColorById(R.color.fuzhulei_wenzi_yanse));
        }

        // The star string is read as tenths: "45" becomes a rating of 4.5. "0" is treated as no
        // rating and shows a full 5.
        String good_star = priceInfoBean.getGood_star();
        float fStar;
        if (!good_star.equals("0")) {
            float star = Float.parseFloat(good_star);
            fStar = (float) star / 10;
        } else {
            fStar = (float) 5;
        }
        AppLog.log("wll","fStar=========="+fStar);
        ratingBar.setRating(fStar);
        // Disabling the bar makes it display-only, so the user cannot change the rating.
        ratingBar.setEnabled(false);
    }

    public void setBeautyId(String beautyId) {
        this.beautyId = beautyId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.immediate_recharge_tv: //立即充值
                dismiss();
                ChargeActivity.start(context, beautyPriceInfo.getUser_gold(), 0, false);
                break;
            case R.id.vice_or_video_btn: //发起通话
                // The id from setBeautyId is copied into the price info here because requestCall
                // reads it from there.
                beautyPriceInfo.setBeautyId(beautyId);
                // A zero price shows a busy-system toast, and no request is sent.
                if (beautyPriceInfo.getUnit_price() == 0) {
                    ToastUtil.show("系统繁忙！");
                } else {
                    requestCall();
                }
                break;
            // Tapping anywhere on the face row toggles the checkbox, which also fires
            // FaceCheckedListener.
            case R.id.is_show_face_ll: {
                if (showFaceCheck.isChecked()) {
                    showFaceCheck.setChecked(false);
                } else
                    showFaceCheck.setChecked(true);
            }
            break;
        }
    }

    /**
     * Asks the server for the user's current call state. The dialog stays open until
     * CallStatusCallback dismisses it, on success or on failure.
     */
    private void requestCall() {
        new ImBeautyStateRequest(beautyPriceInfo.getBeautyId(), new CallStatusCallback(this)).execute();
    }
}
