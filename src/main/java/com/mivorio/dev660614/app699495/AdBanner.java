/*
 * Picks a banner for the most recently loaded container from a fixed array of slot providers,
 * which is sorted once when the class loads. load stores the activity and the layout, then calls
 * update. update can be called again at any time to decide afresh for that same pair. Because both
 * are held weakly and shared across calls, only the latest container is ever updated, and nothing
 * happens once either reference has been cleared.
 */
package com.mivorio.dev660614.app699495;

import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Shows in an activity's ad container the first slot, by priority, that is available and wants to
 * show, where the activity allows ads. With none, the container is GONE.
 */
final class AdBanner {
    /**
     * Five providers; the static block below reorders them before any load can run.
     */
    private static final SlotProvider[] slots = {
            new NoOpSlotA(), new NoOpSlotB(), new NoOpSlotC(), new NoOpSlotD(), new NoOpSlotE() };
    static {
        Arrays.sort(slots, new Comparator<SlotProvider>() {
            @Override
            public int compare(SlotProvider first, SlotProvider second) {
                // Descending order: priorities 1 and 3 give 3 - 1 = 2 > 0, so the priority-3 slot
                // comes first. Arrays.sort on objects is stable, so equal priorities keep their
                // order in the array.
                return second.getPriority() - first.getPriority();
            }
        });
    }
    /**
     * Weak, so this static state does not keep a finished activity or its views alive. Each load
     * replaces both references, so update only ever acts on the latest pair.
     */
    private static WeakReference<MivorioActivity> lastActivity = new WeakReference<>(null);
    private static WeakReference<LinearLayout> lastLayout = new WeakReference<>(null);

    static void load(MivorioActivity activity, LinearLayout layout) {
        lastActivity = new WeakReference<>(activity);
        lastLayout = new WeakReference<>(layout);
        update();
    }

    /**
     * The placement is ignored; this behaves exactly like the two-argument load.
     */
    static void load(MivorioActivity activity, LinearLayout layout, AdConfig.AdPlacement placement) {
        load(activity, layout);
    }

    /**
     * Decides again for the last container.
     */
    static void update() {
        MivorioActivity activity = lastActivity.get();
        LinearLayout layout = lastLayout.get();
        if (activity == null || layout == null) {
            return;
        }
        if (activity.shouldShowAds() && activity.isFeatureEnabled()) {
            for (SlotProvider slot : slots) {
                if (slot.isAvailable() && slot.shouldShow(activity, layout)) {
                    // Clearing first leaves the container holding only the chosen slot's views.
                    layout.removeAllViews();
                    slot.inflateInto(activity, layout, layout.getLayoutDirection());
                    layout.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        // Reached when the activity refuses ads, its feature is disabled, or no slot passes both
        // checks.
        layout.setVisibility(View.GONE);
    }
}
