package com.drarenor.Mobile.Hybridizing.Accesses;

import com.drarenor.Mobile.Hybridizing.ICalendarNativeService;
import com.drarenor.Mobile.Task;

import java.util.List;

public class CalendarNativeService implements ICalendarNativeService 
{
	public void dispose()
	{
		
	}

	@Override
	public List<Task> getAllTask() 
	{
		return null;
	}
}
