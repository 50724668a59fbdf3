/*
 * Builds, in code, a vertical tile with an image above a one-line count label, 64dp wide and as
 * tall as its parent. Every constructor runs initView, so the child views exist before setData is
 * called. setData hands the URL to ImageLoader2 for the icon and writes the count as text.
 */
package com.zenvidor.hongyan.android.function.mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.image.ImageLoader2;

public class GiftSendItemView extends LinearLayout{
	private Context context;
	private ImageView icon;
	private TextView countText;
	public GiftSendItemView(Context context) {
		super(context);
		initView(context);
	}
	
	public GiftSendItemView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}
	
	public GiftSendItemView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context){
		this.context = context;
		// DensityUtils is initialised before any of the dpToPx calls below.
		DensityUtils.init(getContext());
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams rlParams = new LayoutParams(DensityUtils.dpToPx(64f), LayoutParams.MATCH_PARENT);
		setLayoutParams(rlParams);
		
		icon = new ImageView(this.context);
		LinearLayout.LayoutParams testParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(46f));
		addView(icon, testParams);
		
		countText = new TextView(this.context);
		countText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams userLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		userLabelParams.topMargin = DensityUtils.dpToPx(4f);
		countText.setTextColor(getResources().getColor(R.color.font_black));
		// The text is 9sp on a single line, so a count too wide for the 64dp tile is cut with an
		// ellipsis at the end.
		countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		countText.setSingleLine();
		countText.setEllipsize(TextUtils.TruncateAt.END);
		addView(countText, userLabelParams);
		
	}
	
	
	public void setData(String url, int count) {
		ImageLoader2.getInstance().displayImage(url, icon);
		// Concatenating with an empty string passes the count as text; setText given a plain int
		// would read it as a string resource id.
		countText.setText(""+count);
	}
}
