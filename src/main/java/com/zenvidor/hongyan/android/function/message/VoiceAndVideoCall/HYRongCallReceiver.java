/*
 * Forwards three call broadcasts to RongCallHelper by action: SDK init passes the context to init,
 * the UI-ready action calls onUiReady, and SDK connected calls onConnected; any other action is
 * only logged.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvidor.hongyan.android.log.AppLog;

public class HYRongCallReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		AppLog.debug("HYRongCallReceiver", "intent = " + intent.getAction());
		if (intent.getAction().equals("io.rong.intent.action.SDK_INIT")) {
			// 初始化
			RongCallHelper.init(context);
		} else if (intent.getAction().equals("hongyan.io.rong.intent.action.UI_READY")) {
			// 界面就绪
			RongCallHelper.onUiReady();
		} else if (intent.getAction().equals("io.rong.intent.action.SDK_CONNECTED")) {
			// SDK已连接
			RongCallHelper.onConnected();
		}
	}
}
