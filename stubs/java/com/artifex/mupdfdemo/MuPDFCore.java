// Stand-in for MuPDF's Android viewer (com.artifex.mupdfdemo): native library, not served by any registry; it reads the file's page tree itself and draws each page as a plain white page.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One PDF file: its pages and their sizes (MediaBox, in points) from the catalog's page tree, or,
 * when the objects sit in compressed streams, from the page objects in file order. The text and
 * pictures of a page are not drawn. An encrypted file (Encrypt in its trailer) reports
 * needsPassword() and no password unlocks it.
 */
public class MuPDFCore
{
	private static final Pattern Obj = Pattern.compile("(?s)(\\d+)\\s+\\d+\\s+obj\\b(.*?)\\bendobj");
	private static final Pattern Ref = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
	private static final Pattern Box = Pattern.compile("/MediaBox\\s*\\[\\s*([-+.\\d]+)\\s+([-+.\\d]+)\\s+([-+.\\d]+)\\s+([-+.\\d]+)\\s*]");
	private static final Pattern Page = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
	private static final Pattern Pages = Pattern.compile("/Type\\s*/Pages\\b");
	/** US Letter, the size of a page that names none. */
	private static final float[] Letter = { 612, 792 };

	private final Map<String, String> gObjects = new LinkedHashMap<String, String>();
	private final List<float[]> gPages = new ArrayList<float[]>();
	private final boolean gNeedsPassword;

	public MuPDFCore(Context pContext, String pFilename) throws Exception
	{
		String tText;
		try
		{
			tText = new String(Files.readAllBytes(new File(pFilename).toPath()), StandardCharsets.ISO_8859_1);
		}
		catch (Exception e)
		{
			throw new Exception("Cannot open document: " + pFilename, e);
		}
		if (!tText.startsWith("%PDF-"))
			throw new Exception("Not a PDF document: " + pFilename);
		gNeedsPassword = tText.contains("/Encrypt");
		Matcher tObj = Obj.matcher(tText);
		while (tObj.find())
			gObjects.put(tObj.group(1), tObj.group(2));
		Matcher tRoot = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R").matcher(tText);
		String tCatalog = null;
		while (tRoot.find())
			tCatalog = gObjects.get(tRoot.group(1));
		Matcher tPages = tCatalog == null ? null : Pattern.compile("/Pages\\s+(\\d+)\\s+\\d+\\s+R").matcher(tCatalog);
		if (tPages != null && tPages.find())
			AddPages(tPages.group(1), Letter, 0);
		if (gPages.isEmpty())
		{
			for (String tBody : gObjects.values())
			{
				if (Page.matcher(tBody).find())
					gPages.add(Size(tBody, Letter));
			}
		}
	}

	/** The pages under node pNumber of the page tree, in order; a node passes its MediaBox down. */
	private void AddPages(String pNumber, float[] pSize, int pDepth)
	{
		String tBody = gObjects.get(pNumber);
		if (tBody == null || pDepth > 32)
			return;
		float[] tSize = Size(tBody, pSize);
		if (!Pages.matcher(tBody).find())
		{
			if (Page.matcher(tBody).find())
				gPages.add(tSize);
			return;
		}
		Matcher tKids = Pattern.compile("(?s)/Kids\\s*\\[(.*?)]").matcher(tBody);
		if (tKids.find())
		{
			Matcher tRef = Ref.matcher(tKids.group(1));
			while (tRef.find())
				AddPages(tRef.group(1), tSize, pDepth + 1);
		}
	}

	private static float[] Size(String pBody, float[] pInherited)
	{
		Matcher tBox = Box.matcher(pBody);
		if (!tBox.find())
			return pInherited;
		float tWidth = Math.abs(Float.parseFloat(tBox.group(3)) - Float.parseFloat(tBox.group(1)));
		float tHeight = Math.abs(Float.parseFloat(tBox.group(4)) - Float.parseFloat(tBox.group(2)));
		return tWidth > 0 && tHeight > 0 ? new float[] { tWidth, tHeight } : pInherited;
	}

	public boolean needsPassword()
	{
		return gNeedsPassword;
	}

	public boolean authenticatePassword(String pPassword)
	{
		return !gNeedsPassword;
	}

	/** Lets the document go: its objects and pages. */
	public void onDestroy()
	{
		gObjects.clear();
		gPages.clear();
	}

	int CountPages()
	{
		return gNeedsPassword ? 0 : gPages.size();
	}

	/** Page pIndex's width and height in points. */
	float[] PageSize(int pIndex)
	{
		return gPages.get(pIndex);
	}

	/** The page as a white picture pWidth pixels wide, as tall as the page's proportions give. */
	Bitmap DrawPage(int pIndex, int pWidth)
	{
		float[] tSize = gPages.get(pIndex);
		int tWidth = Math.max(1, pWidth);
		Bitmap tBitmap = Bitmap.createBitmap(tWidth, Math.max(1, Math.round(tWidth * tSize[1] / tSize[0])), Bitmap.Config.ARGB_8888);
		tBitmap.eraseColor(Color.WHITE);
		return tBitmap;
	}
}
