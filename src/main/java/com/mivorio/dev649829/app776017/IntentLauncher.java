/*
 * Every launch goes through AdLoader's one shared interstitial, and the intent starts only when
 * that interstitial runs the Runnable it was given.
 */
package com.mivorio.dev649829.app776017;

import android.app.Activity;
import android.content.Intent;

final class IntentLauncher
{
	/**
	 * Starts the screen through the interstitial step, which runs the start as its ad state says.
	 */
	public static void launch(final Activity activity, final Intent intent)
	{
		AdLoader.interstitial.showAd(new Runnable()
		{
			@Override
			public final void run()
			{
				activity.startActivity(intent);
			}
		});
	}
}
