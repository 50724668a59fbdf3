/*
 * Lays out a horizontal row of four fixed tag TextViews, each with its own coloured background,
 * and fills as many as fit the width with tag names. initViews creates the four views as invisible
 * and estimates one tag width from a two-character sample. setWidth turns a pixel width into a
 * count of tags that fit, and setData stores the tag list. Either call runs updateTags once a
 * non-zero count exists. onSizeChanged supplies the width from layout while no count is set yet.
 * Unused views stay INVISIBLE, so they still take up space.
 */
package com.zenvidor.hongyan.android.function.search.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.TagBean;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.SpannableUtils;

import java.util.ArrayList;

/**
 * 搜索女神的tag布局
 * 
 */
public class SearchGirlTagLayout extends LinearLayout {

	private int[] tagBackgrounds = new int[] { R.drawable.girl_tag_violet, R.drawable.girl_tag_red, R.drawable.girl_tag_blue, R.drawable.girl_tag_green };
	private float tagWidth;
	private int tagMargin;
	private TextPaint textPaint;

	private ArrayList<TextView> tagViews = new ArrayList<TextView>();
	private ArrayList<TagBean> tags = new ArrayList<TagBean>();
	private int visibleCount = 0;

	public SearchGirlTagLayout(Context context) {
		super(context);
		initViews();
	}

	public SearchGirlTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SearchGirlTagLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		int textMargin = (int) (DensityUtils.density <= 1.5 ? DensityUtils.dpToPx(5)
				: DensityUtils.dpToPx(6));
		tagMargin = (int) DensityUtils.dpToPx(4);
		textPaint = new TextPaint();
		int size = (DensityUtils.density <= 1.5 ? 9 : 11);
		textPaint.setTextSize(DensityUtils.spToPx(size));
		textPaint.setColor(Color.parseColor("#ffffff"));
		// Every slot is sized as one sample two-character label plus 6dp of padding per side,
		// whatever the real tag text is.
		tagWidth = SpannableUtils.measureTextWidth(textPaint, "测试") + DensityUtils.dpToPx(6) * 2;
		for (int i = 0; i < 4; i++) {
			TextView textView = new TextView(getContext());
			textView.setTextColor(Color.parseColor("#ffffff"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
			textView.setPadding(textMargin, 0, textMargin, 0);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundResource(tagBackgrounds[i]);
			textPaint = textView.getPaint();
			textView.setVisibility(View.INVISIBLE);
			int height = ( DensityUtils.density <= 1.5 ?   DensityUtils.dpToPx(15) :  DensityUtils.dpToPx(17));
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
			// Only the first view has no left margin, so n tags take n*tagWidth + (n-1)*tagMargin.
			params.leftMargin = (i == 0 ? 0 : tagMargin);
			addView(textView, params);
			tagViews.add(textView);
		}
	}

	public void setWidth(float width) {
		// Solves n*tagWidth + (n-1)*tagMargin <= width. E.g. width 300, tagWidth 60 and margin 8
		// give 308/68, which truncates to 4.
		visibleCount = (int)((width + tagMargin) / (tagWidth + tagMargin));
		if (visibleCount > 0 && tags != null) {
			updateTags();
		}
	}

	public void setData(ArrayList<TagBean> tags) {
		this.tags = tags;
		// Before a width is known, tags are only stored; setWidth shows them once the width is
		// known.
		if (visibleCount > 0) {
			updateTags();
		}
	}

	// Tags fill the rightmost views; the leading unused views are hidden.
	private void updateTags() {
		// Limited by the fit count, the four views and the list size. E.g. a fit of 3 with 5 tags
		// gives 3, so inviisibleCount is 1 and tags 0..2 go into views 1..3.
		int tagCount = Math.min(Math.min(visibleCount, 4), tags.size());
		int inviisibleCount = 4 - tagCount;
		for (int i = 0; i < tagCount; i++) {
			TagBean tagBean = tags.get(i);
			TextView tagView = tagViews.get(i + inviisibleCount);
			tagView.setText(tagBean.getTagName());
			tagView.setVisibility(View.VISIBLE);
		}
		// Re-hides the leading views, which is needed when a later call shows fewer tags than an
		// earlier one.
		for(int i = 0; i < inviisibleCount;i++){
		    TextView tagView = tagViews.get(i);
		    tagView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs only while visibleCount is 0, so later resizes keep the first computed count.
		if(w > 0 && visibleCount == 0){
			setWidth(w);
		}
	}

}
