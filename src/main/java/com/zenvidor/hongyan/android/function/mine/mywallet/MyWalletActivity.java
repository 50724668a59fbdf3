/*
 * Shows the wallet screen. It loads the balance, the charge options and an advert from the server,
 * and lets the user pick an option and a payment method before charging. The listener and callback
 * classes in this package keep a reference to the activity and read or write its package-private
 * fields, such as payType, chargeAmount, chargeList and advert. Network callbacks post messages
 * 200 and 201 to handler, which does the view work. onCreate runs initViews before bindListeners,
 * because the listeners attach to the views that initViews looks up.
 */
package com.zenvidor.hongyan.android.function.mine.mywallet;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.function.detail.view.FlowRadioGroup;
import com.zenvidor.hongyan.android.function.mine.bean.PayChargeBean;
import com.zenvidor.hongyan.android.function.mine.request.AdvertRequest;
import com.zenvidor.hongyan.android.function.mine.request.GoldRequest;
import com.zenvidor.hongyan.android.function.mine.request.PayChargeListRequest;
import com.zenvidor.hongyan.android.function.pay.alipay.AlipayPayer;
import com.zenvidor.hongyan.android.function.pay.wxpay.WXPayer;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.AdvertBean;
import com.zenvidor.hongyan.android.function.recommend.girl.view.CoverFlowBanner;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import java.util.List;

public class MyWalletActivity extends SystemBarTintActivity {
    private final String TAG = getClass().getSimpleName();

    Context context;
    /**
     * Payment channel for the next charge, mapped by PayMethodCheckedListener to 1, 2 or 3; it
     * starts at 1.
     */
    int payType = 1;
    WXPayer wxPay;
    AlipayPayer alipay;
    /**
     * Holds the list index of the selected charge option, because the handler gives each option
     * button its index as id. ChargeClickListener sends this value as the charge query parameter.
     */
    int    chargeAmount;
    int  balance;
    TextView balanceText;
    ProgressBar loadingBar;
    AdvertBean advert;
    private LinearLayout advertLayout;
    private final int chargeRequestWhat = 200;
    private final int advertRequestWhat = 201;
    List<PayChargeBean> chargeList = null;



    /**
     * Width-to-height ratio passed to the banner; showAdvert replaces this default with the
     * server's ratio.
     */
    private float bannerRatio = 0.4f;
    private RelativeLayout walletLayout;
    private TextView       chargeNowButton;
    private RadioGroup     payMethodGroup;
    FlowRadioGroup   chargeGroup;

    private View.OnClickListener backListener = new BackClickListener(this);

    private View.OnClickListener menuListener = new TradeQueryClickListener(this);

    /**
     * The handler is created during activity construction on the main thread, so it binds to the
     * main looper and the messages that callbacks post run their view updates there.
     */
    Handler handler = new ChargeMenuHandler(this);

    private FlowRadioGroup.FlowCheckedListener chargeSelectedListener = new ChargeSelectedListener(this);

    private DebouncedClickListener chargeClickListener = new ChargeClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        context = this;
        // The payers are built before any click can arrive, because ChargeClickListener and the
        // order callbacks use wxPay and alipay.
        wxPay = new WXPayer(context);
        alipay = new AlipayPayer(this);
        initViews();
        bindListeners();
        // The advert and charge list load once here. The balance loads in onResume instead, so it
        // reloads each time the activity resumes.
        loadAdvert();
        loadCharges();


    }

    @Override
    protected void onResume() {

        super.onResume();
        loadBalance();
    }

    public void initViews() {
        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.title_mywallet);
        actionBar.setOnBackClickListener(backListener);
        actionBar.addMenuItem(getString(R.string.title_transactionquery), R.id.menu_transaction_query);
        actionBar.setOnMenuItemClickListener(menuListener);
        walletLayout = (RelativeLayout) findViewById(R.id.rl_charge_layout);
        chargeNowButton = (TextView) findViewById(R.id.tv_charge_now);
        payMethodGroup = (RadioGroup) findViewById(R.id.rg_charge_selector);
        chargeGroup = (FlowRadioGroup) findViewById(R.id.frg_charge_layout);
        balanceText = (TextView) findViewById(R.id.tv_hongyanbiBanlance);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        // Starts at 1, the index of the option that ChargeMenuHandler pre-checks.
        chargeAmount = 1;
        advertLayout = (LinearLayout) findViewById(R.id.ll_advert);
    }

    public void loadAdvert() {
        new AdvertRequest(ApiConfig.buildUrl("useradvertrecharge"), new AdvertLoadCallback(this)).execute();
    }

    public void loadBalance() {
        new GoldRequest(ApiConfig.buildUrl("usergold"), new GoldCountCallback(this)).execute();
    }

    public void loadCharges() {
        new PayChargeListRequest(ApiConfig.buildUrl("paycharge"), new PayChargeCallback(this)).execute();
    }

    public void showAdvert() {
        // Runs from handler message 201, after AdvertLoadCallback has stored advert.
        bannerRatio = advert.getRatio().getW() / advert.getRatio().getH();

        // An empty advert list hides the whole advert area instead of adding an empty banner.
        if (advert.getAdvert().size() < 1) {
            advertLayout.setVisibility(View.GONE);
        } else {
            CoverFlowBanner mBanner = new CoverFlowBanner(this);
            mBanner.setData(advert.getAdvert(), true, bannerRatio);
            mBanner.setOrigin("mywallet");
            advertLayout.addView(mBanner);
        }
    }


    private void bindListeners() {
        walletLayout.setOnClickListener(chargeClickListener);
        chargeNowButton.setOnClickListener(chargeClickListener);
        chargeGroup.setOnCheckedChangeListener(chargeSelectedListener);
        payMethodGroup.setOnCheckedChangeListener(new PayMethodCheckedListener(this));
    }

    /**
     * Reloads the balance only when the event's refresh flag is true, so a default event does
     * nothing.
     */
    public void onEventMainThread(WalletRefreshEvent event) {
        if (event.refresh) {
            loadBalance();
        }
    }

}
