/*
 * Shows the profile passed in as the serialized "userbean" extra, lets the user edit its rows, and
 * manages a strip of life photos plus the avatar. Row taps, back, photo taps and server replies
 * are handled by separate listener and callback classes that hold this activity and call back into
 * it. A photo or avatar change runs in order: the picker popup, then camera (10000) or gallery
 * (10001) results in onActivityResult, then cropImage, then the crop result (6709), then
 * uploadPhoto, which fetches an upload token. The static flags isPhotoUpload and isCropCircle are
 * shared with those helper classes and pick the token endpoint and the crop shape.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.function.account.request.PlainRequest;
import com.zenvidor.hongyan.android.function.mine.MineUserRequest;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.function.mine.request.StringListRequest2;
import com.zenvidor.hongyan.android.function.mine.view.MyPicItemView;
import com.zenvidor.hongyan.android.function.mine.view.PhotoPickerPopup;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.utils.BitmapUtils;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.view.SimpleActionBar;
import com.joooonho.SelectableRoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditinfoActivity extends SystemBarTintActivity {
    public static int pendingPhotoIndex;
    static boolean needsReload;
    /**
     * Message code for the delayed first-run message; it is removed before it is sent again, so at
     * most one is pending.
     */
    private final int refreshMessage = 1000;//刷新handler传递消息

    private LinearLayout photoContainer;
    private TextView nicknameText;
    private RelativeLayout nicknameLayout;
    private RelativeLayout iconLayout;
    private TextView jobText;

    private LinearLayout jobLayout;
    private RelativeLayout ageLayout;
    private RelativeLayout heightLayout;
    private LinearLayout cityLayout;
    private LinearLayout incomeLayout;
    private File logoFile;

    UserBean userBean;
    ImageView iconImage;
    TextView ageText;
    TextView heightText;
    TextView starText;
    TextView cityText;
    TextView incomeText;
    Context context;
    ProgressBar loadingBar;
    PhotoPickerPopup photoDialog = null;


    private String picturePath;
    int photoId;//图片ID
    private LinearLayout.LayoutParams photoParams;
    /**
     * Set by showPhotoDialog; UploadCompleteCallback reads it after a successful upload, clears
     * it, and then deletes the photo with photoId so the new upload replaces it.
     */
    boolean isDeletingPhoto = false;//正在删除图片
    /**
     * Filtered copy of the bean's photos; its indices match the tags set on the photo views in
     * refreshPhotos.
     */
    List<UserBean.Photo> photos = new ArrayList<UserBean.Photo>();


    /**
     * True means a life photo (photo token endpoint) and false means the avatar (header token
     * endpoint); uploadPhoto and UploadCompleteCallback both branch on it.
     */
    static boolean isPhotoUpload;//头像生活照上传标志
    /**
     * Passed straight to the crop call in cropImage as the circle-crop setting.
     */
    static boolean isCropCircle;
    private View.OnClickListener backListener = new EditinfoBackListener(this);
    //handler传递消息
    private Handler refreshHandler = new EditinfoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editinfo2);
        // initViews and refreshInfoViews dereference userBean, so the caller must supply this
        // extra.
        userBean = (UserBean) getIntent().getSerializableExtra("userbean");
        initViews();
        loadIncomeConfig();
    }


    public void initViews() {
        context = this;

        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.title_activity_editinfo);
        actionBar.setOnBackClickListener(backListener);

        nicknameLayout = (RelativeLayout) findViewById(R.id.ly_nickname);//昵称整体布局
        iconLayout = (RelativeLayout) findViewById(R.id.ly_icon);//头像整体布局
        iconLayout.setOnClickListener(clickListener);


        nicknameText = (TextView) findViewById(R.id.tv_nickname);//昵称
        iconImage = (ImageView) findViewById(R.id.iv_icon);//头像
        photoContainer=((LinearLayout) findViewById(R.id.ll_mine_photo));
        nicknameText.setText(userBean.getNickname());
        nicknameLayout.setOnClickListener(clickListener);
        loadingBar = (ProgressBar) findViewById(R.id.loading);//加载信息
        ageText = (TextView) findViewById(R.id.tv_age);
        starText = (TextView) findViewById(R.id.tv_star);
        heightText = (TextView) findViewById(R.id.tv_height);
        jobText = (TextView) findViewById(R.id.tv_job);
        cityText = (TextView) findViewById(R.id.tv_city);
        incomeText = (TextView) findViewById(R.id.tv_income);

        ageLayout = (RelativeLayout) findViewById(R.id.rl_age);
        heightLayout = (RelativeLayout) findViewById(R.id.rl_height);
        jobLayout = (LinearLayout) findViewById(R.id.rl_job);
        cityLayout = (LinearLayout) findViewById(R.id.rl_city);
        incomeLayout = (LinearLayout) findViewById(R.id.rl_income);
        photoDialog = new PhotoPickerPopup(this);
        ageLayout.setOnClickListener(clickListener);
        heightLayout.setOnClickListener(clickListener);
        jobLayout.setOnClickListener(clickListener);
        cityLayout.setOnClickListener(clickListener);
        incomeLayout.setOnClickListener(clickListener);

        refreshInfoViews();
        ImageOptionsUtils.displayDefaultHeader(userBean.getHeader(), iconImage);

        // The preference is cleared before the message is posted, so only the first visit triggers
        // it; it prepares a life-photo upload with a non-circular crop and posts the message to
        // EditinfoHandler after 500 ms.
        if (PrefsHelper.getDefaultInstance(context).isPopupEditPicMenu()) {
            //首次进入时延时发送消息
            PrefsHelper.getDefaultInstance(context).setPopupEditPicMenu(false);
            isPhotoUpload = true;
            isCropCircle = false;
            refreshHandler.removeMessages(refreshMessage);
            refreshHandler.sendEmptyMessageDelayed(refreshMessage, 500L);
        }
    }

    //加载收入配置
    private void loadIncomeConfig() {
        // Requests the income options list; the reply goes to PhotoListCallback.
        StringListRequest2 request = new StringListRequest2(ApiConfig.buildUrl("cfg/incomes"), new PhotoListCallback(this));
        request.execute();
    }

    /**
     * Fills each info row from userBean; for age and height the value "0" counts as unset, and for
     * job, city and income the empty string does, so age "0" shows the not-set text instead of an
     * age.
     */
    public void refreshInfoViews() {//刷新显示信息

        if (userBean.getAge() != null && !userBean.getAge().equals("0")) {
            ageText.setText(getString(R.string.str_age, userBean.getAge()));

        } else {
            ageText.setText(getString(R.string.str_nosetting));
        }

        starText.setText(userBean.getStar()+"");

        if (userBean.getHeight() != null && !userBean.getHeight().equals("0")) {
            heightText.setText((userBean.getHeight()) + "");
        } else {
            heightText.setText(getString(R.string.str_nosetting));
        }

        if (userBean.getJob() != null && !userBean.getJob().equals(""))
            jobText.setText((userBean.getJob()) + "");
        else jobText.setText(getString(R.string.str_nosetting));

        if (userBean.getCity() != null && !userBean.getCity().equals("")) cityText.setText((userBean.getCity()) + "");
        else cityText.setText(getString(R.string.str_nosetting));

        if (userBean.getIncome() != null && !userBean.getIncome().equals(""))
            incomeText.setText((userBean.getIncome()) + "");
        else incomeText.setText(getString(R.string.str_nosetting));
        // The photo strip is rebuilt on every refresh of the info rows.
        refreshPhotos();

    }
    public void refreshPhotos(){//显示相册
        // Width 0 with weight 0.25 makes four tiles share the row equally; the height is a quarter
        // of the screen width minus 5 px, so a 1080 px screen gives 265 px tiles.
        photoParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        photoParams.weight=0.25f;
        photoParams.rightMargin= DensityUtils.dpToPx(1.0f);
        photoParams.width=0;
        int pWidth=((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        photoParams.height=pWidth/4-5;
        photoContainer.removeAllViews();
        photos.clear();
        // Photos with verify status 2 are left out of the strip.
        for (int i = 0; i < userBean.getPhotos().size(); i++) {
            if (userBean.getPhotos().get(i).getVerify_status() != 2) {
                photos.add(userBean.getPhotos().get(i));
            }
        }
        if (photos.size() > 0) {
            for (int j = 0; j < photos.size(); j++) {
                MyPicItemView item = new MyPicItemView(this);
                item.setData(photos.get(j).getVerify_status(), photos.get(j).getSrc_lit(), MyPicItemView.STATE_NORMAL);
                photoContainer.addView(item, j, photoParams);
                // The tag holds the index into photos, which lets PhotoClickListener map a tapped
                // tile back to its photo.
                item.setTag(j);
                item.setOnClickListener(new PhotoClickListener(this));
            }

        }
        // The add tile is shown only while fewer than four photos are displayed, and it goes right
        // after them, so with three photos it is placed at index 3.
        if (photos.size() < 4) {
            SelectableRoundedImageView img = new SelectableRoundedImageView(this);
            img.setCornerRadiiDP(5.0f, 5.0f, 5.0f, 5.0f);//4个圆角半径
            img.setImageBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.add_pic_icon)));
            photoContainer.addView(img, photos.size(), photoParams);
            img.setOnClickListener(new PhotoAddClickListener(this));
        }
    }
    public View.OnClickListener clickListener = new InfoRowClickListener(this);

    //选择图片监听
    PhotoPickerPopup.OnDeleteListener photoPickListener = new DeletePhotoConfirmListener(this);
    List<String> selectedPaths = null;

    BaseRequest.RequestCallback uploadListener = new PhotoDeleteCallback(this);

    //弹出图片选择框
    final void showPhotoDialog(String picUrl, boolean hasLatest, PhotoPickerPopup.OnDeleteListener onDeleteListener) {
        // Passing a delete listener means an existing photo was tapped; only then does a later
        // upload replace that photo.
        isDeletingPhoto = onDeleteListener != null;//只有点已有图片时，上传的图片才替换它
        photoDialog.show(findViewById(R.id.editinfo_main2), picUrl, hasLatest, onDeleteListener);
    }

    //上传图片
    private void uploadPhoto() {
        loadingBar.setVisibility(View.VISIBLE);
        //获取七牛云token
        String url = null;
        // The flag decides which token endpoint is used, and so whether the upload is a life photo
        // or the avatar.
        if (isPhotoUpload)
            url = ApiConfig.buildUrl("qiniu/photouptoken");
        else
            url = ApiConfig.buildUrl("qiniu/headeruptoken");
        // The token reply goes to AvatarUploadCallback; UploadCompleteCallback, which is built on
        // that callback, handles the finished upload.
        PlainRequest trequest = new PlainRequest(url, new AvatarUploadCallback(this));
        trequest.execute();


    }

    //裁剪图片
    private void cropImage(boolean circleCrop, Uri uri) {
        // Every crop writes to the same file in the account directory, so each result overwrites
        // the previous one; the crop output is 500 by 500.
        logoFile = new File(StoragePaths.Paths.accountDir, "userlogo.jpeg");
        ToastUtil.startCrop(circleCrop, uri, Uri.fromFile(logoFile), isCropCircle, 500, 500, this);
    }

    //    activity 回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 and 202 come from the nickname and job screens, 10000 and 10001 from camera and
        // gallery, and 6709 from the crop screen.
        switch (requestCode) {

            case 200://修改昵称页面返回
                if (resultCode == RESULT_OK) {
                    ToastUtils.showShortToast(R.string.str_edit_success);
                    String changenick = data.getStringExtra("nickname");
                    nicknameText.setText(changenick);
                    userBean.setNickname(changenick);

                }
                break;
            case 202:// 修改工作
                if (resultCode == RESULT_OK) {
                    String jobname = data.getStringExtra("job");
                    jobText.setText(jobname);
                    userBean.setJob(jobname);
                }
                break;
            case 10000: {//照相返回
                if (resultCode == RESULT_OK) {
                    // The camera photo is read from the file the popup created and cropped with
                    // circleCrop true; gallery picks below use false.
                    cropImage(true, Uri.fromFile(photoDialog.getPhotoFile()));
                } else {
                    ToastUtils.showShortToast(R.string.cancel);
                }
                break;
            }
            case 10001: {//选取照片返回
                if (resultCode == RESULT_OK && data != null) {
                    if (data.getData() != null) {
                        // If the picked Uri cannot be turned into a file path, nothing happens and
                        // no toast is shown.
                        picturePath = BitmapUtils.getPathFromUri(this, data.getData());
                        if (picturePath != null) {
                            cropImage(false, Uri.fromFile(new File(picturePath)));
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtils.showShortToast(R.string.cancel);
                }
                break;
            }
            case 6709: {//裁剪返回
                if (resultCode == RESULT_OK && data != null) {
                    uploadPhoto();

                } else if (resultCode == 404) {
                    ToastUtils.showShortToast(R.string.str_illegal_format);
                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtils.showShortToast(R.string.cancel);
                }
                break;

            }
            default:
                break;
        }
    }

    //加载用户信息
    final void loadUserInfo() {
        // Reloads the user centre data; the reply goes to EditinfoActivityUserCallback.
        MineUserRequest request = new MineUserRequest(ApiConfig.buildUrl("usercenterbaseV2"), null, new EditinfoActivityUserCallback(this));
        request.execute();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the popup, removing pending handler messages and unregistering from the event
        // bus keep a destroyed activity from being shown, messaged or notified.
        if (photoDialog != null && photoDialog.isShowing())
            photoDialog.dismiss();
        context = null;
        refreshHandler.removeCallbacksAndMessages(null);//清除Handler消息
        sfApplication.unregisterSubscriber(this);
        super.onDestroy();
    }

}
