/*
 * Robolectric tests for the launch grid. It must show one square thumbnail per photo, each with
 * the expected centre colour, in at least three columns, and tapping a cell must start the viewer
 * at that position. The awaitImages and assertColour helpers are also used by other tests.
 */
package com.mivorio.dev660614.app698770;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
    /**
     * Expected centre colours of the four photos in adapter order, as ARGB ints; only the low 24
     * RGB bits are compared.
     */
    static final int[] COLOURS = {0xFFD32F2F, 0xFF388E3C, 0xFF1976D2, 0xFFFBC02D};

    /** Idles the main looper until every thumbnail has its image, or fails after ten seconds. */
    static void awaitImages(ImageView... views) throws InterruptedException {
        // 200 rounds of 50 ms sleeps give the ten-second bound; idling the looper lets posted
        // image callbacks run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean loaded = true;
            for (ImageView view : views) {
                // The &= keeps loaded false once any view has no drawable.
                loaded &= view.getDrawable() != null;
            }
            if (loaded) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("images did not load");
    }

    static void assertColour(int expected, ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The centre pixel is sampled, away from the edges.
        int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Shifts 0, 8 and 16 cover blue, green and red; alpha is not checked.
        for (int shift = 0; shift < 24; shift += 8) {
            int delta = Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF));
            // delta / 8 is zero only for differences below 8, which allows for compression error.
            // For example, expected 0xD3 against 0xCE gives 5 / 8 = 0 and passes, while against
            // 0xC9 it gives 10 / 8 = 1 and fails.
            assertEquals("channel " + shift + " of " + Integer.toHexString(actual), 0, delta / 8);
        }
    }

    @Test
    public void launcherShowsOneSquareThumbnailPerPhoto() throws Exception {
        Gallery112647 activity = Robolectric.buildActivity(Gallery112647.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertEquals(4, recycler.getAdapter().getItemCount());
        ImageView[] thumbnails = new ImageView[4];
        for (int i = 0; i < 4; i++) {
            // findViewHolderForAdapterPosition returns null for cells that are not laid out, so
            // this relies on all four fitting on screen.
            thumbnails[i] = recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
        }
        awaitImages(thumbnails);
        for (int i = 0; i < 4; i++) {
            assertColour(COLOURS[i], thumbnails[i]);
            assertEquals(thumbnails[i].getWidth(), thumbnails[i].getHeight());
        }
        // Only a lower bound on the column count is asserted.
        assertEquals(true, ((android.support.v7.widget.GridLayoutManager) recycler.getLayoutManager()).getSpanCount() >= 3);
    }

    @Test
    public void tappingACellOpensTheViewerAtThatPosition() {
        Gallery112647 activity = Robolectric.buildActivity(Gallery112647.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The shadow records the started intent instead of launching it. The position travels as
        // the index_position extra, and -1 would mean the extra is missing.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Gallery112647_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }
}
