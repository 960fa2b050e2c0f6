/*
 * Sends every screen start through one shared NoOpInterstitial, so start hands the startActivity
 * call to showOrRun. navigateHome builds an explicit intent to the first class named by the
 * activity and finishes the caller. showAbout shows the app name and version name in a dialog.
 */
package com.mivorio.dev660614.app699495;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Starts the app's screens, through the interstitial helper, and shows the About dialog.
 */
final class IntentLauncher {
    /**
     * Shared by every launch made through this class.
     */
    private static final InterstitialHelperBase interstitialHelper = new NoOpInterstitial();

    static void start(final Activity activity, final Intent intent) {
        interstitialHelper.showOrRun(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Goes to the first screen of getActivityClasses() and closes the current one.
     */
    static boolean navigateHome(AppCompatActivity activity) {
        // The cast needs a MivorioActivity, or it throws ClassCastException. Names are relative to
        // the package, so an entry "X" resolves to the package name plus ".X".
        String home = ((MivorioActivity) activity).getActivityClasses()[0];
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + '.' + home);
        // If the home screen is already in the task, the screens above it are closed instead of a
        // second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        start(activity, intent);
        // The caller finishes right after the launch is handed over, so Up leaves only the home
        // screen.
        activity.finish();
        return true;
    }

    static boolean showAbout(AppCompatActivity activity) {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package cannot be found, the dialog shows an empty version.
            version = "";
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
        return true;
    }
}
