/*
 * Dialog with a blurred background image and two buttons, "know" and recharge. Its views are bound
 * only in onCreate, which runs on the first show, and every dismissal finishes the host activity
 * through FinishOnDismissListener. The recharge button starts ChargeActivity before dismissing.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.detail.ChargeActivity;
import com.zenvidor.hongyan.android.function.message.bean.BeautyPriceInfoBean;
import com.zenvidor.hongyan.android.utils.BitmapUtils;

public class NotMoneyDialog extends Dialog implements View.OnClickListener {
    /**
     * Built in a field initializer that hands this to BlurProcessor before the constructor sets
     * context; that works because the processor reads context only when an image is processed. No
     * placeholder is shown while loading, for an empty URI or on failure.
     */
    protected com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .considerExifParams(true)
            .cacheInMemory(true)
            .showImageOnLoading(null)
            .showImageForEmptyUri(null)
            .showImageOnFail(null)
            .postProcessor(new BlurProcessor(this))
            .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
            .build();
    Context context;
    private ImageView backgroundView;
    private Button rechargeButton;
    Button knowButton;

    /**
     * context must be an Activity, since the dismiss listener casts it to one.
     */
    public NotMoneyDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public NotMoneyDialog(Context context) {
        // Defaults to the full-screen platform theme.
        this(context, android.R.style.Theme);        //自定义弹出框的样式
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉弹出框的默认显示标题
        setContentView(R.layout.not_money_popupwindow_layout);
        bindViews();
        bindListeners();

    }

    protected void bindViews() {
        rechargeButton = (Button) findViewById(R.id.immediate_recharge_btn);
        knowButton = (Button) findViewById(R.id.ikonw_btn);
        backgroundView = (ImageView) findViewById(R.id.bg_iv);
    }

    /**
     * Call only after the dialog has been shown, since backgroundView is bound in onCreate. An
     * empty header uses the bundled default image blurred here with argument 10; any other value
     * is loaded as a URL and blurred by BlurProcessor with 20.
     */
    public void showBackground(BeautyPriceInfoBean data) {
        if (TextUtils.isEmpty(data.getHeader())) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_header);
            Bitmap scaledBitmap = BitmapUtils.blur(context, bitmap, 10);
            backgroundView.setImageBitmap(scaledBitmap);
        } else {
            ImageLoader.getInstance().displayImage(data.getHeader(), backgroundView, displayOptions);
        }
    }

    protected void bindListeners() {
        rechargeButton.setOnClickListener(this);
        knowButton.setOnClickListener(this);
        // The touch listener only changes the button's text colour and returns false, so the click
        // still reaches onClick.
        knowButton.setOnTouchListener(new RechargeTouchListener(this));

        // Dismissing for any reason finishes the activity, including right after ChargeActivity
        // has been started.
        setOnDismissListener(new FinishOnDismissListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ikonw_btn:// 知道了
                NotMoneyDialog.this.dismiss();
                break;
            case R.id.immediate_recharge_btn:// 立即充值
                // ChargeActivity is started first, and the dismiss that follows then finishes the
                // current activity.
                ChargeActivity.start(context, 0, 0, false);
                NotMoneyDialog.this.dismiss();
                break;
            default:
                break;
        }
    }
}
