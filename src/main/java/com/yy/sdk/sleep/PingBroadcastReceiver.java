/*
 * Whatever broadcast is delivered here, it logs under the keep-alive tag and asks the system to
 * start YYService with a keep-alive action. If the service is already running, it simply receives
 * that intent again.
 */
package com.yy.sdk.sleep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.log.tags.LogTags;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.Logger;

public class PingBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(LogTags.TAG_KEEP_ALIVE, "ping broadcast received");
        Intent startServiceIntent = new Intent(context, YYService.class);
        startServiceIntent.setAction("com.weihuitel.appsdk.service.KEEPALIVE");
        context.startService(startServiceIntent);
    }
}
