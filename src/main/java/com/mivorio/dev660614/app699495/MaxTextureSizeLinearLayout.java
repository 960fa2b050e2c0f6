/*
 * LinearLayout that records the largest bitmap width and height a hardware-accelerated Canvas
 * accepts into the shared TextureLimits fields. Those limits can only be read from a Canvas during
 * drawing, so both constructors enable drawing and onDraw turns it off after the first call.
 */
package com.mivorio.dev660614.app699495;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Values are recorded only on API 14 and later with a hardware-accelerated canvas;
            // otherwise TextureLimits keeps its previous values.
            if (canvas.isHardwareAccelerated()) {
                TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
                TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
            }
        }
        // Stops later onDraw calls, so the limits are read at most once for each view.
        this.setWillNotDraw(true);
    }
}
