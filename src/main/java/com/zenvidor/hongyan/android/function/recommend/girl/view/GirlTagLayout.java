/*
 * Row of up to four colored tag labels showing as many of a girl's tags as fit on one line. Four
 * TextViews are built once and reused; setData passes each tag to exceedsWidth, which adds its
 * text width, padding and margin to a running total, and hides the first tag that does not fit
 * together with all later ones. The width limit comes from the first laid-out width or from
 * setWidth.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.TagBean;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.SpannableUtils;

import java.util.ArrayList;
import java.util.List;

public class GirlTagLayout extends LinearLayout {

    private TextPaint tagPaint;
    private int tagPadding;
    private int tagMargin;
    /**
     * -1 means no width known yet; while it stays -1 exceedsWidth reports every tag as too wide,
     * so all are hidden.
     */
    private int maxWidth = -1;
    private float usedWidth = 0;
    /**
     * Background per slot, so slot i always gets the i-th color regardless of tag content.
     */
    private int[] tagBackgrounds = new int[]{R.drawable.girl_tag_violet, R.drawable.girl_tag_red, R.drawable.girl_tag_blue, R.drawable.girl_tag_green};
    private ArrayList<TextView> tagViews = new ArrayList<>();


    public GirlTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GirlTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        int tagTextPadding;
        if(DensityUtils.density <=1.5){
            tagTextPadding = DensityUtils.dpToPx(5f);
        }else{
            tagTextPadding = DensityUtils.dpToPx(6f);
        }
        // Left plus right text padding, added to each measured tag width.
        tagPadding = 2*tagTextPadding;
        tagMargin = DensityUtils.dpToPx(4f);

        for (int i = 0; i < 4; i++) {
            TextView tagText = new TextView(getContext());
            tagText.setTextColor(Color.parseColor("#ffffff"));
            if(DensityUtils.density <=1.5){
                tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
            }else{
                tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
            }
            tagText.setPadding(tagTextPadding,0,tagTextPadding,0);
            tagText.setGravity(Gravity.CENTER);
            tagText.setBackgroundResource(tagBackgrounds[i]);
            // All four views share one text size, so the last view's paint measures any tag's
            // width.
            tagPaint = tagText.getPaint();

            int tagTextHeight;
            if(DensityUtils.density <=1.5){
                tagTextHeight = DensityUtils.dpToPx(15f);
            }else{
                tagTextHeight = DensityUtils.dpToPx(17f);
            }
            LayoutParams lp = new  LayoutParams(LayoutParams.WRAP_CONTENT, tagTextHeight);
            // No left margin on the first slot, matching exceedsWidth adding tagMargin only when
            // isFirst is false.
            lp.leftMargin = i!=0?tagMargin:0;
            addView(tagText, lp);
            tagViews.add(tagText);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first positive size is kept, and only if setWidth has not already set a value.
        if(w>0 && maxWidth==-1){
            maxWidth = w;
        }
    }

    public void setWidth(int width){
        this.maxWidth = width;
    }

    public void setData(List<TagBean> tags){
        usedWidth = 0f;
        int i;
        for (i = 0; i < tags.size() && i<4; i++) {
            TagBean tag = tags.get(i);
            TextView tagView = tagViews.get(i);
            if (exceedsWidth(tag.getTagName(), i == 0)) {
                tagView.setVisibility(INVISIBLE);
                // The too-wide slot is already hidden; stepping past it lets the next loop hide
                // the remaining slots, even if a later shorter tag would fit.
                i++;
                break;
            }
            tagView.setText(tag.getTagName());
            tagView.setVisibility(VISIBLE);
        }
        // Hide every tag view that is not filled
        for (; i < 4; i++) {
            tagViews.get(i).setVisibility(INVISIBLE);
        }
    }

    private boolean exceedsWidth(String text, boolean isFirst) {
        float textWidth = SpannableUtils.measureTextWidth(tagPaint, text);
        textWidth += tagPadding;
        textWidth += isFirst ? 0 : tagMargin;
        // Strict less-than: with maxWidth 200 and 150 used, a tag needing exactly 50 px for text,
        // padding and margin is rejected.
        if (usedWidth + textWidth < maxWidth) {
            usedWidth += textWidth;
            return false;
        } else {
            return true;
        }
    }
}
