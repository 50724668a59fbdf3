/*
 * Shows the icon for a level number in an image view, with the number passed directly or taken
 * from a QinmiData. The view is made visible whenever an icon is set.
 */
package com.zenvidor.hongyan.android.helper;

import android.view.View;
import android.widget.ImageView;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.QinmiData;
import com.zenvidor.hongyan.android.utils.ResourceUtils;

public class LevelImageHelper {

    public static void setLevelImage(ImageView imageView, QinmiData data) {
        // A null data object leaves the view untouched, keeping its current visibility and image.
        if (data != null) {
            setLevelImage(imageView, data.getLevel());
        }
    }

    public static void setLevelImage(ImageView imageView, int level) {
        // Always made visible, so a view hidden in the layout appears once a level is set.
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(ResourceUtils.getLevelIcon(level));
    }

}
