/*
 * Sets up a download from a URI, choosing the local file name before the URI is stored.
 */
package com.drarenor.Mobile.Accesses.LocalStoraging;

import com.drarenor.StringHelper;

import java.io.IOException;

public class DownloadZipCompositeData extends AbstractZipCompositeData {
	public DownloadZipCompositeData(String pUri) throws IOException {
		if (StringHelper.isNullOrEmpty(pUri))
			throw new NullPointerException("Uri can't be null or Empty.");
		// Any URI containing ".zip" is saved as "resource.zip"; others keep the text after the
		// last "/".
		SetFileName(pUri.contains(".zip") ?"resource.zip":pUri.substring(pUri.lastIndexOf("/") + 1, pUri.length()));
		SetUri(pUri);
	}
}
