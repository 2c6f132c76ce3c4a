/*
 * Owns a list of hybrid services, disposes each one when disposed itself, and looks services up by
 * type.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.IDisposable;

import java.util.ArrayList;

public abstract class HybridContext implements IDisposable
{
	public ArrayList<HybridService> _serviceList = null;

	public HybridContext(ArrayList<HybridService> serviceList)
	{
		if(null == serviceList)
		{
			throw new IllegalArgumentException();
		}
		_serviceList = serviceList;
	}
	@Override
	public void dispose()
	{
		for(HybridService service : _serviceList)
		{
			service.dispose();
		}
	}
	/**
	 * Returns the first service in list order that is an instance of serviceType, subclasses
	 * included, or null when none matches.
	 */
	public final <T> T getService(Class<T> serviceType)
	{
		if(null == serviceType)
		{
			throw new IllegalArgumentException();
		}
		for(HybridService service : _serviceList)
		{
			if(serviceType.isInstance(service))
			{
				return (T) service;
			}
		}
		return null;
	}
}
