/*
 * Sets instance in onCreate, which runs before any of the app's activities, so static callers such
 * as DeviceUtils and FeatureSupport depend on that order. The analytics API key is read from
 * R.string.flurry_api_key.
 */
package com.mivorio.dev649829.app776017;

import android.app.Application;

import com.flurry.android.FlurryAgent;

/**
 * The application: holds the instance that code without a context reaches, and starts the
 * analytics session, which logs the launch through LaunchCallback.
 */
public class MivorioApplication extends Application
{
	private static MivorioApplication instance;

	public static MivorioApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		new FlurryAgent.Builder().withListener(new LaunchCallback()).build(this, getString(R.string.flurry_api_key));
	}
}
