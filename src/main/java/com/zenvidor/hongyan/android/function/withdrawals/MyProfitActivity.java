/*
 * Shows the user's earnings and starts a withdrawal: onResume fetches income through
 * IncomeRequest, showIncome fills the screen, and the submit button starts WeixinAuth2Request
 * unless a first withdrawal is too small. The package-visible methods open AuthenticationActivity
 * (request code 0), WechatBindingActivity (code 1) or WithdrawalsActivity. onActivityResult shows
 * a dialog when code 0 or 1 returns OK.
 */
package com.zenvidor.hongyan.android.function.withdrawals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.common.BaseAlertDialog;
import com.zenvidor.hongyan.android.function.withdrawals.event.WithdrawSuccessEvent;
import com.zenvidor.hongyan.android.function.withdrawals.request.CheckBindingRequest;
import com.zenvidor.hongyan.android.function.withdrawals.request.IncomeRequest;
import com.zenvidor.hongyan.android.function.withdrawals.request.WeixinAuth2Request;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

public class MyProfitActivity extends SystemBarTintActivity implements View.OnClickListener {
    private TextView balanceText;
    private TextView totalProfitText;
    private TextView balanceMoneyText;
    private TextView submitButton;
    /**
     * Taken from the start extra; when true, submissions with getRmb below 20 are refused with a
     * tip.
     */
    private boolean firstWithdraw = false;

    private IncomeRequest incomeRequest;
    private IncomeRequest.IncomeBean incomeBean;

    public static void start(Context context, boolean firstWithdraw) {
        Intent it = new Intent(context, MyProfitActivity.class);
        it.putExtra("first_withdraw", firstWithdraw);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofit);
        Intent it = getIntent();
        firstWithdraw = it.getBooleanExtra("first_withdraw", false);
        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.title_my_earnings);

        balanceText = (TextView) findViewById(R.id.balance);
        totalProfitText = (TextView) findViewById(R.id.total_profit);
        balanceMoneyText = (TextView) findViewById(R.id.balance_money);
        submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * Set by requestWeixinAuth and requestWithdraw; onClick starts no new auth request while it is
     * true.
     */
    boolean submitting = false;

    void showIncome(IncomeRequest.IncomeBean b) {
        incomeBean = b;

        balanceText.setText(Integer.toString(b.getTixian_gold()));
        totalProfitText.setText(Integer.toString(b.getGold()));
        balanceMoneyText.setText(getString(R.string.paycharge_pay, b.getRmb()));
        // The button appears only when can_draw_money is 1 and is enabled only for a positive
        // getRmb: a value of 1 with an amount of 0 shows it disabled, and 0 hides it whatever the
        // amount.
        if (b.getCan_draw_money() == 1) {
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setEnabled(b.getRmb() > 0);
        } else {
            submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request object is built once and rerun on each resume unless it is still running, so
        // returning from the auth, binding or withdrawal screens refreshes the figures.
        if (incomeRequest == null) {
            incomeRequest = new IncomeRequest(new IncomeCallback(this));
        }
        if (!incomeRequest.isRunning()) {
            incomeRequest.execute();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            // With firstWithdraw true, an amount of 15 shows the limit dialog while 25 goes on to
            // the auth request; incomeBean comes from the latest showIncome.
            if (firstWithdraw && incomeBean.getRmb() < 20) {
                showDialog(getString(R.string.tips),
                        Html.fromHtml(getString(R.string.first_withdrawals_limit)),
                        null);
            } else if (!submitting) {
                requestWeixinAuth();
            }
        }
    }

    private void requestWeixinAuth() {
        submitting = true;
        WeixinAuth2Request request = new WeixinAuth2Request(new WeixinAuthCallback(this));
        request.execute();
    }

    final void requestWithdraw() {
        submitting = true;
        CheckBindingRequest request = new CheckBindingRequest(new FollowCheckCallback(this));
        request.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Code 0 matches openAuthentication and code 1 matches startWechatBinding; results
            // that are not OK show nothing.
            if (requestCode == 0) {
                showDialog(getString(R.string.str_submit_success_title), getString(R.string.apply_submit_message), null);
            } else if (requestCode == 1) {
                showDialog(getString(R.string.tips), getString(R.string.please_attent_gongzhonghao), null);
            }
        }
    }

    void openAuthentication(WeixinAuth2Request.IdNoTokenBean b) {
        AuthenticationActivity.start(this, b, 0);
    }

    final void startWechatBinding() {
        WechatBindingActivity.start(this, 1);
    }

    final void startWithdrawals() {
        WithdrawalsActivity.start(this);
    }

    final void showDialog(CharSequence title, CharSequence message, String okText) {
        // A null okText falls back to the confirm string; the confirm button gets no listener
        // here.
        String text = okText == null ? getString(R.string.confirm) : okText;
        BaseAlertDialog dialog = new BaseAlertDialog(this);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setConfirmButton(text, null);
        dialog.show();
    }

    /**
     * Uses the str_ikown text as the button label instead of the default confirm.
     */
    public void onEventMainThread(final WithdrawSuccessEvent event) {
        String text = getString(R.string.str_ikown);
        showDialog(getString(R.string.tips), getString(R.string.withdrawals_success), text);
    }
}
