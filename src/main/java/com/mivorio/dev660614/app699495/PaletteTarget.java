package com.mivorio.dev660614.app699495;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

/**
 * Forwards a loaded result to the callback. Placeholder and error handling only defer to the
 * superclass.
 */
public final class PaletteTarget extends BaseTarget {

    private final int width;
    private final int height;

    PaletteCallback callback;

    /**
     * Constructor that accepts a callback and uses Integer.MIN_VALUE (the original size) as both
     * dimensions for this target.
     *
     * @param callback to notify when the palette resource is ready.
     */
    public PaletteTarget(PaletteCallback callback) {
        this(callback, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Constructor that accepts a callback and the dimensions for this target.
     *
     * @param callback to notify when the palette resource is ready.
     * @param width    to used to anchor the dimensions.
     * @param height   to used to anchor the dimensions.
     */
    private PaletteTarget(PaletteCallback callback, int width, int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Dimensions are checked when the size is requested, not in the constructor. Invalid
        // values therefore fail at load time with this message.
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL," +
                    " but given width: " + width + " and height: " + height
                    + ", either provide dimensions in the constructor or call override()");
        }
        cb.onSizeReady(width, height);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation transition) {
        // A resource of any other type throws ClassCastException here.
        Palette palette = (Palette) resource;
        // A null callback drops the result. The field is package-private, so it can be cleared to
        // stop delivery.
        if (callback != null) {
            callback.onPaletteLoaded(palette);
        }
    }
}
