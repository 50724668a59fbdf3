/*
 * Sells a tier for one beauty id, with tier prices taken from a list of ZhenaiGoldListBean rather
 * than fixed values. newInstance puts the list in a static field and the id in the arguments.
 * initViews fills the four price and return texts from the list and switches the first tier to a
 * struck-through layout when that entry is marked special. Balance loading, the charge-or-order
 * choice in onClick and the subscriber lifecycle follow VIPFragment. Here, though, orders use buy
 * type 0, and a successful result also sends a message through MessageHelper before the host
 * activity finishes.
 */
package com.zenvidor.hongyan.android.function.buy;

import android.app.Activity;
import android.graphics.Paint;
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
import com.zenvidor.hongyan.android.function.message.helper.MessageHelper;
import com.zenvidor.hongyan.android.utils.ToastUtil;

import java.util.List;

public class ZhenaiFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so every instance shares one list and each newInstance call replaces it. It is not
     * saved in the arguments Bundle, so a fragment restored from its arguments alone sees whatever
     * this field holds at that time.
     */
    private static List<ZhenaiGoldListBean> goldList = null;

    public static ZhenaiFragment newInstance(int type, String beautyId, List<ZhenaiGoldListBean> list) {
        ZhenaiFragment fragment = new ZhenaiFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("beauty_id", beautyId);
        fragment.setArguments(args);
        goldList = list;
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
    private String beautyId;

    // 权益内容
    private TextView picVideoText;
    private TextView videoVoiceText;
    private TextView voiceText; // 语音
    private TextView videoText;   // 视频
    private TextView giftText;
    private TextView entranceText;

    // 各档返还红颜币
    private TextView backGoldOneText;
    private TextView backGoldTwoText;
    private TextView backGoldThreeText;
    private TextView backGoldFourText;

    private TextView oldPriceText;

    /**
     * Starts at 0 until the balance reply arrives, so before then any tier with a positive gold
     * value counts as too expensive.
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
        Bundle bundle = getArguments();
        if (bundle != null) {
            // newInstance always puts both keys, so beautyId is read for every fragment it
            // created. It is still null when BuyActivity had no girl id extra.
            if (bundle.containsKey("type")) {
                beautyId = bundle.getString("beauty_id");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Same reuse as the VIP tab: inflate once, then detach the view from any old parent, since
        // a view that still has a parent cannot be added to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_zhenai, null);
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

        picVideoText = (TextView) rootView.findViewById(R.id.tv_zhenai_picvideo);
        videoText = (TextView) rootView.findViewById(R.id.tv_zhenai_video);
        voiceText = (TextView) rootView.findViewById(R.id.tv_zhenai_voice);
        videoVoiceText = (TextView) rootView.findViewById(R.id.tv_zhenai_video_voice);
        giftText = (TextView) rootView.findViewById(R.id.tv_zhenai_gift);
        entranceText = (TextView) rootView.findViewById(R.id.tv_zhenai_entrance);

        picVideoText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.str_zhenai_picvideo)));
        videoVoiceText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.str_zhenai_video_voice)));
        voiceText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.str_zhenai_voice)));
        videoText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.str_zhenai_video)));
        giftText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.str_zhenai_gift)));
        entranceText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.str_zhenai_entrance)));

        backGoldOneText = (TextView) rootView.findViewById(R.id.tv_backgold_one);
        backGoldTwoText = (TextView) rootView.findViewById(R.id.tv_backgold_two);
        backGoldThreeText = (TextView) rootView.findViewById(R.id.tv_backgold_three);
        backGoldFourText = (TextView) rootView.findViewById(R.id.tv_backgold_four);

        oldPriceText = (TextView) rootView.findViewById(R.id.tv_oldprice);

        // Entries 0 to 3 are read, so a non-null list needs at least four entries or get throws
        // IndexOutOfBoundsException. A null list leaves the layout's own texts in place.
        if (goldList != null) {
            if (goldList.get(0).getSpecial() == 1) {    // 特价档，显示划线原价
                // activity was stored in onAttach, which runs before onCreateView, so it is set
                // here.
                backGoldOneText.setText(activity.getResources().getString(R.string.str_zhenai_hongyanbi, 200));
                // setFlags replaces all paint flags, so anti-aliasing is set again together with
                // the strike-through.
                backGoldOneText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                coinOneText.setText(activity.getResources().getString(R.string.str_zhenai_hongyanbi, goldList.get(0).getGold()));
            } else {
                // For a non-special first tier the old price is hidden, and the return text shows
                // getBack() like the other three tiers. For example, a back of 300 is formatted
                // into str_zhenai_goldback.
                oldPriceText.setVisibility(View.GONE);
                backGoldOneText.setText(activity.getResources().getString(R.string.str_zhenai_goldback, goldList.get(0).getBack()));
                coinOneText.setText(activity.getResources().getString(R.string.str_zhenai_hongyanbi, goldList.get(0).getGold()));
            }
            backGoldTwoText.setText(activity.getResources().getString(R.string.str_zhenai_goldback, goldList.get(1).getBack()));
            coinTwoText.setText(activity.getResources().getString(R.string.str_zhenai_hongyanbi, goldList.get(1).getGold()));
            backGoldThreeText.setText(activity.getResources().getString(R.string.str_zhenai_goldback, goldList.get(2).getBack()));
            coinThreeText.setText(activity.getResources().getString(R.string.str_zhenai_hongyanbi, goldList.get(2).getGold()));
            backGoldFourText.setText(activity.getResources().getString(R.string.str_zhenai_goldback, goldList.get(3).getBack()));
            coinFourText.setText(activity.getResources().getString(R.string.str_zhenai_hongyanbi, goldList.get(3).getGold()));
        }

        bindListeners();
    }

    private void bindListeners() {
        buyNowText.setOnClickListener(this);
        gotoChargeText.setOnClickListener(this);
        // checkedListener is already set here because field initializers run at construction. The
        // first tier is checked as the default, matching selectedIndex's initial 0.
        radioGroup.setOnCheckedChangeListener(checkedListener);
        RadioButton firstRadioButton = (RadioButton) rootView.findViewById(R.id.rb_zhenai_one);
        firstRadioButton.setChecked(true);
    }

    private FlowRadioGroup.FlowCheckedListener checkedListener = new ZhenaiCheckedListener(this);
    /**
     * Tier index 0 to 3, read by onClick and getGoldByIndex. This class never assigns it after
     * construction.
     */
    int selectedIndex = 0;
    private boolean purchased = false;
    private boolean buyable = true;

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        sfApplication.unregisterSubscriber(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_buy_now) {
            // The price compared is the tier's gold from the list. Example: balance 500 at index
            // 2, where goldList.get(2).getGold() is 3000, gives 500 - 3000 < 0, so the charge
            // screen opens with 500 and 3000.
            if (balance - getGoldByIndex(selectedIndex) < 0) {
                // 余额不足，跳到充值页充值
                if (goldList != null) {
                    ChargeActivity.start(activity, balance, getGoldByIndex(selectedIndex));
                }
            } else {
                // Fast repeated clicks, and any click after a successful purchase, send nothing.
                // The order carries the tier index, beautyId and buy type 0, the type this
                // fragment's result handler accepts.
                if (!ToastUtil.isFastClick() && (!purchased && buyable)) {
                    BuyOrderRequest request = new BuyOrderRequest(selectedIndex, beautyId, 0);
                    request.execute();
                }
            }
        } else if (v.getId() == R.id.tv_buy_goto_charge) {
            ChargeActivity.start(activity, balance, getGoldByIndex(selectedIndex), false);
        }
    }

    /**
     * Reads the gold of entries 0 to 3 from the shared static list, so that list must be non-null
     * and hold four entries. Any other index gives 0.
     */
    private int getGoldByIndex(int index) {
        int result = 0;
        switch (index) {
            case 0:
                result = goldList.get(0).getGold();
                break;
            case 1:
                result = goldList.get(1).getGold();
                break;
            case 2:
                result = goldList.get(2).getGold();
                break;
            case 3:
                result = goldList.get(3).getGold();
                break;
            default:
                break;
        }
        return result;
    }

    // 购买结果回调
    public void onEventMainThread(BuyResultEvent event) {
        // VIPFragment receives the same events and handles type 1, so only type 0 results are
        // acted on here.
        if (event.buyType == 0) {
            if (!event.failed) {
                purchased = true;
                buyable = false;
                ToastUtil.show("购买成功");
                // On success, the event's message content and extra are forwarded together with
                // beautyId. Then the host activity, both tabs included, is closed.
                MessageHelper.sendZhenaiMessage(event.messageContent, event.messageExtra, beautyId);
                activity.finish();
            } else {
                ToastUtil.show(event.message);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from ChargeActivity triggers a fresh balance reply.
        loadBalance();
    }

    private void loadBalance() {
        UserGoldRequest request = new UserGoldRequest();
        request.execute();
    }

    public void onEventMainThread(DetailEvent event) {
        // Same handling as the VIP tab: type 10 content is parsed with Integer.valueOf, which
        // throws NumberFormatException on non-numeric text. A failed reply keeps the previous
        // balance.
        if (event.type == 10) {
            if (!event.failed) {
                balance = Integer.valueOf(event.content);
                balanceText.setText(Html.fromHtml(String.format(getResources().getString(R.string.buy_account_balance), "<font color=\"#F39322\"> " + balance + "红颜币</font>")));
            }
        }
    }
}
