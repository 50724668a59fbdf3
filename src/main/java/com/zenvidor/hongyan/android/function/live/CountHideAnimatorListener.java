package com.zenvidor.hongyan.android.function.live;

import com.b.a.a_2;
import com.b.a.b_2;
import com.zenvidor.hongyan.android.R;

/**
 * Registered on the info-layout slide in GiftLayoutListener; shares that listener's view and
 * position.
 */
class CountHideAnimatorListener extends b_2 {
    final GiftLayoutListener owner;

    CountHideAnimatorListener(final GiftLayoutListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void a(a_2 animator) {
        // The container is looked up again from the owner's root view, not kept from
        // GiftLayoutListener.
        this.owner.controller.scaleInCount(
            this.owner.view.findViewById(R.id.count_container), this.owner.position);
    }
}
