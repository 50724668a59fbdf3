/*
 * Screen where the user enters an amount and sends a withdrawal request for it. On creation it
 * loads the WeChat avatar and nickname, and the callback falls back to local account data if that
 * fails. A submit click disables the button and sends the trimmed amount.
 * WithdrawalsSubmitCallback then either posts a success event and finishes, or restores the button
 * through updateSubmitState.
 */
package com.zenvidor.hongyan.android.function.withdrawals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.withdrawals.request.WeixinUserInfoRequest;
import com.zenvidor.hongyan.android.function.withdrawals.request.WithdrawRequest;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

public class WithdrawalsActivity extends SystemBarTintActivity implements View.OnClickListener {
    /**
     * These views are package-private so that WithdrawalsUserInfoCallback can fill in the avatar
     * and nickname.
     */
    ImageView avatarView;
    TextView nameView;
    private EditText amountEdit;
    private TextView submitButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawalsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_withdrawals);

        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.wechat_withdrawals);

        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        amountEdit = (EditText) findViewById(R.id.edit_amount);
        submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        amountEdit.addTextChangedListener(new AmountTextWatcher(this));
        loadUserInfo();
    }

    private void loadUserInfo() {
        new WeixinUserInfoRequest(new WithdrawalsUserInfoCallback(this)).execute();
    }

    /**
     * Enables submit only when the trimmed amount is non-empty: "12" enables it and "   " disables
     * it. WithdrawalsSubmitCallback calls this after a failed request.
     */
    final void updateSubmitState() {
        String amount = amountEdit.getText().toString().trim();
        submitButton.setEnabled(amount.length() > 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // Disabling the button first keeps a second tap from sending a duplicate request while
            // this one is pending.
            submitButton.setEnabled(false);
            String amount = amountEdit.getText().toString().trim();
            new WithdrawRequest(amount, new WithdrawalsSubmitCallback(this)).execute();
        }
    }
}
