/*
 * Shows a small text label pinned to a corner or the centre of another view. Construction rewraps
 * the target inside a new FrameLayout so the badge can overlap it. setBadgePosition and
 * setBadgeMargin only store values, and these take effect at the next show, which builds fresh
 * layout params from them. hide just makes the badge GONE again.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Text badge over a target view. The constructor puts the target into a FrameLayout in the
 * target's place, with the badge on top, hidden until show(). Positions: 1 top left, 2 top right,
 * 3 bottom left, 4 bottom right, 5 centre; the margins are kept from that corner.
 */
public class BadgeView extends TextView {

    /**
     * Defaults to top right; any value other than 1, 3, 4 or 5 also falls through to top right.
     */
    private int badgePosition = 2;
    private int horizontalMargin;
    private int verticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        setVisibility(GONE);
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target that has no parent yet is not wrapped, so the badge is never added to any
        // layout.
        if (parent != null) {
            int index = parent.indexOfChild(target);
            // The container takes over the target's slot and layout params, which keeps the
            // target's size and place in the parent.
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(context);
            parent.addView(container, index, targetParams);
            // The target fills the container, and the badge, added last, draws above it.
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
    }

    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
    }

    public void setBadgeMargin(int horizontalMargin, int verticalMargin) {
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }

    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case 1:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case 3:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                params.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case 4:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                params.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            case 5:
                params.gravity = Gravity.CENTER;
                break;
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
        }
        setLayoutParams(params);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
