/*
 * Namespace for AdPlacement, whose single value, CONTENT, AdBanner.load accepts and ignores.
 */
package com.mivorio.dev660614.app699495;

final class AdConfig {
    enum AdPlacement {
        CONTENT
    }
}
