// Stand-in for londatiga's QuickAction popup (net.londatiga.android): not served by any registry.
package net.londatiga.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup under its anchor view with a row of action items. Clicking an item tells the listener
 * (source, position, action id) and closes the popup.
 */
public class QuickAction
{
	public interface OnActionItemClickListener
	{
		void onItemClick(QuickAction pSource, int pPos, int pActionId);
	}

	private final Context gContext;
	private final ArrayList<ActionItem> gItems = new ArrayList<ActionItem>();
	private final LinearLayout gRow;
	private final PopupWindow gWindow;
	private OnActionItemClickListener gListener = null;

	public QuickAction(Context pContext)
	{
		gContext = pContext;
		gRow = new LinearLayout(pContext);
		gRow.setOrientation(LinearLayout.HORIZONTAL);
		HorizontalScrollView tScroll = new HorizontalScrollView(pContext);
		tScroll.addView(gRow);
		gWindow = new PopupWindow(tScroll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		gWindow.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		gWindow.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem pItem)
	{
		final int tPos = gItems.size();
		final ActionItem tItem = pItem;
		gItems.add(pItem);

		TextView tView = new TextView(gContext);
		tView.setText(pItem.getTitle());
		tView.setTextColor(Color.WHITE);
		tView.setGravity(Gravity.CENTER);
		tView.setPadding(20, 15, 20, 15);
		if (pItem.GetIcon() != null)
			tView.setCompoundDrawablesWithIntrinsicBounds(null, pItem.GetIcon(), null, null);
		tView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View pView)
			{
				if (gListener != null)
					gListener.onItemClick(QuickAction.this, tPos, tItem.getActionId());
				dismiss();
			}
		});
		gRow.addView(tView);
	}

	/** Throws IndexOutOfBoundsException past the last item. */
	public ActionItem getActionItem(int pIndex)
	{
		return gItems.get(pIndex);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener pListener)
	{
		gListener = pListener;
	}

	public void show(View pAnchor)
	{
		gWindow.showAsDropDown(pAnchor);
	}

	public void dismiss()
	{
		gWindow.dismiss();
	}
}
