/*
 * Robolectric tests of the ad wiring. The banner container stays GONE on both screens, even after
 * it is forced visible. The app's interstitial runs its action exactly once, immediately. Each
 * AdState value runs the action at its stated point. The audio receiver records the item only for
 * a plain Paused broadcast that arrives while audio was playing. The static audio fields are saved
 * when each test instance is made and restored after the test.
 */
package com.mivorio.dev660614.app699495;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdGlueTest {
    /**
     * JUnit creates one instance per test, so each test restores whatever state it found.
     */
    private final AudioItem savedAudio = InterstitialHelperBase.currentAudio;
    private final boolean savedPlaying = InterstitialHelperBase.audioWasPlaying;

    @After
    public void restoreAudioState() {
        InterstitialHelperBase.currentAudio = savedAudio;
        InterstitialHelperBase.audioWasPlaying = savedPlaying;
    }

    @Test
    public void adContainerIsGoneOnBothScreensAndUpdateDecidesAgain() {
        for (Class<? extends Activity> screen : Arrays.asList(Gallery112876.class, Gallery112876_Content.class)) {
            View container = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.contentAdLayout);
            assertEquals(View.GONE, container.getVisibility());
            // Forcing VISIBLE shows that update decides afresh rather than keeping the old state;
            // with no qualifying slot it sets GONE again.
            container.setVisibility(View.VISIBLE);
            AdBanner.update();
            assertEquals(View.GONE, container.getVisibility());
        }
    }

    @Test
    public void appInterstitialIsNeverReadySoTheActionRunsOnceAtOnce() {
        int[] runs = {0};
        NoOpInterstitial interstitial = new NoOpInterstitial();
        // false means no ad was shown; the action has already run inside the call.
        assertFalse(interstitial.showOrRun(() -> runs[0]++));
        assertEquals(1, runs[0]);
        // Later callbacks must not run the action a second time.
        interstitial.onAdFailed();
        interstitial.onAdClosed();
        assertEquals(1, runs[0]);
    }

    /** Runs of the action when a ready interstitial is asked if ready, after showOrRun, and after each callback. */
    private static String runs(int state, boolean failureFirst) {
        // runs[0] counts runs, and isReady copies it into runs[1]. The first digit therefore tells
        // whether the action ran before readiness was checked.
        int[] runs = {0, 0}; // so far, when asked if ready
        InterstitialHelperBase interstitial = new InterstitialHelperBase() {
            @Override protected boolean canShowAd(Activity activity) { return true; }
            @Override protected boolean isLoaded() { return true; }
            @Override protected boolean isReady() { runs[1] = runs[0]; return true; }
            @Override protected int getAdState() { return state; }
        };
        assertTrue(interstitial.showOrRun(() -> runs[0]++));
        // Four digits: runs when asked if ready, after showOrRun, after the first callback, and
        // after the second.
        String seen = "" + runs[1] + runs[0];
        if (failureFirst) interstitial.onAdFailed(); else interstitial.onAdClosed();
        seen += runs[0];
        if (failureFirst) interstitial.onAdClosed(); else interstitial.onAdFailed();
        return seen + runs[0];
    }

    @Test
    public void eachRunStateRunsTheActionOnceWhenItSays() {
        assertEquals("1111", runs(AdState.RUN_BEFORE, true));
        assertEquals("0111", runs(AdState.RUN_AFTER_SHOW, true));
        // With failure first, the failure does not run the action; only the later close does, so
        // the digits are 0, 0, 0, 1.
        assertEquals("0001", runs(AdState.RUN_AFTER_CLOSE, true));
        assertEquals("0011", runs(AdState.RUN_AFTER_CLOSE, false));
        assertEquals("0011", runs(AdState.RUN_AFTER_CLOSE_OR_FAIL, true));
        assertEquals("0011", runs(AdState.RUN_AFTER_CLOSE_OR_FAIL, false));
    }

    @Test
    public void onlyPausedWhilePlayingRecordsTheAudioItem() {
        AudioItem item = new AudioItem();
        // {action, state, audio was playing}; only the last one records the item.
        String[][] broadcasts = {{"", "Playing", "true"}, {"", "Stopped", "true"}, {"", "Paused", "false"},
                {"other", "Paused", "true"}, {"", "Paused", "true"}};
        for (String[] broadcast : broadcasts) {
            // Only the fifth entry, with an empty action, Paused, and audio playing, records the
            // item.
            boolean records = broadcast == broadcasts[4];
            InterstitialHelperBase.currentAudio = null;
            InterstitialHelperBase.audioWasPlaying = broadcast[2].equals("true");
            // The state goes under the extra key "", and the item under "item".
            new InterstitialHelperBase.AudioServiceReceiver().onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(broadcast[0]).putExtra("", broadcast[1]).putExtra("item", item));
            assertSame(broadcast[1], records ? item : null, InterstitialHelperBase.currentAudio);
            // Recording also clears audioWasPlaying; the other broadcasts leave it as it was set.
            assertEquals(broadcast[1], broadcast[2].equals("true") && !records, InterstitialHelperBase.audioWasPlaying);
        }
    }
}
