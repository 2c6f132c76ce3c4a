package com.drarenor.Mobile.Hybridizing.Accesses;

import com.drarenor.FuncEvent;
import com.drarenor.Mobile.Hybridizing.ICalendarScriptService;
import com.drarenor.Mobile.Task;

import java.util.List;

public class CalendarScriptService implements ICalendarScriptService
{
	public void dispose()
	{
		
	}

	@Override
	public FuncEvent.Type0<List<Task>> getAllTaskCalled()
	{
		return null;
	}	
}
