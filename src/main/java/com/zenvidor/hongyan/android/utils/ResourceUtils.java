/*
 * Maps levels and ranks to drawable and color resource ids from fixed tables, and reads strings
 * and colors through the application context. pick clamps a level into the range of a table; the
 * crown and rank-color lookups index their tables directly.
 */
package com.zenvidor.hongyan.android.utils;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;

/**
 * Level, nobility and relationship icons by level. Levels above the last icon take the last one.
 */
public class ResourceUtils {
    private static final int[] LEVEL_ICONS = {R.drawable.level_girl_1, R.drawable.level_girl_2, R.drawable.level_girl_3,
            R.drawable.level_girl_4, R.drawable.level_girl_5, R.drawable.level_girl_6, R.drawable.level_girl_7, R.drawable.level_girl_8};
    private static final int[] NOBILITY_ICONS = {R.drawable.level_nobility_1, R.drawable.level_nobility_2, R.drawable.level_nobility_3,
            R.drawable.level_nobility_4, R.drawable.level_nobility_5, R.drawable.level_nobility_6, R.drawable.level_nobility_7, R.drawable.level_nobility_8};
    private static final int[] RELATIONSHIP_ICONS = {R.drawable.level_qinmi_1, R.drawable.level_qinmi_2, R.drawable.level_qinmi_3,
            R.drawable.level_qinmi_4, R.drawable.level_qinmi_5, R.drawable.level_qinmi_6, R.drawable.level_qinmi_7, R.drawable.level_qinmi_8};
    private static final int[] CROWN_ICONS = {R.drawable.rank_crown_1, R.drawable.rank_crown_2, R.drawable.rank_crown_3};
    private static final int[] RANK_COLORS = {R.color.rank_color_1, R.color.rank_color_2, R.color.rank_color_3};

    /**
     * Clamps the level to 1..length before the 1-based lookup: level 0 or -3 gives index 0, level
     * 3 gives index 2, level 12 with 8 icons gives index 7.
     */
    private static int pick(int[] ids, int level) {
        return ids[Math.min(Math.max(level, 1), ids.length) - 1];
    }

    /**
     * The beauty (girl) level icon.
     */
    public static int getLevelIcon(int level) {
        return pick(LEVEL_ICONS, level);
    }

    /**
     * The user level icon; 0 for level 0 and below (a commoner has none).
     */
    public static int getNobilityIcon(int level) {
        // Levels of 1 and above go through pick, so any level above 8 shows the eighth icon.
        return level <= 0 ? 0 : pick(NOBILITY_ICONS, level);
    }

    public static String getNobilityName(int level) {
        String[] names = sfApplication.getContext().getResources().getStringArray(R.array.nobility_names);
        // Level 0 and below give the commoner string; otherwise the 1-based names index is capped
        // at the array length, so a level past the last name takes the last name.
        return level <= 0 ? sfApplication.getContext().getString(R.string.user_level_pingmin) : names[Math.min(level, names.length) - 1];
    }

    public static int getRelationshipIcon(int level) {
        return pick(RELATIONSHIP_ICONS, level);
    }

    /**
     * rank: 0 for the first place, up to 2.
     */
    public static int getCrownIcon(int rank) {
        // rank must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException, because
        // this lookup is not clamped.
        return CROWN_ICONS[rank];
    }

    public static int getContributionRankColor(int rank) {
        // Same 0..2 range as getCrownIcon, with no clamping.
        return RANK_COLORS[rank];
    }

    public static int nextId() {
        // View.generateViewId returns an id that does not clash with the ids generated for
        // resources.
        return View.generateViewId();
    }

    // Resolved through the application context, so callers need no Activity.
    public static int getColorById(int resId) {
        return sfApplication.getContext().getResources().getColor(resId);
    }

    public static String getStringById(int resId) {
        return sfApplication.getContext().getResources().getString(resId);
    }
}
