/*
 * A LinearLayout panel that is shown and hidden through setPanelShown. Showing pins it to the
 * bottom of a RelativeLayout parent and slides it up from below. Hiding slides it down with a fade
 * and then sets it GONE. The slide distance is the panel's own height, and the duration comes from
 * the slideDuration attribute. panelShown holds the last requested state, so calls that repeat it
 * do nothing. SavedState parcels one int after the base view state.
 */
package com.mivorio.dev660614.app699495;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {

    /**
     * Duration in milliseconds, replaced in the constructor.
     */
    private int animationDuration = 300;
    /**
     * Starts false, so a first setPanelShown(false, ...) returns early and does not hide a panel
     * that is visible in the layout.
     */
    private boolean panelShown = false;
    /**
     * Loaded in the constructor and added only to the hide animation.
     */
    private Animation fadeAnimation = null;
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Attached only to the hide slide, so the panel stays in layout until the slide
            // finishes and is then removed.
            setVisibility(View.GONE);
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.SlidingPanel, 0, 0);
        // Reads slideDuration, in milliseconds, and falls back to 300 when the attribute is absent.
        animationDuration = a.getInt(R.styleable.SlidingPanel_slideDuration, 300);
        // Recycled as soon as both values are read, as TypedArray requires.
        a.recycle();
        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    public final void setPanelShown(boolean shown, boolean animate) {
        // If the state is unchanged, the call returns at once, even when animate differs.
        if (shown == panelShown) {
            return;
        }
        Rect r = new Rect();
        // True if any part of the panel is on screen. A panel that is fully off screen is hidden
        // without animation.
        boolean currentlyVisible = getLocalVisibleRect(r);

        TranslateAnimation slide = null;
        AnimationSet set = new AnimationSet(true);
        // Set before the animation starts, so a call made during a running animation is compared
        // against the new state.
        panelShown = shown;
        if (panelShown) {
            // These params only take effect in a RelativeLayout parent, and they replace any
            // earlier params, including margins.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            setLayoutParams(lp);
            setVisibility(View.VISIBLE);
            // Slide up from one panel height below
            if (animate) {
                // If the panel has not been laid out yet, getHeight() is 0 and the slide covers no
                // distance.
                slide = new TranslateAnimation(0, 0, getHeight(), 0);
            }
        } else {
            if (!animate || !currentlyVisible) {
                // Hidden at once, with no animation and no listener.
                setVisibility(View.GONE);
            } else {
                // Slide down by one panel height, then hide
                slide = new TranslateAnimation(0, 0, 0, getHeight());
                slide.setAnimationListener(animationListener);
                // The fade joins the slide in the same set, and the set's duration below applies
                // to both.
                set.addAnimation(fadeAnimation);
            }
        }
        if (animate) {
            // slide stays null when hiding an off-screen panel, which was already set GONE above.
            if (slide != null) {
                set.addAnimation(slide);
                set.setDuration(animationDuration);
                // A factor of 1 gives a quadratic ease-in: at half the duration, a quarter of the
                // distance has been covered.
                set.setInterpolator(new AccelerateInterpolator(1.0f));
                startAnimation(set);
            }
        }
    }

    static class SavedState extends BaseSavedState {
        int savedValue;

        @SuppressWarnings("UnusedDeclaration")
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel input) {
                return new SavedState(input);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        /**
         * Reads in the same order writeToParcel writes: the base state, then the int.
         */
        private SavedState(Parcel in) {
            super(in);
            savedValue = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(savedValue);
        }
    }
}
