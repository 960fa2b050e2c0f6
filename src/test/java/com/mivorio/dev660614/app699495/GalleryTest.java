/*
 * End-to-end Robolectric tests of the grid and the viewer. Thumbnails are checked against the
 * assets they came from. A tap opens the viewer at the tapped index. Caption toggling is checked
 * across pages and across recreation, along with About and Up. AdHelper's cache and its
 * stale-result handling are also covered. Images decode on AdHelper's worker thread and arrive
 * through the main looper, so tests poll with waitFor.
 */
package com.mivorio.dev660614.app699495;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The grid and the viewer, as a user goes through them.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Folder of the photo assets, relative to the assets root.
     */
    static final String PHOTOS = "Gallery112876/gallery_699495_660614_112876/";

    /**
     * Polls up to 300 times with 10 ms sleeps, about 3 s in all. Each round runs queued
     * main-looper tasks so posted results are delivered; the final assert fails the test on
     * timeout.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The centre pixel is read the same way from the view's bitmap and from the directly decoded
     * asset, so downsampling does not move the sample point.
     */
    static int centreColour(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int assetColour(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + name)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }

    /**
     * index_position picks the opening page. The idle after setup runs the work that setup posted.
     */
    static ActivityController<Gallery112876_Content> viewer(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery112876_Content.class)
                .putExtra("index_position", index);
        ActivityController<Gallery112876_Content> controller =
                Robolectric.buildActivity(Gallery112876_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Reads the live fragment for that page from the adapter's cache; this fails if the pager
     * never created the page.
     */
    static View page(Gallery112876_Content content, int index) {
        return content.pagerAdapter.fragmentCache.get(index).get().getView();
    }

    static View panel(Gallery112876_Content content, int index) {
        return page(content, index).findViewById(R.id.caption_panel);
    }

    @Test
    public void launcherGridShowsOneThumbnailPerPhotoFromItsOwnAsset() throws Exception {
        Gallery112876 grid = Robolectric.buildActivity(Gallery112876.class).setup().get();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        String[] thumbnails = grid.getResources().getStringArray(R.array.Gallery112876_photo_index_files);
        // Expects one laid-out child per entry in the thumbnail array.
        assertEquals(thumbnails.length, recycler.getChildCount());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            waitFor(() -> thumbnail.getDrawable() != null);
            assertEquals(assetColour(thumbnails[i]), centreColour(thumbnail));
        }
    }

    @Test
    public void tappingAThumbnailOpensTheViewerOnThatPhoto() {
        Gallery112876 grid = Robolectric.buildActivity(Gallery112876.class).setup().get();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery112876_Content.class.getName(), started.getComponent().getClassName());
        // The viewer must open on the tapped child's index.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void viewerShowsThePhotoWithItsCaptionsAndKeepsThemInStep() throws Exception {
        ActivityController<Gallery112876_Content> controller = viewer(1);
        Gallery112876_Content content = controller.get();
        assertEquals(1, content.viewPager.getCurrentItem());
        ImageView photo = (ImageView) page(content, 1).findViewById(R.id.photo);
        waitFor(() -> photo.getDrawable() != null);
        assertEquals(assetColour("photo_2.jpg"), centreColour(photo));
        assertEquals("Green", ((TextView) panel(content, 1).findViewById(R.id.title)).getText().toString());
        assertEquals("A plain green placeholder photo.",
                ((TextView) panel(content, 1).findViewById(R.id.caption)).getText().toString());
        // Captions start hidden.
        assertEquals(View.GONE, panel(content, 1).getVisibility());

        // The current page slides its captions in; the other live pages switch at once.
        shadowOf(content).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, panel(content, 1).getVisibility());
        // The current page gets a slide animation. Page 2 is a live neighbour, because ViewPager
        // keeps one page on each side by default, and it switches with no animation.
        assertNotNull(panel(content, 1).getAnimation());
        assertEquals(View.VISIBLE, panel(content, 2).getVisibility());
        assertNull(panel(content, 2).getAnimation());

        // A page out of step is brought back when it is selected.
        ((PhotoViewerFragment) content.pagerAdapter.fragmentCache.get(2).get()).setCaptionsVisible(false, false);
        content.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting the page brings it back in line with the activity's caption state.
        assertEquals(View.VISIBLE, panel(content, 2).getVisibility());

        // The toggle survives recreation: toggling again hides the captions.
        content = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(content).clickMenuItem(R.id.captions);
        // One second lets the slide animation finish, so the visibility checked is final.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel(content, content.viewPager.getCurrentItem()).getVisibility());
    }

    @Test
    public void aboutShowsNameAndVersionAndUpGoesFromTheViewerToTheGrid() {
        Gallery112876 grid = Robolectric.buildActivity(Gallery112876.class).setup().get();
        // The grid is the first screen, so it has no Up arrow.
        assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(grid).clickMenuItem(R.id.about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("Version 1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Gallery", ((TextView) about.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());

        Gallery112876_Content content = viewer(2).get();
        assertNotEquals(0, content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Up on the viewer leads to navigateHome, which starts the grid and finishes the viewer.
        shadowOf(content).clickMenuItem(android.R.id.home);
        Intent started = shadowOf(content).getNextStartedActivity();
        assertEquals(Gallery112876.class.getName(), started.getComponent().getClassName());
        assertTrue(content.isFinishing());
    }

    @Test
    public void loadedAssetsComeFromTheCacheAndStaleResultsAreDropped() throws Exception {
        AdHelper loader = AdHelper.getInstance(RuntimeEnvironment.getApplication());
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        String path = PHOTOS + "photo_3.jpg";
        view.setTag(path);
        // The shared singleton may already hold this path, so both a hit and a later callback are
        // handled.
        BitmapDrawable cached = loader.loadDrawable(path, new ImageViewDrawableCallback(view, path));
        if (cached == null) {
            waitFor(() -> view.getDrawable() != null);
            cached = (BitmapDrawable) view.getDrawable();
        }
        // The second call must be served from the cache; a callback that fires would fail the
        // test.
        assertSame(cached, loader.loadDrawable(path, bd -> fail("answered from the cache")));

        view.setImageDrawable(null);
        // The tag now names a different path, so a result delivered for the old path must leave
        // the view empty.
        view.setTag(PHOTOS + "photo_1.jpg");
        new ImageViewDrawableCallback(view, path).onResourceReady(cached);
        assertNull(view.getDrawable());
    }
}
