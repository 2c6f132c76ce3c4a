package com.drarenor.http.client;

import com.drarenor.Mobile.Android.Accesses.HttpResponse;

import java.util.UUID;

/**
 * Event data of a send that got a response: the task it belongs to and the response.
 */
public class ExecuteSuccessedEventArgs
{
	public final UUID TaskID;

	public final HttpResponse HttpResponse;

	public ExecuteSuccessedEventArgs(UUID pTaskID, HttpResponse pHttpResponse)
	{
		TaskID = pTaskID;
		HttpResponse = pHttpResponse;
	}
}
