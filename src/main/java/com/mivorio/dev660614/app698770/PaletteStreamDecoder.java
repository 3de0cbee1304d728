/*
 * Glide decoder that turns an input stream into a Palette resource by one of two routes, chosen by
 * peeking the first byte with mark/reset. A non-zero first byte means the bitmap decoder decodes
 * the stream, and a palette is generated from that bitmap with the eight PaletteFilter targets. A
 * zero byte is the marker PaletteResourceEncoder writes, so it is skipped and the rest goes to the
 * palette decoder. A stream without mark support is wrapped in a BufferedInputStream so it can be
 * peeked.
 */
package com.mivorio.dev660614.app698770;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteStreamDecoder implements ResourceDecoder {
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;
    private final ResourceDecoder<InputStream, Palette> paletteDecoder;

    public PaletteStreamDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder, ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private Resource<Palette> decodePalette(InputStream source, int width, int height) throws IOException {
        Resource<Palette> result;
        InputStream stream = source;

        // BufferedInputStream supports mark/reset, so after this wrap the check below passes.
        if (!stream.markSupported()) {
            stream = new BufferedInputStream(source);
        }

        if (stream.markSupported()) {
            // A read limit of 1 is enough because only a single byte is peeked before reset.
            stream.mark(1);

            // A non-zero first byte means raw image data, a zero byte a cached palette
            boolean isBitmap = stream.read() != 0;

            // Returning to the mark gives the bitmap decoder the image from its very first byte.
            stream.reset();

            if (isBitmap) {
                // An empty stream reads -1, which is not zero, so it also takes this bitmap route.
                Resource<Bitmap> bitmapResult = bitmapDecoder.decode(stream, width, height);

                try {
                    // Default targets are cleared and the eight PaletteFilter targets added, so
                    // SerializablePalette can map each of them back by key when the palette is
                    // stored.
                    Palette palette = new Palette.Builder(bitmapResult.get())
                            .clearTargets()
                            .addTarget(PaletteFilter.FILTER_RGB_888)
                            .addTarget(PaletteFilter.FILTER_RGB_565)
                            .addTarget(PaletteFilter.FILTER_ARGB_8888)
                            .addTarget(PaletteFilter.FILTER_ARGB_4444)
                            .addTarget(PaletteFilter.FILTER_ALPHA_8)
                            .addTarget(PaletteFilter.FILTER_ALPHA_4)
                            .addTarget(PaletteFilter.FILTER_DQ_8)
                            .addTarget(PaletteFilter.FILTER_MONOCHROME)
                            .generate();

                    // When the first palette has no swatches, a second palette is built from the
                    // same bitmap with the builder's filters cleared first.
                    if (palette.getSwatches().isEmpty()) {
                        Palette.Builder builder = new Palette.Builder(bitmapResult.get())
                                .clearTargets()
                                .addTarget(PaletteFilter.FILTER_RGB_888)
                                .addTarget(PaletteFilter.FILTER_RGB_565)
                                .addTarget(PaletteFilter.FILTER_ARGB_8888)
                                .addTarget(PaletteFilter.FILTER_ARGB_4444)
                                .addTarget(PaletteFilter.FILTER_ALPHA_8)
                                .addTarget(PaletteFilter.FILTER_ALPHA_4)
                                .addTarget(PaletteFilter.FILTER_DQ_8)
                                .addTarget(PaletteFilter.FILTER_MONOCHROME);
                        // clearFilters drops the builder's swatch filters, so colours those
                        // filters would reject can still form swatches on this second attempt.
                        builder.clearFilters();
                        palette = builder.generate();
                    }

                    result = new SimpleResource<>(palette);
                } finally {
                    // Runs even when building the palette throws, so bitmapResult is always passed
                    // to recycle().
                    bitmapResult.recycle();
                }
            } else if (stream.read() == 0) {
                // After the reset, this read consumes the zero marker again, so the palette
                // decoder starts at the bytes that follow it.
                result = paletteDecoder.decode(stream, width, height);
            } else {
                throw new IOException("Cannot read palette magic.");
            }

            return result;
        } else {
            throw new IllegalArgumentException("Cannot peek");
        }
    }

    @Override
    public final Resource decode(Object source, int width, int height) throws IOException {
        // The raw source is cast to InputStream, so any other source type throws
        // ClassCastException.
        return decodePalette((InputStream) source, width, height);
    }

    @Override
    public final String getId() {
        return PaletteStreamDecoder.class.getSimpleName();
    }
}
