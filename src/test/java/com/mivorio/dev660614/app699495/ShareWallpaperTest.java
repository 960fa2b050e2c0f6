/*
 * Drives the share and wallpaper entries of the grid activity and the viewer activity under
 * Robolectric, and checks the intents, copied files, media-store inserts and toasts they produce.
 * Each test builds a fresh activity with grid() or GalleryTest.viewer, builds a long-press menu
 * with contextMenu and picks an entry by group id with inGroup. Group 3 leads to the send chooser
 * and group 1 to the wallpaper path. Wallpaper entries are absent while Licensing reports a
 * restriction, so tests that need them turn on a boolean field by reflection with allowWallpaper
 * before selecting. TestWallpaperManager replaces the wallpaper service and shares two static
 * fields with the tests, which legacyMediaStore resets before each one.
 */
package com.mivorio.dev660614.app699495;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share and set-as-wallpaper, from the grid's long-press menu and the viewer's menus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareWallpaperTest.TestWallpaperManager.class)
public class ShareWallpaperTest {
    /**
     * Asset path of the first photo, built on GalleryTest's folder prefix. The grid's first
     * thumbnail is expected to share exactly this file, and the shared URI ends with this path.
     */
    private static final String PHOTO_1 = GalleryTest.PHOTOS + "photo_1.jpg";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void legacyMediaStore() {
        // The app targets API 28, whose media store takes a file path (_data). Robolectric's media
        // provider keeps the newer rules, so the resolver's own record of inserts stands in.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        // Static shadow state outlives each test's activities, so it is cleared here. Otherwise a
        // stored wallpaper or a true failing flag from one test would leak into the next.
        TestWallpaperManager.wallpaper = null;
        TestWallpaperManager.failing = false;
    }

    /**
     * Creates, starts and resumes a new grid activity on every call, so each call returns a
     * separate instance.
     */
    private static Gallery112876 grid() {
        return Robolectric.buildActivity(Gallery112876.class).setup().get();
    }

    private static View thumbnail(Gallery112876 grid, int position) {
        // getChildAt counts visible children, so the index matches the adapter position only
        // because a freshly set-up grid has not been scrolled.
        return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position);
    }

    /** The long-press menu that the view builds, as the platform would show it. */
    private static Menu contextMenu(View view) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // createContextMenu has the view's listener fill the menu, which is the same call the
        // platform makes on a long press.
        view.createContextMenu(menu);
        return menu;
    }

    /**
     * Returns the first item whose group id matches, or null when no item in the menu has that
     * group; the tests rely on the null to check that an entry is absent.
     */
    private static MenuItem inGroup(Menu menu, int group) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private static Intent chooserTarget(Activity activity, String action) {
        // Each call consumes one started intent from the shadow's queue, so calls must follow the
        // selections they check, in the same order.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT, and its action is checked before it
        // is returned.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    private static void allowWallpaper(Object activity, String field) throws Exception {
        // getDeclaredField looks only at the runtime class, so the field must be declared there
        // and not on a superclass. setAccessible lets the test write it whatever its visibility.
        Field enabled = activity.getClass().getDeclaredField(field);
        enabled.setAccessible(true);
        enabled.setBoolean(activity, true);
    }

    @Test
    public void shareSendsTheProviderUriOfThePhotoFromEveryMenu() throws Exception {
        Gallery112876 grid = grid();
        // Group 3 on the first thumbnail starts sharing of photo_1.jpg.
        grid.onContextItemSelected(inGroup(contextMenu(thumbnail(grid, 0)), 3));
        Intent send = chooserTarget(grid, Intent.ACTION_SEND);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is the provider authority followed by the asset path.
        assertEquals("content://com.mivorio.dev660614.app699495.provider.FileAssetProvider/" + PHOTO_1,
                stream.toString());
        // Reading back through the content resolver shows that the provider serves the asset's
        // bytes unchanged, not just a well-formed URI.
        try (AssetFileDescriptor shared = app.getContentResolver().openAssetFileDescriptor(stream, "r");
             InputStream sharedBytes = shared.createInputStream();
             InputStream assetBytes = app.getAssets().open(PHOTO_1)) {
            assertArrayEquals(assetBytes.readAllBytes(), sharedBytes.readAllBytes());
        }

        // An item with id -1 in the share group has no photo behind it, and the handler is
        // expected to start nothing.
        RoboMenuItem noPhoto = new RoboMenuItem(-1);
        noPhoto.setGroupId(3);
        grid.onContextItemSelected(noPhoto);
        assertNull(shadowOf(grid).getNextStartedActivity());

        // The viewer opens at index 2, so the options menu and the photo's long-press menu must
        // both share photo_3.jpg, with the same URI from each.
        Gallery112876_Content content = GalleryTest.viewer(2).get();
        shadowOf(content).clickMenuItem(R.id.share);
        Uri fromOptions = chooserTarget(content, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(fromOptions.toString().endsWith("/photo_3.jpg"));
        View photo = GalleryTest.page(content, 2).findViewById(R.id.photo);
        content.onContextItemSelected(inGroup(contextMenu(photo), 3));
        assertEquals(fromOptions, chooserTarget(content, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperEntriesStayAbsentWhileTheLicenceRefuses() {
        // Checks the premise first: without the restriction, the null checks below would prove
        // nothing about the licence.
        assertTrue(Licensing.isRestricted());
        Gallery112876 grid = grid();
        assertNull(inGroup(contextMenu(thumbnail(grid, 0)), 1));
        // Share in group 3 remains, so the menu is built, just without group 1.
        assertNotNull(inGroup(contextMenu(thumbnail(grid, 0)), 3));

        Gallery112876_Content content = GalleryTest.viewer(0).get();
        assertNull(shadowOf(content).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(content).getOptionsMenu().findItem(R.id.share));
        assertNull(inGroup(contextMenu(GalleryTest.page(content, 0).findViewById(R.id.photo)), 1));
    }

    @Test
    public void anEmptyPhotoEntryOffersNothingAndOneWithoutExtensionDoesNotCrash() throws Exception {
        // Permission is granted first, so the selection reaches the photo lookup and not the
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery112876 grid = grid();
        allowWallpaper(grid, "wallpaperEnabled");
        Resources real = grid.getResources();
        // Replaces the activity's resources so that the photo file list holds an empty entry at
        // position 0 and a name without an extension at position 1.
        ReflectionHelpers.setField(grid, "mResources", new Resources(real.getAssets(), real.getDisplayMetrics(),
                real.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                // an empty entry is read as a new string, not the literal ""
                return id == R.array.Gallery112876_photo_files ? new String[] {new String(), "photo_1"}
                        : super.getStringArray(id);
            }
        });
        // Each pair is a thumbnail position and a menu group: share and wallpaper for the empty
        // entry, wallpaper for the entry without an extension. None of them may start an activity.
        for (int[] positionAndGroup : new int[][] {{0, 3}, {0, 1}, {1, 1}}) {
            grid.onContextItemSelected(inGroup(contextMenu(thumbnail(grid, positionAndGroup[0])), positionAndGroup[1]));
            assertNull(shadowOf(grid).getNextStartedActivity());
        }
    }

    @Test
    public void withoutStoragePermissionTheAppExplainsOrAsksWithCodeTwo() throws Exception {
        Gallery112876 grid = grid();
        allowWallpaper(grid, "wallpaperEnabled");
        // With the rationale flag on and no permission granted, the selection is expected to show
        // an explanation dialog instead of asking directly.
        shadowOf(app.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        grid.onContextItemSelected(inGroup(contextMenu(thumbnail(grid, 1)), 1));
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog leads to the request only after the main looper runs, so it is
        // idled before the request is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(grid).getLastRequestedPermission().requestedPermissions);
        // Both the rationale path here and the direct path below are expected to use request code
        // 2.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);

        shadowOf(app.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        // The rationale flag is now off, so the viewer is expected to ask at once.
        Gallery112876_Content content = GalleryTest.viewer(0).get();
        allowWallpaper(content, "wallpaperSupported");
        // The viewer's options menu was built before the flag was set; invalidating and idling
        // rebuild it so that set_as_wallpaper appears.
        content.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(content).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(content).getLastRequestedPermission().requestCode);
    }

    @Test
    public void grantedWallpaperIsCopiedUnderAFreeNameAndOfferedToSetAs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery112876 grid = grid();
        allowWallpaper(grid, "wallpaperEnabled");
        // The copies are expected in a named folder under the public Pictures directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Anime Wallpaper For Akatsuki");
        // The same photo is selected twice. The first copy is wallpaper.jpg, and the second must
        // not overwrite it, so it takes the number suffix wallpaper1.jpg.
        for (String expected : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
            grid.onContextItemSelected(inGroup(contextMenu(thumbnail(grid, 0)), 1));
            File copy = new File(folder, expected);
            try (InputStream asset = app.getAssets().open(PHOTO_1)) {
                assertArrayEquals(asset.readAllBytes(), java.nio.file.Files.readAllBytes(copy.toPath()));
            }
            // Each copy is offered through an attach-data chooser, with a media-store image URI as
            // data and a wildcard image type.
            Intent attach = chooserTarget(grid, Intent.ACTION_ATTACH_DATA);
            assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
            assertEquals("image/*", attach.getType());
        }
        // The second recorded insert, at index 1, carries the absolute path of wallpaper1.jpg in
        // the _data column. The resolver shadow records it because legacyMediaStore left no media
        // provider registered.
        assertEquals(copyPath(folder, "wallpaper1.jpg"), shadowOf(app.getContentResolver())
                .getInsertStatements().get(1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    private static String copyPath(File folder, String name) {
        return new File(folder, name).getAbsolutePath();
    }

    @Test
    public void withNoSetAsAppThePhotoIsStreamedIntoTheWallpaperAndToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // The set-as route therefore has no handler, and the viewer is expected to write the photo
        // through the shadowed setStream instead.
        shadowOf(app).checkActivities(true);
        Gallery112876_Content content = GalleryTest.viewer(1).get();
        allowWallpaper(content, "wallpaperSupported");
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        // Viewer index 1 shows photo_2.jpg, so those are the bytes that must reach the shadow.
        try (InputStream asset = app.getAssets().open(GalleryTest.PHOTOS + "photo_2.jpg")) {
            assertArrayEquals(asset.readAllBytes(), TestWallpaperManager.wallpaper);
        }

        // Two change broadcasts must yield a single success toast, not one per broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The wallpaper service. Robolectric's own shadow of it loads classes of a later SDK than 35.
     */
    @Implements(WallpaperManager.class)
    public static class TestWallpaperManager {
        /**
         * Bytes of the last successful setStream call; null until one succeeds.
         */
        static byte[] wallpaper;
        /**
         * When true, setStream throws an IOException and stores nothing.
         */
        static boolean failing;

        @Implementation
        protected void setStream(InputStream data) throws IOException {
            if (failing) {
                throw new IOException("no space");
            }
            wallpaper = data.readAllBytes();
        }
    }

    @Test
    public void aFailedWallpaperStreamShowsTheFailureToast() throws Exception {
        // Set before the selection so that the first setStream call throws.
        TestWallpaperManager.failing = true;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        Gallery112876 grid = grid();
        allowWallpaper(grid, "wallpaperEnabled");
        grid.onContextItemSelected(inGroup(contextMenu(thumbnail(grid, 2)), 1));
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        // A change broadcast after the failure must add no toast, so the count stays at the single
        // failure toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void wallpaperHelperNeedsMountedStorageAndFallsBackToThePlatformPicker() {
        // Set-as support follows the external storage state. Once storage is unmounted, neither
        // set-as nor the fallback reports support, yet runFallback still starts the platform
        // ACTION_SET_WALLPAPER picker.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(WallpaperHelper.isSetAsSupported());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(WallpaperHelper.isSetAsSupported());
        assertFalse(WallpaperHelper.isFallbackAvailable());
        Gallery112876 grid = grid();
        WallpaperHelper.runFallback(grid);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(grid).getNextStartedActivity().getAction());
    }
}
