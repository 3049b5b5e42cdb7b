/*
 * Abstract base for interstitial ad helpers. showAd stores an action, and the subclass's
 * getAdState decides when it runs: before the ad, right after the show request, once the ad is
 * shown, or on shown or failed. Subclasses report outcomes through onAdShown and onAdFailed, and
 * every path that runs the action also tells AdLoader that the interstitial finished. A static
 * nested receiver keeps an audio item reported while playback is paused.
 */
package com.mivorio.dev649829.app776017;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    
public static class AudioServiceReceiver extends BroadcastReceiver
{

    public void onReceive(Context context, Intent intent)
    {
        if(intent != null && "".equals(intent.getAction()))
        {
        	String state = intent.getStringExtra("");
            // valueOf throws if the extra is missing or names no PlaybackState constant.
            switch(AudioPlayback.PlaybackState.valueOf(state))
            {
	            case Paused:
	                // Only the first Paused broadcast after audioPaused is set records the item;
	                // the flag is cleared right after.
	                if(audioPaused)
	                {
	                	pendingAudio = intent.getParcelableExtra("");
	                    audioPaused = false;
	                }
	                break;
				default:
					break;
            }
        }
    }

    public AudioServiceReceiver()
    {
    }
}	
    
    private Runnable pendingAction;
    static AudioServiceReceiver audioReceiver;
    static AudioItem pendingAudio;
    static boolean audioPaused;
    static Context appContext;
    boolean enabled = true;

    protected abstract boolean isAvailable();
    protected abstract boolean isLoaded();
    protected abstract boolean canShowIn(Activity activity);
    protected abstract int getAdState();
    protected abstract void loadAd();
    protected void onAdClosed()
    {
    }

    /**
     * The action is cleared after it runs, so it runs at most once per showAd call.
     */
    private void runPendingAction()
    {
    	if(pendingAction != null)
    	{
    		pendingAction.run();
			pendingAction = null;
    	}
    	
    }

    protected final void onAdShown()
    {
    	if(getAdState() == AdState.RUN_ON_SHOWN || getAdState() == AdState.RUN_ON_SHOWN_OR_FAILED)
    	{
    		runPendingAction();
    	}
    	AdLoader.onInterstitialFinished();
    }

    protected final void onAdFailed()
    {
        if(getAdState() == AdState.RUN_ON_SHOWN_OR_FAILED)
        {
    		runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }
    
    /**
     * Returns isAvailable(). When no ad is available, the action runs at once; otherwise it waits
     * for onAdShown or onAdFailed unless the state is RUN_BEFORE_SHOW or RUN_AFTER_SHOW_REQUEST.
     */
    public final boolean showAd(Runnable action)
    {
    	pendingAction = action;
    	int adState = getAdState();
        if(adState == AdState.RUN_BEFORE_SHOW)
        {
        	runPendingAction();
        	AdLoader.onInterstitialFinished();
        }
    	boolean canShow = isAvailable();
    	adState = getAdState();
    	if(!canShow || adState == AdState.RUN_AFTER_SHOW_REQUEST)
    	{
    		runPendingAction();
        	AdLoader.onInterstitialFinished();
    	}
        return canShow;
    }

}
