/*
 * Robolectric tests for the Glide palette pipeline and targets. They cover a stream decoder that
 * builds a Palette from an image or reads back a serialized one, the encoder that writes that
 * cache, the refusal of foreign serialized data, the palette and colour-matrix targets, and the
 * decode format chosen by the manifest's Glide module. The shared BITMAPS decoder turns streams
 * into ARGB_8888 bitmaps.
 */
package com.mivorio.dev660614.app698770;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaletteGlideTest {
    /**
     * BitmapPoolAdapter keeps no bitmaps, so each decode allocates a new one.
     */
    static final ResourceDecoder<InputStream, Bitmap> BITMAPS = new StreamBitmapDecoder(new BitmapPoolAdapter(), DecodeFormat.PREFER_ARGB_8888);

    static Palette decode(ResourceDecoder<InputStream, Bitmap> bitmaps, InputStream in) throws IOException {
        // Requests 100 by 100 and unwraps the resource to the Palette it holds.
        return (Palette) new PaletteStreamDecoder(new SerializedPaletteDecoder(), bitmaps).decode(in, 100, 100).get();
    }

    static List<String> swatches(Palette palette) {
        List<String> list = new ArrayList<>();
        for (Palette.Swatch swatch : palette.getSwatches()) {
            // Each swatch is written as hex RGB, an x and its pixel count, so equal lists mean
            // equal colours and counts; for example, white over 64 pixels gives fff8f8f8x64.
            list.add(Integer.toHexString(swatch.getRgb()) + "x" + swatch.getPopulation());
        }
        return list;
    }

    @Test
    public void imagePaletteIsCachedAsBytesAndReadBack() throws Exception {
        InputStream photo = RuntimeEnvironment.getApplication().getAssets().open(ShareTest.FOLDER + "photo1.jpg");
        Palette palette = decode(BITMAPS, photo);
        // A freshly built palette carries all eight PaletteFilter targets, with FILTER_RGB_888
        // first.
        assertEquals(8, palette.getTargets().size());
        assertSame(PaletteFilter.FILTER_RGB_888, palette.getTargets().get(0));
        Palette.Swatch main = palette.getSwatches().get(0);
        // The dominant swatch is expected near 0xD3 red and 0x2F green, within 8 per channel,
        // which is the first colour in GalleryIndexTest's COLOURS.
        assertEquals(0xD3, Color.red(main.getRgb()), 8);
        assertEquals(0x2F, Color.green(main.getRgb()), 8);

        ByteArrayOutputStream cached = new ByteArrayOutputStream();
        // The same decoder later reads this cache back just as it reads an image, and the cache is
        // expected to begin with a zero byte.
        assertTrue(new PaletteResourceEncoder(new SerializedPaletteEncoder()).encode(new SimpleResource<>(palette), cached));
        assertEquals(0, cached.toByteArray()[0]);
        Palette back = decode(BITMAPS, new ByteArrayInputStream(cached.toByteArray()));
        // Swatch colours and counts must come back exactly.
        assertEquals(swatches(palette), swatches(back));
        // the eight filters have equal fields, so they share one key, the last one put
        assertEquals(List.of(PaletteFilter.FILTER_MONOCHROME), back.getTargets());
    }

    @Test
    public void imageWithNoSwatchIsReadAgainWithoutFilters() throws Exception {
        // This fake bitmap decoder ignores its input and returns an 8 by 8 all-white bitmap, so
        // the result depends only on how the palette is built.
        ResourceDecoder<InputStream, Bitmap> white = new ResourceDecoder<InputStream, Bitmap>() {
            @Override
            public Resource<Bitmap> decode(InputStream source, int width, int height) {
                Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                return new SimpleResource<>(bitmap);
            }

            @Override
            public String getId() {
                return "white";
            }
        };
        // the default filter drops white, so only the retry finds it
        Palette palette = decode(white, new ByteArrayInputStream(new byte[] {1}));
        // A single swatch covers all 64 pixels.
        assertEquals(List.of("fff8f8f8x64"), swatches(palette));
    }

    static final class Unexpected implements Serializable {
    }

    @Test
    public void cachedDataOfOtherClassesIsRefused() throws Exception {
        // Two foreign roots, an unexpected serializable class and a String, must both fail with
        // the same message.
        for (Object root : new Object[] {new Unexpected(), "not a palette"}) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(root);
            try {
                new SerializedPaletteDecoder().decode(new ByteArrayInputStream(bytes.toByteArray()), 0, 0);
                fail();
            } catch (IOException e) {
                assertEquals("Cannot read palette", e.getMessage());
                // Only the unexpected class is expected to be refused with an
                // InvalidClassException as the cause; the String fails with a different cause.
                assertEquals(root instanceof Unexpected, e.getCause() instanceof InvalidClassException);
            }
        }
    }

    @Test
    public void paletteTargetHandsThePaletteToItsCallback() {
        // Palette.from builds a palette from a ready list of swatches, with no bitmap needed.
        Palette palette = Palette.from(List.of(new Palette.Swatch(Color.RED, 1)));
        Palette[] received = new Palette[1];
        PaletteTarget target = new PaletteTarget(p -> received[0] = p);
        // The target asks for the original size, so Glide does not resize the image first.
        target.getSize((width, height) -> {
            assertEquals(Target.SIZE_ORIGINAL, width);
            assertEquals(Target.SIZE_ORIGINAL, height);
        });
        // A null animation is passed, and the palette must still reach the callback unchanged.
        target.onResourceReady(palette, null);
        assertSame(palette, received[0]);
    }

    /** An animated drawable that records what the target does to it. */
    static final class Recording extends GlideDrawable {
        /**
         * These fields record what the target does, for the assertions that follow.
         */
        boolean running;
        int loopCount;
        ColorFilter filter;

        @Override public boolean isAnimated() { return true; }
        @Override public void setLoopCount(int count) { loopCount = count; }
        @Override public void start() { running = true; }
        @Override public void stop() { running = false; }
        @Override public boolean isRunning() { return running; }
        @Override public void draw(Canvas canvas) { }
        @Override public void setAlpha(int alpha) { }
        @Override public void setColorFilter(ColorFilter colorFilter) { filter = colorFilter; }
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
    }

    /**
     * Copies the filter's matrix into a new ColorMatrix and returns its 20 floats.
     */
    static float[] matrixOf(ColorFilter filter) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) filter).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void colorMatrixTargetFiltersStartsStopsAndSquares() {
        Context context = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(context);
        // The view is 100 by 102, a width-to-height ratio of about 0.98, close to square.
        view.layout(0, 0, 100, 102);
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        ColorMatrixImageTarget target = new ColorMatrixImageTarget(view, grey);

        Recording animated = new Recording();
        // An animated drawable gets the colour filter and a loop count of -1, meaning it loops
        // forever, and is started at once.
        target.onResourceReady(animated, null);
        assertSame(animated, view.getDrawable());
        assertArrayEquals(grey.getArray(), matrixOf(animated.filter), 0f);
        assertEquals(-1, animated.loopCount);
        assertTrue(animated.running);
        // The target follows the lifecycle: onStop halts the animation and onStart resumes it.
        target.onStop();
        assertFalse(animated.running);
        target.onStart();
        assertTrue(animated.running);
        ColorMatrix sepia = new ColorMatrix();
        sepia.setScale(1f, 0.8f, 0.6f, 1f);
        // Setting a new matrix reapplies the filter to the drawable already shown.
        target.setColorMatrix(sepia);
        assertArrayEquals(sepia.getArray(), matrixOf(animated.filter), 0f);

        // 100 by 104, a ratio of about 0.96, is expected to be wrapped in a SquaringDrawable,
        // while 100 by 110, about 0.91, is shown as it is.
        Bitmap nearlySquare = Bitmap.createBitmap(100, 104, Bitmap.Config.ARGB_8888);
        target.onResourceReady(new GlideBitmapDrawable(context.getResources(), nearlySquare), null);
        assertTrue(view.getDrawable() instanceof SquaringDrawable);
        Bitmap tall = Bitmap.createBitmap(100, 110, Bitmap.Config.ARGB_8888);
        target.onResourceReady(new GlideBitmapDrawable(context.getResources(), tall), null);
        assertTrue(view.getDrawable() instanceof GlideBitmapDrawable);
    }

    @Test
    public void glideConfigurationIsTheManifestModuleAndAsksForArgb8888() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // ManifestParser reads the GlideModule entries from the app's manifest metadata, and
        // exactly one is expected.
        List<GlideModule> modules = new ManifestParser(context).parse();
        assertEquals(1, modules.size());
        GlideBuilder builder = new GlideBuilder(context);
        modules.get(0).applyOptions(context, builder);
        // The chosen format is read from GlideBuilder's private decodeFormat field by reflection.
        Field format = GlideBuilder.class.getDeclaredField("decodeFormat");
        format.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.get(builder));
    }
}
