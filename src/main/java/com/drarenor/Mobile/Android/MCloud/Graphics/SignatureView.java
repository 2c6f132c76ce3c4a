package com.drarenor.Mobile.Android.MCloud.Graphics;

import android.content.Context;
import android.graphics.Color;

/**
 * Free-hand signature pad: the EditPictureView drawing surface without the line-width and colour
 * panels, drawing in black.
 */
public class SignatureView extends EditPictureView
{
	public SignatureView(Context pContext)
	{
		super(pContext, null, null, null);
		setSignatureColor(Color.BLACK);
	}
}
