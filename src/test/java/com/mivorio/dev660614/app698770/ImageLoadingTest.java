/*
 * Robolectric tests for image loading: the loader's background load with its main-thread callback
 * and cache, the sampler's halving under the requested size and texture caps, the layout that
 * records a hardware texture limit, and view callbacks that apply an image only while the view's
 * tag still names it. BitmapSampler's caps are static state shared across tests, so clearCaps puts
 * them back to zero after each test.
 */
package com.mivorio.dev660614.app698770;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PushbackInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {
    final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearCaps() {
        // The layout and sampler tests both write these caps, and any later test would otherwise
        // decode under their limits.
        BitmapSampler.maxWidth = 0;
        BitmapSampler.maxHeight = 0;
    }

    @Test
    public void loaderCallsBackOnTheMainThreadThenServesFromCache() throws Exception {
        ImageLoader loader = ImageLoader.create(context);
        String path = ShareTest.FOLDER + "photo2.jpg";
        BitmapDrawable[] loaded = new BitmapDrawable[1];
        boolean[] onMain = new boolean[1];
        // A cache miss returns null and hands over the drawable later through the callback.
        assertNull(loader.load(path, drawable -> {
            loaded[0] = drawable;
            onMain[0] = Looper.myLooper() == Looper.getMainLooper();
        }));
        // Polls for up to ten seconds, idling the main looper so the posted callback can run.
        for (int i = 0; i < 200 && loaded[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(onMain[0]);
        // The decoded width is checked against the 480 expected for this asset.
        assertEquals(480, loaded[0].getBitmap().getWidth());
        // A second load of the same path returns the cached drawable directly, with the same
        // Bitmap object, so a null callback is passed.
        BitmapDrawable cached = loader.load(path, null);
        assertSame(loaded[0].getBitmap(), cached.getBitmap());
    }

    static InputStream jpeg(int width, int height) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank bitmap compressed to JPEG gives a real stream with the chosen dimensions for the
        // decoder.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        return new ByteArrayInputStream(jpeg.toByteArray());
    }

    static Bitmap sample(int width, int height) {
        return BitmapSampler.decodeSampled(jpeg(width, height));
    }

    @Test
    public void samplerHalvesUntilTheImageFitsTheRequestAndTheCaps() {
        // 3000 wide halves twice, 3000 to 1500 to 750, while 1000 by 1000 is decoded at full size.
        assertEquals(750, sample(3000, 2000).getWidth());
        assertEquals(1000, sample(1000, 1000).getWidth());
        // a stream that can't reset is read again from its start
        assertEquals(750, BitmapSampler.decodeSampled(new PushbackInputStream(jpeg(3000, 2000))).getWidth());

        // A width cap of 500 forces one more halving: 750 is over the cap and 375 fits. The height
        // cap of 4000 has no effect.
        BitmapSampler.maxWidth = 500;
        BitmapSampler.maxHeight = 4000;
        assertEquals(375, sample(3000, 2000).getWidth());
    }

    /** A canvas that reports a hardware texture limit. */
    static final class HardwareCanvas extends Canvas {
        /**
         * Reports hardware acceleration, so the layout treats the limits below as a real texture
         * maximum.
         */
        @Override public boolean isHardwareAccelerated() { return true; }
        @Override public int getMaximumBitmapWidth() { return 2048; }
        @Override public int getMaximumBitmapHeight() { return 4096; }
    }

    @Test
    public void layoutRecordsOnlyAHardwareTextureLimitAndStopsDrawing() {
        // Null attributes are enough, since only onDraw is exercised.
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(context, null);
        // A plain software canvas records no limit, yet drawing is still switched off after this
        // first draw.
        layout.onDraw(new Canvas());
        assertEquals(0, BitmapSampler.maxWidth);
        assertTrue(layout.willNotDraw());

        // onDraw is called directly, so this canvas is seen even though the layout no longer asks
        // to draw.
        layout.onDraw(new HardwareCanvas());
        assertEquals(2048, BitmapSampler.maxWidth);
        assertEquals(4096, BitmapSampler.maxHeight);
    }

    @Test
    public void callbacksApplyOnlyWhileTheTagMatches() {
        BitmapDrawable image = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ImageView view = new ImageView(context);
        // The tag differs from the callback's path only in letter case and still matches; after
        // the image is applied, the tag is cleared.
        view.setTag("Folder/Photo.jpg");
        new ImageViewBitmapCallback(view, "folder/photo.jpg").onLoaded(image);
        assertSame(image, view.getDrawable());
        assertNull(view.getTag());

        view.setImageDrawable(null);
        // A tag naming another path means the view was reused, so the late image is dropped.
        view.setTag("folder/other.jpg");
        new ImageViewBitmapCallback(view, "folder/photo.jpg").onLoaded(image);
        assertNull(view.getDrawable());

        // PhotoViewBitmapCallback follows the same tag rule for a PhotoView.
        PhotoView photo = new PhotoView(context, null);
        photo.setTag("folder/photo.jpg");
        new PhotoViewBitmapCallback(photo, "folder/other.jpg").onLoaded(image);
        assertNull(photo.getDrawable());
        new PhotoViewBitmapCallback(photo, "folder/photo.jpg").onLoaded(image);
        assertNotNull(photo.getDrawable());
        assertNull(photo.getTag());
    }
}
