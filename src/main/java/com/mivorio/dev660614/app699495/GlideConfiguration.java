/*
 * Configures Glide when the library loads this module: applyOptions asks for ARGB_8888 decoding,
 * which uses more memory per pixel than lower-quality formats, and registerComponents adds
 * nothing.
 */
package com.mivorio.dev660614.app699495;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Decode bitmaps in full-quality ARGB_8888
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
