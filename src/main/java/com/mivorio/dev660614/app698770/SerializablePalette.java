/*
 * Lets a Palette travel through Java serialization by writing its swatches and a key string for
 * each target, then rebuilding a palette from them on read. targetKey reduces a target to its
 * settings, and the static paletteKeys map turns such keys back into the six standard Target
 * constants and the eight PaletteFilter targets. SerializedPaletteEncoder writes it with
 * ObjectOutputStream, and SerializedPaletteDecoder reads it with ObjectInputStream.
 */
package com.mivorio.dev660614.app698770;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SerializablePalette implements Serializable {
    /**
     * Filled once in the static block. Two targets with identical settings would share one key,
     * and the later put would win.
     */
    private static final Map<String, Target> paletteKeys = new HashMap<>();

    private static String targetKey(Target target) {
        // Joins exclusivity and the nine weight, lightness and saturation values with underscores
        // into ten fields. If the fields or their order change, keys written earlier stop matching
        // paletteKeys, and those targets are dropped on read.
        StringBuilder sb = new StringBuilder();
        sb.append(target.isExclusive());
        sb.append("_").append(target.getPopulationWeight());
        sb.append("_").append(target.getLightnessWeight());
        sb.append("_").append(target.getMinimumLightness());
        sb.append("_").append(target.getTargetLightness());
        sb.append("_").append(target.getMaximumLightness());
        sb.append("_").append(target.getSaturationWeight());
        sb.append("_").append(target.getMinimumSaturation());
        sb.append("_").append(target.getTargetSaturation());
        sb.append("_").append(target.getMaximumSaturation());
        return sb.toString();
    }

    static {
        paletteKeys.put(targetKey(Target.VIBRANT), Target.VIBRANT);
        paletteKeys.put(targetKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        paletteKeys.put(targetKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        paletteKeys.put(targetKey(Target.MUTED), Target.MUTED);
        paletteKeys.put(targetKey(Target.DARK_MUTED), Target.DARK_MUTED);
        paletteKeys.put(targetKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);

        paletteKeys.put(targetKey(PaletteFilter.FILTER_RGB_888), PaletteFilter.FILTER_RGB_888);
        paletteKeys.put(targetKey(PaletteFilter.FILTER_RGB_565), PaletteFilter.FILTER_RGB_565);
        paletteKeys.put(targetKey(PaletteFilter.FILTER_ARGB_8888), PaletteFilter.FILTER_ARGB_8888);
        paletteKeys.put(targetKey(PaletteFilter.FILTER_ARGB_4444), PaletteFilter.FILTER_ARGB_4444);
        paletteKeys.put(targetKey(PaletteFilter.FILTER_ALPHA_8), PaletteFilter.FILTER_ALPHA_8);
        paletteKeys.put(targetKey(PaletteFilter.FILTER_ALPHA_4), PaletteFilter.FILTER_ALPHA_4);
        paletteKeys.put(targetKey(PaletteFilter.FILTER_DQ_8), PaletteFilter.FILTER_DQ_8);
        paletteKeys.put(targetKey(PaletteFilter.FILTER_MONOCHROME), PaletteFilter.FILTER_MONOCHROME);
    }

    /**
     * Set by the constructor before writing and replaced by readObject with the rebuilt palette.
     * writeObject writes its content by hand instead of by default serialization.
     */
    Palette palette;

    public SerializablePalette(Palette source) {
        this.palette = source;
    }

    /**
     * Palette itself is not Serializable: its swatches (rgb, population) and its targets' keys
     * are written in its place, as plain values that SerializedPaletteDecoder admits.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        List<Palette.Swatch> swatches = palette.getSwatches();
        // Stream layout is: swatch count, an rgb and population int pair per swatch, target count,
        // then one UTF key per target. readObject must read in exactly this order.
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets) {
            out.writeUTF(targetKey(target));
        }
    }

    /**
     * Builds the palette again from its swatches, with the targets that paletteKeys knows.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        List<Palette.Swatch> swatches = new ArrayList<>();
        // A stored count of zero or less yields no swatches. Java evaluates arguments left to
        // right, so the first int becomes rgb and the second population, matching the write order.
        for (int i = in.readInt(); i > 0; i--) {
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        // clearTargets removes the builder's default targets, so only targets restored from the
        // stream are present.
        Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
        for (int i = in.readInt(); i > 0; i--) {
            Target target = paletteKeys.get(in.readUTF());
            // Keys that paletteKeys doesn't know are skipped, so the rebuilt palette can hold
            // fewer targets than were written.
            if (target != null) {
                builder.addTarget(target);
            }
        }
        // generate picks swatches for the restored targets again from the stored swatches.
        palette = builder.generate();
    }
}
