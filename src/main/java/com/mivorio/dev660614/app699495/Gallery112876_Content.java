/*
 * Shows a swipeable pager of photos built from three parallel string-array resources (asset file
 * names, titles and captions), with menu actions to toggle captions, share the current photo and
 * set it as wallpaper. onCreate builds PhotoPagerAdapter and registers the activity as the
 * page-change listener. The adapter's weak fragment cache lets the caption toggle and the page
 * callbacks reach live fragments. A wallpaper request goes through
 * checkPermissionThenSetWallpaper, which may wait for onRequestPermissionsResult. setAsWallpaper
 * then either streams the asset to WallpaperManager or copies it to Pictures and hands its
 * media-store URI to a chooser. The wallpaperPending flag links a direct setStream call to the
 * success toast shown by the registered receiver.
 */
package com.mivorio.dev660614.app699495;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery112876_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one switch; only isFeatureEnabled reads
     * it.
     */
    private static MivorioActivity.FeatureSwitch featureSwitch = new MivorioActivity.FeatureSwitch();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int pendingIndex = -1;
    private boolean useIntentIndex = true;
    /**
     * Computed once when the activity is constructed; it gates the options-menu item, the
     * context-menu item and all of setAsWallpaper.
     */
    private boolean wallpaperSupported = !Licensing.isRestricted();
    private boolean shareEnabled = true;
    /**
     * While false, onCreateOptionsMenu removes the captions item, and a fresh launch with no saved
     * state starts with captions hidden.
     */
    private boolean captionsDefault = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a direct setStream call; cleared on failure, or by the receiver once
     * it has shown the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * The caption state that getItem passes to each newly created fragment; it is saved and
     * restored under the key "CaptionState".
     */
    private boolean captionsVisible = captionsDefault;

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A toast appears only when this activity started a direct setStream. Wallpaper
            // changes from other apps, including the app picked through the ACTION_ATTACH_DATA
            // chooser, show nothing here.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri saveImageToPictures(int position, boolean wallpaper) {
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            Uri photo = Uri.parse(photoPath);
            if (photo == null) {
                return null;
            }
            String outputFilename = null;
            String outputExtension = null;
            String filePart = photo.getLastPathSegment();
            // The extension keeps its leading dot and is "" when the last segment has no dot.
            outputExtension = filePart.lastIndexOf(".") < 0 ? "" : filePart.substring(filePart.lastIndexOf("."));
            if (wallpaper) {
                if (filePart == null || "".equals(filePart)) {
                    outputFilename = "wallpaper";
                    outputExtension = ".jpg";
                } else {
                    outputFilename = "wallpaper";
                    outputExtension = filePart.lastIndexOf(".") < 0 ? "" : filePart.substring(filePart.lastIndexOf("."));
                }
            } else if (filePart == null || "".equals(filePart)) {
                outputFilename = "image";
                outputExtension = ".jpg";
            } else {
                outputFilename = filePart;
            }

            File destDir;
            // Uses getExternalStoragePublicDirectory on API 8 and later; older devices build the
            // same Pictures path from the storage root by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpaper For Akatsuki");
            } else {
                destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpaper For Akatsuki");
            }
            if (!destDir.exists()) {
                // Creates any missing parent folders so that FileOutputStream in copyAssetToFile
                // has a directory to write into.
                destDir.mkdirs();
            }
            String basePath = destDir.getAbsolutePath();
            if (basePath != null) {
                basePath = uniqueFileUri(basePath, outputFilename, outputExtension);
            }
            Uri result = null;
            File file = null;
            if (basePath != null) {
                result = Uri.parse(basePath);
                if (result != null) {
                    file = new File(result.getPath());
                }
            }
            if (file != null) {
                try {
                    // openFd works only for assets stored uncompressed in the package. Otherwise
                    // it throws IOException, which is caught below: no partial copy is left, and the
                    // failure is shown.
                    copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                    // The scan broadcast asks the media store to index the copy. The scan runs
                    // asynchronously, so setAsWallpaper inserts a row itself when its query finds
                    // none yet.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return result;
        }
        return null;
    }

    private static String uniqueFileUri(String directoryPath, String baseName, String extension) {
        String name = baseName + extension;
        File file = new File(directoryPath, name);
        int counter = 0;
        while (file.exists()) {
            counter++;
            name = baseName + counter + extension;
            file = new File(directoryPath, name);
        }
        return "file://" + directoryPath + File.separator + name;
    }

    /**
     * Out-of-range positions are ignored, which covers position + 1 on the last page in
     * onPageScrolled. FragmentStatePagerAdapter.instantiateItem returns the fragment already held
     * for that position or creates one, and the override below also refreshes the weak cache
     * entry.
     */
    private void updateFragmentCaptions(int position, boolean show, boolean smooth) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (f != null) {
                f.setCaptionsVisible(show, smooth);
            }
        }
    }

    // Copies the asset into the file; errors are logged and rethrown
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the asset stream.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // A failure while closing is logged and rethrown; because it is thrown from finally,
            // it replaces any exception from the copy loop.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Creates one page per entry of the files array. fragmentCache maps each position to a weak
     * reference of the last fragment instantiated there, so the caption toggle can update visible
     * fragments without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment result = null;
            Resources rsrc = getResources();
            if (rsrc != null) {
                // The three arrays are indexed by the same position. getCount uses only the files
                // length, so titles and captions must have at least that many entries, or indexing
                // throws ArrayIndexOutOfBoundsException.
                String[] files = rsrc.getStringArray(R.array.Gallery112876_photo_files);
                String[] titles = rsrc.getStringArray(R.array.Gallery112876_photo_titles);
                String[] captions = rsrc.getStringArray(R.array.Gallery112876_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // This asset folder prefix must match the one in getPhotoPath, which the share
                    // and wallpaper paths use for the same photos.
                    result = PhotoViewerFragment.newInstance(
                            "Gallery112876/gallery_699495_660614_112876/" + files[position],
                            titles[position],
                            captions[position],
                            captionsVisible, imageLoader);
                }
            }
            return result;
        }

        @Override
        public final int getCount() {
            // Reads the resource array on every call; updateFragmentCaptions and the caption loop
            // call this repeatedly.
            return getResources().getStringArray(R.array.Gallery112876_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Keep references to the fragment to keep updates local
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) result;
                // Clears the previous reference for this position before replacing it.
                WeakReference<Fragment> ref = fragmentCache.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }
            return result;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Only the referent is cleared; the map entry stays, so later lookups get a reference
            // whose get() returns null.
            WeakReference<Fragment> ref = fragmentCache.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
    }

    /**
     * Returns a chooser that wraps an ACTION_SEND intent carrying a content URI for the asset. It
     * returns null when sharing is disabled or the position has no file.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            final String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660614.app699495.provider.FileAssetProvider/" + photoPath));
            } else {
                shareIntent = null;
            }
        }
        if (shareIntent != null) {
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return shareIntent;
    }

    /**
     * Returns the asset path for the position, or "" when the position is out of range or its
     * array entry is empty; every caller tests for that "" result.
     */
    private String getPhotoPath(int position) {
        String path = "";
        String[] files = getResources().getStringArray(R.array.Gallery112876_photo_files);
        if (position >= 0 && position < files.length && !"".equals(files[position])) {
            path = "Gallery112876/gallery_699495_660614_112876/" + files[position];
        }
        return path;
    }

    /**
     * There are two routes. Below API 9, when WallpaperHelper.isSetAsSupported() is false, the asset
     * stream goes straight to WallpaperManager. Otherwise the photo is copied to Pictures,
     * registered in the media store and offered to other apps through ACTION_ATTACH_DATA.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperSupported) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetAsSupported()) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try (InputStream is = getResources().getAssets().open(photoPath)) {
                        // Set before the call so that the ACTION_WALLPAPER_CHANGED broadcast
                        // triggered by setStream finds it true and shows the toast.
                        wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(is);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    Uri outputFile = saveImageToPictures(position, wallpaperSupported);
                    File f = new File(outputFile.getPath());
                    String path = f.getAbsolutePath();

                    Uri uri = null;
                    // Looks for an existing media-store row whose DATA column equals the copy's
                    // absolute path, so that repeated requests reuse that row's id.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                                    MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] {
                                    path }, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        // Example: _ID 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else {
                        if (f.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            // When no row exists yet and the copy is on disk, inserts a row that
                            // has only the DATA column, and the returned content Uri is used
                            // instead.
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    values);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (uri != null) {
                        // ACTION_ATTACH_DATA with an image type lets the user pick an app that can
                        // use the image as a wallpaper or similar. The "mimeType" extra repeats
                        // the type for receivers that read it from extras.
                        Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        setAsIntent.setDataAndType(uri, "image/*");
                        setAsIntent.putExtra("mimeType", "image/*");

                        Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException ex) {
                            // Reached only when no activity can handle the chooser.
                            // WallpaperHelper's fallback runs when it is available; otherwise the
                            // asset is streamed directly, as in the route for older devices.
                            if (WallpaperHelper.isFallbackAvailable()) {
                                WallpaperHelper.runFallback(this);
                            } else {
                                try {
                                    // Fall back to setting the wallpaper directly
                                    try (InputStream is = getResources().getAssets().open(photoPath)) {
                                        wallpaperPending = true;
                                        WallpaperManager.getInstance(this).setStream(is);
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                } catch (NullPointerException ex2) {
                                    // Ignore
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Request code 2, reassigned on every call. The rationale dialog passes it, the direct request
     * passes the literal 2, and onRequestPermissionsResult matches both in case 2.
     */
    private int storagePermissionRequest;
    private void checkPermissionThenSetWallpaper() {
        storagePermissionRequest = 2;
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // If permission is already granted, the wallpaper is set at once. Otherwise the wallpaper
        // is set only later, from onRequestPermissionsResult, whether the request goes through the
        // rationale dialog or is made directly.
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                        // Only the positive button requests the permission; Cancel just dismisses
                        // the dialog, and no wallpaper is set.
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Gallery112876_Content.this,
                                    new String[] {
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    storagePermissionRequest);
                            break;
                        }
                    }
                };
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create().show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        2);
            }
        } else {
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case 2: {
            // Uses the page that is current when the result arrives. An empty grantResults array,
            // which the system sends when the request is interrupted, does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(viewPager.getCurrentItem());
            }
        }
        // This break ends case 2, so the default branch handles only other request codes.
        break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.captions:
                // Toggle the current setting
                captionsVisible = !captionsVisible;
                int current = viewPager.getCurrentItem();
                updateFragmentCaptions(current, captionsVisible, true);
                // Walks every position, but only positions whose weak reference still holds a
                // fragment are updated.
                for (int ii = 0; ii < pagerAdapter.getCount(); ii++) {
                    WeakReference<Fragment> f = pagerAdapter.fragmentCache.get(ii);
                    PhotoViewerFragment frag = (PhotoViewerFragment)(f != null ? f.get() : null);
                    if (ii != current && frag != null) {
                        frag.setCaptionsVisible(captionsVisible, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                checkPermissionThenSetWallpaper();
                break;
            case R.id.share:
                Intent intent = createShareIntent(viewPager.getCurrentItem());
                startActivity(intent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The captions item is kept only when captionsDefault is true, and the wallpaper item
            // only when wallpaper is supported.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share item is added in code rather than from the menu resource, and it is always
            // shown in the action bar with the share icon.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        int pos = viewPager.getCurrentItem();
        if (pos != -1) {
            // Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is
            // consumed with no action, and other groups go to the superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperSupported) {
                        checkPermissionThenSetWallpaper();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareIntent(pos);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    result = super.onContextItemSelected(item);
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperSupported) {
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        viewPager.pageState = null;
        updateFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the page at position and the one to its right are both partly visible,
        // so both get the current caption state without animation.
        updateFragmentCaptions(position, captionsVisible, false);
        updateFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery112876_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return true;
    }

    @Override
    protected final boolean isFeatureEnabled() {
        return featureSwitch.isEnabled(this, "none");
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back under the same key by onCreate and onRestoreInstanceState, both of which
            // default to true when the key is missing.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Assigned before super restores the view hierarchy.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Passed into every fragment that getItem creates, so it must be set before the adapter builds
     * any page.
     */
    private AdHelper imageLoader = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();

        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            // A fresh launch starts from captionsDefault; a recreated activity keeps the state the
            // user last chose.
            captionsVisible = captionsDefault;
        }
        // Assigned before the adapter exists, because getItem passes imageLoader into every new
        // fragment.
        imageLoader = AdHelper.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy. Removing either side breaks the pairing: a
        // missing registration makes unregister throw IllegalArgumentException, and a missing
        // unregister leaks the receiver.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager)findViewById(R.id.pager);

        // 16dp gap between images
        int gap = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(gap);

        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter so that page callbacks can assume pagerAdapter and its pages
        // exist.
        viewPager.setOnPageChangeListener(this);

        // Index may have been passed in as an intent extra
        int index = -1;
        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The "index_position" extra selects the starting page without animation; when it
                // is missing or -1, the pager stays on page 0.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }

        AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver stops reacting once this activity
        // is gone.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
