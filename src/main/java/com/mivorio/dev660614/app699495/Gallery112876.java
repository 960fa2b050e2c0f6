/*
 * Shows bundled photo assets as a grid of square thumbnails and offers a per-photo context menu to
 * set a photo as wallpaper or share it. Tapping a thumbnail opens a detail activity, found by
 * class name, with the tapped position. Setting the wallpaper first checks the external-storage
 * write permission, directly or through onRequestPermissionsResult. applyWallpaper then copies the
 * asset into the public Pictures folder, finds or inserts its MediaStore row and offers it to an
 * attach-data chooser, with WallpaperManager.setStream as a fallback. pendingPosition carries the
 * chosen photo across the permission round trip, and wallpaperSet lets the wallpaper-changed
 * receiver show a success toast once.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery112876 extends MivorioActivity {
    /**
     * Static, so one switch is shared by every instance of this activity; isFeatureEnabled queries
     * it with the key "none".
     */
    private static MivorioActivity.FeatureSwitch featureSwitch = new MivorioActivity.FeatureSwitch();
    /**
     * Set to 2 just before a wallpaper permission request; the rationale dialog's listener reads
     * it later as the request code.
     */
    int permissionRequestCode;
    /**
     * Index of the photo chosen for wallpaper, kept because onRequestPermissionsResult receives
     * only a request code and must know which photo to apply after the grant.
     */
    private int pendingPosition;
    /*package*/ int appConfigId = -1;
    ThumbnailAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    private int lastIndex = -1;
    /**
     * Fixed when the instance is built; it gates the wallpaper menu entry, the menu handler and
     * applyWallpaper.
     */
    private boolean wallpaperEnabled = !Licensing.isRestricted();

    private boolean shareEnabled = true;
    /**
     * True only between this activity starting a WallpaperManager write and the receiver reporting
     * it, so changes made elsewhere raise no toast.
     */
    private boolean wallpaperSet = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Maps a position to an asset-relative path through the photo_files array, e.g. entry "a.jpg"
     * becomes "Gallery112876/gallery_699495_660614_112876/a.jpg"; an empty entry yields "", which
     * callers test for, and an index outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String assetPath(int index) {
        String[] photos = getResources().getStringArray(R.array.Gallery112876_photo_files);
        if (!"".equals(photos[index]))
            return "Gallery112876/gallery_699495_660614_112876/" + photos[index];
        return "";
    }

    private Uri copyAssetToPictures(int index, boolean isWallpaper) {
        String assetPath = Gallery112876.this.assetPath(index);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String filename = assetUri.getLastPathSegment();
                String base = filename;
                // The extension keeps its dot: "a.png" gives ".png", and a name without a dot
                // gives "".
                String ext = filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));

                // For wallpaper the base name is replaced by "wallpaper" while the source
                // extension stays, so "a.png" is saved as "wallpaper.png", or "wallpaper1.png" if
                // that name is taken.
                if (isWallpaper){
                    if (filename == null || "".equals(filename)) {
                        base = "wallpaper";
                        ext = ".jpg";
                    } else {
                        base = "wallpaper";
                        ext = filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));

                    }
                }else {
                    if (filename == null || "".equals(filename)) {
                        base = "image";
                        ext = ".jpg";
                    }
                }

                File exportDir;
                // getExternalStoragePublicDirectory exists only from API 8, so older systems build
                // the Pictures path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    exportDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpaper For Akatsuki");
                else
                    exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpaper For Akatsuki");
                // Creates the whole folder chain on first use; later calls find it already
                // present.
                if (!exportDir.exists())
                    exportDir.mkdirs();

                String fileCreated = exportDir.getAbsolutePath();
                if (fileCreated != null) {
                    fileCreated = uniqueFileUri(fileCreated, base, ext);
                }
                final Uri uri = fileCreated != null ? Uri.parse(fileCreated) : null;
                File file = uri != null ? new File(uri.getPath()) : null;
                if (file != null) {
                    AssetFileDescriptor afd = null;
                    try {
                        // openFd works only on assets stored uncompressed in the package; a
                        // compressed asset makes it throw, which lands in the catch below.
                        afd = getResources().getAssets().openFd(assetPath);
                        copyAsset(afd, file);
                        // The scan broadcast is asynchronous; applyWallpaper queries MediaStore
                        // right after, so the row may not exist yet.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException ioe) {
                        //failed to copy asset: no partial copy is left to be offered
                        ioe.printStackTrace();
                        // Removes the partly written file so a broken copy is not left in the
                        // gallery.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // The Uri is returned even when the copy failed, after the file has been deleted.
                return uri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String fileLocation, String base, String ext) {
        int count = 0;
        String currentExt = ext;
        File fileObj = new File(fileLocation, base + currentExt);
        while (fileObj.exists()) {
            ++count;
            currentExt = "" + count + ext;
            fileObj = new File(fileLocation,base + currentExt);
        }
        return "file://" + fileLocation + File.separator + base + currentExt;
    }

    /**
     * Streams the asset into the target file in 8 KB chunks, logging and rethrowing any
     * IOException so the caller can clean up, and closes both streams in finally.
     */
    private static void copyAsset(AssetFileDescriptor afd, File targetFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int read;

            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            // read returns -1 at end of stream; writing only read bytes keeps a short final chunk
            // from writing stale buffer data.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                // Closing the buffered output flushes its last bytes, so an error here is rethrown
                // as a failed copy.
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }//copyfile

    /**
     * Takes one of two routes: very old systems without set-as support stream the asset straight
     * into WallpaperManager; all others copy it to shared storage and let the user pick a handler
     * through a chooser.
     */
    private void applyWallpaper(int position) {
        Uri imgUri = null;
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetAsSupported()) {
                String assetPath = Gallery112876.this.assetPath(position);
                if (assetPath != "") {
                    // try-with-resources closes the asset stream whether setStream succeeds or
                    // throws.
                    try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                        // The flag is raised before setStream so it is already true when the
                        // wallpaper-changed broadcast arrives.
                        Gallery112876.this.wallpaperSet = true;
                        WallpaperManager wm = WallpaperManager.getInstance(Gallery112876.this);
                        wm.setStream(inputStream);
                    } catch (IOException e) {
                        Gallery112876.this.wallpaperSet = false;
                        Toast.makeText(Gallery112876.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                String assetPath = Gallery112876.this.assetPath(position);
                if (assetPath != "") {
                    File file = null;
                    // wallpaperEnabled is true on this route, so the copy is named "wallpaper"
                    // plus the source extension.
                    Uri fileUri = copyAssetToPictures(position, wallpaperEnabled);
                    file = new File(fileUri.getPath());

                    String mediaPath = file.getAbsolutePath();
                    // Looks up an existing MediaStore row by absolute file path so a content Uri,
                    // not a file Uri, can be given to other apps.
                    Cursor c = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                            new String[] { mediaPath }, null);
                    if (c != null && c.moveToFirst()) {
                        int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                        imgUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, mediaPath);
                        imgUri = Gallery112876.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed on both branches, whether or not a row was found.
                    if (c != null) {
                        c.close();
                    }
                    if (imgUri != null) {
                        // ACTION_ATTACH_DATA with an image type lists the apps that can use the
                        // image, such as wallpaper setters; the "mimeType" extra repeats the type
                        // for handlers that read it from there.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imgUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        Intent chooser = Intent.createChooser(intent, Gallery112876.this.getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chosen handler run in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            Gallery112876.this.startActivity(chooser);
                        } catch (ActivityNotFoundException anfe) {
                            // Reached when no activity accepts the chooser: the helper's fallback
                            // runs if it reports one, otherwise the asset is written directly
                            // through WallpaperManager as on the old-system route.
                            if (WallpaperHelper.isFallbackAvailable()) {
                                WallpaperHelper.runFallback(Gallery112876.this);
                            } else {
                                try {
                                    try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                                        Gallery112876.this.wallpaperSet = true;
                                        WallpaperManager wm = WallpaperManager.getInstance(Gallery112876.this);
                                        wm.setStream(inputStream);
                                    } catch (IOException e) {
                                        Gallery112876.this.wallpaperSet = false;
                                        Toast.makeText(Gallery112876.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                } catch (NullPointerException npe) {
                                    // ignored
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    @Override
    protected final boolean shouldShowAds() {
        // Fixed at false for this activity.
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        // Activity class names come from the shared activity_000_classes array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery112876_activity_title);
    }

    @Override
    protected final boolean isFeatureEnabled() {
        // The feature state is delegated to the shared static switch.
        return featureSwitch.isEnabled(this, "none");
    }

    @Override
    protected final void setupContentView() {
        // This layout supplies the R.id.recycler and R.id.contentAdLayout views looked up in
        // onCreate.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each menu item's id carries the adapter position and its group id picks the action: 1 sets
     * the wallpaper, 3 shares, 2 is consumed with no action, and any other group goes to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean returnVal = true;
        int position = item.getItemId();
        if(position != AdapterView.INVALID_POSITION) {
            switch(item.getGroupId()) {
                case 1:
                    if(wallpaperEnabled) {
                        permissionRequestCode = 2;
                        pendingPosition = position;
                        // Writing to shared Pictures needs WRITE_EXTERNAL_STORAGE, so the
                        // wallpaper flow waits until it is granted.
                        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                        if(!hasPermission) {
                            // When a rationale is due, a dialog explains the request first; only
                            // its OK button requests the permission, and Cancel leaves
                            // pendingPosition unused.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an expanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.

                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery112876.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                // Code 2 matches the case handled in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is applied immediately.
                            applyWallpaper(pendingPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if(shareEnabled) {
                        Intent intent = null;
                        // The share Uri is the asset path under the app's FileAssetProvider
                        // authority, so the asset is shared without being copied; the type is
                        // image/jpeg for every file.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        String assetPath = assetPath(position);
                        if (assetPath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev660614.app699495.provider.FileAssetProvider/" + assetPath));
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                        // intent stays null when the asset path is empty, so nothing is launched
                        // for that entry.
                        if(intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    returnVal = super.onContextItemSelected(item);
                    break;
            }
        }
        else {
            returnVal = super.onContextItemSelected(item);
        }

        return returnVal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before any wallpaper action can start, and initActivity runs
        // before the views are looked up.
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        if(appConfigId == -1) {
            appConfigId = ActivityHelper.indexOfActivity(this);
        }
        initActivity();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowMgr = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowMgr.getDefaultDisplay();
            // Tile size is a third of the shorter side, and the column count is rounded up so
            // tiles span the full width: 1000x1900 gives min(333,633)=333 and 1000/333=3, raised
            // to 4 because 3 < 3.003, then thumbSize=1000/4=250; 1080x1920 gives exactly 3 columns
            // of 360.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / thumbSize;
            if(this.columnCount < (double) display.getWidth() / thumbSize) this.columnCount++;
            thumbSize = display.getWidth() / this.columnCount;
            recyclerView.setHasFixedSize(true);
            // layoutMode starts at 1, so the grid branch is taken unless the field is changed.
            switch (layoutMode) {
                case 0: // List
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: // Grid
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;

            }
            recyclerView.setLayoutManager(layoutManager);
            // specify an adapter
            adapter = new ThumbnailAdapter(this);
            // Spacing between cells is added only in grid mode.
            if(layoutMode == 1 /*Grid*/) {
                RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration(this);
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.setAdapter(adapter);
        }

        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void
    onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Handles only code 2, the wallpaper request; any other code goes to the superclass.
        switch (requestCode) {
            case 2:  {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Applies the photo saved in pendingPosition when the first result is a grant;
                    // a denial or empty result does nothing.
                    applyWallpaper(pendingPosition);
                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Both are computed in onCreate before the adapter is attached; ThumbnailHolder reads
     * thumbSize to size each tile.
     */
    private int thumbSize = 0;
    private int columnCount = 0;

    /**
     * Shows the success toast for a change this activity started and clears the flag, so one
     * change raises at most one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery112876.this.wallpaperSet) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                Gallery112876.this.wallpaperSet = false;
            }
        }
    }

    /**
     * 0 selects a list and 1 a grid in onCreate; any other value falls back to a list.
     */
    private int layoutMode = 1; // Grid

    /**
     * Binds thumbnails for the photo_index_files array: each bind asks the shared AdHelper loader
     * for a drawable, shows it when one is returned at once, and otherwise hands a callback for
     * the view and path.
     */
    public final class ThumbnailAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private AdHelper imageLoader = null;
        int arrayResId = R.array.Gallery112876_photo_index_files;
        Resources resources = Gallery112876.this.getResources();
        /**
         * Read once when the adapter is built; its length is the item count.
         */
        String[] photoFiles = resources.getStringArray(arrayResId);

        public ThumbnailAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = AdHelper.getInstance(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // The holder wires click and context-menu listeners and sizes the thumbnail, so every
            // inflated row is set up the same way.
            ThumbnailHolder vh = new ThumbnailHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
            if (thumbHolder != null && thumbHolder.thumbnail != null) {
//                 - get element from your dataset at this position
//                 - replace the contents of the view with that element
                String photoPath = "Gallery112876/gallery_699495_660614_112876/" + photoFiles[position];
                ImageViewDrawableCallback callback = new ImageViewDrawableCallback(thumbHolder.thumbnail, photoPath);
                // The tag records which path the view is waiting for; it is cleared when the
                // drawable is already available and shown.
                thumbHolder.thumbnail.setTag(photoPath);
                BitmapDrawable bitmapDrawable = imageLoader.loadDrawable(photoPath, callback);
                if (bitmapDrawable != null) {
                    thumbHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // One item per entry in photo_index_files.
            return photoFiles.length;
        }

        /**
         * Holds one tile's ImageView and handles its tap, which opens the detail view, and its
         * long-press menu.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View v) {
                super(v);
                v.setOnClickListener(this);
                // The context menu is registered only when at least one of its two actions is
                // enabled.
                if(wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = ((ImageView) v.findViewById(R.id.thumbnail));
                if (this.thumbnail != null) {
                    // Each thumbnail is a square of thumbSize pixels, so tiles fill the computed
                    // columns.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the adapter is
                // changing; that value is passed through as is.
                final int position = getAdapterPosition();

                try {
                    // The detail activity is found by class name; if it is absent the
                    // ClassNotFoundException is swallowed and the tap does nothing.
                    Class contentClass = Class.forName("com.mivorio.dev660614.app699495.Gallery112876_Content");
                    Intent intent = new Intent(Gallery112876.this, contentClass);
                    // CLEAR_TOP returns to an existing instance of the detail activity in the
                    // stack, if there is one, instead of stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intent.putExtra("index_position", position);
                    IntentLauncher.start(Gallery112876.this, intent);
                }
                catch(ClassNotFoundException cnfe) {
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id so onContextItemSelected can recover it;
                // groups 1 and 3 match that method's switch cases.
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if(shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }
    }}
