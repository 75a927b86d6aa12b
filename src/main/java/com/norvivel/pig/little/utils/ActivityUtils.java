/*
 * Keeps a static, process-wide list of live activities so other code can finish one activity class
 * or all of them; activities appear in the list only after addActivity and leave it through
 * removeActivity or finishActivity.
 */
package com.norvivel.pig.little.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {
    /**
     * Shared registry; addActivity and removeActivity lock on this list itself.
     */
    private static final List<Activity> mActivities = new ArrayList<>();

    /**
     * 保存Activity
     *
     * @param activity
     */
    public static void addActivity(Activity activity) {
        synchronized (mActivities) {
            mActivities.add(activity);
        }
    }

    /**
     * 删除activity
     *
     * @param activity
     */
    public static void removeActivity(Activity activity) {
        synchronized (mActivities) {
            mActivities.remove(activity);
        }
    }

    public static void finishActivity(Class<? extends Activity> activity) {
        if (mActivities != null && null != activity) {
            Activity localActivity = null;
            // If several instances of the same class are registered, the loop keeps the last
            // match, so only that instance is finished and removed.
            for (Activity activity1 : mActivities) {
                if (activity1.getClass().equals(activity)) {
                    localActivity = activity1;
                }
            }
            if (null != localActivity) {
                localActivity.finish();
                mActivities.remove(localActivity);
            }
        }
    }

    /**
     * 关闭所有activity
     */
    public static void finishAllActivity() {
        // Only calls finish; entries stay in the list until removeActivity is called for them.
        for (Activity mActivity : mActivities) {
            if (!mActivity.isFinishing()) {
                mActivity.finish();
            }
        }
    }
}
