/*
 * Keeps a process-wide stack of live activities so the whole app can be closed in one call.
 * BaseActivity pushes each screen in onCreate and removes it in onDestroy. exitApp finishes every
 * screen still held and then empties the stack.
 */
package com.selmeria.dqp.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理，BaseActivity 创建时入栈、销毁时出栈。
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Stack.remove drops the first matching element, and an activity that is not held is
        // simply ignored.
        activityStack.remove(activity);
    }

    /**
     * 退出应用：结束栈中所有 Activity。
     */
    public void exitApp(Context context) {
        // A copy, since a finished activity may remove itself while we iterate.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Screens that are already finishing are skipped, so finish is not called on them a
            // second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once because finish only schedules destruction; the later onDestroy removals
        // then find nothing to remove.
        activityStack.clear();
    }
}
