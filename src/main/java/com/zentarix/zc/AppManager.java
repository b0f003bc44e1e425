/*
 * Keeps one process-wide list of live activities, created lazily on the first getAppManager call.
 * Code without an activity reference can use it to reach the top activity, to finish activities by
 * class, or to finish them all. BaseActivity adds itself in onCreate and removes itself in
 * onDestroy, which keeps the list in step with the open screens.
 */
package com.zentarix.zc;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open activities, newest on top.
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> mActivityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * The newest open activity, or null when none is open.
     */
    public Activity currentActivity() {
        return mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
    }

    public void finishActivity(Class<?> cls) {
        // Loops over a copy so that removing from the stack mid-loop cannot throw
        // ConcurrentModificationException. Every instance whose exact class equals cls is
        // finished; subclasses are not matched.
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (activity.getClass().equals(cls)) {
                mActivityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity, which leaves the app.
     */
    public void AppExit(Context context) {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            activity.finish();
        }
        mActivityStack.clear();
    }
}
