package android.app.wallpaper;

/**
 * A class of Android 16 that Robolectric 4.18.1's ShadowWallpaperManager names in its methods; the
 * SDK 35 jar lacks it, so without this empty stand-in WallpaperManager can't be used on SDK 35.
 */
public final class WallpaperDescription {
}
