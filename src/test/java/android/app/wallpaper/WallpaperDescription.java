// Test-only shell: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 type, which SDK 35 lacks,
// so WallpaperManager can't load under SDK 35 without it.
package android.app.wallpaper;

/**
 * Needs no members; only the type has to be found.
 */
public final class WallpaperDescription {
}
