package com.mivorio.dev660614.app699495;

import android.support.v7.graphics.Palette;

/**
 * Receives the result that PaletteTarget delivers.
 */
public interface PaletteCallback {

    /**
     * Called when loading a palette has finished.
     */
    void onPaletteLoaded(Palette palette);

}
