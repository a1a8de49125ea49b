/*
 * Keeps an ordered list of activities without duplicates, so the activity added last, and not yet
 * removed, is reported as the top. It also stores the base context passed to attachContext.
 */
package com.eldezo.eachvpn.core;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityStack {
    private Context context;
    private Locale locale = null;
    private List<Activity> activities = new ArrayList<Activity>();

    public void addActivity(Activity activity) {
        // Duplicates are ignored, so an activity added again keeps its earlier position in the
        // order.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    Activity getTopActivity() {
        // Throws IndexOutOfBoundsException when no activity is in the list.
        return activities.get(activities.size() - 1);
    }

    private void resetLocale() {
    }

    void attachContext(Context baseContext) {
        context = baseContext;
        resetContext();
        resetLocale();
    }

    private void resetContext() {
    }

}
