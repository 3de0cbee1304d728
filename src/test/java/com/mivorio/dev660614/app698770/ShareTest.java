/*
 * Drives the grid and viewer screens to check that sharing a photo starts a chooser wrapping a
 * send intent for that photo's content URI. It also checks that the provider behind that URI
 * answers metadata queries, type lookups and stream opens with the bundled asset's bytes. The
 * static helpers build a view's context menu, pick an item by group and read the next started
 * intent; WallpaperTest reuses them. Each assertSharedStream call consumes one started activity,
 * so two shares in a row need two calls.
 */
package com.mivorio.dev660614.app698770;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Asset folder of the gallery photos: joined after AUTHORITY it forms the shared content URI,
     * and on its own it is the path given to the asset manager.
     */
    static final String FOLDER = "Gallery112647/gallery_698770_660614_112647/";
    /**
     * Ends in a slash so FOLDER and a file name append directly, e.g. AUTHORITY + FOLDER +
     * "photo3.jpg".
     */
    static final String AUTHORITY = "content://com.mivorio.dev660614.app698770.provider.FileAssetProvider/";

    /** Long-presses the view and returns the item of that group from the menu the screen builds. */
    static MenuItem contextItem(View view, int group) {
        // A real menu builder lets the view's own context-menu listener fill it, as a long press
        // would; the first item with a matching group wins, and an absent group fails the test
        // instead of returning null.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no item in group " + group);
    }

    static View cell(Gallery112647 activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Only holders already laid out are found; a position not yet bound gives null here and a
        // NullPointerException on itemView.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static View photo(Gallery112647_Content activity) {
        // Reads the photo view of whichever page the pager currently shows.
        return ViewerTest.page(activity, activity.pager.getCurrentItem()).findViewById(R.id.photo);
    }

    static void assertSharedStream(Activity activity, String file) {
        // getNextStartedActivity removes the start it returns, so consecutive calls see
        // consecutive shares.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT; its type and stream extra are
        // what the receiving app gets.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(AUTHORITY + FOLDER + file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    static byte[] asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void gridLongPressSharesThatPhoto() {
        Gallery112647 activity = Robolectric.buildActivity(Gallery112647.class).setup().get();
        // Cell 2 is the third photo, so the share must name photo3.jpg; the item id carries the
        // cell position, 2 here.
        MenuItem share = contextItem(cell(activity, 2), 3);
        assertEquals(2, share.getItemId());
        assertTrue(activity.onContextItemSelected(share));
        assertSharedStream(activity, "photo3.jpg");
    }

    @Test
    public void viewerSharesTheCurrentPageFromActionBarAndLongPress() {
        Gallery112647_Content activity = ViewerTest.openViewer(1).get();
        // clickMenuItem runs the options handler for the share action and returns its result;
        // viewer page 1 holds photo2.jpg.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        assertSharedStream(activity, "photo2.jpg");

        // The photo's long-press menu must share the same current page; its return value is not
        // checked.
        activity.onContextItemSelected(contextItem(photo(activity), 3));
        assertSharedStream(activity, "photo2.jpg");
    }

    @Test
    public void providerServesTheSharedPhotoToAnotherApp() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(AUTHORITY + FOLDER + "photo1.jpg");
        byte[] expected = asset(FOLDER + "photo1.jpg");
        // A null projection still yields all four columns read below, and SIZE must equal the
        // asset's byte count.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
            // The _data column holds only the file name, not a path.
            assertEquals("photo1.jpg", cursor.getString(cursor.getColumnIndex("_data")));
        }
        // Type lookup and both stream opens go through the provider, and each stream must
        // reproduce the asset byte for byte.
        assertEquals("image/jpeg", resolver.getType(uri));
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(expected, in.readAllBytes());
        }
        try (InputStream in = resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()) {
            assertArrayEquals(expected, in.readAllBytes());
        }
    }

    @Test
    public void providerReportsAMissingAsset() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri missing = Uri.parse(AUTHORITY + FOLDER + "missing.jpg");
        // For a name with no asset the query still returns a row but leaves out the SIZE column,
        // so its index is -1.
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertTrue(cursor.moveToFirst());
        }
        try {
            // Opening the stream must throw FileNotFoundException naming the URI; reaching fail()
            // means nothing was thrown.
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }
}
