/*
 * Glide decoder that reads a SerializablePalette from an ObjectInputStream and returns its palette
 * as a resource. Class resolution is restricted. Each class named in the stream, judged by its
 * element type for arrays, must be primitive, SerializablePalette, or loaded by Object's class
 * loader; otherwise reading stops with InvalidClassException.
 */
package com.mivorio.dev660614.app698770;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class SerializedPaletteDecoder implements ResourceDecoder {
    private static Resource<Palette> readSerialized(InputStream source) throws IOException {
        try {
            ObjectInputStream stream = new ObjectInputStream(source) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    Class<?> cls = super.resolveClass(desc);
                    // The check runs after super.resolveClass has loaded the class, and it rejects
                    // the class before any instance of it is built.
                    if (!isPermitted(cls)) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in palette data");
                    }
                    return cls;
                }
            };

            SerializablePalette wrappedPalette = (SerializablePalette) stream.readObject();

            return new SimpleResource<>(wrappedPalette.palette);
        } catch (Exception ex) {
            throw new IOException("Cannot read palette", ex);
        }
    }

    private static boolean isPermitted(Class<?> cls) {
        Class<?> base = cls;
        // Nested arrays are unwrapped, so an int[][] is judged as int and a SerializablePalette[]
        // as SerializablePalette.
        while (base.isArray()) {
            base = base.getComponentType();
        }
        return base.isPrimitive()
                || base == SerializablePalette.class
                || base.getClassLoader() == Object.class.getClassLoader();
    }

    @Override
    public final Resource decode(Object source, int width, int height) throws IOException {
        return readSerialized((InputStream) source);
    }

    @Override
    public final String getId() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }
}
