package com.mivorio.dev660614.app699495;

/**
 * When InterstitialHelperBase runs its pending action.
 */
final class AdState {
    static final int RUN_BEFORE = 0;
    static final int RUN_AFTER_SHOW = 1;
    static final int RUN_AFTER_CLOSE = 2;
    static final int RUN_AFTER_CLOSE_OR_FAIL = 3;
}
