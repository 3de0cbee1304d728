package com.mivorio.dev660614.app698770;

import android.app.Activity;
import android.content.Intent;

final class WallpaperCompat {
    /**
     * An ATTACH_DATA "set as" chooser is offered through Intent.createChooser, which every API
     * level has.
     */
    static boolean canUseChooser() {
        return true;
    }

    static boolean hasWallpaperPicker() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void openWallpaperPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
