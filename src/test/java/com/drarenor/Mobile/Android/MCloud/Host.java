package com.drarenor.Mobile.Android.MCloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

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
	}

	private final ArrayList<Entry> gStack = new ArrayList<>();

	/** Builds the manifest's MAIN/LAUNCHER activity and follows it until the screen is still. */
	public Activity launch() throws Exception
	{
		// The phone has its storage card mounted and an ANDROID_ID (the Thrift login hashes it).
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5e3f1d2c4b6a7980");
		Intent tIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> tFound = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(tIntent, 0);
		tIntent.setComponent(new ComponentName(tFound.get(0).activityInfo.packageName, tFound.get(0).activityInfo.name));
		start(tIntent, -1);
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
		Class<? extends Activity> tClass = (Class<? extends Activity>) Class.forName(pIntent.getComponent().getClassName());
		Activity tPrevious = current();
		if (tPrevious != null && !tPrevious.isFinishing())
		{
			gStack.get(gStack.size() - 1).controller.pause();
		}
		Entry tEntry = new Entry();
		tEntry.requestCode = pRequestCode;
		tEntry.controller = Robolectric.buildActivity(tClass, pIntent);
		gStack.add(tEntry);
		tEntry.controller.setup();
		if (tPrevious != null && !tPrevious.isFinishing())
		{
			gStack.get(gStack.size() - 2).controller.stop();
		}
	}

	/** Runs the main looper and follows started and finished activities for about pMillis. */
	public void settle(long pMillis) throws Exception
	{
		long tEnd = System.currentTimeMillis() + pMillis;
		long tQuietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < tEnd)
		{
			shadowOf(Looper.getMainLooper()).idle();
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

	/** One round of following: returns true when an activity was started or closed. */
	private boolean follow() throws Exception
	{
		boolean tChanged = false;
		for (int i = gStack.size() - 1; i >= 0; i--)
		{
			ShadowActivity tShadow = shadowOf(gStack.get(i).controller.get());
			Intent tNext;
			while ((tNext = tShadow.getNextStartedActivity()) != null)
			{
				start(tNext, requestCodeOf(tShadow, tNext));
				tChanged = true;
			}
		}
		Intent tAppNext;
		while ((tAppNext = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
		{
			if (tAppNext.getComponent() != null)
			{
				start(tAppNext, -1);
				tChanged = true;
			}
		}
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
					tEntry.controller.pause().stop().destroy();
				}
				if (i > 0 && tEntry.requestCode >= 0)
				{
					ShadowActivity tCaller = shadowOf(gStack.get(i - 1).controller.get());
					tCaller.receiveResult(tEntry.controller.getIntent(), shadowOf(tActivity).getResultCode(), shadowOf(tActivity).getResultIntent());
				}
				if (tWasTop && !gStack.isEmpty() && !current().isFinishing())
				{
					gStack.get(gStack.size() - 1).controller.restart().resume();
				}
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
		Dialog tDialog = ShadowDialog.getLatestDialog();
		if (tDialog != null && tDialog.isShowing())
		{
			tOut.append("dialog:\n");
			describe(tDialog.getWindow().getDecorView(), tOut, "  ");
		}
		if (ShadowToast.getLatestToast() != null)
		{
			tOut.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		if (tActivity != null)
		{
			describe(tActivity.getWindow().getDecorView(), tOut, "  ");
		}
		return tOut.toString();
	}

	private void describe(View pView, StringBuilder pOut, String pIndent)
	{
		if (pView.getVisibility() != View.VISIBLE)
		{
			return;
		}
		String tName = idName(pView);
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
		if (tName != null || (tText != null && tText.length() > 0))
		{
			pOut.append(pIndent).append(tName == null ? "-" : tName).append(' ').append(pView.getClass().getSimpleName());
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
				describe(tGroup.getChildAt(i), pOut, pIndent + (tName == null ? "" : "  "));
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

	private View root()
	{
		Dialog tDialog = ShadowDialog.getLatestDialog();
		if (tDialog != null && tDialog.isShowing())
		{
			return tDialog.getWindow().getDecorView();
		}
		return current().getWindow().getDecorView();
	}

	/** The visible view whose id name or text is pName. */
	public View find(String pName)
	{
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

	/** Chooses item pIndex of a spinner or list. */
	public void choose(String pName, int pIndex) throws Exception
	{
		View tView = find(pName);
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

	public void back() throws Exception
	{
		Dialog tDialog = ShadowDialog.getLatestDialog();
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
