package com.mivorio.dev660614.app698770;

import android.app.WallpaperManager;
import android.os.Build;

final class DeviceFeatures {
    /**
     * Before API 23 every device takes a wallpaper; later ones say so themselves.
     */
    static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
    }
}
