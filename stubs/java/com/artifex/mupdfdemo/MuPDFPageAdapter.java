// Stand-in for MuPDF's Android viewer (com.artifex.mupdfdemo): native library, not served by any registry; MuPDFCore gives the pages.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** One item per page; each page view is an ImageView of the page drawn at screen width, described as "Page N of M (W x H pt)". */
public class MuPDFPageAdapter extends BaseAdapter
{
	private final Context gContext;
	private final MuPDFCore gCore;
	private final int gCount;

	/** pFilePickerSupport (MuPDF's file picker for links) is not used; callers pass null. */
	public MuPDFPageAdapter(Context pContext, Object pFilePickerSupport, MuPDFCore pCore)
	{
		gContext = pContext;
		gCore = pCore;
		gCount = pCore.CountPages();
	}

	@Override
	public int getCount()
	{
		return gCount;
	}

	@Override
	public Object getItem(int pPosition)
	{
		return null;
	}

	@Override
	public long getItemId(int pPosition)
	{
		return 0;
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent)
	{
		ImageView tView = pConvertView instanceof ImageView ? (ImageView) pConvertView : new ImageView(gContext);
		tView.setAdjustViewBounds(true);
		tView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		tView.setImageBitmap(gCore.DrawPage(pPosition, gContext.getResources().getDisplayMetrics().widthPixels));
		float[] tSize = gCore.PageSize(pPosition);
		tView.setContentDescription(String.format(java.util.Locale.ROOT, "Page %d of %d (%.0f x %.0f pt)", pPosition + 1, gCount, tSize[0], tSize[1]));
		return tView;
	}
}
