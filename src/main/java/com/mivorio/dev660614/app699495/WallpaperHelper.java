package com.mivorio.dev660614.app699495;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

/**
 * Which wallpaper route the activities take.
 */
final class WallpaperHelper {
    /**
     * The "Set as" route copies the photo to external storage, so it needs that storage mounted.
     */
    static boolean isSetAsSupported() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app has no wallpaper screen of its own.
     */
    static boolean isFallbackAvailable() {
        return false;
    }

    /**
     * Opens the platform's wallpaper picker.
     */
    static void runFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
