/*
 * Base activity for the app's screens. On creation it sets up logging from a settings file when no
 * log context is current, runs the app recovery step for every activity except Login, and checks
 * the SD card. On resume it publishes itself as the shared current context.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.app.Activity;
import android.os.Bundle;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Device.DeviceInfo;
import com.drarenor.Mobile.Logging.Accesses.LogContextBuilder;
import com.drarenor.Mobile.Logging.ILoggerBuilder;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.ArrayList;

/**
 * 給所有要建立的Activity做初始化使用
 */
public abstract class AbsBaseActivity extends Activity
{
    /*-------------------------------------------
     * Events
     *-------------------------------------------
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Logger setup is best effort: any exception from loading logger_setting.xml or writing
        // the first entry is ignored, so onCreate still finishes.
        if (LogContext.GetCurrent() == null)
        {
            try
            {
                ArrayList<ILoggerBuilder> loggerBuilders = new LogContextBuilder(getApplicationContext()).getSettingFromFile("logger_setting.xml");
                LogContext.GetCurrent().SetContext(loggerBuilders, getApplicationContext());
                LogContext.GetCurrent().Write("Initialize Logging", LogLevel.Info, "Logger Initial Again");
            }
            catch(Exception ignored) {}
        }

        if (!getClass().equals(Login.class))
        {
            try
            {
                // Recovery failures are logged at Error level and not rethrown.
                Utility.RecoverAppProcedure(this);
            }
            catch (Exception ex)
            {
            	LogContext.GetCurrent().Write("AbsBaseActivity.onCreate()", LogLevel.Error,
				                              "系統還原 Exception : " + ex.getMessage(), ex);
            }
        }
        DeviceInfo.HasSDCard();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each resume overwrites the static Utility.CurrentContext, so it points to the most
        // recently resumed activity.
        Utility.CurrentContext = this;
    }
}
