/*
 * Reports analytics events through FlurryAgent, each one checked against an active session so
 * nothing is logged or ended outside one. Page-view and banner events carry the package name, and
 * page views also carry the activity type when one is given.
 */
package com.mivorio.dev649829.app776017;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker
{
	public static void logPageView(final String activityType)
	{
		if (FlurryAgent.isSessionActive())
		{ Map<String, String> params = new HashMap<String, String>();
			params.put("package_name", "com.mivorio.dev649829.app776017");
			// Null or empty activity types are left out rather than sent as blank values.
			if (activityType != null && !activityType.equals("")) params.put("activity_type", activityType);
			FlurryAgent.logEvent("page_view", params);
		}
	}

	public static boolean isEnabled()
	{
		return FlurryAgent.isSessionActive();
	}

	public static void endSession()
	{
		if (FlurryAgent.isSessionActive()) { FlurryAgent.onEndSession(MivorioApplication.getInstance()); }
	}

	public static void logBannerAd()
	{
		if (FlurryAgent.isSessionActive())
		{ Map<String, String> params = new HashMap<String, String>();
			params.put("package_name", "com.mivorio.dev649829.app776017");
			FlurryAgent.logEvent("banner_ad", params);
		}
	}
}
