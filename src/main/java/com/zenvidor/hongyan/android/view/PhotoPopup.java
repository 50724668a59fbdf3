/*
 * A full-width popup that offers taking a photo with the camera or picking one from the gallery,
 * handing each request to the owning activity via startActivityForResult. That activity receives
 * the results and tells them apart by request code: 10000 for the camera, 10001 for the gallery.
 * Both the cancel entry and a tap released above the pop_layout panel close the popup, through
 * small listener classes. dismiss always restores full window opacity, so any dimming applied with
 * setWindowAlpha is undone however the popup closes.
 */
package com.zenvidor.hongyan.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.utils.ToastUtil;

import java.io.File;

public class PhotoPopup extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    /**
     * Package-visible so PhotoPopupTouchListener can find pop_layout inside it.
     */
    View contentView;

    private TextView takePhotoView;
    private TextView choosePhotoView;
    private TextView cancelLogoView;
    private TextView tagView;

    public PhotoPopup(Activity context) {

        super(context);
        activity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's size comes from setWidth and setHeight below
        // rather than from the layout root.
        contentView = inflater.inflate(R.layout.layout_first_select_header, null);

        takePhotoView = ((TextView) contentView.findViewById(R.id.tv_mine_info_take_photo));
        choosePhotoView = ((TextView) contentView.findViewById(R.id.tv_mine_info_choose_photo));
        cancelLogoView = ((TextView) contentView.findViewById(R.id.tv_mine_info_cancel_logo));
        tagView= (TextView) contentView.findViewById(R.id.tv_handlepic_tag);

        cancelLogoView.setOnClickListener(new PhotoPopupCancelListener(this));
        takePhotoView.setOnClickListener(this);
        choosePhotoView.setOnClickListener(this);

        setContentView(contentView);
        // Being focusable lets the popup receive key events such as back.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent_no_color)));
        // Touches on the content view itself, including its area above the panel, go to
        // PhotoPopupTouchListener.
        contentView.setOnTouchListener(new PhotoPopupTouchListener(this));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_mine_info_take_photo:
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // When canResolveIntent returns false, nothing is started and the popup stays
                // open.
                if (ToastUtil.canResolveIntent(activity, intent)) {
                    // With EXTRA_OUTPUT the camera writes the full image to userlogo.jpeg in the
                    // account directory, so the activity must read that file when result 10000
                    // arrives.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StoragePaths.Paths.accountDir, "userlogo.jpeg")));
                    activity.startActivityForResult(intent, 10000);
                }
                break;

            case R.id.tv_mine_info_choose_photo:

                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                if (ToastUtil.canResolveIntent(activity, intent)) {

                    if (Build.VERSION.SDK_INT >= 19) {
                        activity.startActivityForResult(intent, 10001);
                    } else {

                        activity.startActivityForResult(intent, 10001);
                    }
                }
                break;
        }


    }

    /**
     * tagView is found in the constructor, so this can be called before the popup is shown.
     */
    public void setTagText(String tag) {

        tagView.setText(tag);
    }


    /**
     * Changes the alpha of the whole activity window, for example 0.5f to dim it behind the popup.
     * dismiss resets it to 1f.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        setWindowAlpha(1f);
        super.dismiss();
    }


}
