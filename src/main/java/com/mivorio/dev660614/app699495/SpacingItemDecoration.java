/*
 * Adds a 2dp gap on every side of each RecyclerView item and gives the RecyclerView the same
 * padding. Between items the gap is 4dp (2dp from each side), and at the list edges the padding
 * plus the item offset also gives 4dp.
 */
package com.mivorio.dev660614.app699495;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * An {@link android.support.v7.widget.RecyclerView.ItemDecoration} that adds a 2dp space
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts dp to pixels, rounded to the nearest whole number: at density 1.5, 2 × 1.5 +
        // 0.5 = 3.5, which casts to 3px.
        spacing = (int) (2 * metrics.density + 0.5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the left padding is checked, so setPadding runs once and not for every item.
        if (parent.getPaddingLeft() != spacing) {
            parent.setPadding(spacing, spacing, spacing, spacing);
            // With clipping off, items can scroll into the padding instead of being cut off at its
            // edge.
            parent.setClipToPadding(false);
        }

        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }

}
