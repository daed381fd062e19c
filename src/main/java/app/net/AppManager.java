/*
 * Keeps a static stack of activities so the app can close them all at once. Callers push an
 * activity with addActivity and take it out with removeActivity, and exitApp finishes whatever is
 * left.
 */
package app.net;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {

    private static final Stack<Activity> activities = new Stack<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 退出应用：结束所有 Activity */
    public static void exitApp() {
        // Pops from the top, so the newest activity finishes first, and skips any activity already
        // finishing. The stack is empty afterwards.
        while (!activities.isEmpty()) {
            Activity activity = activities.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
