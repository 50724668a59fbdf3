/*
 * Opened with a plain intent from any activity. It fills its container with a new fragment only on
 * first creation, not when the activity is re-created.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;

/**
 * Hosts NewUserRecommendGirlFragment after registration.
 */
public class NewUserRecommendGirlActivity extends SystemBarTintActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NewUserRecommendGirlActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newuser_recommend_girl);
        // On re-creation, the fragment manager restores the earlier fragment, so adding another
        // one here would stack a duplicate on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new NewUserRecommendGirlFragment())
                    .commit();
        }
    }
}
