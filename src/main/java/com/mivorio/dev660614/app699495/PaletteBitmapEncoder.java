package com.mivorio.dev660614.app699495;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes a {@link android.support.v7.d.b} and prepends a 0 indicator byte.
 */
public class PaletteBitmapEncoder implements com.bumptech.glide.load.f {
    private final com.bumptech.glide.load.f<android.support.v7.d.b> paletteEncoder;

    public PaletteBitmapEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    private boolean encodePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> resource, OutputStream os) {
        boolean success = false;
        try {
            // This 0 byte is what PaletteBitmapDecoder checks to send the stream to its palette
            // decoder. It must come before the payload.
            os.write(0);
            // An IOException returns false, possibly after some bytes have already been written to
            // os.
            success = paletteEncoder.a(resource, os);
        } catch (IOException e) {
            // ignore
        }
        return success;
    }

    @Override
    public String a() {
        return PaletteBitmapEncoder.class.getSimpleName();
    }

    @Override
    public boolean a(Object source, OutputStream os) {
        return encodePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>) source, os);
    }
}
