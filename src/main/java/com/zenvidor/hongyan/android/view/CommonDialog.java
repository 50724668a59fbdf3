package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

/**
 * The confirm dialog of function.common with a title the caller sets.
 */
public class CommonDialog extends com.zenvidor.hongyan.android.function.common.CommonDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public void setTitle(String text) {
        TextView title = (TextView) findViewById(R.id.tv_title);
        if (title != null) {
            title.setText(text);
        }
    }
}
