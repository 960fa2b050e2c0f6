/*
 * Base class for interstitial ad helpers that decides when a caller's action runs relative to an
 * ad, using the state code the subclass returns from getAdState. showOrRun stores the action;
 * runPendingAction runs it and clears it, so the other paths then skip it. The action runs
 * immediately, right after the ad is shown, or later through onAdClosed or onAdFailed, which
 * subclasses call from their ad callbacks. Each of these paths refreshes AdBanner. A nested
 * receiver updates static audio fields from playback-state broadcasts.
 */
package com.mivorio.dev660614.app699495;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static Context appContext;
    protected abstract boolean canShowAd(Activity activity);
    protected abstract boolean isLoaded();
    protected abstract boolean isReady();

    /**
     * Holds the action from the latest showOrRun call until it runs; a new call replaces one that
     * has not run yet.
     */
    private Runnable pendingAction;
    boolean enabled = true;

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract int getAdState();

    /**
     * Tries to show the ad and runs the pending action according to the ad state.
     * @param action  The action to run around the ad, or immediately if no ad is shown
     * @return true if the ad will be shown, false otherwise
     */
    public final boolean showOrRun(Runnable action) {
        pendingAction = action;
        // RUN_BEFORE runs the action before readiness is checked. The action is cleared, so the
        // second runPendingAction below does nothing.
        if (this.getAdState() == AdState.RUN_BEFORE) {
            runPendingAction();
            AdBanner.update();
        }
        boolean result = isReady();
        // When no ad is ready, the action runs now and false is returned. RUN_AFTER_SHOW also runs
        // it now, while the ad is being shown.
        if (!result || this.getAdState() == AdState.RUN_AFTER_SHOW) {
            runPendingAction();
            AdBanner.update();
        }
        return result;
    }

    protected void onActivityReady(Activity activity) {
    }
    protected final void onAdClosed() {
        // Both close-based states run the action here; other states have already run it in
        // showOrRun.
        if (this.getAdState() == AdState.RUN_AFTER_CLOSE || this.getAdState() == AdState.RUN_AFTER_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdBanner.update();
    }
    protected final void onAdFailed() {
        // Only RUN_AFTER_CLOSE_OR_FAIL runs on failure. Under RUN_AFTER_CLOSE, a failed ad leaves
        // the action stored until the next showOrRun replaces it.
        if (this.getAdState() == AdState.RUN_AFTER_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdBanner.update();
    }

    /**
     * Static, so every helper and every receiver instance share this audio state.
     */
    static AudioItem currentAudio;
    static boolean audioWasPlaying;
    static AudioServiceReceiver audioReceiver;
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String state = intent.getStringExtra("");
                // Enum.valueOf throws when the extra is null or names no PlaybackState constant.
                switch (AudioEvents.PlaybackState.valueOf(state)) {
                    case Paused:
                        // Captures the item only on the first pause after audioWasPlaying is set;
                        // clearing the flag makes later pauses leave currentAudio unchanged.
                        if (audioWasPlaying) {
                            currentAudio = (AudioItem) intent.getParcelableExtra("item");
                            audioWasPlaying = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
