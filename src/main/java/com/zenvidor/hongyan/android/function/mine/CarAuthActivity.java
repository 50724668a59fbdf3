/*
 * Screen where the signed-in user enters a plate number and attaches one cropped photo for car
 * verification. onCreate reads the account uid, sets up the views and fetches the existing record
 * from usercar/view through CarAuthResultCallback. Adding a photo goes through the camera or the
 * gallery, then a crop into a file in the account directory. The decoded crop replaces slot 0 of
 * picContainer and turns on the save menu. Save calls submit, which either hands the new picture
 * to the application's upload manager with CarPicUploadCallback or posts the plate straight to
 * usercar/add through requestAddCar.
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
import com.zenvidor.hongyan.android.function.mine.bean.CarAuthBean;
import com.zenvidor.hongyan.android.function.mine.request.CarAuthRequest;
import com.zenvidor.hongyan.android.function.mine.request.CarUploadUrlRequest;
import com.zenvidor.hongyan.android.function.mine.view.MyPicItemView;
import com.zenvidor.hongyan.android.function.mine.view.PhotoPickerPopup;
import com.zenvidor.hongyan.android.utils.BitmapUtils;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import java.io.File;

public class CarAuthActivity extends SystemBarTintActivity {
	private final String TAG = this.getClass().getName();
	ProgressBar progressBar;
	/**
	 * Decoded crop output. Non-null means a newly picked picture is waiting to be uploaded; the
	 * delete listener sets it back to null.
	 */
	Bitmap bitmap = null;
	SimpleActionBar actionBar;
	EditText carEditText;
	ImageView carAuthImage;
	ImageView addPicButton;
	LinearLayout picExample;
	LinearLayout picContainer;
	LinearLayout contentLayout;
	LinearLayout addPicLayout;
	private LinearLayout.LayoutParams picLayoutParams;
	Context context;
	private String uid, picPath;
	/**
	 * Package-visible and never assigned in this class. submit reads is_check and old_key from it
	 * when no new picture was picked.
	 */
	CarAuthBean carAuthBean;
	/**
	 * carNumber mirrors the edit text on every change. oldKey and idToken go to the upload call,
	 * and oldKey also goes to usercar/add.
	 */
	String carNumber, oldKey, idToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_auth);
		// The uid is read once here, and every request from this screen uses it.
		uid = AccountManager.getInstance().getAccountInfo().getUid();
		context = this;
		initViews();
		// Runs after initViews, so every view field is already set when the request starts.
		loadCarAuth();
	}

	public void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.loading);
		actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
		actionBar.setTitle(R.string.title_car_auth);
		actionBar.clearMenu();
		// Save starts dimmed and disabled. addPicture is the only place in this class that enables
		// it again.
		actionBar.addMenuItem(getString(R.string.finish), R.id.menu_save, R.color.white_transparent_30_percent);
		findViewById(R.id.menu_save).setEnabled(false);
		actionBar.addLeftMenuItem(getString(R.string.cancel), R.id.menu_cancel);
		actionBar.setOnMenuItemClickListener(new SimpleActionBar.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int id) {
				// Any other menu id, including cancel, just closes the screen.
				if (id == R.id.menu_save) {
					submit();
				} else {
					finish();
				}
			}
		});
		carEditText = (EditText) findViewById(R.id.et_car);
		carEditText.addTextChangedListener(textWatcher);
		carAuthImage = (ImageView) findViewById(R.id.iv_car_auth);
		addPicButton = (ImageView) findViewById(R.id.btn_addpic);
		addPicButton.setOnClickListener(clickListener);
		picExample = (LinearLayout) findViewById(R.id.ll_pic_exm);
		picContainer = (LinearLayout) findViewById(R.id.ll_pic_container);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		addPicLayout = (LinearLayout) findViewById(R.id.ll_pic_add);
		// One fixed 90dp square is shared by addPicture, addPictureFromPath and the delete
		// listener, so every picture slot has the same size.
		picLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		picLayoutParams.width = DensityUtils.dpToPx(90.0F);
		picLayoutParams.height = DensityUtils.dpToPx(90.0F);
		photoPicker = new PhotoPickerPopup(this);
	}

	/**
	 * Nothing is sent unless plate text and a crop output file both exist; else the plate is asked
	 * for. A new bitmap goes to the upload manager with oldKey and idToken. With no new bitmap,
	 * is_check -1 or 2 asks for a picture. Any other is_check resends the plate with the server's
	 * old key and no upload. When bitmap is null this relies on carAuthBean having been set.
	 */
	final void submit() {
		progressBar.setVisibility(View.VISIBLE);
		// photoFile is assigned only in startCrop, so this test also needs a crop to have been
		// started in this activity instance. Each branch that stops early hides the progress bar
		// again.
		if(!TextUtils.isEmpty(carNumber) && photoFile != null) {
			if(bitmap != null || carAuthBean.getIs_check() == -1 || carAuthBean.getIs_check() == 2) {
				if(bitmap != null) {
					// The progress bar stays visible here; this method leaves hiding it to the
					// upload path.
					sfApplication.getUploadManager().put(photoFile, oldKey, idToken, new CarPicUploadCallback(this), null);
				} else {
					ToastUtils.showShortToast(R.string.str_upload_pic);
					progressBar.setVisibility(View.GONE);
				}
			} else {
				// Copies the server's old key into oldKey, which requestAddCar then sends with the
				// plate.
				oldKey = carAuthBean.getOld_key();
				requestAddCar();
			}
		} else {
			ToastUtils.showShortToast(R.string.str_add_carname);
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
		photoPicker.show(findViewById(R.id.layout_car_auth), picPath, edit, listener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showPhotoPicker(null, false, pickListener);
		}
	};

	/**
	 * Restores the add slot: the picture at index 0 is removed and addPicLayout goes back in its
	 * place with the same params. With bitmap null, a later submit takes the is_check path.
	 */
	PhotoPickerPopup.OnDeleteListener pickListener = new PhotoPickerPopup.OnDeleteListener() {
		@Override
		public void onDelete() {
			bitmap = null;
			picContainer.removeViewAt(0);
			picContainer.addView(addPicLayout, 0, picLayoutParams);
			addPicLayout.setVisibility(View.VISIBLE);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// photo taken with the camera
			case 10000:
				if (resultCode == Activity.RESULT_OK) {
					// The camera wrote to the picker's photo file, and that file becomes the crop
					// source.
					startCrop(true, Uri.fromFile(photoPicker.getPhotoFile()));
				} else {
					ToastUtils.showShortToast(R.string.cancel);
				}
				break;
			// photo picked from the gallery
			case 10001:
				if (resultCode == Activity.RESULT_OK && data != null) {
					if(data.getData() != null) {
						// If the URI can't be resolved to a path, nothing happens and no toast is
						// shown.
						picPath = BitmapUtils.getPathFromUri(this, data.getData());
						if (picPath != null) {
							File file = new File(picPath);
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
					// The picture is decoded from the crop output file; data is only checked for
					// non-null.
					bitmap = BitmapUtils.decodeUri(Uri.fromFile(photoFile), this);
					addPicture(1, bitmap);
				}  else if(resultCode == 404) {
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
			// Runs on every edit, so submit's empty check always sees the current text.
			carNumber = s.toString();
		}

		public void afterTextChanged(Editable s) {
		}
	};

	private void loadCarAuth() {
		final CarAuthRequest carAuthRequest = new CarAuthRequest(ApiConfig.buildUrl("usercar/view"), uid, new CarAuthResultCallback(this));
		carAuthRequest.execute();
	}

	private void addPicture(int id, Bitmap bitmap) {
		final MyPicItemView item = new MyPicItemView(context);
		item.setBitmapData(bitmap, id, 1);
		// Replaces whatever sits at index 0, either the add slot or an earlier picture, so at most
		// one picked picture is shown.
		picContainer.removeViewAt(0);
		picContainer.addView(item, 0, picLayoutParams);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhotoPicker(null, true, pickListener);
			}
		});
		// The save item is rebuilt in white and enabled, so submit becomes reachable only after a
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
		// Inserted at index 0 without removing anything, so the current first child moves to index
		// 1.
		picContainer.addView(item, 0, picLayoutParams);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhotoPicker(null, true, pickListener);
			}
		});
	}

	final void requestAddCar() {
		// The plate is read trimmed from the view here, not taken from carNumber.
		final CarUploadUrlRequest request = new CarUploadUrlRequest(ApiConfig.buildUrl("usercar/add"), uid, oldKey, carEditText.getText().toString().trim(), new CarAuthSubmitCallback(this));
		request.execute();
	}

	private void startCrop(boolean isCamera, Uri uri) {
		// The same file name is used every time, so each crop overwrites the previous output. This
		// is the only assignment of photoFile.
		photoFile = BitmapUtils.prepareFile(new File(StoragePaths.Paths.accountDir, "userlogo.jpeg"));
		ToastUtil.startCrop(isCamera ,uri, Uri.fromFile(photoFile), false, 125, 125, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the reference to the decoded picture.
		if(bitmap != null) {
			bitmap = null;
		}
	}

}
