package com.mivorio.dev660614.app699495;

/**
 * The largest bitmap a canvas takes, as MaxTextureSizeView and MaxTextureSizeLinearLayout find it
 * on their first hardware draw. Until then, 2048, which every GPU takes.
 */
final class TextureLimits {
    static int maxWidth = 2048;
    static int maxHeight = 2048;
}
