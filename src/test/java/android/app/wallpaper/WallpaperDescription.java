package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its method signatures;
 * SDK 35's android-all lacks it, so WallpaperManager could not load under Robolectric. This empty
 * class, on the test class path only, lets the shadow's methods resolve. The app never uses it.
 */
public final class WallpaperDescription
{
}
