/*
 * Forwards a script-side request to capture a signature to the native service's
 * takeSignatureAsync. The native completion, which carries either a signature path or an
 * exception, goes back to the script service's onTakeSignatureCompleted. Both subscriptions are
 * made in the constructor, after both services are checked for null.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEventHandler;

@SuppressWarnings("unused")
public final class SignatureService extends HybridService 
{
	public SignatureService(ISignatureNativeService nativeService, ISignatureScriptService scriptService)
	{
		super(nativeService, scriptService);
		
		if (nativeService == null)
		{
			throw new IllegalArgumentException();
		}
		if (scriptService == null)
		{
			throw new IllegalArgumentException();
		}
		// These assignments must come before the subscriptions, which call add through both
		// fields.
		_nativeService = nativeService;
		_scriptService = scriptService;
		
		_scriptService.takeSignatureAsyncCalled().add(new ActionEventHandler.Type0()
			{
				@Override
				public void raise()
				{
					scriptService_takeSignatureAsyncCalled();
				}
			});
		
		_nativeService.takeSignatureCompleted().add(new ActionEventHandler.Type1<SignatureServiceTakeSignatureCompletedEventArgs>()
			{
				@Override
				public void raise(SignatureServiceTakeSignatureCompletedEventArgs eventArgs)
				{
					nativeService_takeSignatureCompleted(eventArgs);
				}
			});
	}
	
	private ISignatureNativeService _nativeService = null;
	private ISignatureScriptService _scriptService = null;
	
	private void scriptService_takeSignatureAsyncCalled()
	{
		_nativeService.takeSignatureAsync();
	}
		
	/**
	 * Null args throw instead of being forwarded, so the script-side completion callback never
	 * sees null.
	 */
	private void nativeService_takeSignatureCompleted(SignatureServiceTakeSignatureCompletedEventArgs eventArgs)
	{
		if (eventArgs == null)
		{
			throw new IllegalArgumentException();
		}
		_scriptService.onTakeSignatureCompleted(eventArgs);
	}
}
