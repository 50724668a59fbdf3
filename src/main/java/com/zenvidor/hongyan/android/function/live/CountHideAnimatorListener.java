/*
 * Chains the second stage of a gift row's entrance: when the info panel's slide-in ends, the row's
 * count container is handed to the controller to scale in.
 */
package com.zenvidor.hongyan.android.function.live;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.zenvidor.hongyan.android.R;

class CountHideAnimatorListener extends AnimatorListenerAdapter {
    final GiftLayoutListener owner;

    CountHideAnimatorListener(final GiftLayoutListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The owner's position tells the controller which gift row to animate.
        this.owner.controller.scaleInCount(
            this.owner.view.findViewById(R.id.count_container), this.owner.position);
    }
}
