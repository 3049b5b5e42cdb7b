/*
 * Listens for the start of a Flurry session, then tags the session with the package name and logs
 * an app launch event carrying the same name.
 */
package com.mivorio.dev649829.app776017;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.HashMap;
import java.util.Map;

final class LaunchCallback implements FlurryAgentListener
{
	@Override
	public final void onSessionStarted()
	{
		FlurryAgent.addSessionProperty("package_name", "com.mivorio.dev649829.app776017");
		Map<String, String> params = new HashMap<String, String>();
		params.put("package_name", "com.mivorio.dev649829.app776017");
		FlurryAgent.logEvent("app_launch", params);
	}
}
