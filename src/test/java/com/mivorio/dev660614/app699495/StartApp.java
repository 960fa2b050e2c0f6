/*
 * Resolves the launcher activity through the package manager, starts it and waits for the grid's
 * thumbnails to load. It then prints the grid's child count with each bitmap's size and centre
 * colour, and draws the window into a PNG. The wait loop polls waitingThumbnails, which treats a
 * non-null thumbnail tag as a load still running, and it sleeps and drains the main looper between
 * checks.
 */
package com.mivorio.dev660614.app699495;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric stands in for the device. Opens the launcher activity from the manifest
 * at a phone's size, prints what it shows and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Resolving the launcher intent, instead of naming a class, runs whichever activity the
        // manifest marks as the launcher.
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        Class<Activity> launcherClass = (Class<Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // The loop runs at most 200 rounds of 10 ms, about two seconds. Sleeping lets work off the
        // main thread progress, and idling runs whatever it has posted to the main looper.
        for (int i = 0; i < 200 && waitingThumbnails(grid); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + activity.getTitle() + " (" + info.activityInfo.name + ")");
        System.out.println("Grid: " + grid.getChildCount() + " thumbnails");
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // The mask drops alpha so the centre pixel prints as six hex digits; for example
            // 0xFF336699 prints #336699.
            System.out.printf("  %d: %dx%d, colour #%06X%n", i + 1, bitmap.getWidth(), bitmap.getHeight(),
                    bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF);
        }

        View screen = activity.getWindow().getDecorView();
        // At xhdpi one dp is two pixels, so the 360x640 dp configuration gives a bitmap of about
        // 720 by 1280 pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The relative path resolves against the working directory, so a target folder must exist
        // there.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static boolean waitingThumbnails(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A non-null tag on any thumbnail means still loading; the wait ends once every tag is
            // null.
            if (grid.getChildAt(i).findViewById(R.id.thumbnail).getTag() != null) {
                return true;
            }
        }
        return false;
    }
}
