/*
 * Builds its view tree in code rather than from a layout: a centred column of icon, name and
 * description. The two setMedal overloads adapt the two medal bean types to one bind call,
 * choosing the lit or dark picture by the owned flag. A tap on the content or outside it closes
 * the dialog.
 */
package com.zenvidor.hongyan.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.common.bean.Medal;
import com.zenvidor.hongyan.android.function.detail.bean.MedalBean;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;

/**
 * A medal's picture (lit when owned), name and description; a tap anywhere closes it.
 */
public class MedalDialog extends Dialog implements View.OnClickListener {

    private final ImageView icon;
    private final TextView nameText;
    private final TextView desText;

    public MedalDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 20dp converted to pixels by screen density, for example 40 px at density 2; the same
        // value also sizes the icon.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        icon = new ImageView(context);
        // The icon is four times the padding, so 80dp square.
        layout.addView(icon, new LinearLayout.LayoutParams(padding * 4, padding * 4));
        nameText = new TextView(context);
        nameText.setGravity(Gravity.CENTER);
        layout.addView(nameText);
        desText = new TextView(context);
        desText.setGravity(Gravity.CENTER);
        layout.addView(desText);
        layout.setOnClickListener(this);
        setContentView(layout);
        setCanceledOnTouchOutside(true);
    }

    public void setMedal(MedalBean medal) {
        // Only an owned flag of exactly 1 picks the lit picture; any other value shows the dark
        // one.
        bind(medal.getmHave() == 1 ? medal.getmLight() : medal.getmDark(), medal.getmName(), medal.getmDescription());
    }

    public void setMedal(Medal medal) {
        bind(medal.getHave() == 1 ? medal.getLight() : medal.getDark(), medal.getName(), medal.getDes());
    }

    private void bind(String url, String name, String des) {
        ImageOptionsUtils.displayImage(url, icon);
        nameText.setText(name);
        desText.setText(des);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
