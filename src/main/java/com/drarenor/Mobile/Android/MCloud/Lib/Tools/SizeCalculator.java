/*
 * Returns the pixel width or height of the default display. Each call needs an Activity, since the
 * Context is cast to one to reach its window manager.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Tools;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class SizeCalculator
{

    public static int GetDisplayWidth(Context pContext)
    {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) pContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int GetDisplayHeight(Context pContext)
    {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) pContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

}
