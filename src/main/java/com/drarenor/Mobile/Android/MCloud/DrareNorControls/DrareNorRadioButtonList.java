/*
 * Lays out a list of radio buttons in a TableLayout, with RepeatColumns buttons per row, using
 * items from RadioButtonListData. Render adds the title and the table to gPanel once, and SetValue
 * rebuilds every row and button from the current data each time it is called. The buttons sit in
 * separate TableRows rather than a RadioGroup, so onCheckedChanged enforces single selection
 * itself and stores the checked button's tag as SelectedValue. gEnable, set by SetEnable, decides
 * whether a check change selects an item or greys out every button.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.drarenor.Mobile.Android.MCloud.ControlData.RadioButtonListData;

import java.util.ArrayList;
import java.util.List;

public class DrareNorRadioButtonList extends AbsSelectionControl implements CompoundButton.OnCheckedChangeListener
{
	private TableRow gTableRow;
	private FrameLayout feint;
	private LinearLayout gLinearLayout;
	private TableLayout gContainer;
	private boolean gEnable = true;

	private List<RadioButton> gRadioButtonList = null;
	
	public DrareNorRadioButtonList(Context context)
	{
		super(context);
		Initialize();
	}
	
	private void Initialize()
	{
		gControlData = new RadioButtonListData();
		gTableRow = new TableRow(gContext);
    	feint = new FrameLayout(gContext);
    	
    	gLinearLayout = new LinearLayout(gContext);
    	gRadioButtonList = new ArrayList<RadioButton>();
    	gContainer = new TableLayout(gContext);
    }
	
	public void Render()
	{
		gTableRow.setLayoutParams(new TableLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
    	gPanel.addView(gTableRow);
    	feint.setVisibility(View.GONE);
    	gTableRow.addView(feint);
    	
    	gTableRow.addView(gLinearLayout);
    	
    	// "Top" stacks the title above the table, "Right" only right-aligns the title text, and
    	// any other value leaves the title beside the table in the horizontal layout.
    	if(((RadioButtonListData)gControlData).GetTitleLocation().equals("Top"))
    	{
    		gLinearLayout.setOrientation(LinearLayout.VERTICAL);
    		gTitleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
    	}
    	else if(((RadioButtonListData)gControlData).GetTitleLocation().equals("Right"))
    	{
    		gTitleView.setGravity(Gravity.RIGHT);
    	}
    	
    	if(((RadioButtonListData)gControlData).IsShowTitle())
    	{
    		gTitleView.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		gTitleView.setVisibility(View.GONE);
    	}
    	
    	gLinearLayout.addView(gTitleView);
    	
    	gContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
    	// Marking each repeated column shrinkable lets the columns narrow to fit the available
    	// width.
    	for(int i =0;i<((RadioButtonListData)gControlData).GetRepeatColumns();i++)
    		gContainer.setColumnShrinkable(i, true);
    	gLinearLayout.addView(gContainer);
	}

	@Override
	public void SetEnable(boolean pEnable)
	{
		gEnable = pEnable;
		super.SetEnable(pEnable);
		gTitleView.setEnabled(pEnable);
		setEnabled(pEnable);
	}

	public void onCheckedChanged(CompoundButton arg0, boolean arg1)
	{
		// Unchecking the other buttons fires this listener again with false, which does nothing
		// here, so the loop does not recurse further.
		if(gEnable)
		{
			// 單選：勾選一項時取消其他項
			for (RadioButton i : gRadioButtonList)
			{
				if(arg1)
				{
					if(i.equals(arg0))
					{
						// The tag holds the item's GetValue, assigned in SetValue.
						SetAttribute("SelectedValue", i.getTag().toString());
					}
					else
					{
						i.setChecked(false);
					}
				}
			}
		}
		else
		{
			// The casts rely on SetValue filling the container only with TableRows of
			// RadioButtons.
			gContainer.setEnabled(false);
			
			for(int i = 0; i < gContainer.getChildCount();i++)
			{
				TableRow tView = (TableRow)gContainer.getChildAt(i);
				for(int j=0;j < tView.getChildCount();j++)
				{
					tView.setEnabled(false);
					RadioButton ra = (RadioButton)tView.getChildAt(j);
					ra.setTextColor(Color.GRAY);
					ra.setEnabled(false);
				}
			}
		}
	}
	

	@Override
	public void SetValue()
	{
		gContainer.removeAllViews();
		RadioButtonListData tData = (RadioButtonListData) gControlData;
		
		gTitleView.setText(tData.GetTitle());
		
		gRadioButtonList = new ArrayList<RadioButton>();
		int tTotalCount = 0;
		ItemModelAdapter tDataSource = new ItemModelAdapter(gContext,tData.GetItemList().toArray(new ItemModel[tData.GetItemList().size()]));
		if (tDataSource == null)
			tTotalCount = 0;
		else
			tTotalCount = tDataSource.GetSize();
		TableRow tNewRow = null;
		
		// A non-positive column count is reset to 1 through SetAttribute before it is used as a
		// divisor below.
		if(tData.GetRepeatColumns() <= 0)
			SetAttribute("RepeatColumns", "1");
		
		for (int i = 0; i < tTotalCount; i++)
		{
			// A new row starts every RepeatColumns buttons; for example, 5 items in 2 columns give
			// rows of 2, 2 and 1 buttons, which are created blank and labelled afterwards.
			if (i % tData.GetRepeatColumns() == 0)
			{
				tNewRow = new TableRow(gContext);
				tNewRow.setLayoutParams(new TableLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				gContainer.addView(tNewRow);
			}
			if (tNewRow != null)
			{
				RadioButton tRadioButton = new RadioButton(gContext);
				tRadioButton.setTextColor(Color.BLACK);
				tRadioButton.setGravity(android.view.Gravity.TOP);
				tRadioButton.setLayoutParams(new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				
				tRadioButton.setOnCheckedChangeListener(this);
				tNewRow.addView(tRadioButton);
				gRadioButtonList.add(tRadioButton);
			}
		}
		// Vertical places items column by column: rows = ceil(5/2) = 3, and the item for row i,
		// column j is i + j*3, so row 0 gets items 0 and 3, row 1 gets 1 and 4, and row 2 gets 2.
		if (tData.GetRepeatDirection().equals("Vertical"))
		{
			int tRows = 0;
			int ListItemsNO = 0;
			
			if (tTotalCount % tData.GetRepeatColumns() == 0)
				tRows = tTotalCount / tData.GetRepeatColumns();
			else
				tRows = (tTotalCount / tData.GetRepeatColumns()) + 1;
			
			ListItemsNO = 0;
			
			// 項目依欄由上而下排列
			for (int i = 0; i < tRows; i++)
			{
				for (int j = 0; j < tData.GetRepeatColumns(); j++)
				{
					int tListItemsindex = i + j * tRows;
					if (tListItemsindex >= tTotalCount)
						continue;
					// Buttons are taken in list order and re-added to the end of row i, so each
					// button ends up in the row it labels while ListItemsNO walks the buttons and
					// tListItemsindex picks the item.
					RadioButton tMovedButton = gRadioButtonList.get(ListItemsNO);
					((TableRow) tMovedButton.getParent()).removeView(tMovedButton);
					((TableRow) gContainer.getChildAt(i)).addView(tMovedButton);
					gRadioButtonList.get(ListItemsNO).setText(tData.GetItemList().get(tListItemsindex).toString());
					gRadioButtonList.get(ListItemsNO).setTag(tData.GetItemList().get(tListItemsindex).GetValue());
					// setChecked fires onCheckedChanged, so when enabled and several items are
					// marked "true", each later one unchecks the earlier ones and the last one
					// processed remains selected.
					if (tData.GetItemList().get(tListItemsindex).Selected.trim().toLowerCase().equals("true"))
						gRadioButtonList.get(ListItemsNO).setChecked(true);

					ListItemsNO++;
				}
			}
		}
		else
		{
			// Any other direction fills row by row, so button i simply takes item i.
			for (int i = 0; i < gRadioButtonList.size(); i++)
			{
				gRadioButtonList.get(i).setText(tData.GetItemList().get(i).toString());
				gRadioButtonList.get(i).setTag(tData.GetItemList().get(i).GetValue());
				if (tData.GetItemList().get(i).Selected.trim().toLowerCase().equals("true"))
					gRadioButtonList.get(i).setChecked(true);
			}
		}
	}
}
