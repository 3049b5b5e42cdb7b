package com.mivorio.dev649829.app776017;

import android.app.Application;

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
		com.flurry.android.a.startSession(this, new LaunchCallback());
	}
}
