/*
 * Collects an ID card number and three photos (front, back, body), then uploads each photo with
 * the key and token from the IdNoTokenBean the activity was started with. Tapping a frame records
 * it in pickTarget and opens PhotoPickerPopup. The photo comes back through onActivityResult, is
 * compressed in onPhotoPicked and is stored in selectedPhotos under a fixed key. On submit the
 * input is checked, uploadAllPhotos resets pendingUploads and uploadOk and starts the uploads with
 * ImageUploadCallback, and submitAuth either sends the audit request with AuthSubmitCallback or
 * reports failure.
 */
package com.zenvidor.hongyan.android.function.withdrawals;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.mine.view.PhotoPickerPopup;
import com.zenvidor.hongyan.android.function.withdrawals.request.WeixinAuditRequest;
import com.zenvidor.hongyan.android.function.withdrawals.request.WeixinAuth2Request;
import com.zenvidor.hongyan.android.utils.BitmapUtils;
import com.zenvidor.hongyan.android.utils.BitmapUtils;
import com.zenvidor.hongyan.android.utils.KeyboardUtils;
import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.image.ImageLoader2;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthenticationActivity extends SystemBarTintActivity implements View.OnClickListener{
    private View contentView;
    private TextView frontText;
    private ImageView frontPhoto;
    private TextView backText;
    private ImageView backPhoto;
    private TextView bodyText;
    private ImageView bodyPhoto;

    private View frontFrame;
    private View backFrame;
    private View bodyFrame;

    private ImageView sampleFront;
    private ImageView sampleBack;
    private ImageView sampleBody;

    private TextView submitButton;
    private EditText idCardEdit;
    private String idCardNumber;

    /**
     * Holds the view id of the frame last tapped, so onPhotoPicked knows which slot the returned
     * photo fills; it is 0 until a frame is tapped, which matches no slot.
     */
    private int pickTarget = 0;

    /**
     * Carries a storage key and upload token for each photo; the keys are also what submitAuth
     * sends in the audit request.
     */
    private WeixinAuth2Request.IdNoTokenBean idNoToken;

    private PhotoPickerPopup photoPickerDialog;
    private ProgressDialog progressDialog;
    /**
     * Keyed by front_photo, back_photo and body_photo; picking again for the same frame replaces
     * the earlier file.
     */
    private Map<String, File> selectedPhotos = new HashMap<>();

    public static void start(Activity activity, WeixinAuth2Request.IdNoTokenBean idNoTokenBean, int requestCode) {
        Intent intent = new Intent(activity, AuthenticationActivity.class);
        intent.putExtra("idnotoken", idNoTokenBean);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // uploadAllPhotos and submitAuth dereference this, so it must be supplied, as start does.
        idNoToken = (WeixinAuth2Request.IdNoTokenBean) intent.getSerializableExtra("idnotoken");

        contentView = LayoutInflater.from(this).inflate(R.layout.activity_authentication, null);
        setContentView(contentView);
        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.title_id_auth);

        TextView howText = (TextView) findViewById(R.id.upload_text);
        howText.setText(Html.fromHtml(getString(R.string.upload_idcard_photo)));

        frontFrame = findViewById(R.id.front_frame);
        backFrame = findViewById(R.id.back_frame);
        bodyFrame = findViewById(R.id.body_frame);

        frontPhoto = (ImageView) findViewById(R.id.front_photo);
        backPhoto = (ImageView) findViewById(R.id.back_photo);
        bodyPhoto = (ImageView) findViewById(R.id.body_photo);

        frontText = (TextView) findViewById(R.id.front_text);
        backText = (TextView) findViewById(R.id.back_text);
        bodyText = (TextView) findViewById(R.id.body_text);

        sampleFront = (ImageView) findViewById(R.id.sample_front);
        sampleBack = (ImageView) findViewById(R.id.sample_back);
        sampleBody = (ImageView) findViewById(R.id.sample_body);

        submitButton = (TextView) findViewById(R.id.submit);
        idCardEdit = (EditText) findViewById(R.id.edit_idcard);

        photoPickerDialog = new PhotoPickerPopup(this);

        frontFrame.setOnClickListener(this);
        backFrame.setOnClickListener(this);
        bodyFrame.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        findViewById(R.id.photo_layout).addOnLayoutChangeListener(new PhotoLayoutChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            // The checks run in order and the first failure wins: empty number, bad format, a
            // missing photo, then no network; uploading starts only when all of them pass.
            idCardNumber = idCardEdit.getText().toString().trim();
            if (TextUtils.isEmpty(idCardNumber)) {
                ToastUtils.showShortToast(R.string.please_input_idcard);
                idCardEdit.requestFocus();
                return;
            }

            if (!isValidIdCard(idCardNumber)) {
                ToastUtils.showShortToast(R.string.invalid_idcard);
                idCardEdit.requestFocus();
                return;
            }

            if (!hasAllPhotos()) {
                ToastUtils.showShortToast(R.string.please_upload_idcard_photo);
                return;
            }

            if (!RequestUtils.isNetworkConnected(this)) {
                ToastUtils.showShortToast(R.string.information_upload_failed);
                return;
            }

            uploadAllPhotos();
        } else if (id == R.id.front_frame || id == R.id.back_frame || id == R.id.body_frame) {
            // pickTarget is set before the picker opens because the result arrives later through
            // onActivityResult.
            pickTarget = id;
            KeyboardUtils.hideKeyboard(this);
            showPhotoPicker();
        }
    }

    /**
     * Sets the height of the three photo frames and the three sample images to frontFrame's
     * current width, which makes them square when they share that width; before layout that width
     * is 0.
     */
    final void setSquareFrames() {
        matchSquareHeight(frontFrame);
        matchSquareHeight(backFrame);
        matchSquareHeight(bodyFrame);
        matchSquareHeight(sampleFront);
        matchSquareHeight(sampleBack);
        matchSquareHeight(sampleBody);
    }

    private void showPhotoPicker() {
        if (!photoPickerDialog.isShowing()) {
            // The picker is shown only when it is not already showing, so repeated taps open a
            // single picker.
            photoPickerDialog.show(contentView, null, false, null);
        }
    }

    private boolean isValidIdCard(String idCard) {
        // Accepts exactly 15 digits, or 17 digits followed by a digit or an uppercase X; matches()
        // tests the whole string. For example 12345678901234567X passes, while the same string
        // with a lowercase x, or 16 digits, fails.
        String regex = "(^[0-9]{15}$)|([0-9]{17}([0-9]|X)$)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(idCard);
        return matcher.matches();
    }

    private boolean hasAllPhotos() {
        File file = selectedPhotos.get("front_photo");
        if (file == null) {
            return false;
        }

        file = selectedPhotos.get("back_photo");
        if (file == null) {
            return false;
        }

        file = selectedPhotos.get("body_photo");
        if (file == null) {
            return false;
        }

        return true;
    }

    private void matchSquareHeight(View square) {
        // Every view takes frontFrame's width, not its own.
        int width = frontFrame.getWidth();
        ViewGroup.LayoutParams params = square.getLayoutParams();
        params.height = width;
        square.setLayoutParams(params);
    }

    private void onPhotoPicked(String path) {
        // Nothing happens when the path is null or compression yields no existing file, so the
        // slot keeps its earlier photo and hint.
        if (path != null) {
            File src = new File(path);
            File compressed = BitmapUtils.compress(src);
            if (compressed != null && compressed.exists()) {
                if (pickTarget == R.id.front_frame) {
                    frontText.setVisibility(View.GONE);
                    frontPhoto.setVisibility(View.VISIBLE);
                    // The compressed copy, not the picked original, is shown and later uploaded.
                    ImageLoader2.getInstance().displayImage(Uri.fromFile(compressed).toString(), frontPhoto);
                    selectedPhotos.put("front_photo", compressed);
                } else if (pickTarget == R.id.back_frame) {
                    backText.setVisibility(View.GONE);
                    backPhoto.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayImage(Uri.fromFile(compressed).toString(), backPhoto);
                    selectedPhotos.put("back_photo", compressed);
                } else if (pickTarget == R.id.body_frame) {
                    bodyText.setVisibility(View.GONE);
                    bodyPhoto.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayImage(Uri.fromFile(compressed).toString(), bodyPhoto);
                    selectedPhotos.put("body_photo", compressed);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Uri fileUri = null;
            // Code 10000 reads the file from the popup's getPhotoFile and code 10001 reads the URI
            // returned in data; any other code, or 10001 without data, leaves fileUri null.
            // Results that are not OK are ignored.
            if (requestCode == 10000) {
                fileUri = Uri.fromFile(photoPickerDialog.getPhotoFile());
            } else if (requestCode == 10001 && data != null) {
                fileUri = data.getData();
            }

            String path = BitmapUtils.getPathFromUri(this, fileUri);
            onPhotoPicked(path);
        }
    }

    /**
     * Package-visible count of uploads started by the current uploadAllPhotos call; it is reset to
     * 0 at the start of that call and ends at 3 when all three photos are sent.
     */
    int pendingUploads;

    private void uploadAllPhotos() {
        showProgress();

        pendingUploads = 0;

        // uploadOk starts true for each batch; submitAuth sends the audit only if it is still true
        // at that point.
        uploadOk = true;

        Set<String> keySet = selectedPhotos.keySet();
        // Each selected photo is matched to its own key and token; onClick calls this only after
        // hasAllPhotos passes, and the map holds only the three fixed keys, so exactly three
        // uploads start.
        for (String key : keySet) {
            File file = selectedPhotos.get(key);
            String pic_key = null;
            String token = null;

            if ("front_photo".equals(key)) {
                pic_key = idNoToken.getFront_key();
                token = idNoToken.getFront_token();
            } else if ("back_photo".equals(key)) {
                pic_key = idNoToken.getBack_key();
                token = idNoToken.getBack_token();
            } else if ("body_photo".equals(key)) {
                pic_key = idNoToken.getBody_key();
                token = idNoToken.getBody_token();
            }

            uploadPhoto(file, pic_key, token);
        }
    }

    private void uploadPhoto(File photo, String key, String token) {
        sfApplication.getUploadManager().put(photo, key, token, new ImageUploadCallback(this), null);
        pendingUploads++;
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // Not shown once the activity is finishing; the dialog cannot be cancelled by back or by
        // an outside touch, so it stays until hideProgress.
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            progressDialog.setMessage(getString(R.string.str_loading));
        }
    }

    final void hideProgress() {
        // Does nothing if the dialog was never created, is not showing, or the activity is
        // finishing.
        if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    boolean uploadOk = true;

    final void submitAuth() {
        // On failure the dialog is closed and a toast is shown; on success the dialog stays up
        // while the audit request runs, and its answer goes to AuthSubmitCallback.
        if (!uploadOk) {
            hideProgress();
            ToastUtils.showShortToast(R.string.information_upload_failed);
        } else {
            // The audit names the photos by the keys from idNoToken, and the ID number is the one
            // read on the last submit tap.
            WeixinAuditRequest r = new WeixinAuditRequest(idCardNumber,
                    idNoToken.getFront_key(), idNoToken.getBack_key(), idNoToken.getBody_key(),
                    new AuthSubmitCallback(this));
            r.execute();
        }
    }
}
