/*
 * Abstract contract that AdBanner drives: it orders slots by getPriority, highest first. It then
 * calls isAvailable and shouldShow, and inflateInto only for the first slot that passes both.
 */
package com.mivorio.dev660614.app699495;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * One ad network's banner slot, as AdBanner asks it.
 */
public abstract class SlotProvider {
    protected abstract boolean isAvailable();

    protected abstract boolean shouldShow(Activity activity, View slotView);

    public abstract boolean inflateInto(Activity activity, ViewGroup vgContainer, int layoutDirection);

    protected abstract int getPriority();
}
