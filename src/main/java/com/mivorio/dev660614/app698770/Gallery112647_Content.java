/*
 * Shows a gallery of photos bundled as assets and listed in string arrays in a swipeable pager,
 * and lets the user share the current photo or set it as wallpaper from the options or context
 * menu. The pager adapter builds one viewer fragment per array entry and keeps weak references to
 * them, so the caption toggle can reach every loaded page. Setting a wallpaper first checks
 * storage permission. On old devices it then streams the asset straight to the WallpaperManager;
 * otherwise it copies the asset into public Pictures storage, finds or creates its MediaStore row
 * and offers it through an attach-data chooser. A receiver for wallpaper-changed broadcasts
 * confirms success only while a direct set is pending, and the caption state survives recreation
 * through the saved-instance bundle.
 */
package com.mivorio.dev660614.app698770;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery112647_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    //region Global Variables

    private static MivorioActivity.BannerHelper adHelper = new MivorioActivity.BannerHelper();

    /**
     * pagerAdapter and pager are assigned in onCreate, and the menu, page and permission callbacks
     * all read them.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int initialIndex = -1;
    /**
     * When true, onCreate opens the pager at the launch intent's "index_position" extra; a missing
     * extra or -1 leaves the first page showing.
     */
    private boolean useIntentIndex = true;

    /**
     * Computed once per instance; when false, the wallpaper menu entries are removed and
     * setAsWallpaper returns at once.
     */
    private boolean canSetWallpaper = !DeviceFeatures.isWallpaperUnsupported();
    private boolean canShare = true;

    /**
     * Also decides whether the captions options item is kept; with false it is removed in
     * onCreateOptionsMenu.
     */
    private boolean captionsDefault = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Raised only around a direct WallpaperManager set, so the receiver's success toast follows
     * only that route.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Overwritten in onCreate and onRestoreInstanceState from the "CaptionState" key.
     */
    private boolean captionsShown = captionsDefault;
    /**
     * Created in onCreate before the adapter is attached, so each fragment the adapter builds
     * receives it.
     */
    private ImageLoader imageLoader = null;

    /**
     * Set to 2 before a storage request; onRequestPermissionsResult matches the same value.
     */
    private int permissionRequestCode;

    //endregion

    private Uri saveImageToPictures(int index, boolean isWallpaper) {
        // Copies the asset at the given index into a subfolder of public Pictures under a name
        // that does not collide, asks the media scanner to index it, and returns the file Uri. It
        // returns null when the index has no path or the copy fails. For a wallpaper the base name
        // is always "wallpaper" with the asset's extension; otherwise the asset's own base name is
        // kept.
        File file = null;
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                String defaultFileName = "";
                String defaultExtension = "";
                // Example: an asset ending in "beach.png" gives the extension ".png" and the base
                // name "wallpaper" for a wallpaper, or "beach" otherwise.
                String fileName = assetUri.getLastPathSegment();
                defaultExtension = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper) {
                    defaultFileName = "wallpaper";
                    if (fileName != null && !"".equals(fileName)) {
                        defaultExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = defaultFileName;
                    } else {
                        fileName = defaultFileName;
                        defaultExtension = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        defaultExtension = ".jpg";
                        fileName = "image";
                    } else {
                        fileName = fileName.substring(0, fileName.lastIndexOf("."));
                    }
                }

                File destFolder;
                // Froyo and later use the platform's public Pictures directory; older versions
                // build the same path under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Evangelion Wallpaper");
                } else {
                    destFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Evangelion Wallpaper");
                }
                // Creates the folder and any missing parents on first use.
                if (!destFolder.exists()) {
                    destFolder.mkdirs();
                }
                String filePath = destFolder.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFileUrl(filePath, fileName, defaultExtension);
                }


                Uri destResult = null;

                if (filePath != null) {
                    destResult = Uri.parse(filePath);
                    if (destResult != null) {
                        String destResultPath = destResult.getPath();
                        file = new File(destResultPath);
                    }
                }

                if (file != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the package; an
                        // IOException here or during the copy turns the result into null.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(photoPath);
                        copyAsset(fd, file);

                        // The scan lets the MediaStore index the new file. Because the scan runs
                        // asynchronously, the path query in setAsWallpaper can still miss the
                        // file, and its insert branch covers that case.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destResult);
                        sendBroadcast(mediaScanIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        destResult = null;
                    }
                }
                return destResult;
            }
        }
        return null;
    }


    private static String uniqueFileUrl(String parentPath, String fileName, String extension) {
        String outputFileName = fileName + extension;
        File file = new File(parentPath, outputFileName);
        int i = 0;
        while (file.exists()) {
            i++;
            outputFileName = fileName + i + extension;
            file = new File(parentPath, outputFileName);
        }

        return "file://" + parentPath + File.separator + outputFileName;
    }

    /**
     * Applies caption visibility to the page at the given position. Positions out of range, such
     * as position+1 on the last page during a scroll, are ignored. instantiateItem hands back the
     * fragment the adapter already holds for that position.
     */
    private void updateFragmentCaptions(int position, boolean visible, boolean animated) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment;
            fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(visible, animated);
            }
        }

    }


    /**
     * Streams the asset through an 8 KB buffer until read returns -1. Read or write errors are
     * logged and rethrown, so the caller can discard its result Uri; both streams are closed in
     * finally.
     */
    private static void copyAsset(AssetFileDescriptor fileDescriptor, File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(fileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Builds a chooser for an image/jpeg ACTION_SEND. It returns null when sharing is disabled or
     * the index has no path.
     */
    private Intent createShareIntent(int pagerIndex) {

        Intent shareIntent;
        if (canShare) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
        } else {
            return null;
        }

        String path = getPhotoPath(pagerIndex);
        if (path != "") {
            // The receiving app reads the image through this content Uri built from the asset
            // path, because the asset lives inside the package and has no file path of its own.
            Uri photoUri = Uri.parse("content://com.mivorio.dev660614.app698770.provider.FileAssetProvider/" + path);
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
        } else {
            shareIntent = null;
        }

        Intent chooserIntent = null;
        if (shareIntent != null) {
            chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return chooserIntent;
    }


    /**
     * Maps a pager position to an asset path by prefixing the gallery folder to the entry in the
     * files array; a negative or out-of-range position gives the empty string, which callers check
     * for.
     */
    private String getPhotoPath(int position) {
        String photoPath = "";
        String[] paths = getResources().getStringArray(R.array.Gallery112647_photo_files);

        if (position >= 0 && position < paths.length) {
            String path = paths[position];
            if (path != "") {
                photoPath = "Gallery112647/gallery_698770_660614_112647/" + path;
            }
        }

        return photoPath;
    }

    private void setAsWallpaper(int position) {

        if (!canSetWallpaper)
            return;


        // Before Gingerbread, and without chooser support, the asset goes straight into
        // WallpaperManager. Otherwise the image is saved to Pictures, resolved to a MediaStore
        // content Uri and offered through an ACTION_ATTACH_DATA chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.canUseChooser()) {
            String photoPath = getPhotoPath(position);

            if (photoPath != "") {

                try {
                    // Raised before setStream so the wallpaper-changed broadcast finds it set; it
                    // is lowered again on failure so no success toast follows.
                    wallpaperSetPending = true;

                    InputStream is = getResources().getAssets().open(photoPath);
                    WallpaperManager wallManager = WallpaperManager.getInstance(this);
                    wallManager.setStream(is);
                    is.close();
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }

            }

        } else {
            Uri outputUri = null;
            if (!canSetWallpaper)
                return;
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {

                // canSetWallpaper is true here, so the copy is named as a wallpaper file.
                outputUri = saveImageToPictures(position, canSetWallpaper);
                if (outputUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }

                File file = new File(outputUri.getPath()); // file saved in the wallpaper folder

                String filePath = file.getAbsolutePath();
                ContentResolver cr = this.getContentResolver();

                // Finds the saved file's MediaStore row by its absolute path in the DATA column. A
                // hit becomes a content Uri built from the row id; for example, id 42 gives the
                // external images Uri with "/42" appended.
                Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[]{filePath}, null);

                if (cursor != null && cursor.moveToFirst()) {
                    int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    outputUri = Uri.withAppendedPath(baseUri, String.valueOf(imageId));
                } else {
                    // With no row yet, one is inserted for the path so the chooser gets a content
                    // Uri. If the file is missing, outputUri keeps the file Uri from
                    // saveImageToPictures.
                    if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        outputUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }

                }
                if (cursor != null) {
                    cursor.close();
                }

            }

            if (outputUri != null) {
                String contentType = "image/*";

                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(outputUri, contentType);
                intent.putExtra("mimeType", contentType);

                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    this.startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    // When no activity accepts the chooser, the system wallpaper picker is opened
                    // if one exists; otherwise the asset is set directly, as in the older-version
                    // branch.
                    if (WallpaperCompat.hasWallpaperPicker()) {
                        WallpaperCompat.openWallpaperPicker(this);
                    } else {
                        try {
                            if (photoPath != "") {
                                try {
                                    wallpaperSetPending = true;

                                    InputStream is = getResources().getAssets().open(photoPath);
                                    WallpaperManager wallManager = WallpaperManager.getInstance(this);
                                    wallManager.setStream(is);
                                    is.close();
                                } catch (IOException ioe) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }

                            }
                        } catch (NullPointerException ne) {
                            //noinspection UnnecessaryReturnStatement
                            return;
                        }
                    }
                }
            }
            return;
        }
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE before setAsWallpaper, which writes to public storage. When
     * the permission is granted, the current page is set at once. Otherwise the permission is
     * requested, after a rationale dialog if the system advises one, and
     * onRequestPermissionsResult continues with request code 2. Cancel in the dialog does nothing.
     */
    private void requestStoragePermissionAndSet() {
        int storagePermissionState;
        permissionRequestCode = 2;
        storagePermissionState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storagePermissionState != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                String[] permissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                ActivityCompat.requestPermissions(Gallery112647_Content.this, permissions, permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create()
                        .show();

            } else {
                String[] permissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Passes the literal 2, the same value stored in permissionRequestCode above.
                ActivityCompat.requestPermissions(this, permissions, 2);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }
    //region ViewPager Overrides

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int itemIndex, float positionOffset, int positionOffsetPixels) {
        // During a drag both the left page and the one coming in from the right are visible, so
        // both get the current caption state without animation.
        updateFragmentCaptions(itemIndex, captionsShown, false);
        updateFragmentCaptions(itemIndex + 1, captionsShown, false);
    }

    /**
     * Builds viewer fragments from three parallel arrays (files, titles, captions) indexed by page
     * position. getCount uses only the files array, so the titles and captions arrays must be at
     * least as long.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The weak references let the caption toggle reach live fragments without keeping
         * destroyed ones alive; keys stay in the map after destroyItem clears a reference.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;

            Resources res = getResources();
            if (res != null) {
                String[] files = res.getStringArray(R.array.Gallery112647_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery112647_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery112647_photo_captions);


                if (files != null && titles != null && captions != null) {
                    String path = "Gallery112647/gallery_698770_660614_112647/" + files[i];


                    // The current captionsShown is passed into each new fragment, so pages created
                    // after a toggle already match it.
                    fragment = PhotoViewerFragment.newInstance(path, titles[i], captions[i], captionsShown, imageLoader);


                }
            }

            return fragment;
        }

        @Override
        public int getCount() {
            Resources res = Gallery112647_Content.this.getResources();
            String[] files = res.getStringArray(R.array.Gallery112647_photo_files);
            return files.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns a restored or newly created fragment, and its reference
            // replaces any stale one for the same position.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment) obj;

                WeakReference<Fragment> wre = fragments.get(position);
                if (wre != null) {
                    wre.clear(); // clear old ref
                }
                fragments.put(position, new WeakReference<Fragment>(frag));

            }
            return obj;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> wre = fragments.get(position);
            if (wre != null) {
                wre.clear();
            }
        }
    }


    //endregion

    //region Lifecycle Actions

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType() {
        return "Photo";
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.Gallery112647_activity_title);
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected boolean isBannerEnabled() {
        return adHelper.isBannerEnabled(this, "none");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.photo_main);
    }


    @Override
    public int getThemeResId() {
        // The two unpinned detail themes are swapped for their pinned variants; any other theme is
        // returned unchanged.
        int themeId = super.getThemeResId();
        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeId;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        int index = pager.getCurrentItem();
        if (index != -1) {
            // Group ids match onCreateContextMenu: 1 sets the wallpaper and 3 shares. Group 2 is
            // consumed without action, and other groups go to the superclass.
            switch (item.getGroupId()) {

                case 1: { //Set as Wallpaper
                    if (canSetWallpaper) {
                        requestStoragePermissionAndSet();
                    }
                    break;
                }
                case 2: {

                    break;
                }
                case 3: { // Share
                    if (canShare) {
                        Intent shareIntent = createShareIntent(index);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                }
                default: {
                    result = super.onContextItemSelected(item);
                    break;
                }


            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();
        if (savedInstanceState != null) {
            // With saved state, the flag defaults to true when the key is missing; a fresh start
            // takes captionsDefault.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsDefault;
        }

        this.imageLoader = ImageLoader.create(this);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        // Stays registered for the activity's whole lifetime and is unregistered in onDestroy.
        registerReceiver(wallpaperReceiver, wallpaperFilter);


        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Puts 16 dp between pages, converted to pixels for the screen density; for example,
        // density 2.0 gives 32 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (useIntentIndex) {
            Intent data = getIntent();
            Bundle extras = data.getExtras();
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);



            }
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // Loads the content banner into its layout slot.
        AdLoader.loadBanner(this, contentAdLayout, AdSettings.Placement.CONTENT);


    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (canSetWallpaper) {
            int setWallpaperId = 0;
            // Items are added by group id with item id 0, because onContextItemSelected dispatches
            // on getGroupId.
            menu.add(1, setWallpaperId, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            int shareId = 0;
            menu.add(3, shareId, 0, R.string.photo_context_menu_share);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }


        }


        // Share is added in code rather than from the menu resource, so it appears only when
        // canShare is true, always shown as an action with its icon.
        if (canShare) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            case R.id.share: {
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;
            }
            case R.id.captions: {
                // Toggles the flag, animates the change on the visible page and applies it without
                // animation to every other page still reachable through a live weak reference.
                this.captionsShown = !this.captionsShown;

                int index = pager.getCurrentItem();

                updateFragmentCaptions(index, this.captionsShown, true);


                // Update captions on the other loaded pages without animation
                for (int i = 0; i < pagerAdapter.getCount(); i++) {

                    Fragment f = null;
                    WeakReference<Fragment> wf = pagerAdapter.fragments.get(i);
                    if (wf != null) {
                        f = wf.get();
                    }

                    if (i != index && f != null) {
                        PhotoViewerFragment vf = (PhotoViewerFragment) f;
                        vf.setCaptionsVisible(captionsShown, false);
                    }
                }

                break;
            }
            case R.id.set_as_wallpaper: {
                requestStoragePermissionAndSet();
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Continues the wallpaper request once storage access is granted; a denial or
                    // an empty result from a cancelled request does nothing.
                    setAsWallpaper(this.pager.getCurrentItem());
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }

        }
    }

    @Override
    public void onPageSelected(int i) {
        pager.activeView = null;

        updateFragmentCaptions(i, this.captionsShown, false);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Runs after onCreate and reads the same key with the same default.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // Writes the key that onCreate and onRestoreInstanceState read back.
            savedInstanceState.putBoolean("CaptionState", captionsShown);
        }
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
     * Receives every wallpaper-changed broadcast, including ones caused by other apps, but shows
     * the success toast only while a direct set is pending, then clears the flag so one set gives
     * one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    //endregion



}
