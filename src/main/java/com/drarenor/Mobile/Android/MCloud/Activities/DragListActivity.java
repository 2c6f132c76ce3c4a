package com.drarenor.Mobile.Android.MCloud.Activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.NavigateControl;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Re-ordering screen of the grid menu. The Bundle "list" holds one "Text§ID§Product" entry per
 * program in menu order. A long press on a row drags it; each drop saves the new order as the
 * MenuSorting setting, which the menu applies when it is shown again.
 */
public class DragListActivity extends AbsBaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		List<ItemModel> tPrograms = new ArrayList<ItemModel>();
		ArrayList<String> tList = getIntent().getExtras().getStringArrayList("list");
		if (tList != null)
		{
			for (String tEntry : tList)
			{
				String[] tFields = tEntry.split("[§]", -1);
				if (tFields.length < 3)
					continue;
				ItemModel tItem = new ItemModel(tFields[1], tFields[0], "");
				tItem.Product = tFields[2];
				tPrograms.add(tItem);
			}
		}

		LinearLayout tContainer = new LinearLayout(this);
		tContainer.setOrientation(LinearLayout.VERTICAL);
		setContentView(tContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		NavigateControl tNaviCtl = new NavigateControl(this);
		tNaviCtl.SetLeftOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		tNaviCtl.SetRightVisible(false);
		tNaviCtl.Render();
		tNaviCtl.SetTitleName(ResourceWrapper.GetString(this, "Menu_Title"));
		tContainer.addView(tNaviCtl);

		DragLongClickListView tListView = new DragLongClickListView(this);
		tListView.setCacheColorHint(0);
		tListView.setBackgroundResource(ResourceWrapper.GetIDFromColor(this, "Menu_Background"));
		// ItemModel.toString gives the program name, which the plain row shows.
		tListView.setAdapter(new ArrayAdapter<ItemModel>(this, android.R.layout.simple_list_item_1, tPrograms));
		tListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				Bitmap tBitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(tBitmap));
				((DragLongClickListView) parent).startDrag(tBitmap);
				return true;
			}
		});
		tContainer.addView(tListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
