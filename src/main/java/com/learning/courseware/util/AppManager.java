/*
 * Keeps live activities on a stack so code holding only a Context can reach the topmost one. The
 * single instance is created lazily under the class lock. Callers push in addActivity and remove
 * in removeActivity, and currentActivity reads the last one pushed.
 */
package com.learning.courseware.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录存活的Activity
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activities = new Stack<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 最后加入的存活Activity，没有则为null
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }
}
