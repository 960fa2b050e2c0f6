/*
 * Shows a loaded bitmap in a PhotoView, but only if the view's tag still equals, ignoring case,
 * the tag given at construction. A view tagged for a different image keeps what it shows.
 */
package com.mivorio.dev660614.app699495;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

public final class PhotoViewDrawableCallback implements AdHelper.ImageLoadCallback {

    /**
     * Held softly so a pending load does not keep the view from being collected.
     */
    private final SoftReference<PhotoView> viewRef;
    private final String expectedTag;

    public PhotoViewDrawableCallback(PhotoView view, String tag) {
        viewRef = new SoftReference<>(view);
        expectedTag = tag;
    }

    @Override
    public void onResourceReady(BitmapDrawable bd) {
        final PhotoView view = viewRef.get();
        if (view != null) {
            Object tag = view.getTag();
            if (tag instanceof String) {
                String tagString = (String) tag;
                boolean tagIsCorrect = tagString.equalsIgnoreCase(expectedTag);
                if (tagIsCorrect) {
                    view.setImageDrawable(bd);
                    // Once the tag is cleared it is no longer a String, so a repeat delivery for
                    // this tag is skipped.
                    view.setTag(null);
                }
            }
        }
    }
}
