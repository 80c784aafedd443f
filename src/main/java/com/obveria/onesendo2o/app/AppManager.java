/*
 * Tracks open activities in one shared stack.
 */
package com.obveria.onesendo2o.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的界面栈
 */
public class AppManager {

	private static final AppManager appManager = new AppManager();
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		return appManager;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {
		// Finishes only an activity that was tracked and is not already finishing. A null or
		// untracked activity is ignored, so calling this again for the same activity does nothing.
		if (activity != null && activityStack.remove(activity) && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
