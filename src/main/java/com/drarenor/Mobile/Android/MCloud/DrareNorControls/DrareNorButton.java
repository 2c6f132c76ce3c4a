/*
 * Wraps one Android Button inside the inherited vertical panel and styles it in one of three ways.
 * The segment constructor sets up a piece of a segmented bar. A repeater column count of 1 gives a
 * full-width list row. Any other case gives a wrap-content button. Render must be called after
 * construction to build the layout. SetValue then applies colours, size and alignment from the
 * ButtonData held in gControlData, unless the button is a list child. A tap on the inner button
 * takes focus, hides the soft keyboard and calls PerformClick, which passes the tap on to the
 * handler set through SetClickEventHandler.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarenor.Mobile.Android.MCloud.ControlData.ButtonData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.StyleAdjuster;

public class DrareNorButton extends AbsButton
{
	private Button gButton = null;
	
	/**
	 * Set only by the segment constructor; it makes Render and ResetButtonBG size the button from
	 * gItemCount and gItemIndex.
	 */
	private boolean gIsMultiSegMent = false;
	private boolean gIsHeader = false;
	public int gItemCount = 0;
	public int gItemIndex = -1;
	
	protected OnClickListener gSelectedListener = null;
	private OnClickListener gClickEventHandler = null;
	
	/**
	 * In list-row mode, adds the nextpage drawable on the right side of the button.
	 */
	private boolean gIsCallWork = false;
	
	public DrareNorButton(Context context) 
	{
		super(context);
		Initialize();
	}
	
	public DrareNorButton(Context context, int pItemCount, int pItemIndex, boolean pIsHeader) 
	{
		super(context);
		gItemCount = pItemCount;
		gItemIndex = pItemIndex;
		gIsMultiSegMent = true;
		gIsHeader = pIsHeader;
		Initialize();
	}
	
	public DrareNorButton(Context context, int pRepeatColumns, boolean pIsCallWork) 
	{
		super(context);
		gRepeaterColumns = pRepeatColumns;
		gIsCallWork = pIsCallWork;
		Initialize();
	}
	
	private void Initialize()
	{
		gControlData = new ButtonData();
		gBtnPanel.setOrientation(LinearLayout.VERTICAL);
		gBtnPanel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
															RelativeLayout.LayoutParams.WRAP_CONTENT));
		gBtnPanel.setOnClickListener(null);
		
		gButton = new Button(this.gContext);
		gButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// 獲取焦點
				gBtnPanel.setFocusableInTouchMode(true); 
				gBtnPanel.requestFocus();
	    		
				InputMethodManager tInputMethodManager;
				tInputMethodManager = (InputMethodManager)gContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	    		tInputMethodManager.hideSoftInputFromWindow(gButton.getWindowToken(), 
	    				InputMethodManager.HIDE_NOT_ALWAYS);
	    		
	    		PerformClick();
			}
		});
	}
	
	@Override
	public void Render()
	{
		this.addView(gBtnPanel);
		gBtnPanel.setGravity(Gravity.CENTER_HORIZONTAL);
		
		LinearLayout.LayoutParams tLayPara = null;
		
		if (gIsMultiSegMent)
		{
			// Each segment gets the display width divided by one more than the item count. For
			// example, 1080 px with 3 items gives 1080/4 = 270 px.
			tLayPara = new LinearLayout.LayoutParams(SizeCalculator.GetDisplayWidth(gContext)/(gItemCount+1),
											    LinearLayout.LayoutParams.WRAP_CONTENT);
			
			gButton.setSingleLine();
			gButton.setEllipsize(TextUtils.TruncateAt.END);
			
			// The tag holds the index so a listener can tell which segment was tapped.
			setTag(gItemIndex);
		}
		else if (gRepeaterColumns == 1)
		{
			// Row height is one seventh of the display width, with integer division: 1080/7 = 154
			// px.
			tLayPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					SizeCalculator.GetDisplayWidth(gContext) / 7);
			tLayPara.setMargins(10, 5, 10, 5);
			gButton.setGravity(Gravity.LEFT);
			// setGravity replaces the previous value instead of combining with it, so
			// CENTER_VERTICAL is the gravity that stays in effect.
			gButton.setGravity(Gravity.CENTER_VERTICAL);
			gButton.setPadding(20, 0, 10, 0);
			gButton.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_buttomlist_buttom"));
			
			// After this, gRepeaterColumns holds MATCH_PARENT (-1), so a later Render call would
			// take the last branch instead.
			gRepeaterColumns = LinearLayout.LayoutParams.MATCH_PARENT;
			
			if (gIsCallWork)
			{
				gButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 
						ResourceWrapper.GetIDFromDrawable(gContext, "nextpage"), 0);
			}
		}
		else
		{
			tLayPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
					  LinearLayout.LayoutParams.WRAP_CONTENT);
			gButton.setPadding(30, 0, 30, 0);
			gButton.setBackgroundResource(
				ResourceWrapper.GetIDFromDrawable(gContext, 
					"selector_simplybutton_pressstate"));
			gButton.setTextColor(gContext.getResources().getColor(
				ResourceWrapper.GetIDFromColor(gContext, "BtnText_Color")));
		}
		
		gButton.setLayoutParams(tLayPara);
		gButton.setText(((ButtonData)gControlData).GetText());
		gButton.setTextSize(StyleAdjuster.GetTileFontSize());
		
		// This comes after setLayoutParams because ResetButtonBG writes widths into the layout
		// params of this view, the panel and the button. This view must therefore already have
		// layout params.
		if (gIsMultiSegMent)
			ResetButtonBG();
		
		gBtnPanel.addView(gButton);
	}
	
	@Override
	public void ResetButtonBG()
	{
		if (gIsHeader)
		{
			// Headers with up to 4 items use the normal segment width. Larger headers are held at
			// one fifth of the display, so 6 items on 1080 px get 216 px each instead of 154.
			if (gItemCount <= 4)
			{
				getLayoutParams().width = SizeCalculator.GetDisplayWidth(gContext)/(gItemCount+1);
				invalidate();
				gBtnPanel.getLayoutParams().width = 
					SizeCalculator.GetDisplayWidth(gContext)/(gItemCount+1);
				gBtnPanel.invalidate();
				gButton.getLayoutParams().width = 
					SizeCalculator.GetDisplayWidth(gContext)/(gItemCount+1);
				gButton.invalidate();
			}
			else
			{
				getLayoutParams().width = SizeCalculator.GetDisplayWidth(gContext)/5;
				invalidate();
				gBtnPanel.getLayoutParams().width = 
					SizeCalculator.GetDisplayWidth(gContext)/5;
				gBtnPanel.invalidate();
				gButton.getLayoutParams().width = 
					SizeCalculator.GetDisplayWidth(gContext)/5;
				gButton.invalidate();
			}
		}
		else
		{
			getLayoutParams().width = SizeCalculator.GetDisplayWidth(gContext)/(gItemCount+1);
			invalidate();
			gBtnPanel.getLayoutParams().width = 
				SizeCalculator.GetDisplayWidth(gContext)/(gItemCount+1);
			gBtnPanel.invalidate();
			gButton.getLayoutParams().width = 
				SizeCalculator.GetDisplayWidth(gContext)/(gItemCount+1);
			gButton.invalidate();
		}
		
		// The background depends on position: single, first, last or middle, with a pressed shape
		// when IsPress is set. With 3 items, index 0 is left, 2 is right and 1 is middle. The
		// single-item case is tested first because index 0 would also count as last.
		if (gItemCount == 1 && gItemIndex == 0)
		{
			if (IsPress)
				gButton.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
						gContext, "shape_buttomlist_button_only_press"));
			else
				gButton.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
						gContext, "selector_buttomlist_button_only"));
		}
		else if (gItemIndex == 0)
		{
			if (IsPress)
				gButton.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
						gContext, "shape_buttomlist_button_left_press"));
			else
				gButton.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
						gContext, "selector_buttomlist_button_left"));
		}
		else if (gItemCount == (gItemIndex + 1))
		{
			if (IsPress)
				gButton.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
						gContext, "shape_buttomlist_button_right_press"));
			else
				gButton.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
						gContext, "selector_buttomlist_button_right"));
		}
		else 
		{
			if (IsPress)
				gButton.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
						gContext, "shape_buttomlist_button_middle_press"));
			else
				gButton.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
						gContext, "selector_buttomlist_button_middle"));
		}
	}
	
	@Override
	public void SetButtonText(String pText)
	{
		if (this.gButton != null)
		{
			// The text goes into the control data first, and the button shows whatever ButtonData
			// then returns.
			SetAttribute("Text", pText);
			this.gButton.setText(((ButtonData)gControlData).GetText());
		}
	}

	@Override
	public void SetEnable(boolean pEnable)
	{
		// The base class updates gEnabled, and the inner button copies that value.
		super.SetEnable(pEnable);
		this.gButton.setEnabled(gEnabled);
	}
	
	/**
	 * Stored as the string "true" or "false"; GetSelected reads it back through ButtonData.
	 */
	public void SetSelected(boolean pSelected)
	{
		((ButtonData)gControlData).SetAttribute("Selected", String.valueOf(pSelected));
	}
	
	public void SetSelectedListener(OnClickListener pListener)
	{
		gSelectedListener = pListener;
	}
	
	public void SetClickEventHandler(OnClickListener pListener)
	{
		gClickEventHandler = pListener;
	}
	
	/**
	 * Builds a press-state selector from two shapes. The first uses BtnPress_Color, and the second
	 * uses the data's back colour, or BtnUnpress_Color when that colour is empty; both use
	 * BtnStroke_Color. parseColor throws on a colour string it cannot read.
	 */
	private StateListDrawable GetStateListDrawable(ButtonData pData)
	{
		int tBGColor = gContext.getResources().getColor(
				ResourceWrapper.GetIDFromColor(gContext, "BtnUnpress_Color"));
		if (!pData.GetBackColor().equals(""))
			tBGColor = Color.parseColor(pData.GetBackColor());
		
		StateListDrawable tSLD = ViewActionStyle.SetSelectorPressStateStyle(gContext, 
				ViewActionStyle.EnumDrawType.Drawable, 
				ViewShapeStyle.SetShapeDrawable(10, 
					ViewShapeStyle.EnumColorType.Color, 
					gContext.getResources().getColor(
							ResourceWrapper.GetIDFromColor(gContext, "BtnPress_Color")), 
					1, 
					ViewShapeStyle.EnumColorType.Color, 
					gContext.getResources().getColor(
							ResourceWrapper.GetIDFromColor(gContext, "BtnStroke_Color"))), 
				ViewActionStyle.EnumDrawType.Drawable, 
				ViewShapeStyle.SetShapeDrawable(10, 
						ViewShapeStyle.EnumColorType.Color, 
						tBGColor, 
						1, 
						ViewShapeStyle.EnumColorType.Color, 
						gContext.getResources().getColor(
								ResourceWrapper.GetIDFromColor(gContext, "BtnStroke_Color"))));
		
		return tSLD;
	}
	
	@Override
	public void SetValue()
	{
		ButtonData tData = (ButtonData)this.gControlData;
	    this.gButton.setText(tData.GetText());
	    
	    // List children skip this styling, since their size and background come from Render and
	    // ResetButtonBG.
	    if (!IsButtonListChild)
		{
		    this.gButton.setBackgroundDrawable(GetStateListDrawable(tData));
		    
		    // A full-size button uses the same width, height and margins as a list row in Render.
		    if (tData.GetFullSize())
		    {
		    	LinearLayout.LayoutParams tParams = 
		    		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
							SizeCalculator.GetDisplayWidth(gContext)/7);
		    	tParams.setMargins(10, 5, 10, 5);
		    	this.gButton.setLayoutParams(tParams);
		    }		    
		    else
		    {
		    	LinearLayout.LayoutParams tParams = 
		    		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
		    				LinearLayout.LayoutParams.WRAP_CONTENT);
		    	tParams.setMargins(0, 0, 0, 0);
		    	this.gButton.setLayoutParams(tParams);
		    }
		    		    
		    // Alignment values other than these three leave the panel gravity as Render set it,
		    // CENTER_HORIZONTAL.
		    if (tData.GetAlignType().equals("Center"))
		    	this.gBtnPanel.setGravity(Gravity.CENTER_HORIZONTAL);
		    else if (tData.GetAlignType().equals("Right"))
		    	this.gBtnPanel.setGravity(Gravity.RIGHT);
		    else if (tData.GetAlignType().equals("Left"))
		    	this.gBtnPanel.setGravity(Gravity.LEFT);
		    
		    int tTextColor = gContext.getResources().getColor(
					ResourceWrapper.GetIDFromColor(gContext, "BtnText_Color"));
		    if (!tData.GetFontColor().equals(""))
				tTextColor = Color.parseColor(tData.GetFontColor());
		    
		    int tTextSize = StyleAdjuster.GetTileFontSize();
		    // The font size adds 2 for WFMedium and 3 for WFLarge to the base tile size. With a
		    // base of 14, that gives 16 and 17.
		    if (tData.GetFontSize().equals("WFMedium"))
				tTextSize += 2;
			else if (tData.GetFontSize().equals("WFLarge"))
				tTextSize += 3;
		    this.gButton.setTextSize(tTextSize);
		    
			this.gButton.setTextColor(tTextColor);
			this.gButton.invalidate();
			this.gBtnPanel.invalidate();
		}
	}

	@Override
	public void PerformClick()
	{
		// The wrapper, not the inner Button, is passed as the clicked view. If no handler is set,
		// the tap does nothing.
		if (gClickEventHandler != null)
			gClickEventHandler.onClick(this);
	}
	
	public boolean GetSelected()
	{
		return ((ButtonData)gControlData).GetSelected();
	}
}
