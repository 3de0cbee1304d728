/*
 * Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its
 * method signatures, and the SDK 35 jar lacks it, so WallpaperManager could not load at all without
 * it. Nothing uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
