// Stand-in for MuPDF's Android viewer (com.artifex.mupdfdemo): native library, not served by any registry; page work goes to android.graphics.pdf.PdfRenderer.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * One PDF file. The platform renderer opens the file for each piece of page work and closes it
 * again. The platform renderer cannot open password-protected files, so such a file reports
 * needsPassword() and no password unlocks it.
 */
public class MuPDFCore
{
	private final File gFile;
	private boolean gNeedsPassword = false;

	public MuPDFCore(Context pContext, String pFilename) throws Exception
	{
		gFile = new File(pFilename);
		try
		{
			PdfRenderer tRenderer = Open();
			tRenderer.close();
		}
		catch (SecurityException e)
		{
			gNeedsPassword = true;
		}
		catch (IOException e)
		{
			throw new Exception("Cannot open document: " + pFilename, e);
		}
	}

	public boolean needsPassword()
	{
		return gNeedsPassword;
	}

	public boolean authenticatePassword(String pPassword)
	{
		return !gNeedsPassword;
	}

	private PdfRenderer Open() throws IOException
	{
		ParcelFileDescriptor tFd = ParcelFileDescriptor.open(gFile, ParcelFileDescriptor.MODE_READ_ONLY);
		try
		{
			return new PdfRenderer(tFd);
		}
		catch (IOException | RuntimeException e)
		{
			tFd.close();
			throw e;
		}
	}

	int CountPages()
	{
		if (gNeedsPassword)
			return 0;
		try
		{
			PdfRenderer tRenderer = Open();
			try
			{
				return tRenderer.getPageCount();
			}
			finally
			{
				tRenderer.close();
			}
		}
		catch (IOException e)
		{
			return 0;
		}
	}

	/** The page drawn on white, pWidth pixels wide; null when the file cannot be read. */
	Bitmap DrawPage(int pIndex, int pWidth)
	{
		try
		{
			PdfRenderer tRenderer = Open();
			try
			{
				PdfRenderer.Page tPage = tRenderer.openPage(pIndex);
				try
				{
					int tWidth = Math.max(1, pWidth);
					int tHeight = Math.max(1, tWidth * tPage.getHeight() / Math.max(1, tPage.getWidth()));
					Bitmap tBitmap = Bitmap.createBitmap(tWidth, tHeight, Bitmap.Config.ARGB_8888);
					tBitmap.eraseColor(Color.WHITE);
					tPage.render(tBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					return tBitmap;
				}
				finally
				{
					tPage.close();
				}
			}
			finally
			{
				tRenderer.close();
			}
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
