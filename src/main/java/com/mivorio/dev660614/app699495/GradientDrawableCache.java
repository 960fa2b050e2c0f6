package com.mivorio.dev660614.app699495;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

/**
 * Creates and caches a vertical gradient drawable.
 */
public final class GradientDrawableCache {

    private static final LruCache<Integer, Drawable> drawableCache =
            new LruCache<>(10);

    /**
     * Returns a vertical gradient from transparent at the top to dark at the bottom,
     * creating it on first use.
     *
     * @return The Drawable.
     */
    public static Drawable createGradientDrawable() {
        final int endColor = 0xE5000000;
        final int steps = 12;
        // The key is constant, so the cache holds one entry. Each call returns its own copy of it,
        // with its own bounds, callback and shader, so views of different sizes can each use one.
        final int key = -1526726204;

        Drawable cachedDrawable = drawableCache.get(key);

        if (cachedDrawable == null) {

            //prepare colors for gradient shader
            int numSteps = Math.max(steps, 2);
            int colors[] = new int[numSteps];

            //fill gradient with black with increasing alpha
            final int redV = Color.red(endColor);
            final int greenV = Color.green(endColor);
            final int blueV = Color.blue(endColor);
            final int alphaV = Color.alpha(endColor);

            for (int step = 0; step < numSteps; step++) {
                float progress = step * 1.0f / (numSteps - 1);
                // Cubic easing keeps the top mostly clear. With 12 steps, step 5 gives (5/11)^3 ≈
                // 0.094.
                float newProgress = (float) Math.pow(progress, 3.0);
                float finalProgress = Math.max(0, Math.min(1.0f, newProgress));
                // Step 0 is fully transparent. The last step gets the full alpha of endColor, and
                // the other channels come from endColor unchanged.
                int alpha = (int) (finalProgress * alphaV);
                colors[step] = Color.argb(alpha, redV, greenV, blueV);
            }

            //create rectangle shape
            final PaintDrawable drawable = new PaintDrawable();
            drawable.setShape(new RectShape());

            //setup shader
            drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // The gradient runs from the top edge to the bottom edge at x = 0, so it is
                    // purely vertical.
                    return new LinearGradient(0, 0, 0, height, colors, null, Shader.TileMode.CLAMP);
                }
            });

            cachedDrawable = drawable;
            //put drawable in cache
            drawableCache.put(key, drawable);
        }
        return cachedDrawable.getConstantState().newDrawable().mutate();
    }
}
