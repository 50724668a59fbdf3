/*
 * Shows one photo tile, built from three layers: a rounded image that fills the parent, a label
 * pinned to the bottom for pictures under review, and a replay icon at the top right. The replay
 * icon starts hidden and is exposed through a public field. A status of 0 marks the review state.
 * setData loads a URL asynchronously and leaves the grey filter to PicItemImageListener, which
 * reads the status field when the image arrives. setBitmapData instead processes and greys a
 * bitmap it is handed directly.
 */
package com.zenvidor.hongyan.android.function.mine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.BitmapUtils;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.image.ImageLoader2;
import com.joooonho.SelectableRoundedImageView;

public class MyPicItemView extends RelativeLayout{
	private Context context;
	private SelectableRoundedImageView picImage;
	private TextView reviewLabel; // 审核中标签
	public ImageView replayIcon;
	private String picUrl;
	private int mode = 1;
	public static int STATE_NORMAL = 1;
	public static int STATE_DELETED = 2;
	
	/**
	 * Package-visible so PicItemImageListener can read it when a load finishes; 0 selects the
	 * review label and the grey filter.
	 */
	int status;
	
	public MyPicItemView(Context context) {
		super(context);
		initView(context);
	}
	
	public MyPicItemView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}
	
	public MyPicItemView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context){
		this.context = context;
		DensityUtils.init(getContext());
		this.setGravity(Gravity.CENTER);
		LayoutParams rlParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(rlParams);
		
		picImage = new SelectableRoundedImageView(this.context);
		picImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// Gives each of the four corners a 5dp radius.
		picImage.setCornerRadiiDP(5f, 5f, 5f, 5f);
		LayoutParams testParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		addView(picImage, testParams);
		
		reviewLabel = new TextView(this.context);
		reviewLabel.setText("审核中");
		reviewLabel.setGravity(Gravity.CENTER);
		LayoutParams userLabelParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Pinned to the bottom edge with a 5dp gap, across the full width so the centred text sits
		// under the middle of the picture.
		userLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		userLabelParams.bottomMargin = DensityUtils.dpToPx(5f);
		reviewLabel.setTextColor(Color.parseColor("#FFFFFF"));
		reviewLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		reviewLabel.setSingleLine();
		reviewLabel.setEllipsize(TextUtils.TruncateAt.END);
		addView(reviewLabel, userLabelParams);
		
		replayIcon = new ImageView(this.context);
		replayIcon.setImageResource(R.drawable.live_replay_new);
		replayIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LayoutParams rtParams = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		rtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rtParams.topMargin = DensityUtils.dpToPx(2f);
		rtParams.rightMargin = DensityUtils.dpToPx(2f);
		addView(replayIcon, rtParams);
		// Hidden by default; callers show it through the public replayIcon field.
		replayIcon.setVisibility(View.GONE);
	}
	
	/**
	 * One listener per view with this view as owner, so each load for this tile reports back here.
	 * It is created during field initialisation, before the constructor body runs initView.
	 */
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadListener = new PicItemImageListener(this);
	
	public void setData(int status, String url, int mode) {
		this.status = status;
		this.mode = mode;
		this.picUrl = url;
		// status is assigned before the load starts because the listener reads it to decide on the
		// grey filter when the image arrives.
		ImageLoader2.getInstance().displayImage(url, picImage, loadListener);
		// Only the label is toggled here; any filter on the image is set by the listener after
		// loading.
		if (status == 0) { // 0 表示审核中
			reviewLabel.setText("审核中");
			reviewLabel.setVisibility(View.VISIBLE);
		} else { 
			reviewLabel.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Same rules as setData, but for a bitmap already in hand: it goes through
	 * BitmapUtils.processBitmap and is greyed while status is 0.
	 */
	public void setBitmapData(Bitmap bitmap, int status, int mode) {
		this.status = status;
		this.mode = mode;
		bitmap = BitmapUtils.processBitmap(bitmap);
		// Unlike setData, the filter is applied right here. The else branch clears it so that a
		// grey filter left by an earlier call with status 0 does not stay on the image.
		if (status == 0) {
			reviewLabel.setText("审核中");
			reviewLabel.setVisibility(View.VISIBLE);
			picImage.setImageBitmap(bitmap);
			picImage.setColorFilter(Color.GRAY,
					PorterDuff.Mode.MULTIPLY); // 灰色滤镜
		} else {
			picImage.setImageBitmap(bitmap);
			picImage.clearColorFilter();
			reviewLabel.setVisibility(View.GONE);
		}
	}
}
