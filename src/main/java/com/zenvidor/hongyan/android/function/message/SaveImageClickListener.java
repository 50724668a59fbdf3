/*
 * Acts on the save item of the fullscreen image menu. It takes the uri the activity recorded,
 * looks up the cached file for that uri in the Universal Image Loader disk cache, and copies its
 * bytes to a new .jpg in the public pictures folder. A toast reports the result either way.
 */
package com.zenvidor.hongyan.android.function.message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Saves the shown image from the image cache into the public pictures folder. */
class SaveImageClickListener implements SimpleActionBar.OnMenuItemClickListener {
    final ImFullScreenImageActivity activity;

    SaveImageClickListener(ImFullScreenImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int id) {
        // Any other menu id, or no image shown yet, returns at once.
        if (id != R.id.save_picture || activity.displayUri == null) {
            return;
        }
        // The uri string is the cache key; if the image is not cached, opening it below throws and
        // the failure toast appears.
        File cached = ImageLoader.getInstance().getDiskCache().get(activity.displayUri.toString());
        File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        // The millisecond timestamp gives each save a new file name.
        File target = new File(dir, "hongyan_" + System.currentTimeMillis() + ".jpg");
        try {
            // The result of mkdirs is not checked; if the folder cannot be made, opening the
            // output stream throws and the failure toast shows.
            dir.mkdirs();
            try (InputStream in = new FileInputStream(cached);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                // Copies 8192 bytes at a time until read returns -1 at end of file;
                // try-with-resources closes both streams even if a read or write throws.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            ToastUtils.showShortToast("图片已保存到" + dir.getAbsolutePath());
        } catch (Exception e) {
            ToastUtils.showShortToast("图片保存失败");
        }
    }
}
