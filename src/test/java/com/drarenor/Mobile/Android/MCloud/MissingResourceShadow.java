package com.drarenor.Mobile.Android.MCloud;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Resources that note each name looked up by getIdentifier and not found ("type/name"). */
@Implements(Resources.class)
public class MissingResourceShadow extends ShadowResources
{
	public static final List<String> gMissing = new ArrayList<>();

	@RealObject
	private Resources gResources;

	@Implementation
	protected int getIdentifier(String pName, String pType, String pPackage)
	{
		int tId = reflector(Real.class, gResources).getIdentifier(pName, pType, pPackage);
		if (tId == 0)
		{
			synchronized (gMissing)
			{
				gMissing.add(pType + "/" + pName);
			}
		}
		return tId;
	}

	@ForType(Resources.class)
	interface Real
	{
		@Direct
		int getIdentifier(String pName, String pType, String pPackage);
	}
}
