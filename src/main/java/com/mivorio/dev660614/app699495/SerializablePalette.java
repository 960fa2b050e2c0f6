package com.mivorio.dev660614.app699495;

import java.io.Serializable;
import java.util.HashMap;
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
    private static final Map<String, android.support.v7.d.c> keyToPalette;
    static {
        keyToPalette = new HashMap<>();
        keyToPalette.put(swatchKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
        keyToPalette.put(swatchKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
        keyToPalette.put(swatchKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
        keyToPalette.put(swatchKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
        keyToPalette.put(swatchKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
        keyToPalette.put(swatchKey(android.support.v7.d.c.d), android.support.v7.d.c.d);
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
    android.support.v7.d.b palette;

    public SerializablePalette(android.support.v7.d.b palette) {
        this.palette = palette;
    }

    /**
     * Joins j and nine array values with underscores in this fixed order. Changing the order
     * changes every key.
     */
    private static String swatchKey(android.support.v7.d.c swatch) {
        StringBuilder builder = new StringBuilder();
        builder.append(swatch.j);
        builder.append("_").append(swatch.i[2]);
        builder.append("_").append(swatch.i[1]);
        builder.append("_").append(swatch.h[0]);
        builder.append("_").append(swatch.h[1]);
        builder.append("_").append(swatch.h[2]);
        builder.append("_").append(swatch.i[0]);
        builder.append("_").append(swatch.g[0]);
        builder.append("_").append(swatch.g[1]);
        builder.append("_").append(swatch.g[2]);
        return builder.toString();
    }
}
