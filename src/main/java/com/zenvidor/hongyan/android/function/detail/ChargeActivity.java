/*
 * Shows a recharge screen: onCreate reads the current balance, the coins needed and a
 * show-shortfall flag from the launching Intent, fills in the shortfall text, then requests the
 * list of charge options from the server. The list comes back through ChargeDataCallback, which
 * stores it in chargeList and posts message 200 to handler. ChargeHandler then builds the option
 * rows inside flowRadioGroup. payType is shared state that ChargeRadioListener writes whenever the
 * payment selector changes. initViews runs before the request is sent, so flowRadioGroup is
 * already found when the rows are built.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.function.detail.view.FlowRadioGroup;
import com.zenvidor.hongyan.android.function.mine.bean.PayChargeBean;
import com.zenvidor.hongyan.android.function.mine.request.PayChargeListRequest;
import com.zenvidor.hongyan.android.function.pay.alipay.AlipayPayer;
import com.zenvidor.hongyan.android.function.pay.wxpay.WXOrderBean;
import com.zenvidor.hongyan.android.function.pay.wxpay.WXPayer;
import com.zenvidor.hongyan.android.utils.ToastUtils;

import java.util.List;

public class ChargeActivity extends IActivity {
    Context context;
    WXPayer wxPayHelper;
    AlipayPayer alipayHelper;
    private final int listWhat = 200;
    FlowRadioGroup flowRadioGroup;
    private RelativeLayout chargeLayout;
    private TextView needMoreCoinsView;
    private LinearLayout selectorLayout;
    private ImageView selectorImage;
    private TextView chargeNowView;
    private RadioGroup selectorGroup;

    private int balance;
    private int needCoin;
    /**
     * Payment choice, 1 by default; ChargeRadioListener sets it to 1, 2 or 3 from the position of
     * the checked selector button.
     */
    int payType = 1;
    private boolean showNeedCoin;

    /**
     * Stays null until the request succeeds; ChargeHandler builds nothing while it is null.
     */
    List<PayChargeBean> chargeList = null;
    int loadingState;
    ProgressBar loading;

    /**
     * Created during field initialisation, so the handler is bound to the thread that constructs
     * the activity, and message 200 is handled there.
     */
    Handler handler = new ChargeHandler(this);
    /**
     * One listener instance serves both chargeLayout and chargeNowView.
     */
    private DebouncedClickListener clickListener = new ChargeClickListener(this);
    private FlowRadioGroup.FlowCheckedListener checkedListener = new ChargeTypeChangeListener(this);

    /**
     * Convenience overload that always shows the need-coin row.
     */
    public static void start(Context context, int balance, int needCoins) {
        start(context,balance,needCoins,true);
    }

    /**
     * The extra keys must match the ones read in onCreate. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context, such as an application context, start this screen.
     */
    public static void start(Context context, int balance, int needCoins,boolean showNeedCoin) {
        Intent intent = new Intent();
        intent.putExtra("girl_charge_balance", balance);
        intent.putExtra("girl_charge_needCoin", needCoins);
        intent.putExtra("girl_charge_is_show_needcoin",showNeedCoin);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, ChargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        context = this;
        wxPayHelper = new WXPayer(context);
        alipayHelper = new AlipayPayer(this);
        // Missing extras fall back to 0 coins. A missing flag falls back to false, which is not
        // the true that the short start overload passes.
        balance = getIntent().getIntExtra("girl_charge_balance", 0);
        needCoin = getIntent().getIntExtra("girl_charge_needCoin", 0);
        showNeedCoin = getIntent().getBooleanExtra("girl_charge_is_show_needcoin",false);
        initViews();
        showLoadingDialog();
    }


    private void initViews() {
        chargeLayout = (RelativeLayout) findViewById(R.id.rl_charge_layout);
        needMoreCoinsView = (TextView) findViewById(R.id.tv_need_more_coins);
        selectorLayout = (LinearLayout) findViewById(R.id.ll_charge_selector_layout);
        selectorImage = (ImageView) findViewById(R.id.iv_charge_selector);
        chargeNowView = (TextView) findViewById(R.id.tv_charge_now);
        selectorGroup = (RadioGroup) findViewById(R.id.rg_charge_selector);
        flowRadioGroup = (FlowRadioGroup) findViewById(R.id.frg_charge_layout);

        // Shortfall shown to the user. Example: balance 30, needCoin 100 gives result -70, so the
        // text shows "70". A balance of 100 or more shows "0".
        int result = balance - needCoin;
        if (result < 0) {
            needMoreCoinsView.setText(Html.fromHtml(String.format(getResources().getString(R.string.charge_hongyan_coin_need_more),
                    String.valueOf(-result))));
        } else {
            needMoreCoinsView.setText(Html.fromHtml(String.format(getResources().getString(R.string.charge_hongyan_coin_need_more),
                    "0")));
            // This GONE does not last, because the block just below always sets the row's
            // visibility from showNeedCoin alone.
            findViewById(R.id.ll_charge_need_coin_layout).setVisibility(View.GONE);
        }
        if(showNeedCoin){
            findViewById(R.id.ll_charge_need_coin_layout).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.ll_charge_need_coin_layout).setVisibility(View.GONE);
        }
        loadingState = 1;
        loading = (ProgressBar) findViewById(R.id.loading);
        bindListeners();
    }

    private void bindListeners() {
        chargeLayout.setOnClickListener(clickListener);
        chargeNowView.setOnClickListener(clickListener);
        flowRadioGroup.setOnCheckedChangeListener(checkedListener);
        selectorGroup.setOnCheckedChangeListener(new ChargeRadioListener(this));

    }

    /**
     * Only sends the charge-list request; the response is delivered later to ChargeDataCallback.
     */
    public void showLoadingDialog() {
        String url = ApiConfig.buildUrl("paycharge");
        new PayChargeListRequest(url, new ChargeDataCallback(this)).execute();
    }

    /**
     * Receives a payment order event. If the installed client reports a supported API value at or
     * below the fixed threshold, only a toast is shown; otherwise payment starts and the progress
     * bar is hidden.
     */
    public void onEventMainThread(WXOrderBean wxOrderBean) {
        if (sfApplication.wxApi.getWXAppSupportAPI() <= 570425345) {
            ToastUtils.showShortToast(R.string.str_pay_weixin_unsupportable);
        } else {
            wxPayHelper.pay(wxOrderBean);
            loading.setVisibility(View.GONE);
        }
    }

}
