package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.image.ImageLoader2;

/**
 * Round avatar with an optional frame (biankuang) around it and a VIP mark at its corner.
 */
public class HeaderView extends FrameLayout {

    private ImageView avatar;
    private ImageView border;
    private ImageView vipMark;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.header_view, this, true);
        avatar = (ImageView) findViewById(R.id.header_avatar);
        border = (ImageView) findViewById(R.id.header_border);
        vipMark = (ImageView) findViewById(R.id.header_vip);
    }

    public void setHeaderUrl(String url) {
        ImageLoader2.getInstance().displayImage(url, avatar);
    }

    public void setIsVip(boolean vip) {
        vipMark.setVisibility(vip ? VISIBLE : GONE);
    }

    /**
     * role 0 is a user frame and 1 a beauty frame; a negative role or frame shows none.
     */
    public void setBorder(int role, int frame) {
        if (role < 0 || frame < 0) {
            border.setVisibility(GONE);
            return;
        }
        border.setImageResource(role == 1 ? R.drawable.header_border_beauty : R.drawable.header_border_user);
        border.setVisibility(VISIBLE);
    }
}
