/*
 * Second registration screen, where a newly registered user sets an avatar, nickname, birthday and
 * city before the profile is submitted. onCreate seeds the fields and a UserBean from
 * AccountManager's account info. The birthday and address pickers update them through
 * BirthdayPickCallback and AddressPickCallback, and the avatar goes through a photo popup,
 * onActivityResult, cropping and an upload-token request. updateNextButton keeps the next button
 * clickable only while everything is filled in, and submitting sends CompleteProfileRequest, whose
 * success calls connectRongIM.
 */
package com.zenvidor.hongyan.android.function.account.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.AppState;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.RongTokenRequest;
import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;
import com.zenvidor.hongyan.android.function.account.request.CompleteProfileRequest;
import com.zenvidor.hongyan.android.function.account.request.PlainRequest;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.utils.BitmapUtils;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.PhotoPopup;
import com.zenvidor.hongyan.android.view.PickerDialog;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegisterInfoActivity extends SystemBarTintActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Package-visible views are written by the pick callbacks and InfoSubmitCallback.
     */
    ImageView avatarImage;
    EditText nicknameEdit;
    private EditText inviteCodeEdit;
    private Button nextButton;
    ProgressBar progressBar;
    private LinearLayout birthdayLayout;
    private LinearLayout addressLayout;
    TextView birthdayText;
    TextView addressText;

    /**
     * Seeded from account info in onCreate; updateNextButton and the submit path both reject it
     * while it contains "default_header_user".
     */
    String avatarUrl;
    private String nickname;
    /**
     * Holds the account's raw value at first and the label text once the form is submitted.
     */
    String birthday;
    String city;

    PhotoPopup photoPopup;
    /**
     * Holds the birthday, province, city and uid; the pickers read the first three back as their
     * starting selection.
     */
    UserBean userBean;

    private File cropFile;

    int retryCount = 0;
    /**
     * A single instance, handed to RongIM through AppState in connectRongIM.
     */
    RongIMClient.ConnectCallback connectCallback = new RongConnectCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);
        avatarUrl = AccountManager.getInstance().getAccountInfo().getHeader();
        nickname = AccountManager.getInstance().getAccountInfo().getNickname();
        birthday = AccountManager.getInstance().getAccountInfo().getBirthday();
        city = AccountManager.getInstance().getAccountInfo().getCity();
        userBean = new UserBean();
        // Empty or "0" birthdays fall back to "1991-11-11", so the birthday picker always opens on
        // a date; any other value goes through ToastUtil.formatDate.
        if (TextUtils.isEmpty(birthday)) {
            userBean.setBirthday("1991-11-11");
        } else {
            if (birthday.equals("0"))
                userBean.setBirthday("1991-11-11");
            else
                userBean.setBirthday(ToastUtil.formatDate(birthday));
        }

        userBean.setCity(city);
        userBean.setUid(AccountManager.getInstance().getAccountInfo().getUid());
        initViews();
        updateNextButton();
    }

    private void initViews() {
        SimpleActionBar title_bar = (SimpleActionBar) findViewById(R.id.title_bar);
        title_bar.setTitle(R.string.user_register_title_info_input_detail);
        title_bar.setOnBackClickListener(new BackClickListener(this));
        avatarImage = (ImageView) findViewById(R.id.iv_register_info_logo);

        nicknameEdit = (EditText) findViewById(R.id.edit_register_info_input_user_name);
        inviteCodeEdit = (EditText) findViewById(R.id.edit_register_info_invite_code);

        nextButton = (Button) findViewById(R.id.btn_register_next);
        progressBar = (ProgressBar) findViewById(R.id.loading);

        birthdayLayout = (LinearLayout) findViewById(R.id.choose_birthday_ll);
        addressLayout = (LinearLayout) findViewById(R.id.choose_address_ll);

        addressText = (TextView) findViewById(R.id.address_tv);
        birthdayText = (TextView) findViewById(R.id.birthday_tv);

        // The label is set only for a stored birthday that is neither empty nor "0". Otherwise it
        // keeps its existing text, and updateNextButton treats the str_bitian text as unset.
        if (!TextUtils.isEmpty(birthday) && !birthday.equals("0")) {
            birthday = ToastUtil.formatDate(birthday);
            birthdayText.setText(birthday);
        }
        if (!TextUtils.isEmpty(city)) {
            addressText.setText(city);
        }

        nicknameEdit.setText(nickname);
        bindListeners();
    }
    private void bindListeners() {
        // Starts unclickable; onCreate calls updateNextButton right after initViews to set the
        // real state.
        nextButton.setClickable(false);
        avatarImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nicknameEdit.setOnFocusChangeListener(this);
        inviteCodeEdit.setOnFocusChangeListener(this);
        addressLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        //获取用户头像
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageOptionsUtils.displayDefaultHeader(avatarUrl, avatarImage);
        }
        nicknameEdit.addTextChangedListener(new NicknameWatcher(this));     //用户昵称输入框处理
    }

    /**
     * Called from onCreate, from the pick callbacks and from other holders of the activity. The
     * button turns on only when the trimmed nickname is non-empty, the avatar URL lacks
     * "default_header_user", and neither the birthday nor the address label still shows the
     * str_bitian text. For example, a nickname of "  " keeps it off.
     */
    final void updateNextButton() {
        String curNickname = nicknameEdit.getText().toString();
        if (curNickname == null || curNickname.trim().length() <= 0 || avatarUrl.contains("default_header_user") || birthdayText.getText().toString().equals(ResourceUtils.getStringById(R.string.str_bitian)) || addressText.getText().toString().equals(ResourceUtils.getStringById(R.string.str_bitian))) {
            nextButton.setClickable(false);
            nextButton.setBackgroundResource(R.drawable.user_edit_button_next_shape);
            return;
        } else {
            nextButton.setClickable(true);
            nextButton.setBackgroundResource(R.drawable.user_edit_button_code_shape);
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_register_info_logo) {
            // Hides the keyboard, then builds a new PhotoPopup on each tap.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            photoPopup = new PhotoPopup(this);
            photoPopup.setTagText(getString(R.string.str_handlepic_register_header));
            showAvatarPopup();
        } else if (v.getId() == R.id.btn_register_next) {
            // The checks run in order and stop at the first failure with its own toast: empty
            // nickname, a nickname rejected by ToastUtil.isValidNickname, a missing or default
            // avatar, an unset birthday, then an unset city.
            nickname = nicknameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                ToastUtils.showShortToast("请输入用户昵称！");
                return;
            }
            if (!ToastUtil.isValidNickname(nickname)) {
                ToastUtils.showShortToast(R.string.tips_editnickname);
                return;

            }
            if (TextUtils.isEmpty(avatarUrl)) {
                ToastUtils.showShortToast("请选择用户头像！");
                return;
            }
            if (avatarUrl.contains("default_header_user")) {
                ToastUtils.showShortToast("请选择用户头像！");
                return;
            }
            birthday = birthdayText.getText().toString();
            if (birthday.equals(getResources().getString(R.string.str_bitian))) {
                ToastUtils.showShortToast("请选择出生日期！");
                return;
            }
            city = addressText.getText().toString();
            if (city.equals(ResourceUtils.getStringById(R.string.str_bitian))) {
                ToastUtils.showShortToast("请选择所在城市！");
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            // Only the nickname and invite code go into this request. The progress bar stays
            // visible until InfoSubmitCallback's failure path hides it or the flow continues into
            // connectRongIM.
            new CompleteProfileRequest(ApiConfig.buildUrl("perfectuserinfo"), nickname, inviteCodeEdit.getText().toString(), new InfoSubmitCallback(this)).execute();
        } else if (v.getId() == R.id.choose_birthday_ll) {
            // Creates a new dialog on each tap and passes it the UserBean's current birthday as
            // its starting value; the callback receives the same dialog so it can read the chosen
            // date.
            PickerDialog pickerDialog = new PickerDialog(this);
            List<Object> birthdata = new ArrayList<Object>();
            birthdata.add(userBean.getBirthday());
            pickerDialog.setData(3, birthdata);
            pickerDialog.setCallback(new BirthdayPickCallback(this, pickerDialog));
            pickerDialog.show();
        } else if (v.getId() == R.id.choose_address_ll) {
            PickerDialog pickerDialog = new PickerDialog(this);
            // Province and city are passed only when a province is known, so the first pick opens
            // with an empty list.
            List<Object> addressList = new ArrayList<Object>();
            if (userBean.getProvince() != null) {
                addressList.add(userBean.getProvince());
                addressList.add(userBean.getCity());
            }
            pickerDialog.setData(4, addressList);
            pickerDialog.setCallback(new AddressPickCallback(this, pickerDialog));
            pickerDialog.show();
        }
    }

    private void showAvatarPopup() {
        Resources resources = getResources();
        // getIdentifier returns 0 when the platform lacks the named resource.
        int rid = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        int resourceId2 = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // When the navigation-bar height exists and the bar is shown, the popup is lifted by that
        // height so it sits above the bar; otherwise it sits at the bottom edge.
        if (resourceId2 > 0) {
            if (resources.getBoolean(rid)) {
                photoPopup.showAtLocation((View) findViewById(R.id.ly_register_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, resources.getDimensionPixelSize(resourceId2));
            } else {
                photoPopup.showAtLocation((View) findViewById(R.id.ly_register_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else {
            photoPopup.showAtLocation((View) findViewById(R.id.ly_register_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    resources.getDimensionPixelSize(resourceId2));
        }
        photoPopup.setWindowAlpha(0.4f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String picPath = null;
        // Request code 10000 crops userlogo.jpeg with isCamera true, 10001 resolves the returned
        // Uri to a file path and crops that, and 6709 uploads the cropped result. A cancel or
        // failure in each case only shows a toast.
        switch (requestCode) {
            case 10000:
                if (Activity.RESULT_OK == resultCode) {
                    // The crop reads the same userlogo.jpeg that cropImage also uses as its output
                    // file.
                    cropImage(true, Uri.fromFile(new File(StoragePaths.Paths.accountDir, "userlogo.jpeg")));
                } else {
                    Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
                }
                break;
            case 10001:
                if (Activity.RESULT_OK == resultCode) {
                    if (null != intent) {
                        // A null path means the Uri could not be resolved, so the avatar is left
                        // unchanged.
                        picPath = BitmapUtils.getPathFromUri(this, intent.getData());
                        if (null != picPath) {
                            cropImage(false, Uri.fromFile(new File(picPath)));
                        } else {
                            ToastUtil.show("头像设置失败");
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    ToastUtil.show("取消头像设置");
                }
                break;
            case 6709:
                // The upload runs only when a result intent is present; the crop output already
                // sits in cropFile.
                if (Activity.RESULT_OK == resultCode && null != intent) {
                    uploadAvatar();
                } else {
                    ToastUtil.show("取消头像设置");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to a new LoginActivity after finishAllActivities, the same steps
        // BackClickListener takes.
        finishAllActivities();
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        sfApplication.unregisterSubscriber(this);
        // Dropping the reference lets the popup be garbage-collected along with the activity.
        if (null != photoPopup) {
            photoPopup = null;
        }
    }

    private void cropImage(boolean isCamera, Uri uri) {
        // The output is fixed at 500x500 in the account directory and overwrites any earlier crop.
        cropFile = new File(StoragePaths.Paths.accountDir, "userlogo.jpeg");
        ToastUtil.startCrop(isCamera, uri, Uri.fromFile(cropFile), true, 500, 500, this);
    }

    private void uploadAvatar() {
        // Only fetches an upload token; RegisterTokenCallback handles the steps after that.
        new PlainRequest(ApiConfig.buildUrl("qiniu/headeruptoken"), new RegisterTokenCallback(this)).execute();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.edit_register_info_input_user_name) {
            if (hasFocus) {
                String hint = nicknameEdit.getHint().toString();
                nicknameEdit.setTag(hint);
                nicknameEdit.setHint("");
            } else {
                String hint = nicknameEdit.getTag().toString();
                nicknameEdit.setHint(hint);
            }
        } else if (v.getId() == R.id.edit_register_info_invite_code) {
            if (hasFocus) {
                String hint = inviteCodeEdit.getHint().toString();
                inviteCodeEdit.setTag(hint);
                inviteCodeEdit.setHint("");
            } else {
                String hint = inviteCodeEdit.getTag().toString();
                inviteCodeEdit.setHint(hint);
            }
        }
    }

    final void connectRongIM() {
        // Reads the token from account info at call time, so whatever value is stored there when
        // this runs is the one used.
        String token = AccountManager.getInstance().getAccountInfo().getRong_token();
        // Stores the callback in AppState first and then passes AppState's copy, so both refer to
        // the same instance.
        AppState.setConnectCallback(connectCallback);
        RongIM.connect(token, AppState.getConnectCallback());
    }

    final void loadServerConfig() {
        // Runs RongTokenRequest with a NicknameSaveCallback bound to this activity.
        new RongTokenRequest(new NicknameSaveCallback(this)).execute();
    }
}
