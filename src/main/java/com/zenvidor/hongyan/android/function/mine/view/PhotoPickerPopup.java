/*
 * A bottom popup offering three choices: take a photo, choose one from the gallery, or cancel,
 * plus an optional delete entry. show anchors it at the bottom of the given view and dims the
 * activity window to 0.4 alpha. dismiss sets the alpha back to 1, and each option and the
 * outside-touch listener close through it. The camera and gallery choices start activities for
 * result with codes 10000 and 10001 on the owning activity. The camera writes to a fixed file,
 * which the activity reads back through getPhotoFile.
 */
package com.zenvidor.hongyan.android.function.mine.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.utils.ToastUtil;

import java.io.File;

public class PhotoPickerPopup extends PopupWindow implements OnClickListener{
	private TextView takePhotoText;
	private TextView choosePhotoText;
	private TextView cancelText;
	private TextView deleteText;
	private TextView tagText;
	private LinearLayout deleteLayout;
	View contentView;
	private File photoFile;
	private Activity activity;
	/**
	 * Assigned only by show when the delete entry is made visible.
	 */
	private OnDeleteListener listener;
	public PhotoPickerPopup(Activity activity) {
		super(activity);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater
				.inflate(R.layout.layout_handle_pic, null);
		deleteText = (TextView) contentView
				.findViewById(R.id.tv_mine_delete_pic);
		takePhotoText = (TextView) contentView
				.findViewById(R.id.tv_mine_info_take_photo);
		choosePhotoText = (TextView) contentView
				.findViewById(R.id.tv_mine_info_choose_photo);
		cancelText = (TextView) contentView
				.findViewById(R.id.tv_mine_info_cancel_logo);
		deleteLayout = (LinearLayout) contentView.findViewById(R.id.ll_mine_delete_pic);
		tagText = (TextView) contentView.findViewById(R.id.tv_handlepic_tag);
		// Cancel goes through its own listener, while delete, camera and gallery all route to
		// onClick below.
		cancelText.setOnClickListener(new PopupDismissClickListener(this));
		deleteText.setOnClickListener(this);
		takePhotoText.setOnClickListener(this);
		choosePhotoText.setOnClickListener(this);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup receives key and touch input while it is open.
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation); // 设置动画
		setBackgroundDrawable(new ColorDrawable(
				activity.getResources().getColor(
						R.color.transparent_no_color)));
		// A touch on the content area above pop_layout closes the popup; see
		// PopupOutsideTouchListener.
		contentView.setOnTouchListener(new PopupOutsideTouchListener(this));
	}
	
	public void show(View view, String tagString, boolean isShoweDelete, OnDeleteListener listeners) {
		if (isShoweDelete) {
			deleteLayout.setVisibility(View.VISIBLE);
			listener = listeners;
		} else {
			deleteLayout.setVisibility(View.GONE);
		}
		// A null tag leaves whatever text the label already holds, from the layout or from an
		// earlier show call.
		if (tagString != null) {
			tagText.setText(tagString);
		}
		this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// The window is dimmed after the popup is shown; dismiss resets it to 1.
		setWindowAlpha(0.4f);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_mine_delete_pic: //删除
			// The delete entry is only visible after show was called with delete enabled, which is
			// also when listener is assigned.
			listener.onDelete();
			dismiss();
			break;
			
		case R.id.tv_mine_info_take_photo:
			// 拍照
			this.dismiss();
			Intent takePhotoIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The launch is guarded by ToastUtil.canResolveIntent. When it returns false nothing
			// starts, and photoFile keeps its previous value.
			if (ToastUtil.canResolveIntent(
					activity, takePhotoIntent)) {
				// Each capture targets the same userlogo.jpeg in the account directory. The caller
				// finds the result through getPhotoFile, not through the result intent.
				photoFile = new File(StoragePaths.Paths.accountDir,"userlogo.jpeg");
				takePhotoIntent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				activity.startActivityForResult(
						takePhotoIntent, 10000);
			}
			break;
		case R.id.tv_mine_info_choose_photo: // 从相册选取
			this.dismiss();
			Intent chosePhotoIntent = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// A gallery pick delivers its image Uri in the result intent for request 10001, so
			// photoFile is not touched.
			if (ToastUtil.canResolveIntent(
					activity, chosePhotoIntent)) {
				activity.startActivityForResult(
						chosePhotoIntent, 10001);
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Null until the camera entry has been chosen and its intent passed the resolve check.
	 */
	public File getPhotoFile() {
		return photoFile;
	}
	
	/**
	 * 设置窗口闭透明度
	 * 0.0-1.0
	 *
	 */
	public void setWindowAlpha(float alpha)
	{
		// Changes the alpha of the whole activity window, not of the popup.
		WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
		layoutParams.alpha=alpha;
		activity.getWindow().setAttributes(layoutParams);
	}
	
	@Override
	public void dismiss() {
		// The alpha is restored before super.dismiss, so every close path undoes the 0.4 dim that
		// show applied.
		setWindowAlpha(1.f);
		super.dismiss();
	}
	
	public interface OnDeleteListener{
		public void onDelete();
	}
}
