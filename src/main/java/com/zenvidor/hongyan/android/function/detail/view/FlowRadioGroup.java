/*
 * Binds every RadioButton inside each child at the moment that child is added, at any depth. It
 * keeps the one checked button in a field. A new check unchecks the previous button, then reports
 * the new id to the listener.
 */
package com.zenvidor.hongyan.android.function.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit in nested rows: checking one unchecks the others and
 * reports its id.
 */
public class FlowRadioGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    public interface FlowCheckedListener {
        void onCheckedChanged(FlowRadioGroup group, int checkedId);
    }

    /**
     * Pre-checked buttons are reported during inflation. A listener set afterwards does not
     * receive that first selection.
     */
    private FlowCheckedListener listener;
    private RadioButton checked;

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(FlowCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The child is attached before binding, so its subtree is already complete when walked.
        super.addView(child, index, params);
        // Only buttons present when the child is added get bound. Buttons added later inside an
        // already-added group are not reached.
        bindButtons(child);
    }

    private void bindButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(this);
            if (button.isChecked()) {
                // A button that arrives already checked becomes the selection at once. With
                // several pre-checked buttons, the last one bound wins and the earlier ones are
                // unchecked.
                onCheckedChanged(button, true);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindButtons(group.getChildAt(i));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Uncheck events return here. This includes the event caused by unchecking the previous
        // button below, so that re-entrant call does nothing.
        if (!isChecked || button == checked) {
            return;
        }
        RadioButton previous = checked;
        // The field is updated before the previous button is unchecked, so the re-entrant call
        // already sees the new selection.
        checked = (RadioButton) button;
        if (previous != null) {
            previous.setChecked(false);
        }
        if (listener != null) {
            listener.onCheckedChanged(this, button.getId());
        }
    }
}
