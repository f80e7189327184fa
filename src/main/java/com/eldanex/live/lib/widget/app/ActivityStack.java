/*
 * A process-wide static list of live activities, in creation order. BaseFragmentActivity adds
 * itself in onCreate and removes itself in onDestroy, so the last entry is the most recently
 * created activity that is still alive. ToastUtils and BaseApplication.exitApp read the list.
 */
package com.eldanex.live.lib.widget.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

	public static List<Activity> activities = new ArrayList<Activity>();

	public static void removeActivity(Activity activity) {
		if (activities == null) {
			return;
		}
		activities.remove(activity);
	}

	public static void addActivity(Activity activity) {
		if (activities == null) {
			return;
		}
		activities.add(activity);
	}

	public static void finishAll() {
		if (activities == null) {
			return;
		}
		for (Activity activity : activities) {
			activity.finish();
		}
	}

	public static Activity getTopActivity() {
		// The last element is taken as the top. An empty list gives null.
		if (activities != null && activities.size() > 0)
			return activities.get(activities.size() - 1);
		else
			return null;
	}

	public static boolean isEmpty() {
		if (activities == null)
			return true;
		else
			return activities.isEmpty();
	}
	
}
