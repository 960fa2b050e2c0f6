package com.mivorio.dev660614.app699495;

/**
 * Receives the result that PaletteTarget delivers.
 */
public interface PaletteCallback {

    /**
     * Called when loading a palette has finished.
     */
    void onPaletteLoaded(android.support.v7.d.b palette);

}
