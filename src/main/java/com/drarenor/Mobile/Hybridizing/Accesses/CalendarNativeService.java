/*
 * Queries the calendar provider's events through the activity's content resolver and maps each row
 * to a Task, ordered by start time. No selection is passed, so events from every calendar are
 * included. A null cursor gives an empty list.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.webkit.WebView;

import com.drarenor.Mobile.Hybridizing.ICalendarNativeService;
import com.drarenor.Mobile.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's calendar events, in order of their start.
 */
public class CalendarNativeService implements ICalendarNativeService 
{
	private WebView _browser = null;
	private Activity _activity = null;

	public CalendarNativeService(WebView browser, Activity activity)
	{
		if (browser == null)
			throw new IllegalArgumentException();
		if (activity == null)
			throw new IllegalArgumentException();

		_browser = browser;
		_activity = activity;
	}

	public void dispose()
	{
		
	}

	@Override
	public List<Task> getAllTask() 
	{
		List<Task> tasks = new ArrayList<Task>();
		// The column indexes read below follow this projection: 0 title, 1 description, 2
		// location, 3 start, 4 end. Start and end are millisecond timestamps in the provider.
		Cursor cursor = _activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
				new String[] { CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.EVENT_LOCATION,
						CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND },
				null, null, CalendarContract.Events.DTSTART);
		if (cursor == null)
			return tasks;
		try
		{
			while (cursor.moveToNext())
			{
				Task task = new Task();
				task.setTitle(cursor.getString(0));
				task.setDescription(cursor.getString(1));
				task.setLocation(cursor.getString(2));
				task.setStart(cursor.getLong(3));
				task.setEnd(cursor.getLong(4));
				tasks.add(task);
			}
		}
		finally
		{
			// Closing in finally frees the cursor even if reading a row throws.
			cursor.close();
		}
		return tasks;
	}
}
