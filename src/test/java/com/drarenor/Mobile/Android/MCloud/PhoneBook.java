package com.drarenor.Mobile.Android.MCloud;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import java.util.HashMap;
import java.util.Map;

/**
 * The phone's contacts and calendar providers (a phone has them; Robolectric has none): a few rows
 * each, read by queries (the columns asked for, rows in name or start order).
 */
public class PhoneBook extends ContentProvider
{
	private static final Object[][] Contacts = {
			{ ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
			{ "Alice Chen", "0912-345-678" },
			{ "Bob Lin", "02-2345-6789" } };

	private static final Object[][] Events = {
			{ CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND },
			{ "Visit Acme Trading", "Spring price list", "Taipei", 1767258000000L, 1767261600000L },
			{ "Team meeting", "", "Office", 1767344400000L, 1767348000000L } };

	@Override
	public Cursor query(Uri pUri, String[] pProjection, String pSelection, String[] pArgs, String pOrder)
	{
		Object[][] tTable = ContactsContract.AUTHORITY.equals(pUri.getAuthority()) ? Contacts : Events;
		String[] tColumns = pProjection != null ? pProjection : (String[]) java.util.Arrays.copyOf(tTable[0], tTable[0].length, String[].class);
		MatrixCursor tCursor = new MatrixCursor(tColumns);
		for (int i = 1; i < tTable.length; i++)
		{
			Map<Object, Object> tRow = new HashMap<>();
			for (int j = 0; j < tTable[0].length; j++)
				tRow.put(tTable[0][j], tTable[i][j]);
			Object[] tValues = new Object[tColumns.length];
			for (int j = 0; j < tColumns.length; j++)
				tValues[j] = tRow.get(tColumns[j]);
			tCursor.addRow(tValues);
		}
		return tCursor;
	}

	@Override
	public boolean onCreate()
	{
		return true;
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
