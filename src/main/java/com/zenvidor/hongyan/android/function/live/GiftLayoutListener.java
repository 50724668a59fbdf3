package com.zenvidor.hongyan.android.function.live;

import android.view.View;

import com.b.a.c_2;
import com.b.a.j;
import com.zenvidor.hongyan.android.R;

class GiftLayoutListener implements View.OnLayoutChangeListener {
    final LiveAnimationController2 controller;
    final View view;
    final int position;

    GiftLayoutListener(final LiveAnimationController2 controller, final View view, final int position) {
        this.controller = controller;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onLayoutChange(final View v, int left, int top, final int right, final int bottom, final int oldLeft,
            final int oldTop, final int oldRight, final int oldBottom) {
        // Detach first so the animations start only on the first layout pass; later layout changes
        // would otherwise start them again.
        this.view.removeOnLayoutChangeListener(this);

        // Hide the count container as GONE; CountHideAnimatorListener hands this same container to
        // scaleInCount.
        this.view.findViewById(R.id.count_container).setVisibility(8);

        final View infoView = this.view.findViewById(R.id.info_layout);
        // Slide the info layout in from its own width off to the left, ending at its laid-out
        // position.
        j animator = j.a(infoView, "translationX",
            new float[] { -infoView.getWidth(), 0.0F });
        animator.b(300L);
        animator.a(this.controller.interpolator);
        animator.a(new CountHideAnimatorListener(this));
        animator.a();

        // From here on "left" holds the info layout's width.
        left = infoView.getWidth();

        View giftView = this.view.findViewById(R.id.gift);
        // Start invisible; the alpha animation below fades it in from 0 to 1.
        giftView.setAlpha(0.0F);
        j giftSlideAnimator;
        giftSlideAnimator = j.a(giftView, "translationX",
            new float[] { -(left - giftView.getWidth()), 0.0F });
        giftSlideAnimator.b(300L);
        animator.a(this.controller.interpolator);

        animator = j.a(giftView, "alpha", new float[] { 0.0F, 1.0F });
        animator.b(300L);

        c_2 animatorSet = new c_2();
        animatorSet.a(giftSlideAnimator, animator);
        animatorSet.b(100L);
        animatorSet.c(300L);
        animatorSet.a();
    }
}
