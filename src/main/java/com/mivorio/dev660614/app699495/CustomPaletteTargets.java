/*
 * Builds eight Palette targets that split lightness into equal bands of width 1/8. Each target
 * aims at the middle of its band, so a palette gives one swatch per band.
 */
package com.mivorio.dev660614.app699495;

import android.support.v7.graphics.Target;

/**
 * Eight palette targets, one for each eighth of the lightness range, darkest first.
 */
final class CustomPaletteTargets {
    static final Target FIRST = lightnessBand(0);
    static final Target SECOND = lightnessBand(1);
    static final Target THIRD = lightnessBand(2);
    static final Target FOURTH = lightnessBand(3);
    static final Target FIFTH = lightnessBand(4);
    static final Target SIXTH = lightnessBand(5);
    static final Target SEVENTH = lightnessBand(6);
    static final Target EIGHTH = lightnessBand(7);

    /**
     * For band 2 this gives minimum 0.25, target 0.3125 and maximum 0.375. Neighbouring bands
     * share their boundary value.
     */
    private static Target lightnessBand(int band) {
        return new Target.Builder()
                .setMinimumLightness(band / 8f)
                .setTargetLightness((band + 0.5f) / 8f)
                .setMaximumLightness((band + 1) / 8f)
                .build();
    }
}
