package com.mivorio.dev660614.app699495;

import android.app.Activity;

/**
 * Interstitial helper with no ad network linked: never loaded nor ready, so the action runs at
 * once.
 */
public final class NoOpInterstitial extends InterstitialHelperBase {
    @Override
    protected boolean canShowAd(Activity activity) {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected int getAdState() {
        return AdState.RUN_AFTER_CLOSE_OR_FAIL;
    }
}
