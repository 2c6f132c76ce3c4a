// Stand-in for Firebase Analytics (com.google.firebase.analytics): served only as an AAR with Play services; logs nothing.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics
{
	private static FirebaseAnalytics gInstance = null;

	private FirebaseAnalytics()
	{
	}

	public static synchronized FirebaseAnalytics getInstance(Context pContext)
	{
		if (gInstance == null)
			gInstance = new FirebaseAnalytics();
		return gInstance;
	}
}
