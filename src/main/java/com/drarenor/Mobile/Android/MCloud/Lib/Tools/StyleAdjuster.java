/*
 * Keeps static style and phone-monitor settings. Font sizes follow the style index gCurrentStyle,
 * and the phone-monitor choice is read from and saved to user-persistent system configuration
 * under EnablePhoneMonitor.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Tools;

import android.content.Context;

import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;

public class StyleAdjuster
{
    /**
     * Style index 0, 1 or 2 selects font size 18, 19 or 20; any other value falls back to 18.
     */
    private static int gCurrentStyle = 0;

    private static int gPhoneMonitor = 0;

    /**
     * 傳回tile模式樣態設定文字大小
     */
    public static int GetTileFontSize()
    {
        int tFontSize = 0;
        switch (gCurrentStyle)
        {
            case 0:
                tFontSize = 18;
                break;
            case 1:
                tFontSize = 19;
                break;
            case 2:
                tFontSize = 20;
                break;
            default:
                tFontSize = 18;
                break;
        }

        return tFontSize;
    }

    /**
     * 傳回grid模式樣態設定文字大小
     */
    public static int GetGridFontSize()
    {
        // Uses the same style-to-size table as GetTileFontSize.
        int tFontSize = 0;
        switch (gCurrentStyle)
        {
            case 0:
                tFontSize = 18;
                break;
            case 1:
                tFontSize = 19;
                break;
            case 2:
                tFontSize = 20;
                break;
            default:
                tFontSize = 18;
                break;
        }

        return tFontSize;
    }

    /**
     * 取得是否自動啟動監控模式的選項
     */
    public static int GetPhoneMonitor(Context pContext)
    {
        String enablePhoneMonitor = "1";
        
        
        // A stored "true" maps to 0 and any integer text is used as it is, while other text keeps
        // the default 1. Examples: "2" returns 2 and "false" returns 1.
        String tStored = ConfigurationContext.getCurrent()
                .getConfig(Scope.UserPersistence,Category.System,"EnablePhoneMonitor");
        if (tStored.equals("true"))
            enablePhoneMonitor = "0";
        else if (tStored.matches("-?\\d+"))
            enablePhoneMonitor = tStored;

        gPhoneMonitor = Integer.valueOf(enablePhoneMonitor);
        return gPhoneMonitor;
    }

    /**
     * 設定是否自動啟動監控
     */
    public static void SetPhoneMonitor(Context pContext, int pMonitorSelect)
    {
        // The cached value is updated and then stored as decimal text, which GetPhoneMonitor reads
        // back unchanged.
        gPhoneMonitor = pMonitorSelect;

        
        ConfigurationContext.getCurrent()
                .setConfig(Scope.UserPersistence, Category.System, "EnablePhoneMonitor", String.valueOf(gPhoneMonitor));
    }
}
