/*
 * Shows the app's bundled photos as a scrolling grid and lets the user open a photo, share it, or
 * set it as wallpaper. onCreate sizes square thumbnails from the display and attaches
 * PhotoAdapter, whose view holders launch the detail activity on tap and build a long-press
 * context menu. The menu item id carries the adapter position, which onContextItemSelected uses to
 * start sharing or wallpaper setting. Wallpaper setting may first go through a storage permission
 * request, with selectedPosition kept across the asynchronous reply. setWallpaper either streams
 * the asset into WallpaperManager or copies it to public storage through saveToGallery and offers
 * a "set as" chooser. The wallpaperPending flag is shared with a receiver, registered in onCreate
 * and unregistered in onDestroy, which shows a success toast when the wallpaper-changed broadcast
 * arrives.
 */
package com.mivorio.dev649829.app776017;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev649829.app776017.ads.BannerPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery142571 extends MivorioActivity {

    /**
     * Static, so every instance of this activity shares one helper; here it is only read by
     * isParentReachable to test for the "material" theme.
     */
    private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, which is why it
     * is created once and kept final.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * -1 marks a theme that has not been resolved yet; onCreate resolves it only while it still
     * holds -1.
     */
    int themeId = -1;
    private int lastIndex = -1;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView = null;
    PhotoAdapter adapter;
    /**
     * Side length in pixels of each square thumbnail; computed in onCreate before the adapter
     * exists, and read by every PhotoViewHolder when it sets its thumbnail size.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 0 selects a linear list, 1 a grid with spacing, and any other value falls back to a linear
     * list; it starts at 1 and nothing here changes it.
     */
    private int layoutType = 1;
    /**
     * Keeps the position chosen from the context menu so that onRequestPermissionsResult can still
     * set the right wallpaper after the permission dialog returns.
     */
    private int selectedPosition = 0;
    /**
     * The wallpaper menu entry and every branch of setWallpaper act only while this is true. It
     * starts as the negation of FeatureSupport.isWallpaperUnsupported().
     */
    private boolean wallpaperEnabled = !FeatureSupport.isWallpaperUnsupported();
    /**
     * When false, PhotoViewHolder adds no share item and group 3 in onContextItemSelected builds
     * no intent.
     */
    private boolean shareEnabled = true;
    /**
     * Request code for the storage permission; onRequestPermissionsResult matches on this value to
     * resume setting the wallpaper.
     */
    private final static int WALLPAPER_WRITE_PERM_REQ = 2;
    /**
     * Set true just before a stream is handed to WallpaperManager and reset on IOException, so the
     * receiver shows its success toast only after an attempt that did not fail while streaming.
     */
    private boolean wallpaperPending = false;
    /**
     * Holds the request code passed from the rationale dialog's OK button to requestPermissions.
     */
    int pendingAction;

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery142571_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return themeHelper.usesTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean retVal = true;
        int index = item.getItemId();
        // getAdapterPosition returns NO_POSITION when the holder was not bound while the menu was
        // built, so such an item goes to the superclass.
        if (index == RecyclerView.NO_POSITION) {
            retVal = super.onContextItemSelected(item);
        } else {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        pendingAction = WALLPAPER_WRITE_PERM_REQ;
                        selectedPosition = index;
                        // Writing to public storage needs WRITE_EXTERNAL_STORAGE; without it the
                        // wallpaper is set later from onRequestPermissionsResult rather than here.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // True when the user has denied the permission before, so a message is
                            // shown first and the request is made only if OK is pressed; Cancel
                            // just closes the dialog.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message =
                                        getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener =
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                switch (id) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        ActivityCompat.requestPermissions(
                                                                Gallery142571.this,
                                                                new String[]{
                                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                pendingAction);
                                                    default:
                                                        break;
                                                }
                                            }
                                        };
                                new AlertDialog.Builder(this).setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        WALLPAPER_WRITE_PERM_REQ);
                            }
                        } else {
                            // Permission already held, so the wallpaper is set at once with the
                            // position stored above.
                            setWallpaper(selectedPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    Intent share = null;
                    if (shareEnabled) {
                        share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        // getAssetPath returns "" for a blank entry in the photo array; in that
                        // case share is reset to null and nothing is started.
                        String path = getAssetPath(index);
                        if (path != "") {
                            // The stream URI is the content provider authority followed by the
                            // asset path, e.g. ".../FileAssetProvider/" plus
                            // "Gallery142571/.../name.jpg".
                            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                    "content://com.mivorio.dev649829.app776017.provider.FileAssetProvider/" +
                                            path));
                            // Wrapping the intent in a chooser makes the system list every app
                            // that accepts an image/jpeg send.
                            share = Intent.createChooser(share,
                                    getString(R.string.share_using));
                        } else {
                            share = null;
                        }
                    }
                    if (share != null) {
                        startActivity(share);
                    }
                    break;
                default:
                    retVal = super.onContextItemSelected(item);
                    break;
            }
        }
        return retVal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the whole life of the activity so the toast can appear even after the
        // chooser or WallpaperManager finishes while the activity is in the background.
        final IntentFilter intentFilter =
                new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery142571_activity_title);

        recyclerView = this.findViewById(R.id.recycler);
        // When the layout has no view with this id, no layout manager or adapter is set up and the
        // grid stays empty.
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // Example: a 1000x1500 display gives 333 and 500, so the first thumbnail size is 333
            // and 1000/333 gives 3 columns.
            int idealWidth = display.getWidth() / 3;
            int idealHeight = display.getHeight() / 3;
            thumbnailSize = Math.min(idealWidth, idealHeight);
            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the width is not a whole multiple: in the example 3
            // < 3.003, so it becomes 4.
            if (columnCount < ((double) display.getWidth() / (thumbnailSize))) {
                columnCount += 1;
            }
            // Recomputes the size so the columns fill the width exactly: 1000/4 gives 250 pixels
            // per thumbnail.
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this);
            // The spacing decoration is only added for the grid layout.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(
                        new SpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Loads the banner into the content ad container once the activity's views exist.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), BannerPlacement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Maps each position to a name in the index file array; the same position is passed to the
     * detail activity and used by getAssetPath for sharing and wallpaper.
     */
    public final class PhotoAdapter
            extends
            RecyclerView.Adapter {

        private final LayoutInflater inflater;

        private Context context = null;

        private ImageCache imageCache = null;

        String[] fileNames = null;

        /**
         * Array of thumbnail file names; its length is the item count, and it is a separate
         * resource from the array getAssetPath reads.
         */
        int arrayResId = R.array.Gallery142571_photo_index_files;

        Resources resources = null;

        public PhotoAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.create(context);
            // Uses the enclosing activity's resources, not the constructor's context.
            resources = getResources();
            fileNames = resources.getStringArray(arrayResId);
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

            if ((viewHolder != null) && (viewHolder.thumbnail != null)) {
                // Builds the thumbnail asset path from the fixed gallery folder and the file name
                // at this position.
                String thumbnailPath =
                        "Gallery142571/gallery_776017_649829_" + "142571" +
                                "/" + fileNames[position];
                final ImageTarget thumbLoaderTarget = new ImageTarget(viewHolder.thumbnail,
                        thumbnailPath);
                // The tag records the path the view is waiting for; it is cleared below once the
                // cache returns a drawable and the image is set directly.
                viewHolder.thumbnail.setTag(thumbnailPath);

                // When the cache has no drawable ready it returns null, and the view keeps its tag
                // while the ImageTarget is given the path.
                final BitmapDrawable thumbImg =
                        imageCache.load(thumbnailPath,
                                thumbLoaderTarget);
                if (thumbImg != null) {
                    viewHolder.thumbnail.setImageDrawable(thumbImg);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates from the parent's context with attachToRoot false, because the RecyclerView
            // attaches the item view itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v);
        }

        public final class PhotoViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The long-press menu is only registered when at least one of its two actions is
                // turned on.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes every thumbnail a square of the size computed in onCreate, so the grid
                    // columns fill the screen width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize,
                            thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                // May be NO_POSITION (-1) if the item is no longer bound; the value is passed on
                // unchanged as the index extra.
                int position = getAdapterPosition();
                try {
                    final Intent intent;
                    Class<?> newClass = null;
                    // The detail class is found by name at run time; if it cannot be loaded the
                    // tap does nothing.
                    newClass = Class.forName("com.mivorio.dev649829.app776017.Gallery142571_Content");
                    intent = new Intent(Gallery142571.this, newClass);
                    // CLEAR_TOP reuses an existing detail activity in the task instead of stacking
                    // another on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    IntentLauncher.launch(Gallery142571.this, intent);
                } catch (final ClassNotFoundException e) {
                    // intentionally empty catch
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The position goes into each item's id so onContextItemSelected knows which photo
                // was long-pressed.
                int index = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver stops getting wallpaper-changed
        // broadcasts after this.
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
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // Only the wallpaper request code is handled here; any other code is passed to the
        // superclass.
        switch (requestCode) {
            case WALLPAPER_WRITE_PERM_REQ: {
                // An empty result array means the request was cancelled; a denial or cancellation
                // sets nothing and shows nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(selectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Sets the wallpaper for one grid position, either by streaming the asset into
     * WallpaperManager or through a "set as" chooser on a MediaStore URI, with streaming as the
     * fallback when no activity handles the chooser.
     */
    private void setWallpaper(int position) {
        Uri uri = null;
        if (wallpaperEnabled) {
            // Below API 9, on devices that cannot use the "set as" chooser, the asset is streamed
            // straight into WallpaperManager. Otherwise the image is copied to public storage and
            // handed to a "set as" chooser.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !DeviceUtils.canUseSetAsChooser()) {
                String path = getAssetPath(position);
                if (path != "") {
                    final InputStream inputStream;
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast that
                        // follows finds the flag already true.
                        wallpaperPending = true;
                        inputStream = getResources().getAssets().open(path);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String path = getAssetPath(position);
                if (path != "") {
                    Uri savedUri = saveToGallery(position, wallpaperEnabled);
                    File file = new File(savedUri.getPath());
                    String absPath = file.getAbsolutePath();
                    // Looks for an existing MediaStore row whose DATA column equals the saved
                    // file's path, so an image already indexed by the scanner is reused rather
                    // than inserted again.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.ImageColumns._ID},
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[]{absPath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // The content URI for the row is built by appending its _ID to the
                        // external images URI.
                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.DATA, absPath);
                        uri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri != null) {
                        // ACTION_ATTACH_DATA is the "set as" action; the read and write grant
                        // flags let the chosen app open the content URI.
                        Intent wallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaper.setDataAndType(uri, "image/*");
                        wallpaper.putExtra("mimeType", "image/*");
                        wallpaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        wallpaper.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(wallpaper,
                                getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException anf) {
                            // Reached when no activity can take the chooser; a device-specific
                            // workaround runs if needed, otherwise the asset is streamed straight
                            // into WallpaperManager as in the first branch.
                            if (DeviceUtils.needsWallpaperWorkaround()) {
                                DeviceUtils.applyWallpaperWorkaround(this);
                            } else {
                                try {
                                    if (path != "") {
                                        final InputStream inputStream;
                                        try {
                                            wallpaperPending = true;
                                            inputStream =
                                                    getResources().getAssets()
                                                            .open(path);
                                            WallpaperManager manager =
                                                    WallpaperManager.getInstance(this);
                                            try {
                                                manager.setStream(inputStream);
                                            } finally {
                                                inputStream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    // intentional
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies an asset descriptor's bytes into a file in 8192-byte chunks until read returns -1;
     * errors are printed and rethrown to the caller, and the finally block closes the input and
     * then the output stream.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File file)
            throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            byte[] buf = new byte[8192];
            bis = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(file));
            int count;
            while ((count = bis.read(buf)) != -1) {
                bos.write(buf, 0, count);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Given a directory path, create a more or less unique file name and return the URI. Appends
     * (#) to the file name if required.
     *
     * @param path     The directory of the file
     * @param fileName The base name of the file
     * @param fileExt  The extension of the file
     *
     * @return The unique file URI
     */
    private static String uniqueFileUri(String path, String fileName, String fileExt) {
        // Tries the plain name first, then adds a growing number: with "wallpaper" and ".jpg", if
        // wallpaper.jpg and wallpaper1.jpg exist the result ends in wallpaper2.jpg.
        int i = 0;
        String filePart = fileName + fileExt;
        File file = new File(path, filePart);
        while (file.exists()) {
            i++;
            filePart = fileName + i + fileExt;
            file = new File(path, filePart);
        }
        return "file://" + path + File.separator + filePart;
    }

    /**
     * Reads the photo file array on each call; position must be a valid index into it, and a blank
     * entry yields "" so callers can skip that photo.
     */
    private String getAssetPath(int position) {
        String retVal = "";
        final String files[] = getResources().getStringArray(R.array.Gallery142571_photo_files);
        if (!"".equals(files[position])) {
            retVal = "Gallery142571/gallery_776017_" + "649829" + "_" + "142571" + "/" +
                    files[position];
        }
        return retVal;
    }

    private Uri saveToGallery(int position, boolean wallpaper) {
        String name = null;
        String ext = null;
        Uri imageUri = null;
        String path = getAssetPath(position);
        if (path != "") {
            imageUri = Uri.parse(path);
            if (imageUri != null) {
                name = imageUri.getLastPathSegment();
                // The extension is everything from the last dot, e.g. "photo.png" gives ".png".
                ext = name.substring(name.lastIndexOf("."));
                // For wallpapers the base name is replaced by "wallpaper" and the asset's
                // extension kept, so saves become wallpaper.png, wallpaper1.png and so on.
                if (wallpaper) {
                    if (name != null && !"".equals(name)) {
                        name = "wallpaper";
                        ext = imageUri.getLastPathSegment();
                        ext = ext.substring(ext.lastIndexOf("."));
                    } else {
                        name = "wallpaper";
                        ext = ".jpg";
                    }
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    ext = ".jpg";
                }

                File par = null;
                // From API 8 the system public Pictures directory is used; older versions build
                // the same kind of path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    par = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Boss Baby Wallpaper");
                } else {
                    par = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Boss Baby Wallpaper");
                }

                // mkdirs creates any missing parent folders as well; its result is not checked, so
                // a failure shows up later as an IOException from the copy.
                if (!par.exists()) {
                    par.mkdirs();
                }

                String parPath = par.getAbsolutePath();
                String fullPath = null;
                if (parPath != null) {
                    fullPath = Gallery142571.uniqueFileUri(parPath, name, ext);
                }

                if (fullPath != null) {
                    imageUri = Uri.parse(fullPath);
                } else {
                    imageUri = null;
                }

                File imageFile = null;
                if (imageUri != null) {
                    imageFile = new File(imageUri.getPath());
                }

                if ((imageFile != null)) {
                    try {
                        // AssetManager.openFd throws for assets stored compressed, which sends
                        // this case to the catch below like any other copy error.
                        copyStream(getResources().getAssets().openFd(path), imageFile);
                        // Asks the media scanner to index the new file so it appears in the
                        // gallery and in MediaStore queries.
                        sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so that setWallpaper finds no file to offer.
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // After a failed copy this still holds the URI of the deleted file, not null.
        return imageUri;
    }

    /**
     * Runs on every wallpaper-changed broadcast while the activity is registered, but toasts only
     * when this activity started the change, then clears the flag so one attempt gives at most one
     * toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
