/*
 * Splash screen that starts the app: sets up logging from logger_setting.xml, shows a portrait or
 * landscape loading image, and registers four services in ServiceLocator together with the
 * ConfigurationContext. It then schedules the switch to Login one second later, sets the local
 * repository root on external storage and starts Firebase Analytics. Logging comes first because
 * DirectedToLogin and later steps write log entries. The repository and analytics setup run while
 * the delayed switch is still waiting.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.BadgeControlManager;
import com.drarenor.Mobile.Android.MCloud.BarcodeDeviceManager;
import com.drarenor.Mobile.Android.MCloud.Exception.ClassExceptionHandler;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.PushReceiver;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Logging.Accesses.LogContextBuilder;
import com.drarenor.Mobile.Logging.ILoggerBuilder;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.ServiceLocator;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class LoadingPageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before any LogContext write, including the one in DirectedToLogin.
		InitializeLogging();
		
		setContentView(ResourceWrapper.GetIDFromLayout(this, "loading_page"));
		SetLoadingImage();
		
		// ServiceLocator
		InitializeServices();
		
		DirectedToLogin(true);
		
		InitializeLocalRepository();
		
		FirebaseAnalytics.getInstance(this);
		
	}

	private void SetLoadingImage()
	{
		// Portrait uses the loading_v bitmap; any other orientation uses loading_h.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			((ImageView) findViewById(ResourceWrapper.GetIDFromID(this, "imgLoadingPage")))
					.setImageBitmap(ResourceWrapper.GetBitMap(this, "loading_v"));
		}
		else
		{
			((ImageView) findViewById(ResourceWrapper.GetIDFromID(this, "imgLoadingPage")))
			.setImageBitmap(ResourceWrapper.GetBitMap(this, "loading_h"));
		}
	}

	private void InitializeServices(){
		try {
			// Services are keyed by their class name. An exception here stops the remaining
			// registrations and the ConfigurationContext setup without any message.
			ServiceLocator.GetInstace().SetService(ClassExceptionHandler.class.getName(),
					 new ClassExceptionHandler());
			ServiceLocator.GetInstace().SetService(BadgeControlManager.class.getName(),
					 new BadgeControlManager());
			ServiceLocator.GetInstace().SetService(BarcodeDeviceManager.class.getName(),
					 new BarcodeDeviceManager());
			ServiceLocator.GetInstace().SetService(PushReceiver.class.getName(),
					 new PushReceiver());

			ConfigurationContext.setCurrent(new ConfigurationContext(getApplicationContext()));
		} catch (Exception ex) {
		}
	}
	private void InitializeLocalRepository()
	{
		try
		{
			// Produces a path such as "/sdcard/Android/data/<package>/files/", ending in a slash.
			String tExternPath = String.format("%s/Android/data/%s/files/"
					, Environment.getExternalStorageDirectory().getAbsolutePath()
					, this.getPackageName());
			LocalRepository.GetCurrent().SetRoot(tExternPath, this.getApplicationContext());
		}
		catch(Exception ex)
		{}
	}
	/*
	 導向登入頁
	 */
	private void DirectedToLogin(boolean pIsWait)
	{
		LogContext.GetCurrent().Write("LoadingPageActivity.DirectedToLogin()", LogLevel.Debug, "正在導向Login頁");
		// The Handler field is created when the Runnable is constructed on the calling main
		// thread, so handleMessage runs on the UI thread even though the sleep runs on the new
		// thread.
		if (pIsWait)
        {
			//如果要延遲1秒的話，就不能在主程序啦，要新增一個執行緒
			Thread tThread = new Thread(new Runnable() {
                Handler tHandler = new Handler() {

                    public void handleMessage(Message msg) {

                        // Finishing after starting Login removes the splash from the back stack.
                        Intent tIntent = new Intent();
                        tIntent.setClass(LoadingPageActivity.this, Login.class);
                        startActivity(tIntent);
                        LoadingPageActivity.this.finish();
                    }
                };

                public void run() {
                    try {
                        // An interrupt only shortens the wait; the message is still sent.
                        Thread.sleep(1000); // sleep 1 seconds
                    } catch (InterruptedException e) {
                    }

                    tHandler.sendEmptyMessage(0);
                }
            });
            tThread.start();
        }
        else
        {
        	// Without waiting, Login opens at once, before onCreate continues with the repository
        	// and analytics setup.
        	Intent tIntent = new Intent();
            tIntent.setClass(LoadingPageActivity.this, Login.class);
            startActivity(tIntent);
            LoadingPageActivity.this.finish();
        }
	}
	
	// 為 Logger 做初始設定
		private void InitializeLogging() {

			// Loads the logger builders from logger_setting.xml and installs them in the shared
			// LogContext.
			LogContextBuilder tBuilder = new LogContextBuilder(getApplicationContext());
			ArrayList<ILoggerBuilder> loggerBuilders = tBuilder.getSettingFromFile("logger_setting.xml");
			LogContext.GetCurrent().SetContext(loggerBuilders,
					getApplicationContext());

			LogContext.GetCurrent().Write("Initialize Logging", LogLevel.Info, "Logger Initial");
			
		}
}
