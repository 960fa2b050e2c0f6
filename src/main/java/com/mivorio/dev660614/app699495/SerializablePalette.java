package com.mivorio.dev660614.app699495;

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

/**
 * Wraps one value so it can be written with ObjectOutputStream and read back by
 * PaletteSerializedDecoder.
 */
final class SerializablePalette implements Serializable {
    /**
     * Maps the key of each of the six built-in targets and the eight custom ones. Targets with
     * identical values share a key, and the later put wins.
     */
    private static final Map<String, Target> keyToPalette;
    static {
        keyToPalette = new HashMap<>();
        keyToPalette.put(swatchKey(Target.VIBRANT), Target.VIBRANT);
        keyToPalette.put(swatchKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        keyToPalette.put(swatchKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        keyToPalette.put(swatchKey(Target.MUTED), Target.MUTED);
        keyToPalette.put(swatchKey(Target.DARK_MUTED), Target.DARK_MUTED);
        keyToPalette.put(swatchKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
        keyToPalette.put(swatchKey(CustomPaletteTargets.FIRST), CustomPaletteTargets.FIRST);
        keyToPalette.put(swatchKey(CustomPaletteTargets.SECOND), CustomPaletteTargets.SECOND);
        keyToPalette.put(swatchKey(CustomPaletteTargets.THIRD), CustomPaletteTargets.THIRD);
        keyToPalette.put(swatchKey(CustomPaletteTargets.FOURTH), CustomPaletteTargets.FOURTH);
        keyToPalette.put(swatchKey(CustomPaletteTargets.FIFTH), CustomPaletteTargets.FIFTH);
        keyToPalette.put(swatchKey(CustomPaletteTargets.SIXTH), CustomPaletteTargets.SIXTH);
        keyToPalette.put(swatchKey(CustomPaletteTargets.SEVENTH), CustomPaletteTargets.SEVENTH);
        keyToPalette.put(swatchKey(CustomPaletteTargets.EIGHTH), CustomPaletteTargets.EIGHTH);
    }
    /**
     * Package-private field, read directly by PaletteSerializedDecoder.
     */
    transient Palette palette;

    public SerializablePalette(Palette palette) {
        this.palette = palette;
    }

    /**
     * Joins isExclusive() and the nine weights and bounds with underscores in this fixed order. Changing the order
     * changes every key.
     */
    private static String swatchKey(Target swatch) {
        StringBuilder builder = new StringBuilder();
        builder.append(swatch.isExclusive());
        builder.append("_").append(swatch.getPopulationWeight());
        builder.append("_").append(swatch.getLightnessWeight());
        builder.append("_").append(swatch.getMinimumLightness());
        builder.append("_").append(swatch.getTargetLightness());
        builder.append("_").append(swatch.getMaximumLightness());
        builder.append("_").append(swatch.getSaturationWeight());
        builder.append("_").append(swatch.getMinimumSaturation());
        builder.append("_").append(swatch.getTargetSaturation());
        builder.append("_").append(swatch.getMaximumSaturation());
        return builder.toString();
    }

    /**
     * Writes each swatch as its rgb and population, then the key of each target of the palette.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        List<Palette.Swatch> swatches = palette.getSwatches();
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets) {
            out.writeUTF(swatchKey(target));
        }
    }

    /**
     * Rebuilds the palette from the swatches, with the targets found again through keyToPalette.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        List<Palette.Swatch> swatches = new ArrayList<>();
        for (int count = in.readInt(); count > 0; count--) {
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
        for (int count = in.readInt(); count > 0; count--) {
            builder.addTarget(keyToPalette.get(in.readUTF()));
        }
        palette = builder.generate();
    }
}
