package com.zenvidor.hongyan.android.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, oldest first. IActivity adds each one in onCreate and removes it in
 * onDestroy.
 */
public class ActivityStack {
    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public void finishAllExcept(Activity keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * className: the full class name, as Class.getName() gives it.
     */
    public void finishActivity(String className) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * Exiting the app finishes every activity on the stack.
     */
    public void setExit(boolean exit) {
        if (exit) {
            finishAll();
        }
    }
}
