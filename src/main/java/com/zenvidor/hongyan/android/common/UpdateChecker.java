/*
 * Runs the in-app update flow for one activity. Construction fetches the latest version, and the
 * callback shows a dialog. Confirming leads through FetchRunnable, DownloadRunnable and
 * DownloadCheckRunnable, each posting a message code to UpdateHandler, which ends by starting the
 * download service and the update screen. The helpers share dialog, versionBean, handler and the
 * weak activity reference.
 */
package com.zenvidor.hongyan.android.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.bean.AppVersionBean;
import com.zenvidor.hongyan.android.function.mine.request.AppVersionRequest;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.view.UpdateDialog;

import java.lang.ref.WeakReference;

public class UpdateChecker {

    static final int MSG_FILE_READY = 100;
    static final int MSG_START_DOWNLOAD = 101;
    static final int MSG_DOWNLOAD_CHECKED = 102;
    UpdateDialog dialog;
    AppVersionBean versionBean = null;
    /**
     * Weak, so an activity that is finishing can be collected; each step bails out once it is
     * gone.
     */
    WeakReference<Activity> activityRef;
    /**
     * A Handler created this way binds to the constructing thread's Looper, so the checker must be
     * built on a thread that has one, normally the main thread.
     */
    Handler handler = new UpdateHandler(UpdateChecker.this);
    DialogInterface.OnKeyListener keyListener = new UpdateKeyListener(UpdateChecker.this);

    public UpdateChecker(Activity activity) {
        activityRef = new WeakReference<>(activity);
        requestVersion();
    }

    private void requestVersion() {
        AppVersionRequest request = new AppVersionRequest(new UpdateCallback(UpdateChecker.this));
        request.execute();
    }

    final void showUpdateDialog() {
        if (versionBean == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null)
            return;
        dialog = new UpdateDialog(activity);

        dialog.setTitle(versionBean.getVersion_name() 
        		+ ResourceUtils.getStringById(R.string.str_version_update));
        dialog.setContent(versionBean.getUpdate_content());
        dialog.setOnKeyListener(keyListener);

        // Only force 0 lets the user cancel; any other value hides cancel and leaves confirm or a
        // key press.
        if (versionBean.getForce() == 0) {
            dialog.setCancelListener(new DismissClickListener(UpdateChecker.this));
        } else {
            dialog.hideCancel();
        }
        dialog.setConfirmListener(new DownloadClickListener(UpdateChecker.this));
        dialog.show();
    }
}
