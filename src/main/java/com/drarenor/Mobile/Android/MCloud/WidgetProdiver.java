/*
 * Draws the home-screen widget, whose launcher icon carries a badge count. Each broadcast to the
 * provider rebuilds the views, hides the badge, and then shows either the BgNumber extra or the
 * persisted BadgeNumber value before pushing the views to every instance. super.onReceive
 * dispatches update broadcasts to onUpdate first, which binds plain views and sends a FromPush
 * broadcast so PushService polls right away.
 */
package com.drarenor.Mobile.Android.MCloud;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.drarenor.Mobile.Android.MCloud.Activities.PushNavigation;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;

public class WidgetProdiver extends AppWidgetProvider {

    public static final String APPWIDGETPROVIDER_ACTION = "com.drarenor.Mobile.Android.MCloud.WidgetProvider";

    @SuppressLint("NewApi")
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

		RemoteViews tLauncherLayout = GetRemoteViews(context);
		try {

			// Hiding first means that an exception below leaves the badge hidden, not stale.
			tLauncherLayout.setViewVisibility(ResourceWrapper.GetIDFromID(context, "txtLauncherBg"), View.GONE);

			if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("BgNumber")) {

				String tValue = intent.getExtras().getString("BgNumber");
				tLauncherLayout.setViewVisibility(ResourceWrapper.GetIDFromID(context, "txtLauncherBg"), View.VISIBLE);
				// Longer than four characters means at least 10000, so "12345" is shown and stored
				// as "9999+".
				if (tValue.length() > 4) {
					tValue = "9999+";
				}
				// Persisted so that later broadcasts without BgNumber can redraw the same value.
				ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.System, "BadgeNumber",
						tValue);

				// "9999+" is not a number but stands for a positive count
				if (tValue.length() > 4 || Integer.valueOf(tValue) > 0) {
					tLauncherLayout.setTextViewText(ResourceWrapper.GetIDFromID(context, "txtLauncherBg"), tValue);
				}
				else {
					tLauncherLayout.setViewVisibility(ResourceWrapper.GetIDFromID(context, "txtLauncherBg"), View.GONE);
				}

			}
			else {

				String tBgNumberCount = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence,
						Category.System, "BadgeNumber");

				if (tBgNumberCount != "") {
					// The persisted value can be "9999+", which the length check accepts before
					// any parsing.
					if (tBgNumberCount.length() > 4 || Integer.valueOf(tBgNumberCount) > 0) {
						tLauncherLayout.setTextViewText(ResourceWrapper.GetIDFromID(context, "txtLauncherBg"),
								tBgNumberCount);
						tLauncherLayout.setViewVisibility(ResourceWrapper.GetIDFromID(context, "txtLauncherBg"),
								View.VISIBLE);
					}
				}
				else {
					tLauncherLayout.setTextViewText(ResourceWrapper.GetIDFromID(context, "txtLauncherBg"), "");
					tLauncherLayout.setViewVisibility(ResourceWrapper.GetIDFromID(context, "txtLauncherBg"), View.GONE);
				}
			}

		}
		catch (Exception e) {
		}

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

		ComponentName componentName = new ComponentName(context, WidgetProdiver.class);

		// Updates every instance of this provider, not only the ids of one broadcast.
		appWidgetManager.updateAppWidget(componentName, tLauncherLayout);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		RemoteViews tLauncherLayout = GetRemoteViews(context);
		appWidgetManager.updateAppWidget(appWidgetIds, tLauncherLayout);

		RequestBgService(context);

    }

	private RemoteViews GetRemoteViews(Context context) {
		RemoteViews tLauncherLayout = new RemoteViews(context.getPackageName(),
				ResourceWrapper.GetIDFromLayout(context, "widget_layout"));
		Intent tIntent = new Intent(context, PushNavigation.class);
		// Tapping the icon opens PushNavigation.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, tIntent, 0);
		tLauncherLayout.setOnClickPendingIntent(ResourceWrapper.GetIDFromID(context, "imgLauncherIcon"), pIntent);
		return tLauncherLayout;
	}

    private void RequestBgService(Context pContext) {

		Intent tIntent = new Intent();

		tIntent.setAction(PushService.PUSHRECEIVERBROADSTR);

		// The FromPush extra makes PushService's receiver replace its worker and poll again.
		tIntent.putExtra("FromPush", "ReStart");

		pContext.sendBroadcast(tIntent);

    }

}
