/*
 * Decodes a stream into a Palette resource by peeking at its first byte. A 0 means the stream
 * holds a palette written after a 0 indicator, as PaletteBitmapEncoder writes it, and the rest is
 * passed to the supplied palette decoder. Any other first byte, including end of stream (-1), is
 * treated as image data. In that case the supplied bitmap decoder builds a bitmap, and a Palette
 * is generated from it against eight custom targets, with a second pass if no swatch is found.
 */
package com.mivorio.dev660614.app699495;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a {@link Palette} either from an encoded palette or by generating it
 * from a {@link android.graphics.Bitmap}, choosing by the first byte of the {@link InputStream}.
 */
public class PaletteBitmapDecoder implements ResourceDecoder {
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;
    private final ResourceDecoder<InputStream, Palette> paletteDecoder;

    public PaletteBitmapDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder,
                                ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    @Override
    public Resource decode(Object source, int width, int height) throws IOException {
        InputStream is = (InputStream) source;
        // Wrapping in BufferedInputStream provides mark and reset, so the first byte can be read
        // and then pushed back.
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }
        if (!is.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        // A mark limit of 1 is enough because only one byte is read before reset.
        is.mark(1);
        // a leading 0 marks an encoded palette, anything else is decoded as a bitmap
        boolean isBitmap = is.read() != 0;
        // Rewinds so that the chosen branch sees the stream from its first byte. The image decoder
        // needs that byte as part of the image, and the palette branch reads it again as the
        // indicator.
        is.reset();
        if (isBitmap) {
            // The bitmap is needed only to build the palette, and it is recycled in the finally
            // block whether generation succeeds or throws.
            final Resource<Bitmap> resource = bitmapDecoder.decode(is, width, height);
            try {
                final Bitmap bitmap = resource.get();
                // clearTargets removes the builder's default targets, so swatches are scored only
                // against the eight custom targets.
                final Palette.Builder builder = new Palette.Builder(bitmap)
                        .clearTargets()
                        .addTarget(CustomPaletteTargets.FIRST)
                        .addTarget(CustomPaletteTargets.SECOND)
                        .addTarget(CustomPaletteTargets.THIRD)
                        .addTarget(CustomPaletteTargets.FOURTH)
                        .addTarget(CustomPaletteTargets.FIFTH)
                        .addTarget(CustomPaletteTargets.SIXTH)
                        .addTarget(CustomPaletteTargets.SEVENTH)
                        .addTarget(CustomPaletteTargets.EIGHTH);
                Palette palette = builder.generate();
                // if no swatches were found, build again with the builder's filters cleared
                if (palette.getSwatches().isEmpty()) {
                    final Palette.Builder fastBuilder = new Palette.Builder(bitmap)
                            .clearTargets()
                            .addTarget(CustomPaletteTargets.FIRST)
                            .addTarget(CustomPaletteTargets.SECOND)
                            .addTarget(CustomPaletteTargets.THIRD)
                            .addTarget(CustomPaletteTargets.FOURTH)
                            .addTarget(CustomPaletteTargets.FIFTH)
                            .addTarget(CustomPaletteTargets.SIXTH)
                            .addTarget(CustomPaletteTargets.SEVENTH)
                            .addTarget(CustomPaletteTargets.EIGHTH);
                    // clearFilters removes the builder's color filters, so colors those filters
                    // would reject are kept. This second result is returned even if it is still
                    // empty.
                    fastBuilder.clearFilters();
                    palette = fastBuilder.generate();
                }
                return new SimpleResource<>(palette);
            } finally {
                // Hands the bitmap resource back once the palette has been built or generation has
                // failed.
                resource.recycle();
            }
        } else {
            // consume the indicator byte, which must be 0
            if (is.read() != 0) {
                throw new IOException("Cannot read palette magic.");
            }
            // The stream now sits just past the indicator, so paletteDecoder reads only the
            // encoded palette.
            return paletteDecoder.decode(is, width, height);
        }
    }

    @Override
    public String getId() {
        // The id is the fixed simple class name, so every instance reports the same id.
        return PaletteBitmapDecoder.class.getSimpleName();
    }
}
