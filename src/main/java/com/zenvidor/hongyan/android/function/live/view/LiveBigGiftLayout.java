/*
 * Plays a big gift animation in three chained phases. show grows the layout in over one second,
 * and GiftStartListener then calls startRotation. Its four-second animator spins the flash
 * drawable and blinks the star through RotationUpdateListener, then GiftHideAnimatorListener calls
 * hideGift to shrink the layout out. GiftHideEndListener then hides it and calls the finish
 * listener. The star, rotation, progress, animating and finishListener fields are package-visible
 * because those listener classes read and write them. bindItem must run after inflation and before
 * show, since it fills the child views and picks the flash drawable.
 */
package com.zenvidor.hongyan.android.function.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.live.LiveAnimationController;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.view.HeaderView;

public class LiveBigGiftLayout extends FrameLayout {
    View star;
    private View infoLayout;
    private HeaderView avatar;
    private TextView nameText;
    private TextView sendText;
    private View background;
    private Drawable flashDrawable;
    /**
     * Current flash angle in degrees, advanced by RotationUpdateListener and applied in
     * dispatchDraw.
     */
    int rotation;
    /**
     * Next animated fraction at which the star blinks, stepped by 0.1.
     */
    float progress;
    /**
     * True from show until the shrink-out ends.
     */
    boolean animating = false;
    /**
     * Gates drawing of the flash in dispatchDraw; it is true only during the rotation phase.
     */
    private boolean rotating = false;
    LiveGiftViewListener finishListener;

    public LiveBigGiftLayout(Context context) {
        super(context);
    }

    public LiveBigGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveBigGiftLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnFinishListener(LiveGiftViewListener l) {
        finishListener = l;
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The flash drawable fills the whole layout, so once one is bound its bounds follow every
        // size change.
        if (flashDrawable != null) {
            flashDrawable.setBounds(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        star = findViewById(R.id.star);
        avatar = (HeaderView) findViewById(R.id.avatar);
        nameText = (TextView) findViewById(R.id.name);
        sendText = (TextView) findViewById(R.id.send_tv);
        infoLayout = findViewById(R.id.info_layout);
        background = findViewById(R.id.bg);
    }

    public void bindItem(LiveAnimationController.AnimItem item) {
        avatar.setHeaderUrl(item.header);
        avatar.setIsVip(item.isVip);
        // The border comes from the item's u_ext data when present; otherwise -1 is passed.
        if (item.u_ext != null && item.u_ext.getBiankuang() != null) {
            avatar.setBorder(0, item.u_ext.getBiankuang().getUser_star_beauty_biankuang());
        } else {
            avatar.setBorder(0, -1);
        }
        nameText.setText(item.nickName);
        nameText.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getNobilityIcon(item.level),0,0,0);
        sendText.setText(getContext().getString(R.string.send_gift, item.giftName));

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
        // Gift id 6 picks the shoes drawables and a 54dp bottom margin for the info block; id 7
        // picks the diamond set and 59dp.
        if (item.giftId == 6) {
            flashDrawable = getResources().getDrawable(R.drawable.live_big_gift_shoes_flash);
            star.setBackgroundResource(R.drawable.live_big_gift_shoes_star);
            background.setBackgroundResource(R.drawable.live_big_gift_shoes_bg);
            lp.bottomMargin = DensityUtils.dpToPx(54f);
        } else if (item.giftId == 7) {
            flashDrawable = getResources().getDrawable(R.drawable.live_big_gift_diamond_flash);
            star.setBackgroundResource(R.drawable.live_big_gift_diamond_star);
            background.setBackgroundResource(R.drawable.live_big_gift_diamond_bg);
            lp.bottomMargin = DensityUtils.dpToPx(59f);
        }
        infoLayout.setLayoutParams(lp);
        // Bounds are set here too because onSizeChanged may already have run before this drawable
        // was chosen.
        flashDrawable.setBounds(0, 0, getWidth(), getHeight());
    }

    public void show() {
        setVisibility(View.VISIBLE);
        star.setVisibility(View.GONE);
        // Resetting rotating keeps any flash left from an earlier run hidden until the grow-in
        // ends.
        rotating = false;
        animating = true;
        // Scales from 0 to full size around the layout's centre.
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1000);
        scale.setAnimationListener(new GiftStartListener(this));
        startAnimation(scale);
    }

    final void startRotation() {
        rotating = true;
        star.setVisibility(View.VISIBLE);
        // rotation restarts at 0, and the first star blink comes once a tenth of the four seconds
        // has passed, i.e. after 0.4 s.
        rotation = 0;
        progress = 0.1f;
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(4000);
        va.start();
        va.addUpdateListener(new RotationUpdateListener(this));
        va.addListener(new GiftHideAnimatorListener(this));
    }

    final void hideGift() {
        rotating = false;
        // The star is hidden and rotating cleared before shrinking, so neither the star nor the
        // flash scales out with the rest.
        star.setVisibility(View.GONE);
        ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1000);
        scale.setAnimationListener(new GiftHideEndListener(this));
        startAnimation(scale);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Draw the rotating flash behind the children
        if (rotating && flashDrawable != null) {
            // Rotates the canvas about the centre, draws the flash, then rotates back by the same
            // angle so the children draw unrotated.
            canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
            flashDrawable.draw(canvas);
            canvas.rotate(-rotation, getWidth() / 2, getHeight() / 2);
        }
        super.dispatchDraw(canvas);
    }


}
