/*
 * Asks the package manager whether an activity takes the image attach-data intent or the system
 * set-wallpaper intent, and can start the set-wallpaper one.
 */
package com.mivorio.dev649829.app776017;

import android.app.Activity;
import android.content.Intent;

/**
 * Device checks for setting the wallpaper.
 */
final class DeviceUtils
{
	/**
	 * True where an activity takes the "set as" chooser's ACTION_ATTACH_DATA for an image.
	 */
	public static boolean canUseSetAsChooser()
	{
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
		// Reaches the package manager through MivorioApplication.getInstance, so this needs the
		// application's onCreate to have run first.
		return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}

	/**
	 * True where an activity takes the system's own wallpaper chooser, ACTION_SET_WALLPAPER.
	 */
	public static boolean needsWallpaperWorkaround()
	{
		Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
		return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}

	/**
	 * Starts the system's wallpaper chooser.
	 */
	public static void applyWallpaperWorkaround(Activity activity)
	{
		// Nothing is checked here, so startActivity throws ActivityNotFoundException if no
		// activity takes the intent; needsWallpaperWorkaround can rule that out beforehand.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
