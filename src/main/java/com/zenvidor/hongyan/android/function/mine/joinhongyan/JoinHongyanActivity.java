/*
 * Runs the two-step join flow: FillInformationFragment, then VideoAuthenticationFragment, each
 * added to content_fl and the back stack. onBasicInfoFilled stores the entered fields and moves to
 * the video step. Pressing back there returns to the first step, or opens ImagePickDialog if a
 * recording exists. Picking an image sets avatarPath and calls submitJoinRequest. uploadAvatarFile
 * sends that file once it is given a key and token, and resetJoinProcess clears the recording and
 * returns to the first step.
 */
package com.zenvidor.hongyan.android.function.mine.joinhongyan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.mine.bean.QiNieKeyAndTokenBean;
import com.zenvidor.hongyan.android.function.mine.request.SubmitRuzhuInfoRequest;
import com.zenvidor.hongyan.android.function.mine.view.ImagePickDialog;
import com.zenvidor.hongyan.android.function.mine.view.SubmitSuccessDialog;
import com.zenvidor.hongyan.android.utils.net.PasswordCipher;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import java.io.File;

public class JoinHongyanActivity extends SystemBarTintActivity implements JoinStepListener,
        ImagePickDialog.ImagePickListener {

    public static void launch(Context context){
        context.startActivity(new Intent(context, JoinHongyanActivity.class));
    }

    private View.OnClickListener backClickListener;

    private TextView fillInfoTv;
    private ImageView arrowIv;
    private TextView videoAuthTv;
    private TextView tipsTv;
    RelativeLayout uploadDialogLayout;

    private FillInformationFragment fillInfoFragment;
    private VideoAuthenticationFragment videoAuthFragment;
    /**
     * Holds only the most recent transaction created by addFragment.
     */
    private FragmentTransaction fragmentTransaction;

    private String name;
    private String phone;
    private String validCode;
    private String password;
    private String invitationCode;
    private String avatarPath;

    private ImagePickDialog imagePickDialog;
    private SubmitSuccessDialog uploadDialog;

    {
        backClickListener = new JoinBackClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_hongyan);
        SimpleActionBar titleBar = (SimpleActionBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_join_hongyang);
        titleBar.setOnBackClickListener(backClickListener);

        fillInfoFragment = new FillInformationFragment();
        videoAuthFragment = new VideoAuthenticationFragment();
        imagePickDialog = new ImagePickDialog(this);
        imagePickDialog.setImagePickListener(this);
        addFragment(fillInfoFragment);
        initViews();
    }

    private void addFragment(BaseFragment fragment){
        // The isAdded check keeps a fragment from being added twice, for example if
        // onBasicInfoFilled is called again.
        if (fragment != null && !fragment.isAdded()) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.content_fl, fragment);
            // Each add goes on the back stack, so the count is 1 on the fill-info step and 2 on
            // the video step, which onBackPressed relies on.
            fragmentTransaction.addToBackStack(null);
            // commitAllowingStateLoss lets the commit go through even after the activity's state
            // has been saved.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void initViews(){
        fillInfoTv = (TextView) findViewById(R.id.fill_information_tv);
        arrowIv = (ImageView) findViewById(R.id.flow_arrow_iv);
        videoAuthTv = (TextView) findViewById(R.id.video_auth_tv);
        tipsTv = (TextView) findViewById(R.id.jion_yongyan_tips_tv);
        uploadDialogLayout = (RelativeLayout) findViewById(R.id.upload_dialog_rl);

    }

    @Override
    public void onBackPressed() {
        // A count of 2 means the video step is showing; any other count finishes the activity
        // instead of popping a fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            if (videoAuthFragment.hasRecord()){
                imagePickDialog.show();
            }else {
                backToFillInfo();
            }
        } else {
            finish();
        }
    }

    private void backToFillInfo() {
        // Pops the video fragment, then sets the step indicator back to how the first step looks.
        getSupportFragmentManager().popBackStack();
        arrowIv.setImageResource(R.drawable.icon_not_comlete_arrow);
        videoAuthTv.setTextColor(getResources().getColor(R.color.mine_font_grey));
        tipsTv.setText(R.string.str_jion_hongyan_tip1);

    }

    @Override
    public void onBasicInfoFilled(String name, String phone, String validCode, String password,
                                  String invitationCode) {
        // The values are kept until submitJoinRequest sends them, after an image is picked.
        this.name = name;
        this.phone = phone;
        this.validCode = validCode;
        this.password = password;
        this.invitationCode = invitationCode;

        arrowIv.setImageResource(R.drawable.icon_complete_arrow);
        videoAuthTv.setTextColor(getResources().getColor(R.color.charge_selector_color));
        tipsTv.setText(R.string.str_video_auth_tip);
        addFragment(videoAuthFragment);
    }

    @Override
    public void onImagePicked(String filepath) {
        avatarPath = filepath;
        submitJoinRequest();
    }

    public void submitJoinRequest(){
        // The overlay is shown before the request starts; SubmitCallback gets this activity.
        uploadDialogLayout.setVisibility(View.VISIBLE);
        // The stored password field stays as entered; only its encrypted form is sent.
        String encryptedPassword = PasswordCipher.encrypt(password);
        SubmitRuzhuInfoRequest request = new SubmitRuzhuInfoRequest(name, phone, validCode,
                encryptedPassword, invitationCode,
                new SubmitCallback(JoinHongyanActivity.this));
        request.execute();
    }

    public void uploadAvatarFile(QiNieKeyAndTokenBean keyAndTokenBean){

        String key = keyAndTokenBean.getKey();
        String token = keyAndTokenBean.getToken();
        // Nothing is uploaded when the token is null or empty or the file is missing, and nothing
        // is reported in those cases.
        if (token != null && !token.isEmpty()) {
            File file = new File(avatarPath);
            if (file.exists()) {
                // UploadCallback gets the file along with the activity; the last argument to put
                // is null.
                sfApplication.getUploadManager().put(file, key, token, new UploadCallback(JoinHongyanActivity.this,
                        file), null);
            }
        }
    }

    final void showUploadDialog() {
        // The check keeps a dialog from being shown on a window that is closing.
        if (!isFinishing()) {
            uploadDialog = new SubmitSuccessDialog(this);
            uploadDialog.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void resetJoinProcess() {
        // The recording and view state are cleared before popping back, then the file at
        // RecordPaths.RECORD_FILE is deleted if it exists; the result of delete is not checked.
        videoAuthFragment.clearRecord();
        videoAuthFragment.resetView();
        backToFillInfo();
        File file = new File(RecordPaths.RECORD_FILE);
        if (file.exists()){
            file.delete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != uploadDialog) {
            uploadDialog = null;
        }
        if (imagePickDialog != null) {
            imagePickDialog = null;
        }
    }
}
