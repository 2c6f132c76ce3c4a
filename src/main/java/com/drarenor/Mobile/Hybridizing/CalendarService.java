package com.drarenor.Mobile.Hybridizing;

import com.drarenor.FuncEventHandler;
import com.drarenor.Mobile.Task;

import java.util.List;

/**
 * The page asks for the calendar synchronously and gets the native service's list.
 */
public class CalendarService extends HybridService
{
	private ICalendarNativeService _nativeService = null;

	public CalendarService(ICalendarNativeService nativeService, ICalendarScriptService scriptService)
	{
		super(nativeService, scriptService);
		_nativeService = nativeService;
		scriptService.getAllTaskCalled().add(new FuncEventHandler.Type0<List<Task>>()
		{
			@Override
			public List<Task> raise()
			{
				return _nativeService.getAllTask();
			}
		});
	}
}
