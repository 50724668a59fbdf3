/*
 * Sells VIP time at four fixed prices. The fragment registers as a subscriber in onAttach and
 * unregisters in onDetach, so its onEventMainThread handlers run only while it is attached. Each
 * onResume sends a UserGoldRequest, and the DetailEvent reply sets balance and the balance text.
 * onClick compares balance with getPrice(selectedIndex) and either opens ChargeActivity or sends a
 * buy-type-1 BuyOrderRequest. The matching BuyResultEvent then either finishes the host activity
 * or shows the error.
 */
package com.zenvidor.hongyan.android.function.buy;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.ChargeActivity;
import com.zenvidor.hongyan.android.function.detail.request.UserGoldRequest;
import com.zenvidor.hongyan.android.function.detail.bean.DetailEvent;
import com.zenvidor.hongyan.android.function.detail.view.FlowRadioGroup;
import com.zenvidor.hongyan.android.utils.ToastUtil;

public class VIPFragment extends BaseFragment implements View.OnClickListener {

    public static VIPFragment newInstance(int type) {
        VIPFragment fragment = new VIPFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private View rootView;
    private Activity activity;

    private FlowRadioGroup radioGroup;
    TextView monthOneText;
    TextView monthTwoText;
    TextView monthThreeText;
    TextView monthFourText;
    TextView coinOneText;
    TextView coinTwoText;
    TextView coinThreeText;
    TextView coinFourText;
    private TextView balanceText;
    private TextView buyNowText;
    private TextView gotoChargeText;

    // 权益内容
    private TextView picVideoText;
    private TextView videoVoiceText;
    private TextView voiceText; // 语音
    private TextView videoText;
    private TextView medalText;
    private TextView entranceText;


    /**
     * Stays 0 until the first balance reply arrives. A buy click before then always opens the
     * charge screen, since 0 - 1980 is negative even for the cheapest tier.
     */
    private int balance = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        sfApplication.registerSubscriber(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so initViews runs only on the first
        // call. It is detached from its previous parent because a view that still has a parent
        // cannot be added to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vip, null);
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        radioGroup = (FlowRadioGroup) rootView.findViewById(R.id.frg_buy_charge_layout);
        monthOneText = (TextView) rootView.findViewById(R.id.tv_month_one);
        monthTwoText = (TextView) rootView.findViewById(R.id.tv_month_two);
        monthThreeText = (TextView) rootView.findViewById(R.id.tv_month_three);
        monthFourText = (TextView) rootView.findViewById(R.id.tv_month_four);
        coinOneText = (TextView) rootView.findViewById(R.id.tv_coin_one);
        coinTwoText = (TextView) rootView.findViewById(R.id.tv_coin_two);
        coinThreeText = (TextView) rootView.findViewById(R.id.tv_coin_three);
        coinFourText = (TextView) rootView.findViewById(R.id.tv_coin_four);
        buyNowText = (TextView) rootView.findViewById(R.id.tv_buy_now);
        balanceText = (TextView) rootView.findViewById(R.id.tv_buy_balance);
        gotoChargeText = (TextView) rootView.findViewById(R.id.tv_buy_goto_charge);

        picVideoText = (TextView) rootView.findViewById(R.id.tv_vip_picvideo);
        videoText = (TextView) rootView.findViewById(R.id.tv_vip_video);
        voiceText = (TextView) rootView.findViewById(R.id.tv_vip_voice);
        videoVoiceText = (TextView) rootView.findViewById(R.id.tv_vip_video_voice);
        medalText = (TextView) rootView.findViewById(R.id.tv_vip_medal);
        entranceText = (TextView) rootView.findViewById(R.id.tv_vip_entrance);

        // These benefit strings hold HTML markup, and Html.fromHtml renders it as styled text.
        picVideoText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.str_vip_picvideo)));
        videoVoiceText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.str_vip_video_voice)));
        voiceText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.str_vip_voice)));
        videoText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.str_vip_video)));
        medalText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.str_vip_medal)));
        entranceText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.str_vip_entrance)));
        bindListeners();
    }

    private void bindListeners() {
        buyNowText.setOnClickListener(this);
        gotoChargeText.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(checkedListener);
        RadioButton firstRadioButton = (RadioButton) rootView.findViewById(R.id.rb_vip_one);
        firstRadioButton.setChecked(true);
    }

    /**
     * Field initializers run when the fragment is constructed, so this listener already exists
     * when bindListeners runs, even though it is declared below it.
     */
    private FlowRadioGroup.FlowCheckedListener checkedListener = new VipCheckedListener(this);
    /**
     * Tier index 0 to 3, read by onClick and getPrice. Nothing in this class assigns it after
     * construction, and it starts on the first tier, which bindListeners checks.
     */
    int selectedIndex = 0;
    /**
     * purchased and buyable flip together on a successful buy-type-1 result, and after that
     * onClick sends no further order.
     */
    private boolean purchased = false;
    private boolean buyable = true;

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        sfApplication.unregisterSubscriber(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from ChargeActivity asks for the balance again.
        loadBalance();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_buy_now) {
            // Example: balance 3000 at index 1 gives 3000 - 5940 < 0, so the charge screen opens
            // with 3000 and 5940. With a balance of 6000 the order path runs instead.
            if (balance - getPrice(selectedIndex) < 0) {
                ChargeActivity.start(activity, balance, getPrice(selectedIndex));
            } else {
                // An order goes out only when ToastUtil.isFastClick reports no fast repeat and no
                // purchase has succeeded yet. Type 1 is the buy type that this fragment's result
                // handler accepts.
                if (!ToastUtil.isFastClick() && (!purchased && buyable)) {
                    BuyOrderRequest request = new BuyOrderRequest(selectedIndex, "", 1);
                    request.execute();
                }
            }
        } else if (v.getId() == R.id.tv_buy_goto_charge) {
            ChargeActivity.start(activity, balance, getPrice(selectedIndex), false);
        }
    }

    private void loadBalance() {
        UserGoldRequest request = new UserGoldRequest();
        request.execute();
    }

    /**
     * Fixed prices for tiers 0 to 3. Any other index yields 0, so balance - 0 is not negative for
     * a non-negative balance and onClick takes the order path.
     */
    private int getPrice(int index) {
        int result = 0;
        switch (index) {
            case 0:
                result = 1980;
                break;
            case 1:
                result = 5940;
                break;
            case 2:
                result = 11800;
                break;
            case 3:
                result = 23760;
                break;
            default:
                break;
        }
        return result;
    }

    public void onEventMainThread(BuyResultEvent event) {
        // ZhenaiFragment in the same activity receives the same events and handles buy type 0, so
        // each fragment acts only on its own type.
        if (event.buyType == 1) {
            if (!event.failed) {
                purchased = true;
                buyable = false;
                ToastUtil.show("购买成功");
                // activity is the one stored in onAttach. Finishing it closes the whole purchase
                // screen, both tabs included.
                activity.finish();
            } else {
                ToastUtil.show(event.message);
            }
        }
    }

    public void onEventMainThread(DetailEvent event) {
        // Type 10 events are read as the balance reply. Their content must be a decimal integer
        // string, or Integer.valueOf throws NumberFormatException. A failed reply keeps the
        // previous balance and text.
        if (event.type == 10) {
            if (!event.failed) {
                balance = Integer.valueOf(event.content);
                // The balance is wrapped in a coloured font tag with the currency label and put
                // into the buy_account_balance format string. Html.fromHtml then renders the tag.
                balanceText.setText(Html.fromHtml(String.format(getResources().getString(R.string.buy_account_balance), "<font color=\"#F39322\"> " + balance + "红颜币</font>")));
            }
        }
    }
}
