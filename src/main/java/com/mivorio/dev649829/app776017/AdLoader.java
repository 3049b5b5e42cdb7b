/*
 * Adds one banner view from the ad network to a screen's layout and logs it for analytics. It also
 * keeps the single interstitial that IntentLauncher starts screens through, and asks that
 * interstitial for a new ad once the previous one is over.
 */
package com.mivorio.dev649829.app776017;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev649829.app776017.ads.BannerPlacement;

/**
 * Puts the ad network's banners into the screens and holds the interstitial that navigation runs
 * through.
 */
final class AdLoader
{
	static final InterstitialHelperBase interstitial = new adnetwork.NoAdInterstitial();

	public static void loadBanner(Activity activity, LinearLayout layout, BannerPlacement placement)
	{
		// A screen without a banner layout gets no banner view and logs no banner event.
		if (layout != null)
		{
			layout.addView(new adnetwork.BannerView(activity));
			AnalyticsTracker.logBannerAd();
		}
	}

	/**
	 * Once an interstitial has run its course, the next one is asked for.
	 */
	public static void onInterstitialFinished()
	{
		interstitial.loadAd();
	}
}
