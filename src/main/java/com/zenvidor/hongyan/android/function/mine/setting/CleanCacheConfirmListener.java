/*
 * Clears the same three locations that CacheSizeTask measures: the external cache and the data and
 * image cache directories. It then confirms with a toast, blanks the size label and closes the
 * dialog.
 */
package com.zenvidor.hongyan.android.function.mine.setting;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.storage.CacheUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.function.common.CommonDialog;

class CleanCacheConfirmListener implements View.OnClickListener {
    final SettingActivity activity;
    final CommonDialog dialog;

    CleanCacheConfirmListener(SettingActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        CacheUtils.clearExternalCache(SettingActivity.appContext);
        CacheUtils.clearDirectory(StoragePaths.Paths.dataCacheDir);
        CacheUtils.clearDirectory(StoragePaths.Paths.imageCacheDir);
        ToastUtils.showShortToast(R.string.tips_cleanchache_success);
        // Blanked rather than recalculated; a size only appears again when CacheSizeTask runs
        // again.
        activity.cacheSizeText.setText("");
        dialog.dismiss();
    }
}
