package com.mivorio.dev649829.app776017;

/**
 * When InterstitialHelperBase runs the action that an ad stands before.
 */
public final class AdState
{
	/** At once, before the ad is shown. */
	public static final int RUN_BEFORE_SHOW = 0;
	/** As soon as the ad has been asked to show. */
	public static final int RUN_AFTER_SHOW_REQUEST = 1;
	/** Once the ad has been shown. */
	public static final int RUN_ON_SHOWN = 2;
	/** Once the ad has been shown or has failed. */
	public static final int RUN_ON_SHOWN_OR_FAILED = 3;
}
