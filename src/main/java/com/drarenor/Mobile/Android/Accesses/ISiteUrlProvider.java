/*
 * Supplies the main and sub site URLs that SiteContextFactory hands to every strategy.
 */
package com.drarenor.Mobile.Android.Accesses;

public interface ISiteUrlProvider
{
	String getMainSiteUrl();
	String getSubSiteUrl();
}
