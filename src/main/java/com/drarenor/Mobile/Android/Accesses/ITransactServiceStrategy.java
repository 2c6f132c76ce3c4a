/*
 * Contract for a strategy, named by its transact type, that exchanges a request Document for a
 * reply Document. Its asynchronous form is paired with the success and failure subjects.
 */
package com.drarenor.Mobile.Android.Accesses;

import com.drarenor.http.client.ExecuteFailedEventArgs;
import com.drarenor.http.client.ExecuteSuccessedEventArgs;

import java.util.UUID;

import org.w3c.dom.Document;

public interface ITransactServiceStrategy
{
	String GetTransactType();
	Document Transact(Document pRequest, Integer pTimeout) throws Exception;
	void TransactAsync(UUID pAsyncID, Document pRequest, Integer pTimeout) throws Exception;
	
	ActionSubject<ExecuteSuccessedEventArgs> GetExecuteSuccessed();
	ActionSubject<ExecuteFailedEventArgs> GetExecuteFailed();
}
