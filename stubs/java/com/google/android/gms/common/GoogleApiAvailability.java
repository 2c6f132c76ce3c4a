// Stand-in for Google Play services (com.google.android.gms.common): not served by any registry.
package com.google.android.gms.common;

import android.content.Context;

/**
 * Play services count as installed: the check answers SUCCESS, so Login gets a push token from the
 * InstanceID stand-in before it logs in, and the menu registers it with the site.
 */
public class GoogleApiAvailability
{
	private static final GoogleApiAvailability gInstance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance()
	{
		return gInstance;
	}

	public int isGooglePlayServicesAvailable(Context pContext)
	{
		return ConnectionResult.SUCCESS;
	}
}
