/*
 * Shows one image full screen by placing an ImageDetailFragment, built from the intent's "url"
 * extra, into a plain FrameLayout created in code.
 */
package com.zenvidor.hongyan.android.function.common;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenvidor.hongyan.android.activity.IActivity;
import com.zenvidor.hongyan.android.function.mine.view.ImageDetailFragment;

/**
 * One image full screen; extra "url".
 */
public class ImageDetailActivity extends IActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The fragment is added under this id, so the code-built container must carry it.
        content.setId(android.R.id.primary);
        setContentView(content);
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.primary, ImageDetailFragment.newInstance(getIntent().getStringExtra("url")))
                    .commit();
        }
    }
}
