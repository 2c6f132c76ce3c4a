package com.drarenor.http.client;

import java.util.UUID;

/**
 * Event data of a failed send: the task it belongs to and the exception that ended it.
 */
public class ExecuteFailedEventArgs
{
	public final UUID TaskID;

	public final Exception Exception;

	public final boolean Success = false;

	public ExecuteFailedEventArgs(UUID pTaskID, Exception pException)
	{
		TaskID = pTaskID;
		Exception = pException;
	}
}
