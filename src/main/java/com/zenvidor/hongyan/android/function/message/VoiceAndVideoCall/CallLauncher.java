/*
 * Starts an outgoing one-to-one call screen through an implicit intent. The action is a fixed
 * prefix ending in AUDIO or VIDEO, and the extras carry the private conversation type, the target
 * id, the outgoing-call action name, the price info and whether to show the face.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenvidor.hongyan.android.function.message.bean.BeautyPriceInfoBean;

import io.rong.imkit.RongCallAction;
import io.rong.imlib.model.Conversation;

public class CallLauncher {

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO,
        CALL_MEDIA_TYPE_VIDEO
    }

    public static void startSingleCall(Context context, String targetId, CallMediaType callMediaType,
                                       BeautyPriceInfoBean priceInfoBean, boolean isShowFace) {
        String action = "hongyan.io.rong.intent.action.voip.SINGLE";
        Log.i("wll", "startSingleCall========targetId====" + targetId);
        // Only AUDIO gets the AUDIO suffix and every other value ends in VIDEO, e.g.
        // "...voip.SINGLEVIDEO"; a null type throws here.
        if (callMediaType.equals(CallMediaType.CALL_MEDIA_TYPE_AUDIO)) {
            action = action + "AUDIO";
        } else {
            action = action + "VIDEO";
        }
        Intent intent = new Intent(action);
        intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase());
        intent.putExtra("targetId", targetId);
        intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
        intent.putExtra("beautyPriceInfo", priceInfoBean);
        intent.putExtra("isShowFace", isShowFace);
        context.startActivity(intent);
    }
}
