package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service's SDK, which no registry serves: it keeps whether a session
 * is active and writes what it is given to android.util.Log under the tag "analytics".
 */
public final class a
{
	static final String TAG = "analytics";
	private static boolean active;

	/** Starts a session and tells the listener. */
	public static void startSession(Context context, b listener)
	{
		active = true;
		Log.i(TAG, "session start " + context.getPackageName());
		if (listener != null)
		{
			listener.a();
		}
	}

	/** Whether a session is active. */
	public static boolean a()
	{
		return active;
	}

	/** Logs an event with its parameters. */
	public static void a(String event, Map<String, String> params)
	{
		Log.i(TAG, "event " + event + " " + params);
	}

	/** Sets a property of the session. */
	public static void a(String key, String value)
	{
		Log.i(TAG, "property " + key + "=" + value);
	}

	/** Ends the session. */
	public static void b()
	{
		active = false;
		Log.i(TAG, "session end");
	}
}
