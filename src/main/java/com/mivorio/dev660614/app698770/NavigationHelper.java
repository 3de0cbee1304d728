/*
 * Two helpers for activities. One finds the position of the context's class in the
 * activity_000_classes string array. The other sends the about and home menu items to
 * ActivityLauncher.
 */
package com.mivorio.dev660614.app698770;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class NavigationHelper {
    static int getActivityIndex(Context context) {
        Resources res = context.getResources();
        String[] activityClassNames = res.getStringArray(R.array.activity_000_classes);
        String className = context.getClass().getName();
        String packageName = context.getPackageName() + ".";
        int idx = -1;
        int count = activityClassNames.length;
        for (int i = 0; i < count; i++) {
            // Array entries are relative to the package, so an entry "Foo" matches only a class
            // named packageName + ".Foo". The first match wins, and -1 stays when none matches.
            if (className.equals(packageName + activityClassNames[i])) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    static boolean handleOptionsItem(AppCompatActivity activity, MenuItem item) {
        boolean handled = false;

        // Any other item id leaves handled false, so the caller can pass the item on.
        switch (item.getItemId()) {
            case R.id.about:
                handled = ActivityLauncher.showAbout(activity);
                break;
            case android.R.id.home:
                handled = ActivityLauncher.navigateUp(activity);
                break;
        }

        return handled;
    }
}
