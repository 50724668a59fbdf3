/*
 * Screen where the signed-in user enters a job and attaches one cropped photo for identity
 * verification. onCreate reads the account uid, sets up the views and fetches the existing record
 * from useridentity/view through IdAuthResultCallback. Adding a photo goes through the camera or
 * the gallery, then a crop into a file in the account directory. The decoded crop takes slot 0 of
 * picContainer and enables save. submit then either uploads the new picture with
 * IdAuthQiniuCompleteListener or posts the job text to useridentity/add through requestAddIdAuth.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.mine.bean.IdAuthBean;
import com.zenvidor.hongyan.android.function.mine.request.IdAuthRequest;
import com.zenvidor.hongyan.android.function.mine.request.JobUploadRequest;
import com.zenvidor.hongyan.android.function.mine.view.MyPicItemView;
import com.zenvidor.hongyan.android.function.mine.view.PhotoPickerPopup;
import com.zenvidor.hongyan.android.utils.BitmapUtils;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import java.io.File;

public class IdAuthActivity extends SystemBarTintActivity {
	private final String TAG = this.getClass().getName();
	ProgressBar progressBar;
	/**
	 * Decoded crop output. Non-null means a new picture is waiting to be uploaded.
	 */
	Bitmap bitmap = null;
	SimpleActionBar actionBar;
	EditText jobEditText;
	ImageView idAuthImage;
	ImageView addPicButton;
	LinearLayout picExample;
	LinearLayout picContainer;
	LinearLayout contentLayout;
	LinearLayout addPicLayout;
	private LinearLayout.LayoutParams picLayoutParams;
	Context context;
	private String uid;
	/**
	 * Package-visible and never assigned in this class. submit reads is_check and old_key from it
	 * when no new picture was picked.
	 */
	IdAuthBean idAuthBean;
	/**
	 * jobText mirrors the edit text. oldKey and idToken go to the upload call, and oldKey also
	 * goes to useridentity/add.
	 */
	String jobText, oldKey, idToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_id_auth);
		// The uid is read once here and used by every request from this screen.
		uid = AccountManager.getInstance().getAccountInfo().getUid();
		context = this;
		initViews();
		// Starts after initViews, so every view field is already set.
		loadIdAuth();
	}

	public void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.loading);
		actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
		actionBar.setTitle(R.string.title_id_auth);
		actionBar.clearMenu();
		// Save starts dimmed and disabled. Only addPicture enables it in this class.
		actionBar.addMenuItem(getString(R.string.finish), R.id.menu_save, R.color.white_transparent_30_percent);
		findViewById(R.id.menu_save).setEnabled(false);
		actionBar.addLeftMenuItem(getString(R.string.cancel), R.id.menu_cancel);
		actionBar.setOnMenuItemClickListener(new SimpleActionBar.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int id) {
				// Any other menu id, including cancel, closes the screen.
				if (id == R.id.menu_save) {
					submit();
				} else {
					finish();
				}
			}
		});
		jobEditText = (EditText) findViewById(R.id.et_job);
		jobEditText.addTextChangedListener(textWatcher);
		idAuthImage = (ImageView) findViewById(R.id.iv_id_auth);
		addPicButton = (ImageView) findViewById(R.id.btn_addpic);
		addPicButton.setOnClickListener(clickListener);
		picExample = (LinearLayout) findViewById(R.id.ll_pic_exm);
		picContainer = (LinearLayout) findViewById(R.id.ll_pic_container);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		addPicLayout = (LinearLayout) findViewById(R.id.ll_pic_add);
		// One fixed 90dp square is shared by every picture slot.
		picLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		picLayoutParams.width = DensityUtils.dpToPx(90.0F);
		picLayoutParams.height = DensityUtils.dpToPx(90.0F);
		photoPicker = new PhotoPickerPopup(this);
	}

	/**
	 * Requires non-empty job text and an existing crop output file, else it asks for the job. A
	 * new bitmap is sent to the upload manager with oldKey and idToken. With no new bitmap,
	 * is_check -1 or 2 asks for a picture. Any other is_check resends the text with the stored old
	 * key. When bitmap is null this relies on idAuthBean having been loaded.
	 */
	final void submit() {
		progressBar.setVisibility(View.VISIBLE);
		// photoFile is set only in startCrop, so a crop must have been started in this activity.
		// Each branch that stops early hides the progress bar.
		if(!TextUtils.isEmpty(jobText) && photoFile != null) {
			if(bitmap != null || idAuthBean.getIs_check() == -1 || idAuthBean.getIs_check() == 2) {
				if(bitmap != null) {
					// The progress bar stays visible; this method doesn't hide it on this path.
					sfApplication.getUploadManager().put(photoFile, oldKey, idToken, new IdAuthQiniuCompleteListener(this), null);
				} else {
					ToastUtils.showShortToast(R.string.str_upload_pic);
					progressBar.setVisibility(View.GONE);
				}
			} else {
				// Copies the server's old key into oldKey, which requestAddIdAuth sends with the
				// text.
				oldKey = idAuthBean.getOld_key();
				requestAddIdAuth();
			}
		} else {
			ToastUtils.showShortToast(R.string.str_addjob_tag);
			progressBar.setVisibility(View.GONE);
		}
	}

	private PhotoPickerPopup photoPicker;
	private File photoFile;

	/**
	 * Every caller in this class passes a null path. edit is false from the add button and true
	 * when an existing picture is tapped.
	 */
	final void showPhotoPicker(String picPath, boolean edit, PhotoPickerPopup.OnDeleteListener listener) {
		photoPicker.show(findViewById(R.id.layout_id_auth), picPath, edit, listener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showPhotoPicker(null, false, pickListener);
		}
	};

	/**
	 * The same listener instance is used for both the add picker and the edit picker.
	 */
	PhotoPickerPopup.OnDeleteListener pickListener = new IdAuthCloseViewListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// photo taken with the camera
			case 10000:
				if (resultCode == Activity.RESULT_OK) {
					// The camera wrote to the picker's photo file, which becomes the crop source.
					startCrop(true, Uri.fromFile(photoPicker.getPhotoFile()));
				} else {
					ToastUtils.showShortToast(R.string.cancel);
				}
				break;
			// photo picked from the gallery
			case 10001:
				if (resultCode == Activity.RESULT_OK && data != null) {
					if(data.getData() != null) {
						// An unresolvable URI ends the case with no crop and no toast.
						String path = BitmapUtils.getPathFromUri(this, data.getData());
						if (path != null) {
							File file = new File(path);
							startCrop(false, Uri.fromFile(file));
						}
					}
				} else if (resultCode == Activity.RESULT_CANCELED) {
					ToastUtils.showShortToast(R.string.cancel);
				}
				break;
			// cropped photo
			case 6709:
				if (resultCode == Activity.RESULT_OK && data != null) {
					// Decodes only when startCrop has set the crop output file.
					if(photoFile != null) {
						bitmap = BitmapUtils.decodeUri(Uri.fromFile(photoFile), this);
						addPicture(1, bitmap);
					}
				}  else if(resultCode == 404) {
					// Result code 404 shows the illegal-format toast; other codes pass silently.
					ToastUtils.showShortToast(R.string.str_illegal_format);
				} else if(resultCode == Activity.RESULT_CANCELED) {
					ToastUtils.showShortToast(R.string.cancel);
				}
				break;
			default:
				break;
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Updated on every change, so submit's empty check sees the current text.
			jobText = s.toString();
		}

		public void afterTextChanged(Editable s) {
		}
	};

	private void loadIdAuth() {
		final IdAuthRequest jobRequest = new IdAuthRequest(ApiConfig.buildUrl("useridentity/view"), uid, new IdAuthResultCallback(this));
		jobRequest.execute();
	}

	private void addPicture(int id, Bitmap bitmap) {

		final MyPicItemView item = new MyPicItemView(context);
		item.setBitmapData(bitmap, id, 1);
		// Replaces the child at index 0, so at most one picked picture is shown.
		picContainer.removeViewAt(0);
		picContainer.addView(item, 0, picLayoutParams);

		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhotoPicker(null, true, pickListener);
			}
		});
		// The save item is rebuilt in white and enabled, so submit is reachable only after a
		// picture is picked.
		actionBar.removeMenuItem(0);
		actionBar.addMenuItem(getString(R.string.finish), R.id.menu_save, R.color.white);
		findViewById(R.id.menu_save).setEnabled(true);
	}

	void addPictureFromPath(int id, String path) {
		final MyPicItemView item = new MyPicItemView(context);
		// The stored path becomes a 180 by 180 thumbnail URL.
		String url = ApiConfig.buildThumbnailUrl(path, 180, 180);
		item.setData(id, url, MyPicItemView.STATE_NORMAL);
		// Inserted at index 0 without removing, so the existing first child moves to index 1.
		picContainer.addView(item, 0, picLayoutParams);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhotoPicker(null, true, pickListener);
			}
		});
	}

	final void requestAddIdAuth() {
		// The job is read trimmed from the view here, not taken from jobText.
		final JobUploadRequest request = new JobUploadRequest(ApiConfig.buildUrl("useridentity/add"), uid, oldKey, jobEditText.getText().toString().trim(), new IdAuthUploadCallback(this));
		request.execute();
	}

	private void startCrop(boolean isCamera ,Uri uri) {
		// Always the same file name, so each crop overwrites the last output. This is the only
		// place photoFile is assigned.
		photoFile = BitmapUtils.prepareFile(new File(StoragePaths.Paths.accountDir, "userlogo.jpeg"));
		ToastUtil.startCrop(isCamera ,uri, Uri.fromFile(photoFile), false, 125, 125, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bitmap != null) {
			// Drops the reference to the decoded picture.
			bitmap = null;
		}
	}

}
