/*
 * Namespace for PlaybackState: Playing, Paused or Stopped.
 */
package com.mivorio.dev660614.app699495;

final class AudioEvents {
    enum PlaybackState {
        Playing,
        Paused,
        Stopped
    }
}
