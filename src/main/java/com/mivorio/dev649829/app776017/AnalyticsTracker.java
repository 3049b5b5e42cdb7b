package com.mivorio.dev649829.app776017;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker
{
	/**
	 * Empty or null types leave out activity_type, so the event then carries only package_name.
	 */
	public static void logPageView(final String activityType)
	{
		if (a.a())
		{ Map<String, String> params = new HashMap<String, String>();
			params.put("package_name", "com.mivorio.dev649829.app776017");
			if (activityType != null && !activityType.equals("")) params.put("activity_type", activityType);
			a.a("page_view", params);
		}
	}

	/**
	 * Returns the same check that gates every logging call in this class.
	 */
	public static boolean isEnabled()
	{
		return a.a();
	}

	public static void endSession()
	{
		if (a.a()) { a.b(); }
	}

	public static void logBannerAd()
	{
		if (a.a())
		{ Map<String, String> params = new HashMap<String, String>();
			params.put("package_name", "com.mivorio.dev649829.app776017");
			a.a("banner_ad", params);
		}
	}
}
