/*
 * A received-gift cell built in code rather than inflated: a vertical 64dp-wide column with the
 * gift image on top and its count below.
 */
package com.zenvidor.hongyan.android.function.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;

public class DetailGiftReceivedItemView extends LinearLayout {
    private TextView text;
    private ImageView icon;
    private Context context;

    public DetailGiftReceivedItemView(Context context) {
        super(context);
        initView(context);
    }

    public DetailGiftReceivedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailGiftReceivedItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Each constructor calls this once; DensityUtils.init runs before any dpToPx call below.
     */
    private void initView(Context context) {
        this.context = context;
        DensityUtils.init(getContext());
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams paramsThis = new LinearLayout.LayoutParams(
                DensityUtils.dpToPx(64.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        // The view sets its own LinearLayout params, 64dp wide and matching its parent's height.
        this.setLayoutParams(paramsThis);
        this.icon = new ImageView(this.context);
        LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(
                DensityUtils.dpToPx(64.0F), DensityUtils.dpToPx(50.0F));
        // The icon fills the column width at 50dp tall.
        this.addView(this.icon, paramsIcon);
        this.text = new TextView(this.context);
        this.text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(
                DensityUtils.dpToPx(64.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 5dp gap separates the count from the icon, and the single-line, end-ellipsized 9sp
        // text keeps long counts within the 64dp width.
        paramsText.topMargin = DensityUtils.dpToPx(5.0F);
        this.text.setTextColor(Color.parseColor("#4d4d4d"));
        this.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        this.text.setSingleLine();
        this.text.setEllipsize(TextUtils.TruncateAt.END);
        this.addView(this.text, paramsText);
    }

    public void setData(GiftBean gift) {
        // A null gift leaves the previous image and count; the count is shown as plain text, for
        // example 12 becomes "12".
        if (gift != null) {
            ImageOptionsUtils.displayWithPlaceholder(gift.getImg().getImg2(), this.icon, gift.getId());
            this.text.setText("" + gift.getCount());
        }
    }
}
