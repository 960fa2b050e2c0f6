/*
 * Animation listener that sets a view to GONE when the animation ends. Because it holds the view
 * weakly, it does not keep the view alive while the animation runs.
 */
package com.mivorio.dev660614.app699495;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class HideOnAnimationEnd implements Animation.AnimationListener {
    public HideOnAnimationEnd(View view) {
        viewRef = new WeakReference<>(view);
        hiddenVisibility = View.GONE;
    }

    final WeakReference<View> viewRef;
    final int hiddenVisibility;

    @Override
    public void onAnimationEnd(Animation animation) {
        final View view = viewRef.get();
        // If the view was collected during the animation, nothing happens.
        if (view != null) view.setVisibility(hiddenVisibility);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
