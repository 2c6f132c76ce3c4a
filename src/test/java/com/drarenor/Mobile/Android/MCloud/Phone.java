package com.drarenor.Mobile.Android.MCloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RemoteViews;
import android.widget.TextView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWebView;

/**
 * The phone's hardware and system events, as the host gives them: a location fix, a push message
 * and a tap on a notification, a phone call, an NFC tag, a Bluetooth scanner's code, a hybrid
 * page's call into the bridge, a shake. The app's own code does the rest.
 */
public class Phone
{
	/** The scanner that BarcodeDeviceManager connects (serial port profile). */
	private static final String SCANNER_ADDRESS = "00:1C:97:90:40:7E";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final Host gHost;
	private final List<Location> gFixes = new ArrayList<>();
	private HandlerThread gJavaBridge = null;
	private final int gWidget;

	/** The phone's hardware: an NFC reader, an accelerometer, a call log, Bluetooth. */
	public Phone(Host pHost)
	{
		gHost = pHost;
		Application tApp = RuntimeEnvironment.getApplication();
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(tApp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		shadowOf(tApp.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Robolectric.buildContentProvider(CallLogProvider.class).create(CallLog.AUTHORITY);
		// The app's widget on the home screen.
		gWidget = shadowOf(AppWidgetManager.getInstance(tApp)).createWidget(WidgetProdiver.class, R.layout.widget_layout);
		// An app that targets API 22 and asks for BLUETOOTH holds these on a newer phone.
		shadowOf(tApp).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN);
		// One location service: a screen opened later finds the last fix too.
		ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback((pActivity, pStage) ->
		{
			if (pStage == Stage.PRE_ON_CREATE)
			{
				locate(pActivity.getSystemService(LocationManager.class), false);
			}
		});
	}

	/** Robolectric gives the application and each activity their own system services; this is all of them. */
	private static <T> Collection<T> services(Class<T> pClass)
	{
		Set<T> tServices = Collections.newSetFromMap(new IdentityHashMap<>());
		tServices.add(RuntimeEnvironment.getApplication().getSystemService(pClass));
		for (Stage tStage : Stage.values())
		{
			for (Activity tActivity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(tStage))
			{
				tServices.add(tActivity.getSystemService(pClass));
			}
		}
		return tServices;
	}

	/** The home screen's widget of the app: its badge (txtLauncherBg) as it shows now. */
	public String widget()
	{
		TextView tBadge = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(gWidget).findViewById(R.id.txtLauncherBg);
		return "widget: " + (tBadge.getVisibility() == View.VISIBLE ? "badge " + tBadge.getText() : "no badge");
	}

	/** The home screen's side of a provider's update: each of its widgets gets the views (AppWidgetService). */
	@Implements(AppWidgetManager.class)
	public static class HomeScreenShadow extends ShadowAppWidgetManager
	{
		@Implementation
		protected void updateAppWidget(ComponentName pProvider, RemoteViews pViews)
		{
			updateAppWidget(getAppWidgetIds(pProvider), pViews);
		}
	}

	/** A fix on the GPS and network providers: their listeners get it and it is the last known location. */
	public void location(double pLatitude, double pLongitude) throws Exception
	{
		gFixes.clear();
		for (String tProvider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER })
		{
			Location tFix = new Location(tProvider);
			tFix.setLatitude(pLatitude);
			tFix.setLongitude(pLongitude);
			tFix.setAccuracy(tProvider.equals(LocationManager.GPS_PROVIDER) ? 5 : 30);
			tFix.setTime(System.currentTimeMillis());
			tFix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			gFixes.add(tFix);
		}
		for (LocationManager tManager : services(LocationManager.class))
		{
			locate(tManager, true);
		}
		gHost.settle(3000);
	}

	/** The phone's one location service on one of Robolectric's managers: both providers on, the fix given or known. */
	private void locate(LocationManager pManager, boolean pGiven)
	{
		for (Location tFix : gFixes)
		{
			shadowOf(pManager).setProviderEnabled(tFix.getProvider(), true);
			if (pGiven)
			{
				for (LocationListener tListener : shadowOf(pManager).getLocationUpdateListeners(tFix.getProvider()))
				{
					System.out.println("location: " + tFix.getProvider() + " fix to " + tListener.getClass().getName());
				}
				shadowOf(pManager).simulateLocation(tFix);
			}
			else
			{
				shadowOf(pManager).setLastKnownLocation(tFix.getProvider(), tFix);
			}
		}
	}

	/** The push service's broadcast to the app: C2DMReceiver reads mcKey1 (the title it shows) and mcKey2 (the payload). */
	public void push(String pTitle, String pPayload) throws Exception
	{
		Application tApp = RuntimeEnvironment.getApplication();
		Intent tPush = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory(tApp.getPackageName()).setPackage(tApp.getPackageName())
				.putExtra("mcKey1", pTitle).putExtra("mcKey2", pPayload);
		// The running task the receiver asks about: the app's while one of its screens shows.
		ActivityManager.RunningTaskInfo tTask = new ActivityManager.RunningTaskInfo();
		tTask.topActivity = gHost.current() == null ? null : gHost.current().getComponentName();
		shadowOf(tApp.getSystemService(ActivityManager.class)).setTasks(tTask.topActivity == null ? Collections.emptyList() : Collections.singletonList(tTask));
		for (BroadcastReceiver tReceiver : shadowOf(tApp).getReceiversForIntent(tPush))
		{
			System.out.println("push: to " + tReceiver.getClass().getSimpleName());
		}
		tApp.sendBroadcast(tPush);
		gHost.settle(3000);
		StatusBarNotification[] tPosted = notifications();
		for (int i = 0; i < tPosted.length; i++)
		{
			Bundle tExtras = tPosted[i].getNotification().extras;
			System.out.println("notification " + (i + 1) + ": " + tExtras.getCharSequence(Notification.EXTRA_TITLE) + " / " + tExtras.getCharSequence(Notification.EXTRA_TEXT));
		}
	}

	private static StatusBarNotification[] notifications()
	{
		return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getActiveNotifications();
	}

	/** Taps notification pNumber (from 1): its content intent is sent; an auto-cancel one goes away. */
	public void notification(int pNumber) throws Exception
	{
		StatusBarNotification[] tAll = notifications();
		if (pNumber < 1 || pNumber > tAll.length)
		{
			throw new IllegalArgumentException("no notification " + pNumber + " (" + tAll.length + " posted)");
		}
		StatusBarNotification tPosted = tAll[pNumber - 1];
		Notification tNotification = tPosted.getNotification();
		if ((tNotification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
		{
			RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancel(tPosted.getTag(), tPosted.getId());
		}
		if (tNotification.contentIntent != null)
		{
			tNotification.contentIntent.send();
		}
		gHost.settle(5000);
	}

	/** A call placed to pNumber: off-hook, then idle, and its row in the call log. */
	public void call(String pNumber) throws Exception
	{
		long tStart = System.currentTimeMillis();
		for (TelephonyManager tManager : services(TelephonyManager.class))
		{
			shadowOf(tManager).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		}
		gHost.settle(1000);
		ContentValues tRow = new ContentValues();
		tRow.put(CallLog.Calls.NUMBER, pNumber);
		tRow.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
		tRow.put(CallLog.Calls.DATE, tStart);
		tRow.put(CallLog.Calls.DURATION, (System.currentTimeMillis() - tStart) / 1000);
		RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, tRow);
		for (TelephonyManager tManager : services(TelephonyManager.class))
		{
			shadowOf(tManager).setCallState(TelephonyManager.CALL_STATE_IDLE);
		}
		gHost.settle(5000);
	}

	/** The phone's call log (the columns of CallLog.Calls the app reads), in memory. */
	public static class CallLogProvider extends ContentProvider
	{
		private SQLiteDatabase gCalls;

		@Override
		public boolean onCreate()
		{
			gCalls = SQLiteDatabase.create(null);
			gCalls.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, date INTEGER, duration INTEGER, type INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri pUri, String[] pColumns, String pWhere, String[] pArgs, String pOrder)
		{
			return gCalls.query("calls", pColumns, pWhere, pArgs, null, null, pOrder);
		}

		@Override
		public Uri insert(Uri pUri, ContentValues pValues)
		{
			return ContentUris.withAppendedId(pUri, gCalls.insert("calls", null, pValues));
		}

		@Override
		public int update(Uri pUri, ContentValues pValues, String pWhere, String[] pArgs)
		{
			return gCalls.update("calls", pValues, pWhere, pArgs);
		}

		@Override
		public int delete(Uri pUri, String pWhere, String[] pArgs)
		{
			return gCalls.delete("calls", pWhere, pArgs);
		}

		@Override
		public String getType(Uri pUri)
		{
			return null;
		}
	}

	/** A MIFARE Classic 1K tag (UID in hex) held to the phone: the screen in reader mode discovers it. */
	public void nfc(String pUid) throws Exception
	{
		byte[] tId = new byte[pUid.length() / 2];
		for (int i = 0; i < tId.length; i++)
		{
			tId[i] = (byte) Integer.parseInt(pUid.substring(2 * i, 2 * i + 2), 16);
		}
		Bundle tNfcA = new Bundle();
		tNfcA.putShort(NfcA.EXTRA_SAK, (short) 0x08);
		tNfcA.putByteArray(NfcA.EXTRA_ATQA, new byte[] { 0x04, 0x00 });
		Tag tTag = Tag.createMockTag(tId, new int[] { TagTechnology.NFC_A, TagTechnology.MIFARE_CLASSIC }, new Bundle[] { tNfcA, new Bundle() }, 0L);
		ShadowNfcAdapter tAdapter = shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication()));
		if (!tAdapter.isInReaderMode())
		{
			System.out.println("nfc: no screen reads tags");
			return;
		}
		// A phone calls the reader callback on a binder thread.
		Thread tBinder = new Thread(() -> tAdapter.dispatchTagDiscovered(tTag), "Binder:nfc");
		tBinder.start();
		while (tBinder.isAlive())
		{
			gHost.settle(100);
		}
		gHost.settle(3000);
	}

	/** Bluetooth on, the scanner paired, and pCode with its line end sent on its connection. */
	public void scanner(String pCode) throws Exception
	{
		BluetoothAdapter tAdapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(tAdapter).setEnabled(true);
		BluetoothDevice tScanner = ShadowBluetoothDevice.newInstance(SCANNER_ADDRESS);
		shadowOf(tScanner).setName("Barcode scanner");
		shadowOf(tScanner).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(tAdapter).setBondedDevices(Collections.singleton(tScanner));
		// Robolectric hands every caller the same socket: the one the app connected.
		BluetoothSocket tSocket = tScanner.createRfcommSocketToServiceRecord(SPP_UUID);
		if (tSocket.isConnected())
		{
			OutputStream tLine = shadowOf(tSocket).getInputStreamFeeder();
			tLine.write((pCode + "\r\n").getBytes(StandardCharsets.US_ASCII));
			tLine.flush();
		}
		else
		{
			System.out.println("scanner: Bluetooth on, scanner paired, the app has no connection to it");
		}
		gHost.settle(3000);
	}

	/**
	 * What a hybrid page's script does: calls pCall (OBJECT.METHOD, a @JavascriptInterface method of
	 * an object registered on the front WebView) on the JavaBridge thread, with pArgs: values
	 * separated by commas, "quoted" for text with commas; numbers and true/false where the method
	 * takes them.
	 */
	public void js(String pCall, String pArgs) throws Exception
	{
		List<String> tArgs = arguments(pArgs);
		Method tMethod = method(pCall, tArgs.size());
		Object[] tValues = new Object[tArgs.size()];
		for (int i = 0; i < tValues.length; i++)
		{
			tValues[i] = value(tArgs.get(i), tMethod.getParameterTypes()[i]);
		}
		System.out.println("returned: " + call(pCall, tValues));
	}

	/** A tap on a link to pUrl (absolute, or relative to the page) in the front WebView: its client may take the link, or else the WebView loads it. */
	public void link(String pUrl) throws Exception
	{
		WebView tPage = webView(gHost.current().getWindow().getDecorView());
		String tUrl = new URL(new URL(tPage.copyBackForwardList().getCurrentItem().getUrl()), pUrl).toString();
		WebViewClient tClient = shadowOf(tPage).getWebViewClient();
		if (tClient == null || !tClient.shouldOverrideUrlLoading(tPage, tUrl))
		{
			tPage.loadUrl(tUrl);
		}
		gHost.settle(3000);
	}

	/** The first WebView in pView (itself, or among its children). */
	static WebView webView(View pView)
	{
		if (pView instanceof WebView)
		{
			return (WebView) pView;
		}
		for (int i = 0; pView instanceof ViewGroup && i < ((ViewGroup) pView).getChildCount(); i++)
		{
			WebView tFound = webView(((ViewGroup) pView).getChildAt(i));
			if (tFound != null)
			{
				return tFound;
			}
		}
		return null;
	}

	/** The @JavascriptInterface method pCall (OBJECT.METHOD) that the front WebView offers with pCount parameters. */
	private Method method(String pCall, int pCount)
	{
		int tDot = pCall.lastIndexOf('.');
		Object tTarget = javascriptInterface(gHost.current().getWindow().getDecorView(), pCall.substring(0, tDot));
		if (tTarget == null)
		{
			throw new IllegalArgumentException("no WebView on screen has " + pCall.substring(0, tDot));
		}
		for (Method tCandidate : tTarget.getClass().getMethods())
		{
			if (tCandidate.getName().equals(pCall.substring(tDot + 1)) && tCandidate.getParameterCount() == pCount && tCandidate.isAnnotationPresent(JavascriptInterface.class))
			{
				return tCandidate;
			}
		}
		throw new IllegalArgumentException("no @JavascriptInterface " + pCall + " with " + pCount + " arguments");
	}

	/** A page script's call of pCall (OBJECT.METHOD) with pValues, on the JavaBridge thread: what it returns. */
	public String call(String pCall, Object... pValues) throws Exception
	{
		Object tTarget = javascriptInterface(gHost.current().getWindow().getDecorView(), pCall.substring(0, pCall.lastIndexOf('.')));
		Method tCalled = method(pCall, pValues.length);
		if (gJavaBridge == null)
		{
			gJavaBridge = new HandlerThread("JavaBridge");
			gJavaBridge.start();
		}
		final Object[] tOutcome = new Object[2];
		CountDownLatch tDone = new CountDownLatch(1);
		new Handler(gJavaBridge.getLooper()).post(() ->
		{
			try
			{
				tOutcome[0] = tCalled.invoke(tTarget, pValues);
			}
			catch (InvocationTargetException ex)
			{
				tOutcome[1] = ex.getCause();
			}
			catch (Exception ex)
			{
				tOutcome[1] = ex;
			}
			tDone.countDown();
		});
		// The call may wait for the screen (main thread), so the screen keeps running meanwhile.
		long tEnd = System.currentTimeMillis() + 60000;
		while (tDone.getCount() > 0 && System.currentTimeMillis() < tEnd)
		{
			gHost.settle(100);
		}
		if (tDone.getCount() > 0)
		{
			return "(still running)";
		}
		if (tOutcome[1] != null)
		{
			throw tOutcome[1] instanceof Exception ? (Exception) tOutcome[1] : new RuntimeException((Throwable) tOutcome[1]);
		}
		gHost.settle(3000);
		return tCalled.getReturnType() == void.class ? "undefined" : String.valueOf(tOutcome[0]);
	}

	private static Object javascriptInterface(View pView, String pName)
	{
		if (pView instanceof WebView && ((ShadowWebView) shadowOf((WebView) pView)).getJavascriptInterface(pName) != null)
		{
			return ((ShadowWebView) shadowOf((WebView) pView)).getJavascriptInterface(pName);
		}
		if (pView instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++)
			{
				Object tFound = javascriptInterface(((ViewGroup) pView).getChildAt(i), pName);
				if (tFound != null)
				{
					return tFound;
				}
			}
		}
		return null;
	}

	/** Splits pArgs at commas outside "quotes"; a quoted value keeps its quotes, \" and \\ inside it are a quote and a backslash. */
	private static List<String> arguments(String pArgs)
	{
		List<String> tArgs = new ArrayList<>();
		StringBuilder tArg = new StringBuilder();
		boolean tQuoted = false;
		for (int i = 0; i < pArgs.length(); i++)
		{
			char tChar = pArgs.charAt(i);
			if (tQuoted && tChar == '\\' && i + 1 < pArgs.length())
			{
				tArg.append(pArgs.charAt(++i));
				continue;
			}
			if (tChar == ',' && !tQuoted)
			{
				tArgs.add(tArg.toString().trim());
				tArg.setLength(0);
				continue;
			}
			tQuoted ^= tChar == '"';
			tArg.append(tChar);
		}
		if (!tArgs.isEmpty() || tArg.toString().trim().length() > 0)
		{
			tArgs.add(tArg.toString().trim());
		}
		return tArgs;
	}

	/** A script's value as the bridge hands it to a Java parameter. */
	private static Object value(String pText, Class<?> pType)
	{
		boolean tQuoted = pText.length() > 1 && pText.startsWith("\"") && pText.endsWith("\"");
		String tText = tQuoted ? pText.substring(1, pText.length() - 1) : pText;
		if (pType == int.class || pType == Integer.class)
		{
			return (int) Double.parseDouble(tText);
		}
		if (pType == long.class || pType == Long.class)
		{
			return (long) Double.parseDouble(tText);
		}
		if (pType == float.class || pType == Float.class)
		{
			return Float.parseFloat(tText);
		}
		if (pType == double.class || pType == Double.class)
		{
			return Double.parseDouble(tText);
		}
		if (pType == boolean.class || pType == Boolean.class)
		{
			return Boolean.parseBoolean(tText);
		}
		return !tQuoted && tText.equals("null") ? null : tText;
	}

	/** A shake: the accelerometer at rest, then 120 ms later a jolt of about three g sideways. */
	public void shake() throws Exception
	{
		SensorManager tManager = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		Sensor tSensor = tManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		float[][] tReadings = { { 0f, 0f, 9.81f }, { 25f, 20f, 9.81f } };
		for (int i = 0; i < tReadings.length; i++)
		{
			if (i > 0)
			{
				Thread.sleep(120);
			}
			shadowOf(tManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(tSensor).setValues(tReadings[i]).setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), tSensor);
		}
		gHost.settle(3000);
	}

	/**
	 * A phone's WebView, which works on the thread that made it only and keeps a history of the pages
	 * it loaded; each script the app sends to the page is printed.
	 */
	@Implements(WebView.class)
	public static class PageShadow extends ShadowWebView
	{
		@Implementation
		@Override
		protected void loadUrl(String pUrl)
		{
			if (pUrl != null && pUrl.startsWith("javascript:"))
			{
				script(pUrl.substring("javascript:".length()));
			}
			super.loadUrl(pUrl);
			if (pUrl != null && !pUrl.startsWith("javascript:"))
			{
				// A page loaded is an entry of the WebView's history (back and forward).
				pushEntryToHistory(pUrl);
			}
		}

		@Implementation
		@Override
		protected void evaluateJavascript(String pScript, ValueCallback<String> pCallback)
		{
			script(pScript);
			super.evaluateJavascript(pScript, pCallback);
		}

		private static void script(String pScript)
		{
			if (Looper.myLooper() != Looper.getMainLooper())
			{
				System.out.println("! script on thread " + Thread.currentThread().getName() + " (a phone throws): " + pScript);
				throw new RuntimeException(new Throwable("A WebView method was called on thread '" + Thread.currentThread().getName() + "'. All WebView methods must be called on the same thread."));
			}
			System.out.println("script: " + pScript);
		}
	}
}
