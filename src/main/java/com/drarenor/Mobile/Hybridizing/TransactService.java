/*
 * Connects a script-side transact call to the native side, and re-publishes script-side
 * control-setting results. A transact request with a service name is validated and forwarded to
 * the native transact. For control settings, GetControlSettingAsync and SetControlSettingAsync ask
 * the script service to do the work. When the script service raises its completion events, the
 * args are checked and re-raised on this class's two public events. A listener therefore has to
 * subscribe before starting the matching call, because a completion raised earlier reaches no one.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;
import com.drarenor.ActionEventHandler;
import com.drarenor.StringHelper;

@SuppressWarnings("unused")
public final class TransactService extends HybridService
{
	public TransactService(ITransactNativeService nativeService, ITransactScriptService scriptService)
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
		_nativeService = nativeService;
		_scriptService = scriptService;
		
		// The script service's completion events are subscribed here so that its results can be
		// re-raised through this class's own events.
		_scriptService.getControlSettingCompleted().add(new ActionEventHandler.Type1<TransactServiceGetControlSettingCompletedEventArgs>()
			{
				@Override
				public void raise(TransactServiceGetControlSettingCompletedEventArgs eventArgs)
				{
					scriptService_getControlSettingCompleted(eventArgs);
				}
			});
		_scriptService.setControlSettingCompleted().add(new ActionEventHandler.Type1<TransactServiceSetControlSettingCompletedEventArgs>()
			{
				@Override
				public void raise(TransactServiceSetControlSettingCompletedEventArgs eventArgs)
				{
					scriptService_setControlSettingCompleted(eventArgs);
				}
			});
		_scriptService.transactCalled().add(new ActionEventHandler.Type1<String>()
			{
				@Override
				public void raise(String serviceName)
				{
					scriptService_TransactCalled(serviceName);
				}
			});
	}
	
	private ITransactNativeService _nativeService = null;
	private ITransactScriptService _scriptService = null;
	
	/**
	 * Both events are created when the object is built and are never reassigned, so the accessors
	 * below always return the same non-null instances.
	 */
	private final ActionEvent.Type1<TransactServiceGetControlSettingCompletedEventArgs> _getControlSettingCompleted = new ActionEvent.Type1<TransactServiceGetControlSettingCompletedEventArgs>();
	private final ActionEvent.Type1<TransactServiceSetControlSettingCompletedEventArgs> _SetControlSettingCompleted = new ActionEvent.Type1<TransactServiceSetControlSettingCompletedEventArgs>();
	
	/**
	 * Only starts the read on the script side; the setting arrives later through
	 * getControlSettingCompleted, not as a return value.
	 */
	public void GetControlSettingAsync()
	{
		_scriptService.getControlSettingAsync();
	}
	
	/**
	 * controlSetting is passed on without any check. Success or failure is reported later through
	 * setControlSettingCompleted.
	 */
	public void SetControlSettingAsync(String controlSetting)
	{
		_scriptService.setControlSettingAsync(controlSetting);
	}
	
	private void scriptService_getControlSettingCompleted(TransactServiceGetControlSettingCompletedEventArgs eventArgs)
	{
		if (eventArgs == null)
		{
			throw new IllegalArgumentException();
		}
		onGetControlSettingCompleted(eventArgs);
	}

	private void scriptService_setControlSettingCompleted(TransactServiceSetControlSettingCompletedEventArgs eventArgs)
	{
		if (eventArgs == null)
		{
			throw new IllegalArgumentException();
		}
		onSetControlSettingCompleted(eventArgs);
	}
	
	/**
	 * A null or empty service name throws before anything reaches the native side, so transact is
	 * only ever called with a non-empty name.
	 */
	private void scriptService_TransactCalled(String serviceName)
	{
		if (StringHelper.isNullOrEmpty(serviceName))
		{
			throw new IllegalArgumentException();
		}
		_nativeService.transact(serviceName);
	}
	
	public ActionEvent.Type1<TransactServiceGetControlSettingCompletedEventArgs> getControlSettingCompleted()
	{
		return _getControlSettingCompleted;
	}
	/**
	 * Raises the public event with the same args object the script service supplied, so listeners
	 * see its controlSetting or exception unchanged.
	 */
	private void onGetControlSettingCompleted(TransactServiceGetControlSettingCompletedEventArgs eventArgs)
	{
		if (eventArgs == null)
		{
			throw new IllegalArgumentException();
		}
		ActionEvent.Type1<TransactServiceGetControlSettingCompletedEventArgs> handler = getControlSettingCompleted();
		if (handler != null)
		{
			handler.raise(eventArgs);
		}
	}
	public ActionEvent.Type1<TransactServiceSetControlSettingCompletedEventArgs> setControlSettingCompleted()
	{
		return _SetControlSettingCompleted;
	}
	/**
	 * Works the same way for the set operation; its args carry no value, only success or an
	 * exception.
	 */
	private void onSetControlSettingCompleted(TransactServiceSetControlSettingCompletedEventArgs eventArgs)
	{
		if (eventArgs == null)
		{
			throw new IllegalArgumentException();
		}
		ActionEvent.Type1<TransactServiceSetControlSettingCompletedEventArgs> handler = setControlSettingCompleted();
		if (handler != null)
		{
			handler.raise(eventArgs);
		}
	}
}
