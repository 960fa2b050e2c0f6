package com.mivorio.dev660614.app699495;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An {@link ImageView} that tints its drawable with a color state list taken from its attributes.
 */
public class TintableImageView extends ImageView {

    private ColorStateList tintList;
    /**
     * SRC_IN keeps the drawable's alpha shape and replaces its colors with the tint color.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTintAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadTintAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Reads the tint color state list from the widget attributes and applies it.
     *
     * @param context      The context.
     * @param attrs        The attribute set.
     * @param defStyleAttr The style attributes.
     */
    private void loadTintAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // A missing color resource leaves the view untinted
        try {
            // With a null context nothing is read, and tintList stays null, so the view is never
            // tinted.
            if (context != null) {
                TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TintableImageView, defStyleAttr, 0);

                // A resource reference is resolved through AppCompatResources. An inline
                // color value falls through to getColorStateList.
                final int tintResId = a.getResourceId(R.styleable.TintableImageView_tintColor, 0);
                if (tintResId != 0) {
                    tintList = AppCompatResources.getColorStateList(context, tintResId);
                } else {
                    tintList = a.getColorStateList(R.styleable.TintableImageView_tintColor);
                }

                a.recycle();

                applyTint();
            }
        } catch (Resources.NotFoundException e) {
            // Ignore
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Only a stateful list needs reapplying. A fixed color was applied once during
        // construction.
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }

    private void applyTint() {
        if (tintList != null) {
            // When no state matches, the color is 0. With SRC_IN that makes the drawable fully
            // transparent.
            final int color = tintList.getColorForState(getDrawableState(), 0);

            setColorFilter(color, tintMode);
        }
    }

}
