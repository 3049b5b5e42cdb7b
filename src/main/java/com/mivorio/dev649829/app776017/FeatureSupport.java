/*
 * Answers device and store questions. Wallpaper support comes from WallpaperManager, and the store
 * comes from comparing the market string resource with "amazon" or "custom". Store pages are built
 * from a sublink: a custom base URL gets the sublink appended, and extractAppId cuts the package
 * id out of it. openMarketLink tries the store URI first and falls back to the web URL.
 */
package com.mivorio.dev649829.app776017;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * What the device supports, and which store the build targets (R.string.market).
 */
final class FeatureSupport
{
	/**
	 * True where the device's WallpaperManager says that wallpaper is not supported.
	 */
	public static boolean isWallpaperUnsupported()
	{
		// isWallpaperSupported is asked only from M onward, so below M wallpaper always counts as
		// supported.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
	}

	public static boolean isAmazonMarket()
	{
		return "amazon".equals(getMarket());
	}

	public static boolean usesCustomMarketUrl()
	{
		return "custom".equals(getMarket());
	}

	private static String getMarket()
	{
		return MivorioApplication.getInstance().getString(R.string.market);
	}

	/**
	 * The custom store's page for the sublink, or "" when no custom store URL is set.
	 */
	public static String getCustomMarketUrl(Context context, String sublink)
	{
		String base = context.getString(R.string.custom_market_url);
		return base.length() == 0 ? "" : base + sublink;
	}

	/**
	 * The package id after "id=" in a sublink such as details?id=com.example.app, up to the next
	 * parameter; "" where there is none.
	 */
	public static String extractAppId(String sublink)
	{
		int start = sublink.indexOf("id=");
		if (start < 0)
		{
			return "";
		}
		// Skips the three characters of "id="; example: details?id=com.example.app&hl=en leaves
		// com.example.app&hl=en, which is then cut at the '&' to com.example.app.
		String id = sublink.substring(start + 3);
		int end = id.indexOf('&');
		return end < 0 ? id : id.substring(0, end);
	}

	/**
	 * Views uri, and url when no activity takes uri.
	 */
	public static void openMarketLink(Context context, String uri, String url)
	{
		try
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		catch (ActivityNotFoundException e)
		{
			// Only ActivityNotFoundException is caught, so if no activity takes url either, this
			// second start throws to the caller.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
