/*
 * Wraps a Palette for Java serialization. The palette field is transient, and writeObject and
 * readObject carry its contents as swatch rgb and population pairs plus one string key per target.
 * On read, each key is looked up in keyToTarget to recover the shared Target instance, and the
 * palette is regenerated from the swatches rather than copied. Only the six standard targets and
 * the eight custom ones are in that map.
 */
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

final class SerializablePalette implements Serializable {
    /**
     * Filled once in the static block. Two targets with identical weights and bounds would produce
     * the same key, and the later put would overwrite the earlier one.
     */
    private static final Map<String, Target> keyToTarget;
    static {
        keyToTarget = new HashMap<>();
        keyToTarget.put(targetKey(Target.VIBRANT), Target.VIBRANT);
        keyToTarget.put(targetKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        keyToTarget.put(targetKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        keyToTarget.put(targetKey(Target.MUTED), Target.MUTED);
        keyToTarget.put(targetKey(Target.DARK_MUTED), Target.DARK_MUTED);
        keyToTarget.put(targetKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
        keyToTarget.put(targetKey(CustomPaletteTargets.FIRST), CustomPaletteTargets.FIRST);
        keyToTarget.put(targetKey(CustomPaletteTargets.SECOND), CustomPaletteTargets.SECOND);
        keyToTarget.put(targetKey(CustomPaletteTargets.THIRD), CustomPaletteTargets.THIRD);
        keyToTarget.put(targetKey(CustomPaletteTargets.FOURTH), CustomPaletteTargets.FOURTH);
        keyToTarget.put(targetKey(CustomPaletteTargets.FIFTH), CustomPaletteTargets.FIFTH);
        keyToTarget.put(targetKey(CustomPaletteTargets.SIXTH), CustomPaletteTargets.SIXTH);
        keyToTarget.put(targetKey(CustomPaletteTargets.SEVENTH), CustomPaletteTargets.SEVENTH);
        keyToTarget.put(targetKey(CustomPaletteTargets.EIGHTH), CustomPaletteTargets.EIGHTH);
    }
    /**
     * Transient, so default serialization skips it and the custom methods carry its contents
     * instead.
     */
    transient Palette palette;

    public SerializablePalette(Palette palette) {
        this.palette = palette;
    }

    /**
     * Joins isExclusive() and the nine weights and bounds with underscores in this fixed order. Changing the order
     * changes every key.
     */
    private static String targetKey(Target target) {
        StringBuilder builder = new StringBuilder();
        // The key starts with "true" or "false", followed by each float as StringBuilder prints
        // it, so targets that differ in any single value get different keys.
        builder.append(target.isExclusive());
        builder.append("_").append(target.getPopulationWeight());
        builder.append("_").append(target.getLightnessWeight());
        builder.append("_").append(target.getMinimumLightness());
        builder.append("_").append(target.getTargetLightness());
        builder.append("_").append(target.getMaximumLightness());
        builder.append("_").append(target.getSaturationWeight());
        builder.append("_").append(target.getMinimumSaturation());
        builder.append("_").append(target.getTargetSaturation());
        builder.append("_").append(target.getMaximumSaturation());
        return builder.toString();
    }

    /**
     * Writes each swatch as its rgb and population, then the key of each target of the palette.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Called before the custom data, as Java serialization expects. With only a transient
        // field, it writes no field values.
        out.defaultWriteObject();
        List<Palette.Swatch> swatches = palette.getSwatches();
        // The count comes first so that readObject knows how many rgb and population pairs follow.
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<Target> targets = palette.getTargets();
        // The target count likewise tells readObject how many keys to read.
        out.writeInt(targets.size());
        for (Target target : targets) {
            out.writeUTF(targetKey(target));
        }
    }

    /**
     * Rebuilds the palette from the swatches, with the targets found again through keyToTarget.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        List<Palette.Swatch> swatches = new ArrayList<>();
        // Java evaluates arguments left to right, so the first readInt is the rgb and the second
        // the population, matching the order in writeObject. A count of 0 or less gives an empty
        // list.
        for (int count = in.readInt(); count > 0; count--) {
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        // clearTargets removes the builder's defaults, so only the written targets are added.
        Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
        for (int count = in.readInt(); count > 0; count--) {
            // The lookup returns the same shared Target instances used elsewhere, so queries by
            // those constants find their swatches in the rebuilt palette.
            builder.addTarget(keyToTarget.get(in.readUTF()));
        }
        // Generating from swatches scores them against the targets again, and no bitmap is needed.
        palette = builder.generate();
    }
}
