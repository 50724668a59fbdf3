/*
 * Shows the introduction screen for joining, with a title bar and a next view whose taps are
 * handled by NextStepClickListener, which is given this activity.
 */
package com.zenvidor.hongyan.android.function.mine.joinhongyan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

public class JoinHongyanGuideActivity extends SystemBarTintActivity {

    /**
     * A static entry point, so callers don't have to build the intent themselves.
     */
    public static void launch(Context context){
        context.startActivity(new Intent(context, JoinHongyanGuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_hongyan_guide);
        SimpleActionBar titleBar = (SimpleActionBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_join_hongyang);
        findViewById(R.id.next).setOnClickListener(new NextStepClickListener(this));
    }

}
