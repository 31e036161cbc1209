/*
 * Keeps one app-wide stack of activities, created when the class loads. pushActivity adds on top
 * and removeActivityFromStatck takes out the first equal entry; entries stay referenced until
 * removed.
 */
package com.elrator.mengjiong.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的Activity栈
 */
public class ActivityStackUtil {
    private static ActivityStackUtil sInstance = new ActivityStackUtil();
    private Stack<Activity> mActivityStack = new Stack<>();

    public static ActivityStackUtil getActivityStack() {
        return sInstance;
    }

    public void pushActivity(Activity activity) {
        mActivityStack.push(activity);
    }

    public void removeActivityFromStatck(Activity activity) {
        mActivityStack.remove(activity);
    }
}
