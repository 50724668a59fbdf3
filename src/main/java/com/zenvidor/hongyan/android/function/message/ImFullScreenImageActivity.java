/*
 * Shows an image message full screen. It reads a Message parcelable from the "message" intent
 * extra and prefers the image's local uri over its remote uri. It then hands the message to the
 * ImPhotoFragment from the layout. A save menu item appears only when the chosen uri's scheme
 * starts with "http".
 */
package com.zenvidor.hongyan.android.function.message;

import android.net.Uri;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.message.view.ImPhotoFragment;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class ImFullScreenImageActivity extends SystemBarTintActivity {
    ImPhotoFragment photoFragment;
    private SimpleActionBar titleBar;
    private Uri imageUri;
    Uri displayUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_full_screen_image_layout);
        Message message = getIntent().getParcelableExtra("message");
        // The cast assumes the extra carries an image message; any other content type throws
        // ClassCastException.
        ImageMessage imageContent = (ImageMessage) message.getContent();
        titleBar = (SimpleActionBar) findViewById(R.id.title_bar);
        titleBar.setTitle("图片消息");
        if (imageContent.getLocalUri() == null) {
            imageUri = imageContent.getRemoteUri();
        } else {
            imageUri = imageContent.getLocalUri();
        }
        // A local file uri has no http scheme, so only remote images offer saving.
        if ((imageUri != null) && (imageUri.getScheme() != null) && imageUri.getScheme().startsWith("http")) {
            // 网络图片
            titleBar.addMenuItem("保存", R.id.save_picture);
            titleBar.setOnMenuItemClickListener(new SaveImageClickListener(this));
        }
        titleBar.setOnBackClickListener(new CloseClickListener(this));
        photoFragment = (ImPhotoFragment) getSupportFragmentManager().findFragmentById(R.id.photo_fragment);
        // With neither uri present the fragment is left empty and only the back action works.
        if (imageUri != null) {
            photoFragment.showPhoto(message, new PhotoFragmentCallback(this));
        }
    }
}
