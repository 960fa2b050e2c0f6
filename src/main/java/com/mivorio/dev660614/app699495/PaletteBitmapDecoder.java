package com.mivorio.dev660614.app699495;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Decodes a {@link android.support.v7.d.b} either from an encoded palette or by generating it
 * from a {@link android.graphics.Bitmap}, choosing by the first byte of the {@link InputStream}.
 */
public class PaletteBitmapDecoder implements com.bumptech.glide.load.e {
    private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;
    private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;

    public PaletteBitmapDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder,
                                com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    @Override
    public com.bumptech.glide.load.b.l a(Object source, int width, int height) throws IOException {
        InputStream is = (InputStream) source;
        // mark/reset is needed to peek at the first byte without consuming it.
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }
        if (!is.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        // A read limit of 1 allows exactly one byte to be read before reset.
        is.mark(1);
        // a leading 0 marks an encoded palette, anything else is decoded as a bitmap
        boolean isBitmap = is.read() != 0;
        // Rewinds so the bitmap decoder sees the stream from its first byte.
        is.reset();
        if (isBitmap) {
            final com.bumptech.glide.load.b.l<Bitmap> resource = bitmapDecoder.a(is, width, height);
            try {
                final Bitmap bitmap = resource.a();
                final android.support.v7.d.b.a builder = new android.support.v7.d.b.a(bitmap)
                        .a()
                        .a(CustomPaletteTargets.FIRST)
                        .a(CustomPaletteTargets.SECOND)
                        .a(CustomPaletteTargets.THIRD)
                        .a(CustomPaletteTargets.FOURTH)
                        .a(CustomPaletteTargets.FIFTH)
                        .a(CustomPaletteTargets.SIXTH)
                        .a(CustomPaletteTargets.SEVENTH)
                        .a(CustomPaletteTargets.EIGHTH);
                android.support.v7.d.b palette = builder.b();
                // if no swatches were found, build again with the builder's list cleared
                if (Collections.unmodifiableList(palette.a).isEmpty()) {
                    final android.support.v7.d.b.a fastBuilder = new android.support.v7.d.b.a(bitmap)
                            .a()
                            .a(CustomPaletteTargets.FIRST)
                            .a(CustomPaletteTargets.SECOND)
                            .a(CustomPaletteTargets.THIRD)
                            .a(CustomPaletteTargets.FOURTH)
                            .a(CustomPaletteTargets.FIFTH)
                            .a(CustomPaletteTargets.SIXTH)
                            .a(CustomPaletteTargets.SEVENTH)
                            .a(CustomPaletteTargets.EIGHTH);
                    fastBuilder.a.clear();
                    palette = fastBuilder.b();
                }
                return new c_2<>(palette);
            } finally {
                // Runs in finally, so it also runs when building throws.
                resource.c();
            }
        } else {
            // consume the indicator byte, which must be 0
            if (is.read() != 0) {
                throw new IOException("Cannot read palette magic.");
            }
            return paletteDecoder.a(is, width, height);
        }
    }

    @Override
    public String a() {
        // Returns the simple class name, so renaming the class changes this value.
        return PaletteBitmapDecoder.class.getSimpleName();
    }
}
