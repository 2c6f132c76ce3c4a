// Stand-in for londatiga's QuickAction popup (net.londatiga.android): not served by any registry.
package net.londatiga.android;

import android.graphics.drawable.Drawable;

/** One entry of a QuickAction: an id the listener receives, a title and an optional icon. */
public class ActionItem
{
	private final int gActionId;
	private final String gTitle;
	private final Drawable gIcon;

	public ActionItem(int pActionId, String pTitle, Drawable pIcon)
	{
		gActionId = pActionId;
		gTitle = pTitle;
		gIcon = pIcon;
	}

	public ActionItem(int pActionId, String pTitle)
	{
		this(pActionId, pTitle, null);
	}

	public int getActionId()
	{
		return gActionId;
	}

	public String getTitle()
	{
		return gTitle;
	}

	Drawable GetIcon()
	{
		return gIcon;
	}
}
