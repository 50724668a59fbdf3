package com.zenvidor.hongyan.android.function.message;

import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.message.manager.QinmiduConfigManager;

/**
 * The screen that rong://<package>/conversation/<type>?targetId=..&title=..&url=.. opens; the
 * private chat fragment reads that uri from the intent.
 */
public class ImConversationActivity extends SystemBarTintActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QinmiduConfigManager.getInstance();
        setContentView(R.layout.im_conversation_activity);
    }
}
