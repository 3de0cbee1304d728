/*
 * Wraps another Palette encoder and writes one zero byte ahead of its output. PaletteStreamDecoder
 * reads that leading zero to tell stored palette data apart from raw image bytes.
 */
package com.mivorio.dev660614.app698770;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteResourceEncoder implements ResourceEncoder {
    private final ResourceEncoder<Palette> paletteEncoder;

    public PaletteResourceEncoder(ResourceEncoder<Palette> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    private boolean encodeResource(Resource<Palette> resource, OutputStream stream) {
        boolean result = false;

        try {
            // The marker byte goes first. If writing it throws, the IOException is swallowed and
            // false is returned without calling the wrapped encoder.
            stream.write(0);

            result = paletteEncoder.encode(resource, stream);
        } catch (IOException ignored) {

        }

        return result;
    }

    @Override
    public final String getId() {
        // The id is the simple class name, so it stays the same however the encoder is configured.
        return PaletteResourceEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(Object data, OutputStream os) {
        return encodeResource((Resource<Palette>) data, os);
    }
}
