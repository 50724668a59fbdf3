// Stand-in for the IM SDK (RongCloud io.rong.imkit.widget.ProviderContainerView): holds one view per
// provider and shows the one of the provider that draws the current row.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.widget.provider.IContainerItemProvider;

public class ProviderContainerView extends FrameLayout {
    private final Map<Class<?>, View> views = new HashMap<>();
    private View current;

    public ProviderContainerView(Context context) {
        super(context);
    }

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View inflate(IContainerItemProvider provider) {
        View view = views.get(provider.getClass());
        if (view == null) {
            view = provider.newView(getContext(), this);
            views.put(provider.getClass(), view);
            addView(view);
        }
        for (View v : views.values()) {
            v.setVisibility(v == view ? VISIBLE : GONE);
        }
        current = view;
        return view;
    }

    private void gravity(int gravity) {
        if (current != null) {
            LayoutParams params = (LayoutParams) current.getLayoutParams();
            params.gravity = gravity;
            current.setLayoutParams(params);
        }
    }

    public void containerViewLeft() {
        gravity(Gravity.LEFT);
    }

    public void containerViewRight() {
        gravity(Gravity.RIGHT);
    }

    public void containerViewCenter() {
        gravity(Gravity.CENTER_HORIZONTAL);
    }
}
