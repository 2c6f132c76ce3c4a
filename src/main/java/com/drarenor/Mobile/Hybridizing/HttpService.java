/*
 * Runs GET and POST requests for the page script through the native HTTP stack. The script's
 * getCalled and postCalled events pass a URL and a JSON object string; the parameters are
 * flattened into a HashMap and sent with getAsync or postAsync. Results come back through the
 * native getCompleted and postCompleted events and are passed to the script's onGetCompleted and
 * onPostCompleted. Requests and completions are not matched here; each completion is forwarded as
 * it arrives.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEventHandler;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpService extends HybridService
{
	private IHttpNativeService _nativeService = null;
	private IHttpScriptService _scriptService = null;
	public HttpService(IHttpNativeService nativeService, IHttpScriptService scriptService) 
	{
		super(nativeService, scriptService);
		if(null == nativeService)
		{
			throw new IllegalArgumentException();
		}
		if(null == scriptService)
		{
			throw new IllegalArgumentException();
		}
		_nativeService = nativeService;
		_scriptService = scriptService;
		_scriptService.getCalled().add(new ActionEventHandler.Type2<String,String>()
		{
			@Override
			public void raise(String url, String requestparams) 
			{
				HttpService.this.scriptService_GetAsyncCalled(url,requestparams);
			}						
		});
		_scriptService.postCalled().add(new ActionEventHandler.Type2<String,String>()
		{
			@Override
			public void raise(String url, String requestparams) 
			{
				HttpService.this.scriptService_PostAsyncCalled(url,requestparams);
			}					
		});
		_nativeService.postCompleted().add(new ActionEventHandler.Type1<PostCompletedEventArgs>()
		{
			@Override
			public void raise(PostCompletedEventArgs t1) 
			{
				HttpService.this.nativeService_PostAsyncCompleted(t1);
			}	
		});
		_nativeService.getCompleted().add(new ActionEventHandler.Type1<GetCompletedEventArgs>()
		{
			@Override
			public void raise(GetCompletedEventArgs eventArgs) 
			{
				HttpService.this.nativeService_GetAsyncCompleted(eventArgs);
			}	
		});
	}
	/**
	 * Each top-level key of requestparams becomes a map entry whose value is read with getString,
	 * so {"id":"7","q":"abc"} yields id=7 and q=abc; the HashMap keeps no key order.
	 */
	private void scriptService_PostAsyncCalled(String url,String requestparams)
	{		
		HashMap<String, String> tHM = new HashMap<String,String>();
		JSONObject tJsonObject;
		try 
		{
			tJsonObject = new JSONObject(requestparams);
			Iterator<String> tControlsKeyIterator = tJsonObject.keys();
	        while(tControlsKeyIterator.hasNext())   
	        {
	        	String tControlKey = tControlsKeyIterator.next();
	        	String tControlValue = tJsonObject.getString(tControlKey);
	        	tHM.put(tControlKey, tControlValue);
	        }
		} 
		catch (JSONException e1) 
		{
			// A parse or read failure is only printed; the request is still sent with whatever
			// entries were added before the failure, possibly none.
			e1.printStackTrace();
		}		
		_nativeService.postAsync(url, tHM);
	}
	private void nativeService_PostAsyncCompleted(PostCompletedEventArgs eventArgs)
	{
		// A null argument throws in the callback and never reaches the script.
		if(null == eventArgs)
		{
			throw new IllegalArgumentException();
		}
		_scriptService.onPostCompleted(eventArgs);		
	}
	/**
	 * Flattens the parameters the same way as the POST path, so any change to parameter handling
	 * has to be made in both methods.
	 */
	private void scriptService_GetAsyncCalled(String url,String requestparams)
	{	
		HashMap<String, String> tHM = new HashMap<String,String>();
		JSONObject tJsonObject;
		try 
		{
			tJsonObject = new JSONObject(requestparams);
			Iterator<String> tControlsKeyIterator = tJsonObject.keys();
	        while(tControlsKeyIterator.hasNext())   
	        {
	        	String tControlKey = tControlsKeyIterator.next();
	        	String tControlValue = tJsonObject.getString(tControlKey);
	        	tHM.put(tControlKey, tControlValue);
	        }
		} 
		catch (JSONException e1) 
		{
			e1.printStackTrace();
		}		
		_nativeService.getAsync(url, tHM);
	}
	private void nativeService_GetAsyncCompleted(GetCompletedEventArgs eventArgs)
	{
		if(null == eventArgs)
		{
			throw new IllegalArgumentException();
		}
		_scriptService.onGetCompleted(eventArgs);	        
	}	
}
