/*
 * Native side of the calendar bridge, returning all tasks synchronously.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.Mobile.Task;

import java.util.List;

public interface ICalendarNativeService extends INativeService
{
	List<Task> getAllTask();
}
