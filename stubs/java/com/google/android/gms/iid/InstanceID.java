// Stand-in for GCM instance IDs (com.google.android.gms.iid, Play services): not served by any registry.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/**
 * Tokens made on this machine: a random UUID per sender and scope, kept in the app's shared
 * preferences so the same app gets the same token until deleteToken.
 */
public class InstanceID
{
	private static final String PREFS = "com.google.android.gms.iid.InstanceID";

	private final SharedPreferences gPrefs;

	private InstanceID(Context pContext)
	{
		gPrefs = pContext.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static InstanceID getInstance(Context pContext)
	{
		return new InstanceID(pContext);
	}

	public synchronized String getToken(String pAuthorizedEntity, String pScope, Bundle pOptions) throws IOException
	{
		String tKey = pAuthorizedEntity + "|" + pScope;
		String tToken = gPrefs.getString(tKey, null);
		if (tToken == null)
		{
			tToken = UUID.randomUUID().toString();
			gPrefs.edit().putString(tKey, tToken).commit();
		}
		return tToken;
	}

	public synchronized void deleteToken(String pAuthorizedEntity, String pScope) throws IOException
	{
		gPrefs.edit().remove(pAuthorizedEntity + "|" + pScope).commit();
	}
}
