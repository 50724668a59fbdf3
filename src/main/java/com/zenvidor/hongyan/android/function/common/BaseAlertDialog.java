/*
 * Builds a generic alert from a fixed layout with a title, a message and two text buttons. All
 * views are looked up in the constructor, so the setters work before the dialog is shown. Both
 * buttons share one click handler, which dismisses first and then calls the pressed button's
 * listener if one is set. setConfirmButton shows the confirm button and then recomputes the
 * divider.
 */
package com.zenvidor.hongyan.android.function.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.view.BaseDialog;

public class BaseAlertDialog extends BaseDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
    private TextView cancelButton;
    private TextView confirmButton;

    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    public BaseAlertDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_base_alert);
        titleView = (TextView)findViewById(R.id.title);
        messageView = (TextView)findViewById(R.id.message);
        cancelButton = (TextView)findViewById(R.id.btn_cancel);
        confirmButton = (TextView)findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens for either button even when no listener was set.
        dismiss();
        if(v.getId() == R.id.btn_cancel){
            if(cancelListener != null){
                cancelListener.onClick(v);
            }
        }else if(v.getId() == R.id.btn_ok){
            if(confirmListener != null){
                confirmListener.onClick(v);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setMessage(CharSequence message){
        messageView.setText(message);
    }

    public void setConfirmButton(CharSequence text,View.OnClickListener listener) {
        confirmListener = listener;
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(text);
        updateLineVisibility();
    }

    /**
     * The divider line is visible only when both buttons are visible; e.g. with cancel GONE and
     * confirm VISIBLE, the line is set to GONE.
     */
    private void updateLineVisibility(){
        if(cancelButton.getVisibility() == View.VISIBLE && confirmButton.getVisibility() == View.VISIBLE){
            findViewById(R.id.line).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.line).setVisibility(View.GONE);
        }
    }
}
