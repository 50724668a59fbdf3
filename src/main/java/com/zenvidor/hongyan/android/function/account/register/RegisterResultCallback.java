/*
 * Result handler for the registration request. Both outcomes enable the next button again and hide
 * the loading frame, and failure then shows the message. Success loads the returned profile into
 * AccountManager, saves the phone number, marks the account as not logged in, requests live
 * settings and replaces the screen with RegisterInfoActivity.
 */
package com.zenvidor.hongyan.android.function.account.register;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

class RegisterResultCallback implements BaseRequest.RequestCallback<JSONObject> {
    final RegisterClickListener clickListener;

    RegisterResultCallback(RegisterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(JSONObject data) {
        clickListener.activity.nextButton.setEnabled(true);
        clickListener.activity.loadingFrame.setVisibility(View.GONE);
        AccountManager.getInstance().updateFromProfile(data);
        // The phone is stored as typed, without the trim applied to the request.
        clickListener.activity.accountStore.putString("phone", clickListener.activity.phoneEdit.getText().toString());
        clickListener.activity.accountStore.commit();
        // The logged-in flag is cleared both in memory and in preferences, and each preference
        // write has its own commit.
        AccountManager.getInstance().getAccountInfo().setIsLogin(false);
        clickListener.activity.accountStore.putBoolean("isLogin", false);
        clickListener.activity.accountStore.commit();
        clickListener.activity.fetchSettings();
        Intent intent = new Intent(clickListener.activity, RegisterInfoActivity.class);
        clickListener.activity.startActivity(intent);
        // Finishing keeps the registration form out of the back stack once RegisterInfoActivity
        // opens.
        clickListener.activity.finish();
    }

    @Override
    public void onFailure(RequestError error) {
        clickListener.activity.nextButton.setEnabled(true);
        clickListener.activity.loadingFrame.setVisibility(View.GONE);
        ToastUtil.show(error.getMessage());
    }
}
