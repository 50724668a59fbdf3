/*
 * Runs a gift row's entrance once, on its first layout pass, when widths are measured. The info
 * panel slides in from its own width to the left, and its end listener scales the count back in.
 * The gift icon fades in and slides in 100 ms later.
 */
package com.zenvidor.hongyan.android.function.live;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.zenvidor.hongyan.android.R;

class GiftLayoutListener implements View.OnLayoutChangeListener {
    final LiveAnimationController controller;
    final View view;
    final int position;

    GiftLayoutListener(final LiveAnimationController controller, final View view, final int position) {
        this.controller = controller;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onLayoutChange(final View v, int left, int top, final int right, final int bottom, final int oldLeft,
            final int oldTop, final int oldRight, final int oldBottom) {
        // Removing itself first makes this one-shot; otherwise every later relayout of the row
        // would restart all the animations.
        this.view.removeOnLayoutChangeListener(this);

        // The count stays hidden until the info slide ends and the controller scales it back in.
        this.view.findViewById(R.id.count_container).setVisibility(View.GONE);

        final View infoView = this.view.findViewById(R.id.info_layout);
        // Starting at minus the measured width, e.g. -240 for a 240 px panel, shifts the panel
        // left by its full width.
        ObjectAnimator animator = ObjectAnimator.ofFloat(infoView, "translationX",
            new float[] { -infoView.getWidth(), 0.0F });
        animator.setDuration(300L);
        animator.setInterpolator(this.controller.interpolator);
        animator.addListener(new CountHideAnimatorListener(this));
        animator.start();

        left = infoView.getWidth();

        View giftView = this.view.findViewById(R.id.gift);
        giftView.setAlpha(0.0F);
        ObjectAnimator giftSlideAnimator;
        giftSlideAnimator = ObjectAnimator.ofFloat(giftView, "translationX",
            new float[] { -(left - giftView.getWidth()), 0.0F });
        giftSlideAnimator.setDuration(300L);
        giftSlideAnimator.setInterpolator(this.controller.interpolator);

        animator = ObjectAnimator.ofFloat(giftView, "alpha", new float[] { 0.0F, 1.0F });
        animator.setDuration(300L);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(giftSlideAnimator, animator);
        // The 300 ms set duration applies to both child animators.
        animatorSet.setStartDelay(100L);
        animatorSet.setDuration(300L);
        animatorSet.start();
    }
}
