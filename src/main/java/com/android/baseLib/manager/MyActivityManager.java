/*
 * Keeps a list of live activities in creation order, fed by BaseActivity's onCreate and onDestroy,
 * and finds the newest one of an exact class.
 */
package com.android.baseLib.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的Activity：BaseActivity创建时加入，销毁时移除
 */
public class MyActivityManager {

    private static final MyActivityManager instance = new MyActivityManager();

    /**
     * The same activity added twice appears twice, and remove drops only its first occurrence.
     */
    private final List<Activity> activities = new ArrayList<>();

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently created live activity of exactly this class, or null when there is none.
     */
    public Activity get(Class<?> cls) {
        // Searching from the end returns the most recent of several instances of one class.
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Exact class match: an instance of a subclass of cls is not found.
            if (activities.get(i).getClass() == cls) {
                return activities.get(i);
            }
        }
        return null;
    }
}
