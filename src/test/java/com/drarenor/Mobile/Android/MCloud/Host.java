package com.drarenor.Mobile.Android.MCloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import sun.misc.Unsafe;

/**
 * The host's part of a phone, under Robolectric: starts the launcher activity, follows the
 * activities the app starts, hands results back, lets time pass, and lets a person (or a test)
 * look at the screen, type, click and press back.
 */
public class Host
{
	static
	{
		// A phone's providers have DESede/ECB/PKCS7Padding; the JVM's need Bouncy Castle.
		Security.addProvider(new BouncyCastleProvider());
	}

	private static class Entry
	{
		ActivityController<? extends Activity> controller;
		int requestCode = -1;
		boolean resumed;
		/** The state a screen saved before the system dropped the app; it is recreated from it when it comes to the front. */
		Bundle saved;
	}

	/** An intent that no screen of the app answers (camera, dialer, mail …), waiting for `result`. */
	private static class Asked
	{
		Intent intent;
		Activity asker;
		int requestCode;
	}

	/**
	 * The media provider's part that the platform itself calls: an intent that hands a file:// output
	 * to another app has the file scanned first (MediaStore.scanFile); the scan answers with its Uri.
	 */
	public static class MediaScanner extends ContentProvider
	{
		@Override
		public Bundle call(String pMethod, String pArg, Bundle pExtras)
		{
			Bundle tOut = new Bundle();
			tOut.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(pArg)));
			return tOut;
		}

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri pUri, String[] pProjection, String pSelection, String[] pArgs, String pOrder)
		{
			return null;
		}

		@Override
		public String getType(Uri pUri)
		{
			return null;
		}

		@Override
		public Uri insert(Uri pUri, ContentValues pValues)
		{
			return null;
		}

		@Override
		public int delete(Uri pUri, String pSelection, String[] pArgs)
		{
			return 0;
		}

		@Override
		public int update(Uri pUri, ContentValues pValues, String pSelection, String[] pArgs)
		{
			return 0;
		}
	}

	private final ArrayList<Entry> gStack = new ArrayList<>();
	private final ArrayList<Asked> gAsked = new ArrayList<>();
	private final HashMap<String, ServiceController<? extends Service>> gServices = new HashMap<>();
	private int gStartId;

	/** Builds the manifest's MAIN/LAUNCHER activity and follows it until the screen is still. */
	public Activity launch() throws Exception
	{
		// A new phone runs a new process of the app.
		SiteCase.freshApp();
		// The phone has its storage card mounted and an ANDROID_ID (the Thrift login hashes it).
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5e3f1d2c4b6a7980");
		// Alarms go off when their time comes; a dialer answers tel: intents.
		ShadowAlarmManager.setAutoSchedule(true);
		IntentFilter tDialer = new IntentFilter();
		for (String tAction : new String[] { Intent.ACTION_DIAL, Intent.ACTION_CALL, Intent.ACTION_VIEW })
		{
			tDialer.addAction(tAction);
		}
		tDialer.addCategory(Intent.CATEGORY_DEFAULT);
		tDialer.addDataScheme("tel");
		ComponentName tDialerName = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(tDialerName);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(tDialerName, tDialer);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(PhoneBook.class, android.provider.CalendarContract.AUTHORITY);
		// The player plays the recorder's WAV files.
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(RecorderShadow::play);
		relaunch();
		// The loading page moves on after a second of real time, later on a busy machine.
		for (int i = 0; i < 20 && current() instanceof com.drarenor.Mobile.Android.MCloud.Activities.LoadingPageActivity; i++)
		{
			settle(500);
		}
		return current();
	}

	/** The launcher icon: starts the MAIN/LAUNCHER activity when the app shows no screen. */
	public Activity relaunch() throws Exception
	{
		if (gStack.isEmpty())
		{
			Intent tIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			List<ResolveInfo> tFound = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(tIntent, 0);
			tIntent.setComponent(new ComponentName(tFound.get(0).activityInfo.packageName, tFound.get(0).activityInfo.name));
			start(tIntent, -1);
		}
		settle(3000);
		return current();
	}

	public Activity current()
	{
		return gStack.isEmpty() ? null : gStack.get(gStack.size() - 1).controller.get();
	}

	@SuppressWarnings("unchecked")
	private void start(Intent pIntent, int pRequestCode) throws Exception
	{
		if (pIntent.getComponent() == null)
		{
			ResolveInfo tFound = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(pIntent, 0);
			if (tFound == null || !tFound.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName()))
			{
				ask(pIntent, pRequestCode);
				return;
			}
			pIntent.setComponent(new ComponentName(tFound.activityInfo.packageName, tFound.activityInfo.name));
		}
		else if (!pIntent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
		{
			// An activity of another app named by its class (the browser).
			ask(pIntent, pRequestCode);
			return;
		}
		Class<? extends Activity> tClass = (Class<? extends Activity>) Class.forName(pIntent.getComponent().getClassName());
		// As on a phone, the screen in front is paused (even one that is finishing) before the next resumes.
		Entry tPrevious = gStack.isEmpty() ? null : gStack.get(gStack.size() - 1);
		if (tPrevious != null && tPrevious.resumed)
		{
			tPrevious.controller.pause();
			tPrevious.resumed = false;
		}
		Entry tEntry = new Entry();
		tEntry.requestCode = pRequestCode;
		tEntry.controller = Robolectric.buildActivity(tClass, pIntent);
		gStack.add(tEntry);
		// As on a phone, a service that onCreate starts is running before the screen resumes.
		tEntry.controller.create();
		followServices();
		tEntry.controller.start().postCreate(null).resume().visible().topActivityResumed(true);
		tEntry.resumed = true;
		if (tPrevious != null && !tPrevious.controller.get().isFinishing() && tPrevious.saved == null)
		{
			tPrevious.controller.stop();
		}
	}

	/** An intent for another app: printed, and kept until `result` answers the screen that asked. */
	private void ask(Intent pIntent, int pRequestCode)
	{
		StringBuilder tOut = new StringBuilder("intent: ").append(pIntent.getAction()).append(' ').append(pIntent.getData() == null ? "-" : pIntent.getData());
		Bundle tExtras = pIntent.getExtras();
		if (tExtras != null)
		{
			for (String tKey : tExtras.keySet())
			{
				tOut.append(' ').append(tKey).append('=').append(tExtras.get(tKey));
			}
		}
		System.out.println(tOut);
		Asked tAsked = new Asked();
		tAsked.intent = pIntent;
		tAsked.asker = current();
		tAsked.requestCode = pRequestCode;
		gAsked.add(tAsked);
	}

	/**
	 * The other app's answer to the oldest intent waiting: OK or CANCEL. pFile (a file on this machine) is
	 * what it made: written to the intent's EXTRA_OUTPUT when it names one, else handed back as the data.
	 */
	public void result(boolean pOk, String pFile) throws Exception
	{
		Asked tAsked = gAsked.remove(0);
		Intent tData = null;
		if (pFile != null)
		{
			Uri tOutput = tAsked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			if (tOutput == null)
			{
				tData = new Intent().setData(Uri.fromFile(new File(pFile).getAbsoluteFile()));
			}
			else if ("file".equals(tOutput.getScheme()))
			{
				Files.copy(Paths.get(pFile), Paths.get(tOutput.getPath()), StandardCopyOption.REPLACE_EXISTING);
			}
			else
			{
				try (OutputStream tOut = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(tOutput))
				{
					Files.copy(Paths.get(pFile), tOut);
				}
			}
		}
		if (pOk && BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(tAsked.intent.getAction()))
		{
			// The system's dialog turns Bluetooth on when the user agrees.
			BluetoothAdapter.getDefaultAdapter().enable();
		}
		if (tAsked.requestCode >= 0 && tAsked.asker != null && !tAsked.asker.isDestroyed())
		{
			shadowOf(tAsked.asker).receiveResult(tAsked.intent, pOk ? Activity.RESULT_OK : Activity.RESULT_CANCELED, tData);
		}
		settle(5000);
	}

	/** Runs the main looper (its clock keeping pace with this one) and follows started and finished activities for about pMillis. */
	public void settle(long pMillis) throws Exception
	{
		long tEnd = System.currentTimeMillis() + pMillis;
		long tQuietSince = System.currentTimeMillis();
		long tLast = System.currentTimeMillis();
		while (System.currentTimeMillis() < tEnd)
		{
			long tNow = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tNow - tLast));
			tLast = tNow;
			if (follow())
			{
				tQuietSince = System.currentTimeMillis();
			}
			else if (backgroundBusy())
			{
				// An AsyncTask's doInBackground (e.g. a login over the network) is still running.
				tQuietSince = System.currentTimeMillis();
			}
			else if (System.currentTimeMillis() - tQuietSince > 1500)
			{
				return;
			}
			Thread.sleep(20);
		}
	}

	/** True while some thread runs an AsyncTask's background work (its stack passes through AsyncTask). */
	private static boolean backgroundBusy()
	{
		for (StackTraceElement[] tStack : Thread.getAllStackTraces().values())
		{
			for (StackTraceElement tFrame : tStack)
			{
				if (tFrame.getClassName().startsWith("android.os.AsyncTask$"))
				{
					return true;
				}
			}
		}
		return false;
	}

	/** One round of following: returns true when an activity or a service was started or closed. */
	private boolean follow() throws Exception
	{
		boolean tChanged = false;
		// Robolectric keeps one list of started activities for the whole app; the screen in front asked.
		Intent tNext;
		while ((tNext = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
		{
			start(tNext, gStack.isEmpty() ? -1 : requestCodeOf(shadowOf(current()), tNext));
			tChanged = true;
		}
		tChanged |= followServices();
		for (int i = gStack.size() - 1; i >= 0; i--)
		{
			Entry tEntry = gStack.get(i);
			Activity tActivity = tEntry.controller.get();
			if (tActivity.isFinishing() || tActivity.isDestroyed())
			{
				gStack.remove(i);
				boolean tWasTop = i == gStack.size();
				if (!tActivity.isDestroyed())
				{
					if (tEntry.resumed)
					{
						tEntry.controller.pause();
					}
					tEntry.controller.stop().destroy();
				}
				if (tWasTop && !gStack.isEmpty())
				{
					front(tEntry.requestCode >= 0 ? tEntry : null);
				}
				else if (i > 0 && tEntry.requestCode >= 0)
				{
					ShadowActivity tCaller = shadowOf(gStack.get(i - 1).controller.get());
					tCaller.receiveResult(tEntry.controller.getIntent(), shadowOf(tActivity).getResultCode(), shadowOf(tActivity).getResultIntent());
				}
				tChanged = true;
			}
		}
		return tChanged;
	}

	/**
	 * The screen now on top comes to the front: restarted, or recreated from its saved state after `kill`;
	 * pFinished, the screen that closed above it, hands it its result first.
	 */
	@SuppressWarnings("unchecked")
	private void front(Entry pFinished) throws Exception
	{
		Entry tTop = gStack.get(gStack.size() - 1);
		if (tTop.controller.get().isFinishing())
		{
			return;
		}
		boolean tRecreated = tTop.saved != null;
		if (tRecreated)
		{
			tTop.controller = Robolectric.buildActivity((Class<? extends Activity>) tTop.controller.get().getClass(), tTop.controller.getIntent());
			tTop.controller.create(tTop.saved).start().restoreInstanceState(tTop.saved).postCreate(tTop.saved);
			tTop.saved = null;
		}
		else
		{
			// A phone hands an app that targets Android 11 or older its result while the screen is still stopped.
			if (pFinished != null && RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion <= android.os.Build.VERSION_CODES.R)
			{
				shadowOf(tTop.controller.get()).receiveResult(pFinished.controller.getIntent(), shadowOf(pFinished.controller.get()).getResultCode(), shadowOf(pFinished.controller.get()).getResultIntent());
				pFinished = null;
			}
			tTop.controller.restart();
		}
		if (pFinished != null)
		{
			shadowOf(tTop.controller.get()).receiveResult(pFinished.controller.getIntent(), shadowOf(pFinished.controller.get()).getResultCode(), shadowOf(pFinished.controller.get()).getResultIntent());
		}
		tTop.controller.resume();
		// A phone never shows a screen that finished on its result (Login after the menu's Exit).
		if (tRecreated && !tTop.controller.get().isFinishing())
		{
			tTop.controller.visible();
		}
		tTop.resumed = true;
	}

	/** Starts (and stops) the app's services as the system does. */
	@SuppressWarnings("unchecked")
	private boolean followServices() throws Exception
	{
		boolean tChanged = false;
		Context tApp = RuntimeEnvironment.getApplication();
		Intent tIntent;
		while ((tIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
		{
			ResolveInfo tFound = tIntent.getComponent() != null ? null : tApp.getPackageManager().resolveService(tIntent, 0);
			String tName = tIntent.getComponent() != null ? tIntent.getComponent().getClassName() : tFound == null ? null : tFound.serviceInfo.name;
			if (tName == null)
			{
				// No service on this phone answers (e.g. the old C2DM registration).
				continue;
			}
			ServiceController<? extends Service> tService = gServices.get(tName);
			if (tService == null)
			{
				tService = Robolectric.buildService((Class<? extends Service>) Class.forName(tName), tIntent).create();
				gServices.put(tName, tService);
			}
			tService.withIntent(tIntent).startCommand(0, ++gStartId);
			tChanged = true;
		}
		while ((tIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null)
		{
			ServiceController<? extends Service> tService = tIntent.getComponent() == null ? null : gServices.remove(tIntent.getComponent().getClassName());
			if (tService != null)
			{
				tService.destroy();
				tChanged = true;
			}
		}
		return tChanged;
	}

	private int requestCodeOf(ShadowActivity pShadow, Intent pIntent)
	{
		ShadowActivity.IntentForResult tForResult = pShadow.peekNextStartedActivityForResult();
		if (tForResult != null && tForResult.intent == pIntent)
		{
			pShadow.getNextStartedActivityForResult();
			return tForResult.requestCode;
		}
		return -1;
	}

	/** What the screen shows: the activity, an open dialog, the latest toast and each visible view. */
	public String show()
	{
		StringBuilder tOut = new StringBuilder();
		Activity tActivity = current();
		tOut.append("screen: ").append(tActivity == null ? "(none)" : tActivity.getClass().getSimpleName()).append('\n');
		Dialog tDialog = openDialog();
		if (tDialog != null && tDialog.isShowing())
		{
			tOut.append("dialog:\n");
			describe(tDialog.getWindow().getDecorView(), tOut, "  ", "");
		}
		if (ShadowToast.getLatestToast() != null)
		{
			tOut.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		if (tActivity != null)
		{
			describe(tActivity.getWindow().getDecorView(), tOut, "  ", "");
		}
		return tOut.toString();
	}

	/**
	 * One line for each view that has a name, a text, or takes clicks or typing. A view without an id is
	 * named by its path from the nearest named view: NAME#N is NAME's child N, NAME#N#M its child M.
	 */
	private void describe(View pView, StringBuilder pOut, String pIndent, String pPath)
	{
		if (pView.getVisibility() != View.VISIBLE)
		{
			return;
		}
		String tName = idName(pView);
		if (tName != null && tName.startsWith("#"))
		{
			// An id set in code (#1) can stand on several views of a screen: the path names this one.
			tName = null;
		}
		String tText = null;
		if (pView instanceof CompoundButton)
		{
			tText = ((CompoundButton) pView).getText() + (((CompoundButton) pView).isChecked() ? " [x]" : " [ ]");
		}
		else if (pView instanceof TextView)
		{
			tText = ((TextView) pView).getText().toString();
		}
		else if (pView instanceof Spinner && ((Spinner) pView).getSelectedItem() != null)
		{
			tText = ((Spinner) pView).getSelectedItem().toString();
		}
		else if (pView instanceof android.webkit.WebView)
		{
			// The page the WebView loaded, or the page's text it was given (or the script last sent to it).
			tText = shadowOf((android.webkit.WebView) pView).getLastLoadedUrl();
			if (tText == null && shadowOf((android.webkit.WebView) pView).getLastLoadDataWithBaseURL() != null)
			{
				tText = shadowOf((android.webkit.WebView) pView).getLastLoadDataWithBaseURL().data;
			}
		}
		else if (pView instanceof android.widget.ImageView && pView.getContentDescription() != null)
		{
			// What the picture shows, as a screen reader says it.
			tText = pView.getContentDescription().toString();
		}
		if (tName != null || (tText != null && tText.length() > 0) || pView.isClickable() || pView instanceof android.widget.EditText)
		{
			pOut.append(pIndent).append(tName == null ? pPath : tName).append(' ').append(pView.getClass().getSimpleName());
			if (tText != null)
			{
				pOut.append(" \"").append(tText.replace("\n", "\\n")).append('"');
			}
			if (!pView.isEnabled())
			{
				pOut.append(" (disabled)");
			}
			pOut.append('\n');
		}
		if (pView instanceof ViewGroup && !(pView instanceof Spinner))
		{
			ViewGroup tGroup = (ViewGroup) pView;
			for (int i = 0; i < tGroup.getChildCount(); i++)
			{
				describe(tGroup.getChildAt(i), pOut, pIndent + (tName == null ? "" : "  "), (tName == null ? pPath : tName) + "#" + i);
			}
		}
	}

	private static String idName(View pView)
	{
		if ((pView.getId() == View.NO_ID || pView.getId() == 0) && pView instanceof com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView)
		{
			// A form control is named by its layout ID (txtName).
			String tId = ((com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView) pView).GetID();
			return tId == null || tId.isEmpty() ? null : tId;
		}
		if (pView.getId() == View.NO_ID || pView.getId() == 0)
		{
			return null;
		}
		if ((pView.getId() & 0xff000000) == 0)
		{
			// An id set in code (setId(1)) names no resource.
			return "#" + pView.getId();
		}
		try
		{
			return pView.getResources().getResourceEntryName(pView.getId());
		}
		catch (Exception ex)
		{
			return "#" + pView.getId();
		}
	}

	/** The dialog on top: the latest one still showing (a closed progress dialog uncovers the one below). */
	private static Dialog openDialog()
	{
		List<Dialog> tShown = ShadowDialog.getShownDialogs();
		for (int i = tShown.size() - 1; i >= 0; i--)
		{
			if (tShown.get(i).isShowing())
			{
				return tShown.get(i);
			}
		}
		return null;
	}

	private View root()
	{
		Dialog tDialog = openDialog();
		if (tDialog != null && tDialog.isShowing())
		{
			return tDialog.getWindow().getDecorView();
		}
		return current().getWindow().getDecorView();
	}

	/** The visible view whose id name or text is pName, or the child that a path NAME#N#M… names. */
	public View find(String pName)
	{
		int tHash = pName.indexOf('#', 1);
		if (tHash > 0)
		{
			View tView = find(pName.substring(0, tHash));
			for (String tIndex : pName.substring(tHash + 1).split("#"))
			{
				tView = ((ViewGroup) tView).getChildAt(Integer.parseInt(tIndex));
			}
			return tView;
		}
		ArrayList<View> tFound = new ArrayList<>();
		collect(root(), pName, tFound);
		if (tFound.isEmpty() && root() != current().getWindow().getDecorView())
		{
			collect(current().getWindow().getDecorView(), pName, tFound);
		}
		if (tFound.isEmpty())
		{
			throw new IllegalArgumentException("no view named " + pName);
		}
		return tFound.get(0);
	}

	private void collect(View pView, String pName, List<View> pFound)
	{
		if (pView.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (pName.equals(idName(pView)) || (pView instanceof TextView && pName.equals(((TextView) pView).getText().toString())))
		{
			pFound.add(pView);
		}
		if (pView instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++)
			{
				collect(((ViewGroup) pView).getChildAt(i), pName, pFound);
			}
		}
	}

	public void type(String pName, String pText) throws Exception
	{
		View tFound = find(pName);
		// A form control types into its edit field.
		TextView tView = tFound instanceof TextView ? (TextView) tFound : editField(tFound);
		tView.requestFocus();
		shadowOf(current()).setCurrentFocus(tView);
		tView.setText(pText);
		settle(500);
	}

	private static TextView editField(View pView)
	{
		if (pView instanceof android.widget.EditText)
		{
			return (TextView) pView;
		}
		if (pView instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++)
			{
				TextView tField = editField(((ViewGroup) pView).getChildAt(i));
				if (tField != null)
				{
					return tField;
				}
			}
		}
		return null;
	}

	/**
	 * Clicks a view (or the nearest of its parents that takes clicks, as a finger on a caption
	 * does); in a dialog, a button by its text. A list row is clicked through its list.
	 */
	public void click(String pName) throws Exception
	{
		View tView = find(pName);
		while (!tView.isClickable() && tView.getParent() instanceof View && !(tView.getParent() instanceof AdapterView))
		{
			tView = (View) tView.getParent();
		}
		View tParent = tView;
		while (tParent.getParent() instanceof View && !(tParent.getParent() instanceof AdapterView))
		{
			tParent = (View) tParent.getParent();
		}
		if (tParent.getParent() instanceof AdapterView && !tView.hasOnClickListeners())
		{
			AdapterView<?> tList = (AdapterView<?>) tParent.getParent();
			int tPosition = tList.getPositionForView(tParent);
			tList.performItemClick(tParent, tPosition, tList.getItemIdAtPosition(tPosition));
		}
		else
		{
			tView.performClick();
		}
		settle(5000);
	}

	/** Chooses item pIndex of a spinner or list (a form's combo box holds its spinner). */
	public void choose(String pName, int pIndex) throws Exception
	{
		View tView = adapterView(find(pName));
		if (tView instanceof Spinner)
		{
			((Spinner) tView).setSelection(pIndex);
		}
		else
		{
			ListView tList = (ListView) tView;
			shadowOf(tList).performItemClick(pIndex);
		}
		settle(5000);
	}

	private static View adapterView(View pView)
	{
		if (pView instanceof ViewGroup && !(pView instanceof AdapterView))
		{
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++)
			{
				View tFound = adapterView(((ViewGroup) pView).getChildAt(i));
				if (tFound instanceof AdapterView)
				{
					return tFound;
				}
			}
		}
		return pView;
	}

	/** A long press on a view (or its nearest parent that takes one); a list row through its list. */
	public void longClick(String pName) throws Exception
	{
		View tView = find(pName);
		while (!tView.isLongClickable() && tView.getParent() instanceof View && !(tView.getParent() instanceof AdapterView))
		{
			tView = (View) tView.getParent();
		}
		View tRow = tView;
		while (tRow.getParent() instanceof View && !(tRow.getParent() instanceof AdapterView))
		{
			tRow = (View) tRow.getParent();
		}
		if (tRow.getParent() instanceof AdapterView && !tView.hasOnLongClickListeners() && ((AdapterView<?>) tRow.getParent()).getOnItemLongClickListener() != null)
		{
			AdapterView<?> tList = (AdapterView<?>) tRow.getParent();
			int tPosition = tList.getPositionForView(tRow);
			tList.getOnItemLongClickListener().onItemLongClick(tList, tRow, tPosition, tList.getItemIdAtPosition(tPosition));
		}
		else
		{
			tView.performLongClick();
		}
		settle(5000);
	}

	/** A finger down on the middle of a view, then up. */
	public void touch(String pName) throws Exception
	{
		View tView = find(pName);
		draw(pName, new String[] { tView.getWidth() / 2 + "," + tView.getHeight() / 2 });
	}

	/**
	 * One stroke of a finger on a view, through points X,Y in the view's own pixels: down on the first,
	 * moves, up on the last, about 20 ms apart; X,Y:MS holds the finger there MS milliseconds.
	 */
	public void draw(String pName, String[] pPoints) throws Exception
	{
		View tView = find(pName);
		long tDown = SystemClock.uptimeMillis();
		for (int i = 0; i <= pPoints.length; i++)
		{
			String[] tPoint = pPoints[Math.min(i, pPoints.length - 1)].split("[,:]");
			int tAction = i == 0 ? MotionEvent.ACTION_DOWN : i == pPoints.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent tEvent = MotionEvent.obtain(tDown, SystemClock.uptimeMillis(), tAction, Float.parseFloat(tPoint[0]), Float.parseFloat(tPoint[1]), 0);
			// As on a phone, the view has been drawn before each event reaches it (Robolectric draws no frames).
			tView.draw(new Canvas(Bitmap.createBitmap(Math.max(1, tView.getWidth()), Math.max(1, tView.getHeight()), Bitmap.Config.ARGB_8888)));
			tView.dispatchTouchEvent(tEvent);
			tEvent.recycle();
			if (i < pPoints.length)
			{
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tPoint.length > 2 ? Long.parseLong(tPoint[2]) : 20));
			}
		}
		settle(5000);
	}

	/** The options menu of the screen in front: its items, or item pIndex selected. */
	public String menu(int pIndex) throws Exception
	{
		Activity tActivity = current();
		Menu tMenu = new RoboMenu(tActivity);
		tActivity.onCreateOptionsMenu(tMenu);
		tActivity.onPrepareOptionsMenu(tMenu);
		if (pIndex >= 0)
		{
			tActivity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, tMenu.getItem(pIndex));
			settle(5000);
			return "";
		}
		StringBuilder tOut = new StringBuilder();
		for (int i = 0; i < tMenu.size(); i++)
		{
			tOut.append("menu ").append(i).append(": ").append(tMenu.getItem(i).getTitle()).append('\n');
		}
		return tOut.toString();
	}

	/** The phone's connectivity: mobile data and Wi-Fi both off, or back as they were. */
	public void network(boolean pOn) throws Exception
	{
		ConnectivityManager tManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (gNetworks == null)
		{
			gNetworks = new NetworkInfo[] { tManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), tManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI), tManager.getActiveNetworkInfo() };
		}
		int[] tTypes = { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI };
		for (int i = 0; i < tTypes.length; i++)
		{
			shadowOf(tManager).setNetworkInfo(tTypes[i], pOn ? gNetworks[i]
					: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, tTypes[i], 0, true, NetworkInfo.State.DISCONNECTED));
		}
		shadowOf(tManager).setActiveNetworkInfo(pOn ? gNetworks[2] : null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle(1000);
	}

	private NetworkInfo[] gNetworks;

	/**
	 * The system drops the app's process while it is in the background: each screen saves its state,
	 * every static of the app's classes goes back to what loading the class gives it, and the app's
	 * singletons lose what they held. The screen in front is then recreated from its saved state, the
	 * others when they come back to the front.
	 */
	public void kill() throws Exception
	{
		for (Entry tEntry : gStack)
		{
			if (tEntry.resumed)
			{
				tEntry.controller.pause();
				tEntry.resumed = false;
			}
			if (tEntry.saved == null)
			{
				tEntry.saved = new Bundle();
				tEntry.controller.saveInstanceState(tEntry.saved).stop();
			}
		}
		gServices.clear();
		Path tClasses = Paths.get("target", "classes");
		try (Stream<Path> tFiles = Files.walk(tClasses))
		{
			for (Path tFile : (Iterable<Path>) tFiles.filter(f -> f.toString().endsWith(".class"))::iterator)
			{
				String tName = tClasses.relativize(tFile).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
				Class<?> tClass;
				try
				{
					tClass = Class.forName(tName, false, Host.class.getClassLoader());
				}
				catch (LinkageError ex)
				{
					continue;
				}
				if (!tName.startsWith("site."))
				{
					forget(tClass, Files.readAllBytes(tFile));
				}
			}
		}
		// With no screen showing the process just goes: the next start begins afresh.
		if (!gStack.isEmpty())
		{
			front(null);
		}
		settle(5000);
	}

	private static final Unsafe UNSAFE = unsafe();

	private static Unsafe unsafe()
	{
		try
		{
			Field tField = Unsafe.class.getDeclaredField("theUnsafe");
			tField.setAccessible(true);
			return (Unsafe) tField.get(null);
		}
		catch (ReflectiveOperationException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/** Puts a loaded class's statics back as its static initializer leaves them (pBytes: the class file). */
	@SuppressWarnings("deprecation")
	private static void forget(Class<?> pClass, byte[] pBytes) throws Exception
	{
		if (UNSAFE.shouldBeInitialized(pClass) || pClass.isEnum() || pClass.isInterface())
		{
			return;
		}
		// Fields that <clinit> sets from a constant get it back; others it sets keep their object.
		Map<String, Object> tConstants = new HashMap<>();
		HashSet<String> tComputed = new HashSet<>();
		new ClassReader(pBytes).accept(new ClassVisitor(Opcodes.ASM9)
		{
			@Override
			public MethodVisitor visitMethod(int pAccess, String pMethod, String pDescriptor, String pSignature, String[] pExceptions)
			{
				if (!pMethod.equals("<clinit>"))
				{
					return null;
				}
				return new MethodVisitor(Opcodes.ASM9)
				{
					private Object gLast;
					private boolean gIsConstant;

					private void constant(Object pValue)
					{
						gLast = pValue;
						gIsConstant = true;
					}

					@Override
					public void visitInsn(int pOpcode)
					{
						if (pOpcode >= Opcodes.ICONST_M1 && pOpcode <= Opcodes.ICONST_5)
						{
							constant(pOpcode - Opcodes.ICONST_0);
						}
						else if (pOpcode == Opcodes.LCONST_0 || pOpcode == Opcodes.LCONST_1)
						{
							constant((long) (pOpcode - Opcodes.LCONST_0));
						}
						else if (pOpcode >= Opcodes.FCONST_0 && pOpcode <= Opcodes.FCONST_2)
						{
							constant((float) (pOpcode - Opcodes.FCONST_0));
						}
						else if (pOpcode == Opcodes.DCONST_0 || pOpcode == Opcodes.DCONST_1)
						{
							constant((double) (pOpcode - Opcodes.DCONST_0));
						}
						else if (pOpcode == Opcodes.ACONST_NULL)
						{
							constant(null);
						}
						else
						{
							gIsConstant = false;
						}
					}

					@Override
					public void visitIntInsn(int pOpcode, int pOperand)
					{
						constant(pOperand);
					}

					@Override
					public void visitLdcInsn(Object pValue)
					{
						constant(pValue);
					}

					@Override
					public void visitFieldInsn(int pOpcode, String pOwner, String pField, String pDescriptor)
					{
						if (pOpcode == Opcodes.PUTSTATIC && pOwner.equals(pClass.getName().replace('.', '/')))
						{
							if (gIsConstant)
							{
								tConstants.put(pField, gLast);
							}
							else
							{
								tComputed.add(pField);
							}
						}
						gIsConstant = false;
					}

					@Override
					public void visitVarInsn(int pOpcode, int pVar)
					{
						gIsConstant = false;
					}

					@Override
					public void visitMethodInsn(int pOpcode, String pOwner, String pMethod, String pDescriptor, boolean pInterface)
					{
						gIsConstant = false;
					}

					@Override
					public void visitTypeInsn(int pOpcode, String pType)
					{
						gIsConstant = false;
					}
				};
			}
		}, ClassReader.SKIP_DEBUG);
		for (Field tField : pClass.getDeclaredFields())
		{
			if (!Modifier.isStatic(tField.getModifiers()) || tField.isSynthetic())
			{
				continue;
			}
			tField.setAccessible(true);
			Object tValue = tField.get(null);
			if (Modifier.isFinal(tField.getModifiers()) || tComputed.contains(tField.getName()))
			{
				if (tValue != null && tValue.getClass() == pClass && Stream.of(pClass.getDeclaredConstructors()).anyMatch(c -> c.getParameterCount() == 0))
				{
					// A singleton: what it holds goes back to what a new one holds (constants of a
					// class without a bare constructor, e.g. a chart's LegendStyle values, stay).
					Constructor<?> tNew = pClass.getDeclaredConstructor();
					tNew.setAccessible(true);
					Object tFresh = tNew.newInstance();
					for (Field tMember : pClass.getDeclaredFields())
					{
						if (!Modifier.isStatic(tMember.getModifiers()))
						{
							tMember.setAccessible(true);
							tMember.set(tValue, tMember.get(tFresh));
						}
					}
				}
				continue;
			}
			Object tInitial = tConstants.get(tField.getName());
			Class<?> tType = tField.getType();
			if (tType == boolean.class)
			{
				tField.setBoolean(null, tInitial != null && ((Integer) tInitial) != 0);
			}
			else if (tType == char.class)
			{
				tField.setChar(null, (char) (tInitial == null ? 0 : ((Number) tInitial).intValue()));
			}
			else if (tType.isPrimitive())
			{
				Number tNumber = tInitial == null ? 0 : (Number) tInitial;
				if (tType == long.class)
				{
					tField.setLong(null, tNumber.longValue());
				}
				else if (tType == float.class)
				{
					tField.setFloat(null, tNumber.floatValue());
				}
				else if (tType == double.class)
				{
					tField.setDouble(null, tNumber.doubleValue());
				}
				else if (tType == byte.class)
				{
					tField.setByte(null, tNumber.byteValue());
				}
				else if (tType == short.class)
				{
					tField.setShort(null, tNumber.shortValue());
				}
				else
				{
					tField.setInt(null, tNumber.intValue());
				}
			}
			else
			{
				tField.set(null, tInitial);
			}
		}
	}

	public void back() throws Exception
	{
		Dialog tDialog = openDialog();
		if (tDialog != null && tDialog.isShowing())
		{
			tDialog.onBackPressed();
		}
		else
		{
			// The back key, as a phone delivers it: Render handles it in onKeyDown.
			current().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
			current().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		}
		settle(3000);
	}
}
