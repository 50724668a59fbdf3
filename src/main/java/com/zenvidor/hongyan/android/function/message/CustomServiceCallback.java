/*
 * Reacts to customer-service session events from the Rong IM library on behalf of the beauty
 * conversation fragment. It writes the fragment's evaluationEnabled and robotEvaluation flags as
 * the service config and mode change, forwards robot evaluation settings to the message list
 * fragment when one exists, and shows warning dialogs for blacklisting, errors and quit. Later
 * events read those flags: onPullEvaluation passes both to evaluateAndExit.
 */
package com.zenvidor.hongyan.android.function.message;

import com.zenvidor.hongyan.android.R;

import io.rong.imlib.CustomServiceConfig;
import io.rong.imlib.ICustomServiceListener;
import io.rong.imlib.model.CSGroupItem;
import io.rong.imlib.model.CustomServiceMode;

import java.util.List;

class CustomServiceCallback implements ICustomServiceListener {
    final ImBeautyConversationFragment fragment;

    CustomServiceCallback(ImBeautyConversationFragment imbeautyconversationfragment) {
        this.fragment = imbeautyconversationfragment;
    }

    public void onSuccess(CustomServiceConfig customServiceConfig) {
        // A blacklisted user gets the prompt with false as the second argument, the same as an
        // error; onQuit passes true instead.
        if (customServiceConfig.isBlack) {
            fragment.showWarningDialog(fragment.getString(R.string.rc_blacklist_prompt), false);
        }
        if (customServiceConfig.robotSessionNoEva) {
            fragment.evaluationEnabled = false;
            if (fragment.messageListFragment != null) {
                fragment.messageListFragment.setRobotSessionNoEvaluation(true);
            }
        }
    }

    public void onError(int i, String message) {
        fragment.showWarningDialog(message, false);
    }

    public void onModeChanged(CustomServiceMode customServiceMode) {
        fragment.messageInputFragment.setInputProviderType(customServiceMode);
        // Both human modes switch robot evaluation off and evaluation on; no-service only disables
        // evaluation; any other mode leaves both flags as they were.
        if (customServiceMode.equals(CustomServiceMode.CUSTOM_SERVICE_MODE_HUMAN) || customServiceMode.equals
                (CustomServiceMode.CUSTOM_SERVICE_MODE_HUMAN_FIRST)) {
            fragment.robotEvaluation = false;
            fragment.evaluationEnabled = true;
        } else if (customServiceMode.equals(CustomServiceMode.CUSTOM_SERVICE_MODE_NO_SERVICE)) {
            fragment.evaluationEnabled = false;
        }
        // Runs on every mode change, so the list fragment is resynced even when robotEvaluation
        // did not change.
        if (fragment.messageListFragment != null) {
            fragment.messageListFragment.setRobotEvaluation(fragment.robotEvaluation);
        }
    }

    public void onQuit(String message) {
        // Once evaluated is set, quit and evaluation-pull events are both ignored.
        if (!fragment.evaluated) {
            fragment.showWarningDialog(message, true);
        }
    }

    public void onPullEvaluation(String message) {
        if (!fragment.evaluated) {
            fragment.evaluateAndExit(true, message, fragment.robotEvaluation, fragment.evaluationEnabled);
        }
    }

    public void onSelectGroup(List<CSGroupItem> list) {
        ImBeautyConversationFragment.showCustomServiceGroupDialog(fragment, list);
    }
}
