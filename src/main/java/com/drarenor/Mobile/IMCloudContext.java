/*
 * Declares one query that returns a Boolean for a given WebView.
 */
package com.drarenor.Mobile;

import android.webkit.WebView;

public interface IMCloudContext
{
	Boolean IsInTopPage(WebView container);
}
