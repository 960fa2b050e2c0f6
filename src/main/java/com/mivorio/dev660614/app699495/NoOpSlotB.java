/*
 * A SlotProvider whose every method does nothing. Availability, showing and inflating all return
 * false, and the priority is 0, so it never adds a view to any container.
 */
package com.mivorio.dev660614.app699495;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpSlotB extends SlotProvider {
    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected boolean shouldShow(Activity activity, View slotView) {
        return false;
    }

    @Override
    public boolean inflateInto(Activity activity, ViewGroup vgContainer, int layoutDirection) {
        // vgContainer is left untouched.
        return false;
    }

    @Override
    protected int getPriority() {
        return 0;
    }
}
