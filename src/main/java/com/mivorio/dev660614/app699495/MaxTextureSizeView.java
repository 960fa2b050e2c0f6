/*
 * Invisible probe view that copies the hardware canvas's maximum bitmap width and height into
 * TextureLimits on its first draw, then removes itself from its parent. Drawing must be enabled in
 * both constructors, because onDraw is where a Canvas is available; the view therefore has to be
 * placed inside a ViewGroup.
 */
package com.mivorio.dev660614.app699495;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MaxTextureSizeView extends View {
    public MaxTextureSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
    }

    public MaxTextureSizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // On software canvases or before API 14 nothing is recorded, but the view still
            // removes itself below, so it gets no second chance to measure.
            if (canvas.isHardwareAccelerated()) {
                TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
                TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
            }
        }
        ((ViewGroup)this.getParent()).removeView(this);
        this.setWillNotDraw(true);
    }
}
