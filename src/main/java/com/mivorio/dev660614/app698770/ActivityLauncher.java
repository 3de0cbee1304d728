/*
 * Static navigation helpers that start an activity behind the interstitial, show an about dialog
 * with the app's label and version, and close the current screen. The boolean helpers always
 * return true, so a menu item they serve counts as handled.
 */
package com.mivorio.dev660614.app698770;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

final class ActivityLauncher {
    /**
     * The screen starts once the interstitial is done with, or at once when there is none.
     */
    static void start(Activity activity, Intent intent) {
        AdLoader.interstitial.showOrRun(new StartActivityTask(activity, intent));
    }

    static boolean showAbout(Activity activity) {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the dialog still opens and shows an empty version.
            version = "";
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage(activity.getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }

    static boolean navigateUp(Activity activity) {
        // Going up only finishes this screen, so the screen beneath it in the task shows again.
        activity.finish();
        return true;
    }
}
