package com.mivorio.dev660614.app699495;

/**
 * The attribute sets that the app's custom views read.
 */
final class StyleableResources {
    static final class Styleable {
        static final int[] TintableImageView = R.styleable.TintableImageView;
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
    }
}
