// Stand-in for the charting library's PDFImageEnumerator class (renderer not available): an image entry of a PDF document.
package com.talverex.teechart.exports;

import com.talverex.teechart.drawing.Image;

public class PDFImageEnumerator
{
	private final PDFData.PDFImages gImages;
	private final Image gImage;

	public PDFImageEnumerator(PDFData.PDFImages pImages, Image pImage)
	{
		gImages = pImages;
		gImage = pImage;
	}

	/**
	 * Equal to the image it holds.
	 */
	@Override
	public boolean equals(Object pOther)
	{
		return pOther == gImage || pOther == this;
	}

	@Override
	public int hashCode()
	{
		return gImage == null ? 0 : gImage.hashCode();
	}
}
