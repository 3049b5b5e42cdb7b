package com.mivorio.dev649829.app776017;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

final class LaunchCallback implements com.flurry.android.b
{
	@Override
	public final void a()
	{
		// Both calls use the same fixed package_name string.
		a.a("package_name", "com.mivorio.dev649829.app776017");
		Map<String, String> params = new HashMap<String, String>();
		params.put("package_name", "com.mivorio.dev649829.app776017");
		// The app_launch event carries only package_name.
		a.a("app_launch", params);
	}
}
