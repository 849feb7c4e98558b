// Host-side placeholder: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which the
// SDK 35 android-all jar lacks, so WallpaperManager could not load without it. Nothing uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
