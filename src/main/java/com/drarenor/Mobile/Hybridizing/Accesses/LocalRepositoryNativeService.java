/*
 * Native half of the local-repository bridge: it forwards download requests and path lookups to
 * the hosting activity, which must implement ILocalRepositoryProvider. The constructor only checks
 * and stores the browser and activity. Each call casts the activity at call time, so the provider
 * is never cached here and always reflects the stored activity.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.drarenor.Mobile.Hybridizing.ILocalRepositoryNativeService;
import com.drarenor.StringHelper;

public class LocalRepositoryNativeService implements ILocalRepositoryNativeService {
	private WebView _browser = null;
	private Context _activity = null;

	public LocalRepositoryNativeService(WebView browser, Activity activity) {
		if (browser == null)
		{
			throw new IllegalArgumentException();
		}
		if (activity == null)
		{
			throw new IllegalArgumentException();
		}

		_browser = browser;
		_activity = activity;
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void downloadByProduct() {
		ILocalRepositoryProvider serviceProvider = (ILocalRepositoryProvider)_activity;
		if (serviceProvider != null)
		{
			serviceProvider.downloadByProductCalled();
		}
		else
		{
			throw new IllegalArgumentException("activity must be an Instance of ILocalRepositoryProvider");
		}
	}

	@Override
	public String getAbsolutePathByProduct(String relativePath) {
		ILocalRepositoryProvider serviceProvider = (ILocalRepositoryProvider)_activity;
		String result = null;
		if (serviceProvider != null)
		{
			// A null or empty relative path is rejected before the provider is asked, so the
			// provider never receives one.
			if(StringHelper.isNullOrEmpty(relativePath))
			{
				throw new NullPointerException("Path can't be null or Empty.");
			}
			result = serviceProvider.getAbsolutePathByProduct(relativePath);
		}
		else
		{
			throw new IllegalArgumentException("activity must be an Instance of ILocalRepositoryProvider");
		}
		return result;
	}

}
