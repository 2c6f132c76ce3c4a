/*
 * Contract for sending to a URL with headers and a timeout, either returning the reply as text or
 * reporting later through the two subjects.
 */
package com.drarenor.Mobile.Android.Accesses;

import com.drarenor.http.client.ExecuteFailedEventArgs;
import com.drarenor.http.client.ExecuteSuccessedEventArgs;

import java.util.HashMap;
import java.util.UUID;

public interface ISendProvider
{
	String Send(String pUrl, HashMap<String, String> pHeaders, int pTimeout) throws Exception;
	void SendAsync(UUID pTaskID, String pUrl, HashMap<String, String> pHeaders, int pTimeout) throws Exception;
	
	ActionSubject<ExecuteSuccessedEventArgs> GetExecuteSuccessed();
	ActionSubject<ExecuteFailedEventArgs> GetExecuteFailed();
}
