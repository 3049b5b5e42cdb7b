/*
 * Reads the theme from the activity's manifest entry through the package manager, for
 * ThemeHelper's name match.
 */
package com.mivorio.dev649829.app776017;

import android.app.Activity;
import android.content.pm.PackageManager;

final class ThemeResolver
{
	/**
	 * The theme resource that the activity runs with: its own from the manifest, else the
	 * application's; 0 when neither is known.
	 */
	public static int resolve(Activity activity)
	{
		try
		{
			return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// When the package manager does not know the component, the application's manifest
			// theme is returned instead.
			return activity.getApplicationInfo().theme;
		}
	}
}
