// Stand-in for Google Play services (com.google.android.gms.common): not served by any registry.
package com.google.android.gms.common;

import android.content.Context;

/**
 * Play services are not installed here, so the check answers SERVICE_MISSING: Login then logs in
 * at once without a push token.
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
		return ConnectionResult.SERVICE_MISSING;
	}
}
