/*
 * Collects a phone number, WeChat and QQ ids, a captcha answer and an avatar image, and defines
 * the request that sends them. The captcha image URL and the submitted form carry the same cache
 * key from CacheKeyUtils. The avatar arrives through onActivityResult. Each successful branch
 * leaves a compressed file in avatarFile, shows a 120 dp preview in avatarView and dismisses
 * photoDialog. SubmitRequest reads the fields when its parameters are built, so it sends whatever
 * they hold at that moment.
 */
package com.zenvidor.hongyan.android.function.mine.joinhongyan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.common.AppConstants;
import com.zenvidor.hongyan.android.common.UrlBuilder;
import com.zenvidor.hongyan.android.function.mine.view.AvatarDialog;
import com.zenvidor.hongyan.android.utils.BitmapUtils;
import com.zenvidor.hongyan.android.utils.CacheKeyUtils;
import com.zenvidor.hongyan.android.utils.DisplayUtils;
import com.zenvidor.hongyan.android.utils.ImagePickUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.HttpRequest;
import com.zenvidor.hongyan.android.utils.http.RequestParams;
import com.zenvidor.hongyan.android.utils.image.ImageLoader;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import java.io.File;
import java.util.Timer;

import org.json.JSONObject;

public class SubmitInfoActivity extends SystemBarTintActivity {
	private final String tag = getClass().getSimpleName();
	/**
	 * One listener serves the captcha image, the photo area and the submit button.
	 */
	View.OnClickListener photoClickListener = new PhotoClickListener(this);
	private View.OnClickListener backClickListener = new BackClickListener(this);

	Button submitButton;
	EditText phoneEdit;
	private EditText qqEdit;
	EditText weixinEdit;
	ImageView avatarView;
	private RelativeLayout pickPhotoLayout;
	EditText codeEdit;
	private ImageView captchaView;
	ProgressBar loadingBar;
	Context context;
	private File avatarFile;
	/**
	 * Not created in this class; it must be set before request codes 20, 30 or 50 return OK, since
	 * those branches dismiss it.
	 */
	AvatarDialog photoDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pans the window instead of resizing it when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_submit_info);
		initViews();
		// Runs CaptchaRefreshTask once after 500 ms on the Timer's background thread, while
		// loadCaptcha also runs right away.
		new Timer().schedule(new CaptchaRefreshTask(this), 500L);
		loadCaptcha();
	}

	final void loadCaptcha() {
		// The cache key appended here is the same one getParams sends as cache_key, next to the
		// typed captcha answer.
		String url = UrlBuilder.buildUrl("vdimg?use=ruzhu") + "&cache_key="
				+ CacheKeyUtils.getCacheKey(context);
		ImageLoader.displayImage(url, captchaView);
	}

	private void initViews() {
		// Set first because loadCaptcha and SubmitRequest read it, so initViews must run before
		// loadCaptcha.
		context = this;
		SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
		actionBar.setTitle(R.string.title_submitinfo);
		actionBar.setOnBackClickListener(backClickListener);
		submitButton = (Button) findViewById(R.id.btn_submit);
		phoneEdit = (EditText) findViewById(R.id.et_phonenumber);
		qqEdit = (EditText) findViewById(R.id.et_qq);
		weixinEdit = (EditText) findViewById(R.id.et_weixin);
		avatarView = (ImageView) findViewById(R.id.icon_user);
		pickPhotoLayout = (RelativeLayout) findViewById(R.id.layout_addpic);
		codeEdit = (EditText) findViewById(R.id.et_identifycode);
		captchaView = (ImageView) findViewById(R.id.iv_freshcode);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		captchaView.setOnClickListener(photoClickListener);

		pickPhotoLayout.setOnClickListener(photoClickListener);
		submitButton.setOnClickListener(photoClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Two flows chain here. Code 10 crops the fixed userlogo.jpeg and returns as 30, which
		// reads that file back. Code 40 crops the picked image and returns as 50. Code 20 uses the
		// returned image directly. Unknown codes are ignored.
		switch (requestCode) {
		case 10:
			if (resultCode == RESULT_OK) {
				Intent i = ImagePickUtils
						.getCropIntent(Uri.fromFile(new File(
								AppConstants.StoragePath.IMAGE_DIR,
								"userlogo.jpeg")));
				startActivityForResult(i,
						30);
			} else {
				ToastUtils.show(R.string.cancel);
			}
			break;
		case 20:
			// A result that is neither OK with data nor cancelled falls through with no toast and
			// no change.
			if (resultCode == RESULT_OK && data != null) {
				String url = ImagePickUtils.getPath(
						SubmitInfoActivity.this, data.getData());
				Bitmap rawBitmap = ImagePickUtils.decodeBitmap(
						data.getData(), SubmitInfoActivity.this);
				// The upload file is compressed from the resolved path, while the preview is
				// decoded from the URI.
				avatarFile = BitmapUtils.compressToFile(Uri.fromFile(new File(
						url)));
				Bitmap scailBitmap = BitmapUtils.scaleBitmap(rawBitmap,
						DisplayUtils.dpToPx(120.0F),
						DisplayUtils.dpToPx(120.0F));
				avatarView.setImageBitmap(scailBitmap);
				photoDialog.dismiss();
			} else if (resultCode == RESULT_CANCELED) {
				ToastUtils.show(R.string.cancel);
			}
			break;
		case 30:
			// No check on data, since the cropped image is read back from the fixed file rather
			// than from the intent.
			if (resultCode == RESULT_OK) {
				Bitmap rawBitmap = ImagePickUtils.decodeBitmap(
						Uri.fromFile(new File(
								AppConstants.StoragePath.IMAGE_DIR,
								"userlogo.jpeg")), this);
				avatarView.setImageBitmap(BitmapUtils.scaleBitmap(
						rawBitmap, DisplayUtils.dpToPx(120.0F),
						DisplayUtils.dpToPx(120.0F)));
				avatarFile = BitmapUtils.compressToFile(Uri.fromFile(new File(
						AppConstants.StoragePath.IMAGE_DIR,
						"userlogo.jpeg")));
				photoDialog.dismiss();
			} else {
				ToastUtils.show(R.string.cancel);
			}
			break;
		case 40:
			if (resultCode == RESULT_OK && data != null) {
				String url = ImagePickUtils.getPath(context, data.getData());
				// The crop result comes back under code 50.
				startActivityForResult(
						ImagePickUtils.getCustomCropIntent(Uri.fromFile(new File(
								url))),
						50);
			} else if (resultCode == RESULT_CANCELED) {
				ToastUtils.show(R.string.cancel);
			}
			break;
		case 50:
			if (resultCode == RESULT_OK && data != null) {
				String url = ImagePickUtils.getPath(context, data.getData());
				Bitmap rawBitmap = ImagePickUtils.decodeBitmap(data.getData(), this);
				avatarFile = BitmapUtils.compressToFile(Uri.fromFile(new File(
						url)));
				Bitmap scailBitmap = BitmapUtils.scaleBitmap(rawBitmap,
						DisplayUtils.dpToPx(120.0F),
						DisplayUtils.dpToPx(120.0F));
				avatarView.setImageBitmap(scailBitmap);
				photoDialog.dismiss();
			} else {
				ToastUtils.show(R.string.cancel);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the outer activity's views and avatarFile when it builds its parameters; the response
	 * JSON is returned unchanged as the result.
	 */
	class SubmitRequest extends HttpRequest{

		public SubmitRequest(String url, RequestCallback<JSONObject> callback) {
			super(url, callback);
		}

		public JSONObject parseResponse(JSONObject object) throws Exception {
		    return object;
		}
		
		@Override
		public Object parseResult(JSONObject object) throws Exception {

			return this.parseResponse(object);
		}

		@Override
        public RequestParams getParams() {
            RequestParams p = new RequestParams();
            p.put("mobile", phoneEdit.getText().toString());
            p.put("weixin", weixinEdit.getText().toString());
            p.put("qq", qqEdit.getText().toString());
            p.put("valide_code", codeEdit.getText().toString());
            p.put("cache_key", CacheKeyUtils.getCacheKey(context));
            // The avatar goes under the "header" key. avatarFile holds the last image chosen, or
            // null if none was chosen.
            p.putFile("header", avatarFile, true);
            return p;
        }
	}
}
