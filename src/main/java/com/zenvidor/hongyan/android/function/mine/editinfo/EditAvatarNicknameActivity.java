/*
 * Lets the user change the avatar and nickname of a GirlBean that start() passes in. initViews
 * shows the bean's current header image and nickname, binds both rows to EditAvatarClickListener
 * and creates the PhotoPickerPopup. Images arrive in onActivityResult, either as a URI in the
 * result intent (10001) or as the popup's photo file (10000), and each is sent to cropImage. A
 * 6709 result then calls uploadAvatar, which requests an upload token and hands the response to
 * UploadTokenCallback. A 200 result updates the nickname label and the bean.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.function.account.request.PlainRequest;
import com.zenvidor.hongyan.android.function.mine.view.PhotoPickerPopup;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.utils.BitmapUtils;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class EditAvatarNicknameActivity extends SystemBarTintActivity {
    private RelativeLayout rootLayout;
    private RelativeLayout avatarLayout;
    private ImageView imageView;
    CircleImageView avatarView;
    private RelativeLayout nicknameLayout;
    private TextView nicknameText;
    private ImageView moreArrow;
    private SimpleActionBar actionBar;
    GirlBean girlBean;
    Context context;
    ProgressBar loadingBar;
    private File avatarFile;

    /**
     * The bean is stored under "girlBean", the same key that onCreate reads back.
     */
    public static void start(Context context, GirlBean girlBean) {
        Intent intent = new Intent(context, EditAvatarNicknameActivity.class);
        intent.putExtra("girlBean", girlBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_avatar_nickname);

        Intent intent = getIntent();
        girlBean = (GirlBean) intent.getSerializableExtra("girlBean");

        initViews();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        context = this;
        rootLayout = (RelativeLayout) findViewById(R.id.activity_edit_avatar_nickname);
        nicknameLayout = (RelativeLayout) findViewById(R.id.ly_nickname);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        moreArrow = (ImageView) findViewById(R.id.iv_more_arrow);
        avatarLayout = (RelativeLayout) findViewById(R.id.ly_avatar);
        imageView = (ImageView) findViewById(R.id.imageView);
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(getString(R.string.title_avatar_nickname));
        actionBar.setOnBackClickListener(new EditAvatarFinishListener(this));

        // clickListener is a field initializer, so it already exists when these two rows are
        // bound.
        avatarLayout.setOnClickListener(clickListener);
        nicknameLayout.setOnClickListener(clickListener);
        loadingBar = (ProgressBar) findViewById(R.id.loading);

        // Field initializers run before onCreate, so this assignment replaces the null that the
        // declaration sets. Results under 10000 then read getPhotoFile from this same popup
        // instance.
        dialog = new PhotoPickerPopup(this);

        // Without a bean, the screen keeps its layout defaults, and a nickname result still
        // updates the label.
        if (girlBean != null) {
            ImageOptionsUtils.displayImage(girlBean.getHeader(), avatarView);
            nicknameText.setText(girlBean.getNickname());
        }
    }

    PhotoPickerPopup dialog = null;

    private View.OnClickListener clickListener = new EditAvatarClickListener(this);


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The returned URI is resolved to a file path by BitmapUtils, and a null path skips
            // cropping without a message. A cancel shows a toast, and other non-OK results do
            // nothing.
            case 10001:
                if (resultCode == RESULT_OK && data != null) {
                    if (data != null && data.getData() != null) {
                        String filepath = BitmapUtils.getPathFromUri(this, data.getData());
                        if (filepath != null) {
                            cropImage(false, Uri.fromFile(new File(filepath)));
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtils.showShortToast(R.string.cancel);
                }
                break;
            // Any non-OK result here shows the cancel toast, not only RESULT_CANCELED. On success
            // the popup's photo file is cropped with isCamera set to true.
            case 10000:
                if (resultCode == RESULT_OK) {
                    File file = dialog.getPhotoFile();
                    cropImage(true, Uri.fromFile(file));
                } else {
                    ToastUtils.showShortToast(R.string.cancel);
                }
                break;
            // Only an OK result with data starts the upload. uploadAvatar takes no argument, and
            // the file it relates to is avatarFile, which cropImage set and passed to startCrop.
            case 6709:
                if (resultCode == RESULT_OK && data != null) {
                    uploadAvatar();
                } else if (resultCode == 404) {
                    ToastUtils.showShortToast(R.string.str_illegal_format);
                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtils.showShortToast(R.string.cancel);
                }
                break;
            // A success toast comes first. The "nickname" extra then replaces the label and, when
            // a bean is present, the bean's nickname.
            case 200:
                if (resultCode == RESULT_OK) {
                    ToastUtils.showShortToast(R.string.str_edit_success);
                    String nickname = data.getStringExtra("nickname");
                    nicknameText.setText(nickname);
                    if (girlBean != null) {
                        girlBean.setNickname(nickname);
                    }
                }
                break;
        }
    }


    private void uploadAvatar() {
        // The loading bar is shown before the token request, and nothing in this class hides it
        // again.
        loadingBar.setVisibility(View.VISIBLE);
        String url = ApiConfig.buildAutoUrl("qiniu/headeruptoken");
        PlainRequest request = new PlainRequest(url, new UploadTokenCallback(this));
        request.execute();
    }

    /**
     * 裁剪头像
     */
    private void cropImage(boolean isCamera, Uri data) {

        // Every crop reuses the same fixed path, userlogo.jpeg in the account directory, so
        // avatarFile always ends up pointing there.
        String fileName = "userlogo.jpeg";
        avatarFile = new File(StoragePaths.Paths.accountDir, fileName);

        // The picked image URI and avatarFile's URI go to startCrop along with 500 and 500, and
        // this activity is passed as the last argument.
        ToastUtil.startCrop(isCamera, data, Uri.fromFile(avatarFile), true, 500, 500, this);
    }

}
