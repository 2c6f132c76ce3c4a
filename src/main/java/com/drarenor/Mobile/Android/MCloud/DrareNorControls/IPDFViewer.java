/*
 * Contract for a PDF viewer. Call Initialize first, then open a document by URL, with or without a
 * password, and display the adapter view returned. The password checks let callers ask for a
 * password before opening.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.widget.Adapter;
import android.widget.AdapterView;

public interface IPDFViewer {

	public void Initialize(Context pContext) throws Exception;

	public AdapterView<Adapter> OpenPDF(String pUrl) throws Exception;

	public AdapterView<Adapter> OpenPDF(String pUrl, String pPwd);

	public AdapterView<Adapter> GetCurrentView();

	public boolean IsRequirePassword(String pUrl);

	public boolean IsPasswordCorrect(String pUrl, String pPwd) throws Exception;
}
