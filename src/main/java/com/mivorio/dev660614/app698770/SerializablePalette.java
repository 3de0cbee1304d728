package com.mivorio.dev660614.app698770;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a Palette for Java serialization. SerializedPaletteDecoder lets this class through its
 * class check and expects it as the root object.
 */
final class SerializablePalette implements Serializable {
    private static final Map<String, Target> paletteKeys = new HashMap<>();

    /**
     * Joins ten target fields with underscores in a fixed order, so reordering changes every key.
     * Targets with equal fields share a key, and the later put replaces the earlier one.
     */
    private static String swatchKey(Target swatch) {
        StringBuilder sb = new StringBuilder();
        sb.append(swatch.j);
        sb.append("_").append(swatch.i[2]);
        sb.append("_").append(swatch.i[1]);
        sb.append("_").append(swatch.h[0]);
        sb.append("_").append(swatch.h[1]);
        sb.append("_").append(swatch.h[2]);
        sb.append("_").append(swatch.i[0]);
        sb.append("_").append(swatch.g[0]);
        sb.append("_").append(swatch.g[1]);
        sb.append("_").append(swatch.g[2]);
        return sb.toString();
    }

    static {
        // Filled once when the class loads, before any instance exists: first the six built-in
        // targets, then the PaletteFilter ones.
        paletteKeys.put(swatchKey(Target.b), Target.b);
        paletteKeys.put(swatchKey(Target.a), Target.a);
        paletteKeys.put(swatchKey(Target.c), Target.c);
        paletteKeys.put(swatchKey(Target.e), Target.e);
        paletteKeys.put(swatchKey(Target.f), Target.f);
        paletteKeys.put(swatchKey(Target.d), Target.d);

        paletteKeys.put(swatchKey(PaletteFilter.FILTER_RGB_888), PaletteFilter.FILTER_RGB_888);
        paletteKeys.put(swatchKey(PaletteFilter.FILTER_RGB_565), PaletteFilter.FILTER_RGB_565);
        paletteKeys.put(swatchKey(PaletteFilter.FILTER_ARGB_8888), PaletteFilter.FILTER_ARGB_8888);
        paletteKeys.put(swatchKey(PaletteFilter.FILTER_ARGB_4444), PaletteFilter.FILTER_ARGB_4444);
        paletteKeys.put(swatchKey(PaletteFilter.FILTER_ALPHA_8), PaletteFilter.FILTER_ALPHA_8);
        paletteKeys.put(swatchKey(PaletteFilter.FILTER_ALPHA_4), PaletteFilter.FILTER_ALPHA_4);
        paletteKeys.put(swatchKey(PaletteFilter.FILTER_DQ_8), PaletteFilter.FILTER_DQ_8);
        paletteKeys.put(swatchKey(PaletteFilter.FILTER_MONOCHROME), PaletteFilter.FILTER_MONOCHROME);
    }

    Palette palette;

    public SerializablePalette(Palette source) {
        this.palette = source;
    }
}
