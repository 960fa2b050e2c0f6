package com.mivorio.dev660614.app699495;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIconTinter {

    /**
     * Tints a MenuItem's icon with a specified color.
     *
     * @param item The MenuItem to work with
     * @param tint Color to use for tinting
     */
    public static void tintIcon(MenuItem item, int tint) {
        // A null item or an item without an icon is left unchanged.
        if (item != null) {
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                // Wrap the icon so it can be tinted
                Drawable wrapped = DrawableCompat.wrap(drawable);
                // mutate() keeps the tint from reaching other users of the same icon resource.
                DrawableCompat.setTint(wrapped.mutate(), tint);
                // The tint was applied to the wrapped drawable, so that wrapper must replace the
                // icon.
                item.setIcon(wrapped);
            }
        }
    }

}
