/*
 * Writes a Palette resource as a single 0 byte followed by whatever paletteEncoder writes. This is
 * the layout PaletteBitmapDecoder recognises when it peeks at the first byte.
 */
package com.mivorio.dev660614.app699495;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes a {@link Palette} and prepends a 0 indicator byte.
 */
public class PaletteBitmapEncoder implements ResourceEncoder {
    private final ResourceEncoder<Palette> paletteEncoder;

    public PaletteBitmapEncoder(ResourceEncoder<Palette> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    private boolean encodePalette(Resource<Palette> resource, OutputStream os) {
        boolean success = false;
        try {
            // The indicator goes first so the decoder can tell the stored palette apart from image
            // data.
            os.write(0);
            success = paletteEncoder.encode(resource, os);
        } catch (IOException e) {
            // ignore
        }
        return success;
    }

    @Override
    public String getId() {
        return PaletteBitmapEncoder.class.getSimpleName();
    }

    @Override
    public boolean encode(Object source, OutputStream os) {
        // The source must be a Resource<Palette>; anything else throws ClassCastException.
        return encodePalette((Resource<Palette>) source, os);
    }
}
