package com.drarenor.Mobile.Android.Accesses;

import java.util.UUID;

public class UUIDHelper
{
	public static UUID GetUUID()
	{
		return UUID.randomUUID();
	}
}
