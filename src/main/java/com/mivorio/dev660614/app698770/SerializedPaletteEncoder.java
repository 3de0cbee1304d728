/*
 * Glide encoder that writes a Palette by wrapping it in SerializablePalette and using Java object
 * serialization. It returns true after a successful flush and false when writing throws an
 * IOException.
 */
package com.mivorio.dev660614.app698770;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements ResourceEncoder {
    private static boolean writeSerialized(Resource<Palette> resource, OutputStream stream) {
        boolean result = false;

        SerializablePalette wrappedPalette = new SerializablePalette(resource.get());

        try {
            ObjectOutputStream out = new ObjectOutputStream(stream);
            out.writeObject(wrappedPalette);
            // flush pushes buffered block data to the caller's stream. The ObjectOutputStream is
            // never closed, so the caller's stream stays open.
            out.flush();

            result = true;
        } catch (IOException ignored) {

        }

        return result;
    }

    @Override
    public final String getId() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(Object data, OutputStream os) {
        return writeSerialized((Resource<Palette>) data, os);
    }
}
