/*
 * Keeps an app-wide registry of open activities, reached through one eagerly created singleton.
 * The registry is a static list plus a weakly held current activity. Activities enter through
 * addActivity and leave through removeActivity or the finish methods. Class lookups compare simple
 * names and return the last registered match.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.app.Activity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @description Activity 堆栈式管理
 *
 */

public class MyActivityManager {

    private static MyActivityManager INSTANCE = new MyActivityManager();

    /**
     * The list holds strong references, so an activity stays reachable until it is removed here.
     * The current activity, by contrast, is held weakly.
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    private WeakReference<Activity> currentActivity;

    private MyActivityManager() {

    }

    public static MyActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 关闭指定class的activty，再返回查找到的该class的activity
     */

    public <T extends Activity> T finishActivityOfClass(Class<T> cls) {
        // Finishes and removes the last registered instance of cls, then searches again. The
        // result is an earlier instance of the same class, or null if none remains.
        finishActivity(findActivity(cls));
        return findActivity(cls);
    }

    /**
     * 结束指定的activity并从堆栈中移除
     *
     * @param activity
     */

    public void finishActivity(Activity activity) {
        if (activity != null) {
            if (activities.contains(activity)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有activity
     */

    public void finishAllActivities() {
        for (int i = 0, size = activities.size(); i < size; i++) {
            if (null != activities.get(i)) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    /**
     * 关闭指定的class之外的activity（保留指定activity）
     *
     * @param cls
     */

    public <T extends Activity> T finishOtherActivities(Class<T> cls) {
        // The loop runs over a copy, so the shared list is not modified here. The finished
        // activities stay in it until they are removed elsewhere.
        List<Activity> list = new ArrayList<Activity>(activities);
        for (int i = 0, size = list.size(); i < size; i++) {
            if (null != list.get(i)
                    && !(list.get(i).getClass().getSimpleName()).equals(cls
                    .getSimpleName())) {
                list.get(i).finish();
            }
        }
        list.clear();
        return findActivity(cls);

    }

    /**
     * 找到已打开的指定class的activity
     */

    public <T extends Activity> T findActivity(Class<T> cls) {
        Activity activity = null;
        for (int i = 0, size = activities.size(); i < size; i++) {
            // Comparing simple names means same-named classes from different packages also match.
            // The loop never stops early, so the last match wins.
            if ((activities.get(i).getClass().getSimpleName()).equals(cls
                    .getSimpleName())) {
                activity = activities.get(i);
            }
        }
        return (T) activity;
    }

    /**
     * 获得当前界面
     */

    public Activity getCurrentActivity() {
        // Returns null before setCurrentActivity is first called, and also after the referenced
        // activity has been garbage collected.
        if (this.currentActivity != null) {
            return currentActivity.get();
        } else {
            return null;
        }
    }

    /**
     * 从堆栈中移除
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 设置当前界面
     *
     * @param activity
     */

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = new WeakReference<Activity>(activity);
    }
}
