/*
 * Holds the TransactService that SiteContextFactory builds, in a public mutable field, and
 * implements IDisposable.
 */
package com.drarenor.Mobile.Android.Accesses;

import com.drarenor.IDisposable;

public class SiteContext implements IDisposable
{
	public TransactService TransactService = null;
	
	public SiteContext(TransactService pTransactService)
	{
		TransactService = pTransactService;
	}
	
	public boolean Login(String pUserName, String pPassword)
	{
		return false;
	}
	
	@Override
	public void dispose()
	{		
	}
}
