/*
 * Relays a code-scan request between the script side and the native side. When the script service
 * raises its scan request, the native service's scanCodeAsync is started. When the native service
 * raises its completion, the result goes back to the script service's onScanCodeCompleted. Both
 * directions are wired once in the constructor.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEventHandler;

@SuppressWarnings("unused")
public final class ScanService extends HybridService
{
	public ScanService(IScanNativeService nativeService, IScanScriptService scriptService)
	{
		super(nativeService, scriptService);
		
		// The base constructor already has both services by the time these checks run, so it sees
		// a null argument before this class rejects it.
		if (nativeService == null)
		{
			throw new IllegalArgumentException();
		}
		if (scriptService == null)
		{
			throw new IllegalArgumentException();
		}
		
		_nativeService = nativeService;
		_scriptService = scriptService;
		
		// Each anonymous handler only delegates to a private method, so each direction of the
		// relay reads as one method.
		_scriptService.scanCodeAsyncCalled().add(new ActionEventHandler.Type0()
			{
				@Override
				public void raise()
				{
					scriptService_scanCodeAsyncCalled();
				}
			});
		
		_nativeService.scanCodeCompleted().add(new ActionEventHandler.Type1<ScanServiceScanCodeCompletedEventArgs>()
			{
				@Override
				public void raise(ScanServiceScanCodeCompletedEventArgs eventArgs)
				{
					nativeService_ScanCodeCompleted(eventArgs);
				}
			});
	}

	private IScanNativeService _nativeService = null;
	private IScanScriptService _scriptService = null;
	
	private void scriptService_scanCodeAsyncCalled()
	{
		_nativeService.scanCodeAsync();
	}
	
	/**
	 * A null completion throws here rather than being forwarded, so onScanCodeCompleted never
	 * receives null.
	 */
	private void nativeService_ScanCodeCompleted(ScanServiceScanCodeCompletedEventArgs eventArgs)
	{
		if (eventArgs == null)
		{
			throw new IllegalArgumentException();
		}
		_scriptService.onScanCodeCompleted(eventArgs);
	}
}
