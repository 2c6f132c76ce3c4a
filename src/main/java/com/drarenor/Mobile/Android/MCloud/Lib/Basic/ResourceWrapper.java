/*
 * Resolves the running app's resources by name rather than by generated R constant, then loads
 * strings and bitmaps through those IDs. Each GetIDFrom method asks Resources.getIdentifier for
 * one resource type in the context's own package, which returns 0 when no resource of that name
 * and type exists. GetString, GetColorString and GetBitMap build on these lookups, so a misspelled
 * name shows up as a zero ID.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ResourceWrapper
{
	public static int GetIDFromLayout(Context pContext, String pRes)
	{
		return pContext.getResources().getIdentifier(pRes, "layout", pContext.getPackageName());
	}
	
	public static int GetIDFromID(Context pContext, String pRes)
	{
		return pContext.getResources().getIdentifier(pRes, "id", pContext.getPackageName());
	}

	public static int GetIDFromString(Context pContext, String pRes)
	{
		return pContext.getResources().getIdentifier(pRes, "string", pContext.getPackageName());
	}

	public static int GetIDFromDrawable(Context pContext, String pRes)
	{
		return pContext.getResources().getIdentifier(pRes, "drawable", pContext.getPackageName());
	}

	public static int GetIDFromColor(Context pContext, String pRes)
	{
		return pContext.getResources().getIdentifier(pRes, "color", pContext.getPackageName());
	}
	
	public static int GetIDFromArray(Context pContext, String pRes)
	{
		return pContext.getResources().getIdentifier(pRes, "array", pContext.getPackageName());
	}
	
	public static int GetIDFromRaw(Context pContext, String pRes)
	{
		return pContext.getResources().getIdentifier(pRes, "raw", pContext.getPackageName());
	}
	
	public static int GetIDFromStyle(Context pContext, String pRes)
	{
		return pContext.getResources().getIdentifier(pRes, "style", pContext.getPackageName());
	}
	
	public static String GetString(Context pContext, String pRes)
	{
        int tRes = GetIDFromString(pContext, pRes);
        // getIdentifier gives 0 for an unknown name, and the string then falls back to the
        // resource named UndefinedMessage; that fallback must exist in the package, or getString
        // throws Resources.NotFoundException.
        if (tRes == 0)
        {
            tRes = GetIDFromString(pContext, "UndefinedMessage");
        }
		return pContext.getResources().getString(tRes);
	}

	public static String GetColorString(Context pContext, String pRes)
	{
		return pContext.getResources().getString(GetIDFromColor(pContext, pRes));
	}

	public static Bitmap GetBitMap(Context pContext, String pRes)
	{
	    BitmapFactory.Options opt = new BitmapFactory.Options();
	    // RGB_565 stores each pixel in 2 bytes with no alpha, half of ARGB_8888, so a 100x100
	    // image takes 20000 bytes instead of 40000.
	    opt.inPreferredConfig = Bitmap.Config.RGB_565; 
	    opt.inPurgeable = true;
	    opt.inInputShareable = true;
		return  BitmapFactory.decodeStream(pContext.getResources().openRawResource(GetIDFromDrawable(pContext, pRes)),
				null, 
				opt);
	}
}
