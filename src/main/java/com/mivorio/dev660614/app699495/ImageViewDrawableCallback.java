/*
 * Shows a loaded bitmap in an ImageView, but only if the view's tag still equals, ignoring case,
 * the tag given at construction. A view that was reused for another image keeps its current
 * content.
 */
package com.mivorio.dev660614.app699495;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewDrawableCallback implements AdHelper.ImageLoadCallback {

    private final SoftReference<ImageView> viewRef;
    private final String expectedTag;

    public ImageViewDrawableCallback(ImageView view, String tag) {
        // The soft reference lets the view be collected while a load is still pending.
        viewRef = new SoftReference<>(view);
        expectedTag = tag;
    }

    @Override
    public void onResourceReady(BitmapDrawable bd) {
        final ImageView view = viewRef.get();
        if (view != null) {
            Object tag = view.getTag();
            if (tag instanceof String) {
                String tagString = (String) tag;
                boolean tagIsCorrect = tagString.equalsIgnoreCase(expectedTag);
                if (tagIsCorrect) {
                    view.setImageDrawable(bd);
                    // With the tag cleared it is no longer a String, so a later delivery for the
                    // same tag changes nothing.
                    view.setTag(null);
                }
            }
        }
    }
}
