/*
 * Wraps an Android Spinner with a title view in a table-row layout, driven by a SpinnerData model.
 * Initialize creates the spinner and its touch handler, and Render places the title and spinner
 * into gPanel according to the model's title location. SetValue binds the model's item list to an
 * adapter and reports user selection changes to the blur or auto-postback listener. Those
 * listeners must be set before a change the model routes to them. CheckRequiredField validates the
 * current selection and recolors the title on the UI thread.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.drarenor.Mobile.Android.MCloud.ControlData.SpinnerData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;

import java.util.List;

public class DrareNorSpinner extends AbsSelectionControl
{
	private Spinner gSpinner = null;
	private View.OnClickListener gAutoPostBackHandler = null;
	private View.OnClickListener gOnBlurHandler = null;
	
	
	public DrareNorSpinner(Context pContext)
	{
		super(pContext);
		Initialize();
	}
	
	private void Initialize()
	{
		gControlData = new SpinnerData();
		
		//設定Spinner
		gSpinner = new Spinner(gContext);
		// On press, the spinner briefly becomes focusable and takes focus, the soft keyboard is
		// hidden, and focus is then turned off again. When Utility.NeedExecuteOnBlur is set,
		// returning true consumes the press so the Spinner never receives it; otherwise returning
		// false lets the Spinner handle the touch normally.
		gSpinner.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						gSpinner.setFocusable(true);
						gSpinner.setFocusableInTouchMode(true);
						gSpinner.requestFocus();

						InputMethodManager tInputMethodManager = (InputMethodManager) gContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						tInputMethodManager.hideSoftInputFromWindow(gSpinner.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

						gSpinner.setFocusable(false);
						gSpinner.setFocusableInTouchMode(false);

						if(Utility.NeedExecuteOnBlur)
							return true;
						break;
				}

				return false;
			}
		});
	}
	
	/**
	 * 畫出控制項
	 */
	public void Render()
	{
		//橫式排版
		if (((SpinnerData) gControlData).GetTitleLocation().equals("Top"))
		{
			//TitleView
			TableRow tTitleRow = new TableRow(gContext);
			tTitleRow.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			gPanel.addView(tTitleRow);
			TableRow.LayoutParams tTitleParam = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tTitleParam.gravity = Gravity.CENTER_VERTICAL;
			// A span of 2 lets the title cover two columns of gPanel, giving it a row of its own
			// above the spinner.
			tTitleParam.span = 2;
			tTitleRow.addView(gTitleView, tTitleParam);
			
			//Spinner
			TableRow tBodyRow = new TableRow(gContext);
			tBodyRow.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			gPanel.addView(tBodyRow);
			TableRow.LayoutParams RowParam = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			RowParam.span = 2;
	        
			// The spinner sits in a nested TableLayout that stretches and shrinks its columns, so
			// its single column takes the full row width.
			TableLayout tContainer = new TableLayout(gContext);
			tContainer.setStretchAllColumns(true);
			tContainer.setShrinkAllColumns(true);

			tContainer.setLayoutParams(RowParam);
			tBodyRow.addView(tContainer);
	        
			TableRow tContainerRow = new TableRow(gContext);
			tContainer.addView(tContainerRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			TableRow.LayoutParams tSpinParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tSpinParams.gravity = Gravity.CENTER_VERTICAL;
			tSpinParams.setMargins(0, 5, 0, 5);
			gSpinner.setLayoutParams(tSpinParams);
			tContainerRow.addView(gSpinner);
		}
		//直式排版
		else
		{
			//TitleView
			TableRow tTitleRow = new TableRow(gContext);
			// In this layout the title and spinner share one row, and the title sits to the left
			// of the spinner.
			TableLayout.LayoutParams tRowLayout = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tRowLayout.gravity = Gravity.CENTER_VERTICAL;				
			tTitleRow.setLayoutParams(tRowLayout);
			gPanel.addView(tTitleRow);
			
			tTitleRow.addView(gTitleView);
			
			//Spinner
			TableRow.LayoutParams tSpinParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tSpinParams.gravity = Gravity.CENTER_VERTICAL;
			tSpinParams.setMargins(0, 5, 0, 5);
			gSpinner.setLayoutParams(tSpinParams);
			tTitleRow.addView(gSpinner);
			
			if (((SpinnerData) gControlData).GetTitleLocation().equals("Right"))
				gTitleView.setGravity(Gravity.RIGHT);
			
			// Tapping the title opens the spinner's drop-down as if the spinner itself had been
			// clicked.
			gTitleView.setOnClickListener(new OnClickListener() 
			{	
				@Override
				public void onClick(View v) 
				{
					gSpinner.performClick();					
				}
			});
		}
		
		//是否顯示Title
		if (((SpinnerData) gControlData).IsShowTitle())
			gTitleView.setVisibility(VISIBLE);
		else
			gTitleView.setVisibility(GONE);
		
		//分隔列
		gPanel.addView(gLine);
	}
	
	/**
	 * 是否啟用
	 * @param pEnable 是否啟用
	 */
	public void SetEnable(boolean pEnable)
	{
		// The superclass call must come first because the lines below read gEnabled, not pEnable.
		super.SetEnable(pEnable);
		
		gTitleView.setEnabled(gEnabled);
		gSpinner.setEnabled(gEnabled);
	}
	
	/**
	 * 設定SelectIndex的值
	 * @param pIndex SelectIndex的值
	 */
	public void SetSelectIndex(int pIndex)
	{
		// The index is always stored in the model. The widget is updated only once SetValue has
		// attached an adapter.
		SetAttribute("SelectIndex", pIndex);
		
		if (gSpinner != null && gSpinner.getAdapter() != null)
			gSpinner.setSelection(pIndex);
	}
	
	/**
	 * 設定自動PostBack Listener
	 * @param l 監聽器
	 */
	public void setAutoPostBackOnClickListener(View.OnClickListener l)
	{
		gAutoPostBackHandler = l;
	}
	
	/**
	 * 設定改變值Listener
	 * @param l 監聽器
	 */
	public void SetOnBlurListener(View.OnClickListener l)
	{
		gOnBlurHandler = l;
	}
	
	/**
	 * 取得ItemModel的資料
	 * @return List<ItemModel> ItemModel的資料
	 */
	public List<ItemModel> GetItemModelList()
	{
		return ((SpinnerData) gControlData).GetItemList();
	}
	
	/**
	 * 依照SpinnerData設定資料
	 * */
	public void SetValue()
	{
		// The Inner_ flags are cleared each time the widget is reloaded from the model.
		final SpinnerData tData = (SpinnerData) gControlData;
		final List<ItemModel> tItemList = tData.GetItemList();
		
		//設定ItemModel的Select屬性
		tData.SetItemModelSelected();
		
		//設定Client端改變資料為False
		tData.SetAttribute("Inner_IsValueSet", false);
		tData.SetAttribute("Inner_IsItemListSet", false);
		
		//設定Title
		gTitleView.setText(tData.GetTitle());
		
		//設定Spinner的Adapter
		ItemModelAdapter tDataSource = new ItemModelAdapter(gContext, tItemList.toArray(new ItemModel[tItemList.size()]));
		tDataSource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		gSpinner.setAdapter(tDataSource);
		// The listener acts only when position differs from the model's stored index. The
		// setSelection call below uses that same index, so it triggers no callbacks. For example,
		// with a stored index of 2, picking item 4 stores 4 and then calls the blur handler if
		// OnBlur is on, or otherwise the auto-postback handler.
		gSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() 
		{
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
			{
				if (tData.GetSelectedIndex() != position)
				{
					SetAttribute("SelectIndex", position);

					if (tData.IsOnBlur())
						gOnBlurHandler.onClick(DrareNorSpinner.this);
					else if (tData.IsAutoPostBack())
						gAutoPostBackHandler.onClick(DrareNorSpinner.this);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView){}
		});

		gSpinner.setSelection(tData.GetSelectedIndex(), true);
	}
	
	public boolean CheckRequiredField()
	{
		// The check fails when the field is required or is a key field and the selected item is
		// null or blank after trimming (for example "  "). The title then turns red and false is
		// returned; otherwise the title turns black. The color changes are posted to the UI
		// thread, so gContext must be an Activity.
		Object tSpinnerItem = gSpinner.getSelectedItem();
		
		//必填欄位判斷
		if ((((SpinnerData)gControlData).IsRequiredField() || ((SpinnerData)gControlData).IsKeyField()) && (tSpinnerItem == null || tSpinnerItem.toString().trim().equals("")))
		{
			((Activity)gContext).runOnUiThread(new Runnable()
			{
				public void run()
				{
					gTitleView.setTextColor(Color.RED);
				}
			});
			
			return false;
		}
		
		((Activity)gContext).runOnUiThread(new Runnable()
		{
			public void run()
			{	
				gTitleView.setTextColor(Color.BLACK);
			}
		});
		
		return true;
	}
}
