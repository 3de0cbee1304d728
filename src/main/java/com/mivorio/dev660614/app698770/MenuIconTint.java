/*
 * Tints a menu item's icon in place with one color and leaves null items and items without an icon
 * unchanged.
 */
package com.mivorio.dev660614.app698770;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIconTint {
    public static void tintMenuIcon(MenuItem item, int color) {
        if (item != null) {
            Drawable drawable = item.getIcon();
            // The icon is mutated before tinting, which keeps the tint from spreading to other
            // drawables that share its state.
            if (drawable != null) {
                // Wrap the icon
                drawable = DrawableCompat.wrap(drawable);
                // Tint it
                DrawableCompat.setTint(drawable.mutate(), color);
                // Set it back as action icon
                item.setIcon(drawable);
            }
        }
    }
}
