/*
 * Checks the set-as-wallpaper path from the grid and the viewer: the screen asks for write
 * storage, copies the photo asset into a folder under Pictures, registers the copy in the media
 * store and starts a "Set as" chooser on the copy's media row. When no activity can take the
 * chooser, it sets the wallpaper directly and toasts on the next change broadcast. MediaStoreRows
 * replaces the media store before each test, so rows start empty and ids follow insertion order
 * from 1. assertRequestedStorage and assertWallpaperOffered each consume one started activity, so
 * they must follow the order of starts.
 */
package com.mivorio.dev660614.app698770;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The only permission this path requests.
     */
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Grant result for a single permission, fed to onRequestPermissionsResult.
     */
    static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};

    /**
     * The device's media store as an app with legacy storage sees it: rows keyed by file path.
     * Robolectric's own fake refuses every _data insert.
     */
    public static final class MediaStoreRows extends ContentProvider {
        /**
         * Insert order is the row id: the n-th insert returns id n, and a query returns n for each
         * row whose _data matches.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Ids start at 1 because size is read after the add.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.size(); i++) {
                // Only the first selection argument is compared, against _data; args must be
                // non-null, and the projection must name exactly one column, since each added row
                // has one value.
                if (args[0].equals(rows.get(i).getAsString(MediaStore.Images.Media.DATA))) {
                    cursor.addRow(new Object[] {i + 1});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    MediaStoreRows mediaStore;

    @Before
    public void setUpMediaStore() {
        // Registers the fake under the media store authority so the app's inserts and queries land
        // in these rows; a fresh instance per test keeps rows from carrying over.
        mediaStore = Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
    }

    static void grantStorage() {
        // Granting on the application makes later permission checks pass; the result callback is
        // still invoked by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    static void assertRequestedStorage(Activity activity) {
        // The request code must be 2, the value the tests pass back to onRequestPermissionsResult.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Discards the start the permission request itself recorded, so the next read finds the
        // set-as chooser.
        shadowOf(activity).getNextStartedActivity();
    }

    /** Checks the copy in Pictures against the asset and the "set as" chooser for its media-store row. */
    void assertWallpaperOffered(Activity activity, int row, String expectedName, String photo) throws Exception {
        // row is the 1-based media id, hence row - 1 into the list.
        File copy = new File(mediaStore.rows.get(row - 1).getAsString(MediaStore.Images.Media.DATA));
        assertEquals(expectedName, copy.getName());
        // The copy sits one folder below Pictures, checked through its grandparent.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), copy.getParentFile().getParentFile());
        assertArrayEquals(ShareTest.asset(ShareTest.FOLDER + photo), Files.readAllBytes(copy.toPath()));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The chooser targets the media-store URI built from the row id, not the file path.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), attach.getData());
    }

    @Test
    public void gridAsksForStorageThenCopiesThePhotoAndOffersSetAs() throws Exception {
        Gallery112647 activity = Robolectric.buildActivity(Gallery112647.class).setup().get();
        // Group 1 of a cell's long-press menu is the wallpaper item; cell 1 is photo2.jpg, and
        // without the permission this only requests it.
        activity.onContextItemSelected(ShareTest.contextItem(ShareTest.cell(activity, 1), 1));
        assertRequestedStorage(activity);

        grantStorage();
        // Passing the grant back carries out the pending copy, named wallpaper.jpg as the first.
        activity.onRequestPermissionsResult(2, new String[] {STORAGE}, GRANTED);
        assertWallpaperOffered(activity, 1, "wallpaper.jpg", "photo2.jpg");

        // a copy whose path the media store already holds reuses that row
        File next = new File(mediaStore.rows.get(0).getAsString(MediaStore.Images.Media.DATA).replace("wallpaper.jpg", "wallpaper1.jpg"));
        ContentValues known = new ContentValues();
        known.put(MediaStore.Images.Media.DATA, next.getPath());
        // This insert becomes row 2; the app's second copy, wallpaper1.jpg, finds that path by
        // query and reuses row 2 instead of inserting, so the list stays at two.
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, known);
        // Already granted, this goes straight to copy and chooser; cell 3 is photo4.jpg.
        activity.onContextItemSelected(ShareTest.contextItem(ShareTest.cell(activity, 3), 1));
        assertWallpaperOffered(activity, 2, "wallpaper1.jpg", "photo4.jpg");
        assertEquals(2, mediaStore.rows.size());
    }

    @Test
    public void afterARefusalTheRationaleAsksOnlyOnOk() {
        Gallery112647 activity = Robolectric.buildActivity(Gallery112647.class).setup().get();
        // With a rationale due, the first attempt shows a dialog instead of requesting.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        activity.onContextItemSelected(ShareTest.contextItem(ShareTest.cell(activity, 0), 1));
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs anything the button click posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Declining must request nothing.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.onContextItemSelected(ShareTest.contextItem(ShareTest.cell(activity, 0), 1));
        rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the positive button goes on to the real request.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertRequestedStorage(activity);
    }

    @Test
    public void withoutAChooserTheAssetIsSetDirectlyAndOnlyThatChangeIsToasted() {
        // Granted before the screen starts, so the wallpaper item needs no request.
        grantStorage();
        Gallery112647 activity = Robolectric.buildActivity(Gallery112647.class).setup().get();
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        activity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        // A change broadcast before the app sets anything must not toast.
        assertEquals(0, ShadowToast.shownToastCount());

        // Starting an activity that nothing resolves now fails, so the chooser cannot open and the
        // screen sets the wallpaper itself.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.onContextItemSelected(ShareTest.contextItem(ShareTest.cell(activity, 2), 1));
        WallpaperManager wallpapers = WallpaperManager.getInstance(activity);
        // A stored system wallpaper bitmap shows the direct set happened.
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));

        activity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        activity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first change after the app's own set toasts; a second broadcast adds no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void viewerSetsTheCurrentPageFromOptionsAndLongPress() throws Exception {
        Gallery112647_Content activity = ViewerTest.openViewer(2).get();
        // The options item of a viewer opened at position 2 targets the current page, photo3.jpg.
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertRequestedStorage(activity);
        grantStorage();
        activity.onRequestPermissionsResult(2, new String[] {STORAGE}, GRANTED);
        assertWallpaperOffered(activity, 1, "wallpaper.jpg", "photo3.jpg");

        // Now granted, the long-press path copies at once, giving wallpaper1.jpg in row 2 from the
        // same photo.
        activity.onContextItemSelected(ShareTest.contextItem(ShareTest.photo(activity), 1));
        assertWallpaperOffered(activity, 2, "wallpaper1.jpg", "photo3.jpg");
    }
}
