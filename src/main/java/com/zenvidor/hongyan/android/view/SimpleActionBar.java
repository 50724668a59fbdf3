/*
 * Inflates the simple_action_bar layout into itself and keeps its back icon, title and left and
 * right menu rows, then builds menu items on demand as text or icon views. Every item and the back
 * icon share this view as their click listener, and onClick routes by view. A back icon tap takes
 * the back path alone, while any other tap reaches both menu listeners, the View one first and
 * then the id one. Right items keep insertion order, which removeMenuItem's index and
 * setRightText's slot 0 rely on.
 */
package com.zenvidor.hongyan.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

/**
 * Title bar with a back icon, a centred title and menu items on the left and on the right. Each
 * menu item takes the id given by the caller, so findViewById finds it and the menu listener
 * tells the items apart by id. The back icon shows once a back listener is set or
 * showBackButton is called, unless a left item holds its place; without a listener it finishes
 * the activity.
 */
public class SimpleActionBar extends RelativeLayout implements View.OnClickListener {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int id);
    }

    private ImageView backIcon;
    private TextView titleView;
    private LinearLayout leftMenu;
    private LinearLayout rightMenu;
    private View.OnClickListener backClickListener;
    private View.OnClickListener menuClickListener;
    private OnMenuItemClickListener menuItemClickListener;

    public SimpleActionBar(Context context) {
        // Passes null attrs so both constructors take the same inflation path.
        this(context, null);
    }

    public SimpleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the layout's views its children, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.simple_action_bar, this, true);
        backIcon = (ImageView) findViewById(R.id.back_icon);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        leftMenu = (LinearLayout) findViewById(R.id.action_bar_left_menu);
        rightMenu = (LinearLayout) findViewById(R.id.action_bar_right_menu);
        backIcon.setOnClickListener(this);
        // A background set through attrs is kept; only a bar without one gets the default colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.title_bar_background);
        }
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setBackIcon(int resId) {
        backIcon.setImageResource(resId);
    }

    public void showBackButton() {
        // The left menu takes the back icon's place, so the icon stays hidden while any left item
        // is present.
        if (leftMenu.getChildCount() == 0) {
            backIcon.setVisibility(VISIBLE);
        }
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backClickListener = listener;
        // Setting a listener also shows the icon, so callers need no separate showBackButton call.
        showBackButton();
    }

    public void setOnMenuItemClickListener(View.OnClickListener listener) {
        menuClickListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void clearMenu() {
        leftMenu.removeAllViews();
        rightMenu.removeAllViews();
    }

    public void addMenuItem(String text, int id) {
        // Text items default to white.
        addMenuItem(text, id, R.color.white);
    }

    public void addMenuItem(String text, int id, int colorRes) {
        rightMenu.addView(createTextItem(text, id, colorRes));
    }

    public void addMenuItem(int iconRes, int id) {
        ImageView item = new ImageView(getContext());
        item.setId(id);
        item.setImageResource(iconRes);
        item.setScaleType(ImageView.ScaleType.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.action_bar_menu_padding);
        item.setPadding(padding, 0, padding, 0);
        item.setOnClickListener(this);
        // Full bar height makes the padded icon's touch area span the whole bar, and
        // ScaleType.CENTER keeps the icon at its own size.
        rightMenu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes the place of the back icon.
     */
    public void addLeftMenuItem(String text, int id) {
        leftMenu.addView(createTextItem(text, id, R.color.white));
        // Hides the back icon even if it was shown earlier; removing left items through clearMenu
        // does not show it again.
        backIcon.setVisibility(GONE);
    }

    /**
     * Index among the right items, 0 being the first added.
     */
    public void removeMenuItem(int index) {
        rightMenu.removeViewAt(index);
    }

    /**
     * Replaces the first right item, or adds it when there is none.
     */
    public void setRightText(String text, int id, int colorRes) {
        if (rightMenu.getChildCount() > 0) {
            rightMenu.removeViewAt(0);
        }
        // Only slot 0 is replaced, so items added after the first keep their places; with an empty
        // row the new item simply becomes the first.
        rightMenu.addView(createTextItem(text, id, colorRes), 0);
    }

    public void setRightVisibility(int visibility) {
        rightMenu.setVisibility(visibility);
    }

    private TextView createTextItem(String text, int id, int colorRes) {
        TextView item = new TextView(getContext());
        item.setId(id);
        item.setText(text);
        item.setTextColor(getResources().getColor(colorRes));
        // 15sp text, the same for every text item, left or right.
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.action_bar_menu_padding);
        item.setPadding(padding, 0, padding, 0);
        item.setOnClickListener(this);
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return item;
    }

    @Override
    public void onClick(View v) {
        if (v == backIcon) {
            // With no back listener a tap finishes the hosting activity, but only when the context
            // is an Activity; otherwise nothing happens.
            if (backClickListener != null) {
                backClickListener.onClick(v);
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            // Returning here keeps a back tap from reaching the menu listeners.
            return;
        }
        // Both listeners may be set at once and both are called. The id listener sees whatever id
        // the caller gave, so two items with the same id look alike to it.
        if (menuClickListener != null) {
            menuClickListener.onClick(v);
        }
        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClick(v.getId());
        }
    }
}
