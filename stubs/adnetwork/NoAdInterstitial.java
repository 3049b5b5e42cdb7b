package adnetwork;

import android.app.Activity;

import com.mivorio.dev649829.app776017.AdState;
import com.mivorio.dev649829.app776017.InterstitialHelperBase;

/**
 * Stand-in for the ad network's interstitial, which is not rebuilt here: it never has an ad, so
 * showAd runs its action at once.
 */
public class NoAdInterstitial extends InterstitialHelperBase
{
	@Override
	protected boolean isAvailable()
	{
		return false;
	}

	@Override
	protected boolean isLoaded()
	{
		return false;
	}

	@Override
	protected boolean canShowIn(Activity activity)
	{
		return false;
	}

	@Override
	protected int getAdState()
	{
		return AdState.RUN_AFTER_SHOW_REQUEST;
	}

	@Override
	protected void loadAd()
	{
	}
}
