/*
 * A gift cell inflated from layout_gift_view: setData fills the icon, name, gold price and honey
 * reward text and sets the two tag badges, while setSelectedState toggles a highlight that
 * dispatchDraw paints behind the child views.
 */
package com.zenvidor.hongyan.android.function.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;

public class DetailGiftCellItemView extends LinearLayout {
    private Context context;
    private TextView priceText;
    private View container;
    private Drawable selectorDrawable;
    private ImageView starGiftTag;
    private TextView nameText;
    private ImageView icon;
    private ImageView coinIcon;
    private TextView relationText;
    private ImageView lianTag;

    public DetailGiftCellItemView(Context context) {
        super(context);
        initView(context);
    }

    public DetailGiftCellItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailGiftCellItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by all three constructors; the child views are looked up once here and reused by
     * setData.
     */
    private void initView(Context context){
        this.context = context;
        setOrientation(HORIZONTAL);
        DensityUtils.init(getContext());
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_gift_view, this, true);
        container = rootView.findViewById(R.id.ll_gift_view);
        icon = (ImageView)rootView.findViewById(R.id.iv_gift_selector_ico);
        nameText = (TextView)rootView.findViewById(R.id.tv_gift_selector_name);
        priceText = (TextView)rootView.findViewById(R.id.tv_gift_selector_price);
        coinIcon = (ImageView)rootView.findViewById(R.id.iv_gift_selector_coin);
        relationText = (TextView)rootView.findViewById(R.id.tv_gift_selector_relation);
        lianTag = (ImageView)rootView.findViewById(R.id.tag_lian);
        starGiftTag = (ImageView) rootView.findViewById(R.id.tag_star_gift);
    }

    /**
     * Only stores or clears the drawable and invalidates; the painting itself happens in
     * dispatchDraw.
     */
    public void setSelectedState(boolean selected){
        if(selected){
            selectorDrawable = this.getResources().getDrawable(R.drawable.detail_send_gift_selector_shape);
        }else{
            selectorDrawable = null;
        }
        invalidate();
    }

    public void setData(GiftBean gift, boolean showLian){
        // A null gift leaves whatever the cell showed before.
        if(gift != null){
            ImageOptionsUtils.displayWithPlaceholder(gift.getLargeGiftImage(), icon, gift.getId());
            nameText.setText(gift.getName());
            priceText.setText(Integer.toString(gift.getGold()));
            relationText.setText(getResources().getString(R.string.gift_message_reward, gift.getHoney()));
            // The lian tag shows only when the caller allows it and the gift itself is a lian
            // gift.
            if(!showLian){
                lianTag.setVisibility(GONE);
            }else{
                lianTag.setVisibility(gift.isLianGift() ? VISIBLE : GONE);
            }
            long now = System.currentTimeMillis();
            GiftBean.StarGiftInfo starGiftInfo = gift.getStar_gift_info();
            // Start and end are multiplied by 1000, so they are read as seconds and compared with
            // the millisecond clock; with start 1,700,000 and end 1,800,000 the tag shows while
            // now is between 1,700,000,000 and 1,800,000,000 ms inclusive. A missing info object
            // hides it.
            if (starGiftInfo != null && now >= starGiftInfo.getStart() * 1000L && now <= starGiftInfo.getEnd() * 1000L) {
                starGiftTag.setVisibility(View.VISIBLE);
            } else {
                starGiftTag.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing the selector before super.dispatchDraw puts it under the children, stretched to
        // the cell's full size; a zero-sized view skips it.
        if (selectorDrawable != null && getWidth() > 0 && getHeight() > 0) {
            selectorDrawable.setBounds(0, 0, getWidth(), getHeight());
            selectorDrawable.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }
}
