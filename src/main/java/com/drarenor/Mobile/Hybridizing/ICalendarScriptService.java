/*
 * Script side of the calendar bridge; its event handlers return the task list.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.FuncEvent;
import com.drarenor.Mobile.Task;

import java.util.List;

public interface ICalendarScriptService extends IScriptService
{
	FuncEvent.Type0<List<Task>> getAllTaskCalled();
}
