/*
 * Sends the options menu's about and home items to IntentLauncher, and finds the running
 * activity's position in the activity_000_classes string array. Each entry in that array is a
 * class name relative to the app package.
 */
package com.mivorio.dev660614.app699495;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class ActivityHelper {
    /**
     * Handles the home and about menu items.
     */
    static boolean onOptionsItemSelected(AppCompatActivity activity, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.about: {
                return IntentLauncher.showAbout(activity);
            }

            case android.R.id.home: {
                return IntentLauncher.navigateHome(activity);
            }
        }
        // Any other item returns false, so the caller can handle it.
        return false;
    }

    /**
     * Returns the index of the given activity's class in the activity class list, or -1.
     */
    static int indexOfActivity(final Context activity) {
        Resources res = activity.getResources();
        String[] arrayOfActivity = res.getStringArray(R.array.activity_000_classes);
        String currentActivityName = activity.getClass().getName();
        // Each entry is a relative name, so it is joined to the package name and a dot before
        // comparing. For example, entry "Main" in package "a.b" matches the class "a.b.Main".
        String packagePrefix = activity.getPackageName() + '.';
        int numberOfActivities = arrayOfActivity.length;
        for (int i = 0; i < numberOfActivities; i++) {
            String activityClassName = packagePrefix + arrayOfActivity[i];
            if (currentActivityName.equals(activityClassName))
                return i;
        }
        // No entry matched, which includes the case of an empty array.
        return -1;
    }
}
