/*
 * Receives a Palette once one has been produced, through a single method.
 */
package com.mivorio.dev660614.app698770;

import android.support.v7.graphics.Palette;

public interface PaletteCallback {
    void onPaletteGenerated(Palette palette);
}
