/*
 * Shows a full-screen dialog with a person's avatar and nickname over a blurred copy of that
 * avatar, a formatted duration, a cost, and a star rating that is sent with TalkEvaluateRequest
 * when the confirm button is pressed. The context must be an Activity, because show() and
 * onBackPressed() cast it. Call show() first so that onCreate runs and finds the views, then call
 * bindData. RatingChangeListener writes into the rating field that onClick reads, and
 * BlurPostProcessor blurs downloaded backgrounds using this dialog's context.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.message.bean.BeautyPriceInfoBean;
import com.zenvidor.hongyan.android.function.message.request.TalkEvaluateRequest;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.BitmapUtils;

import io.rong.imkit.widget.AsyncImageView;

public class BeautyPriceDialog extends Dialog implements View.OnClickListener {
    private AsyncImageView headerView;
    private TextView nameView;
    private TextView tookTimeView;
    private TextView consumptionView;
    private RatingBar ratingBar;
    private Button confirmButton;
    private ImageView backgroundView;
    private BeautyPriceInfoBean priceInfo;
    /**
     * Stored by bindData and sent unchanged with the evaluation request.
     */
    private String sessionId;
    private String chatId;
    Context context;

    /**
     * Score sent on confirm. It is the star value times ten (see RatingChangeListener), so it
     * stays 50 if the user never touches the bar.
     */
    float rating = 50;

    /**
     * Caches the image on disk and in memory, shows no placeholder while loading or on failure,
     * and blurs each bitmap before display. Passing this from a field initializer works because
     * BlurPostProcessor reads context only when an image is processed, after the constructor has
     * finished.
     */
    protected com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .considerExifParams(true)
            .cacheInMemory(true)
            .showImageOnLoading(null)
            .showImageForEmptyUri(null)
            .showImageOnFail(null)
            .postProcessor(new BlurPostProcessor(this))
            .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
            .build();

    public BeautyPriceDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public BeautyPriceDialog(Context context) {
        // With no theme given, the platform's full Theme is used.
        this(context, android.R.style.Theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.im_score_voice_and_voide_dailog);
        initViews();
        initListeners();
    }

    private void initListeners() {
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        confirmButton.setOnClickListener(this);
    }

    private void initViews() {
        headerView = (AsyncImageView) findViewById(R.id.header_aiv);
        nameView = (TextView) findViewById(R.id.name_tv);
        tookTimeView = (TextView) findViewById(R.id.took_time_tv);
        consumptionView = (TextView) findViewById(R.id.consumption_yanbi_tv);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        confirmButton = (Button) findViewById(R.id.ikonw_btn);
        backgroundView = (ImageView) findViewById(R.id.bg_iv);
    }

    /**
     * Needs the views from onCreate, so call it only after show(). Minutes are rounded up: 61 s
     * bills 2 minutes, while 120 s bills exactly 2. The cost shown is minutes times unit_price.
     */
    public void bindData(BeautyPriceInfoBean priceInfo, int seconds, String chatId, String sessionId) {
        this.sessionId = sessionId;
        this.chatId = chatId;
        this.priceInfo = priceInfo;
        int price = priceInfo.getUnit_price();
        int minute = 0;
        if (seconds % 60 == 0) {
            minute = seconds / 60;
        } else {
            minute = seconds / 60 + 1;
        }
        AppLog.log("wll", "通话多少分钟=======" + minute);
        String time = "";
        // At one hour or more the hours field is added: 3725 s shows "1:02:05", and 125 s shows
        // "02:05".
        if (seconds >= 3600) {
            time = String.format("%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
        } else {
            time = String.format("%02d:%02d", (seconds % 3600) / 60, seconds % 60);
        }
        tookTimeView.setText(time);
        // With no header URL, the bundled default avatar is blurred locally with argument 10.
        // Otherwise the image loader fetches the URL and blurs it with argument 20 through
        // displayOptions.
        if (TextUtils.isEmpty(priceInfo.getHeader())) {
            Bitmap new_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_header);
            Bitmap bitmap = BitmapUtils.blur(context, new_bitmap, 10);
            backgroundView.setImageBitmap(bitmap);
        } else {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(priceInfo.getHeader(), backgroundView, displayOptions);
        }

        int num_yanbi = minute * price;

        consumptionView.setText("" + num_yanbi);
        headerView.setAvatar(priceInfo.getHeader(), R.drawable.default_header);
        nameView.setText(priceInfo.getNickname());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ikonw_btn:
                // The rating goes as a string, for example "35" for 3.5 stars.
                TalkEvaluateRequest talkEvaluateRequest = new TalkEvaluateRequest(sessionId, chatId, "" + rating,
                        new FinishOnResultCallback(this));
                talkEvaluateRequest.execute();
                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ((Activity) context).finish();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() so that onCreate has already built the window and decor view
        // that setFullScreen resizes.
        setFullScreen((Activity) context);
    }

    // 设置 全屏
    private void setFullScreen(Activity activity) {
        // Removes the decor view's default padding and makes the window match the parent in both
        // directions, so the dialog fills the screen.
        Window win = getWindow();
        View view = win.getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
    }

}
