/*
 * Publishes the device calendar to page script. The object registered as
 * __drarenor_mobile_calendarScriptService answers onGetAllTaskCalled by raising getAllTaskCalled,
 * whose handler supplies the Task list, and returns that list as JSON behind a RESULT: prefix. A
 * failure in the handler or in building the JSON comes back as EXCEPTION: plus the message, so
 * nothing is thrown across the bridge.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarenor.FuncEvent;
import com.drarenor.Mobile.Hybridizing.ICalendarScriptService;
import com.drarenor.Mobile.Task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class CalendarScriptService implements ICalendarScriptService
{
	private WebView _browser = null;
	private Context _context = null;

	public CalendarScriptService(WebView browser, Context context)
	{
		if (browser == null)
			throw new IllegalArgumentException();
		if (context == null)
			throw new IllegalArgumentException();

		_browser = browser;
		_context = context;

		_browser.addJavascriptInterface(this, "__drarenor_mobile_calendarScriptService");
	}

	public void dispose()
	{
		
	}

	/**
	 * Function-style event: the return value of its handler is what raise() gives back to the loop
	 * below.
	 */
	private final FuncEvent.Type0<List<Task>> _getAllTaskCalled = new FuncEvent.Type0<List<Task>>();

	@Override
	public FuncEvent.Type0<List<Task>> getAllTaskCalled()
	{
		return _getAllTaskCalled;
	}	

	/**
	 * "RESULT:[{"title":…,"description":…,"location":…,"start":ms,"end":ms},…]", or "EXCEPTION:"
	 * plus the message (e.g. no permission to read the calendar).
	 */
	@JavascriptInterface
	public String onGetAllTaskCalled()
	{
		try
		{
			JSONArray jTasks = new JSONArray();
			for (Task task : getAllTaskCalled().raise())
			{
				JSONObject jTask = new JSONObject();
				jTask.put("title", task.getTitle());
				jTask.put("description", task.getDescription());
				jTask.put("location", task.getLocation());
				// Times are sent as raw millisecond numbers, so a start of 1000 is serialized as
				// 1000, and any date conversion is left to script.
				jTask.put("start", task.getStart());
				jTask.put("end", task.getEnd());
				jTasks.put(jTask);
			}
			return "RESULT:" + jTasks.toString();
		}
		catch (Exception ex)
		{
			return "EXCEPTION:" + ex.getMessage();
		}
	}
}
