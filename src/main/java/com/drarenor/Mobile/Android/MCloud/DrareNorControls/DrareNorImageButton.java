/*
 * Builds a button made of an image and a text label inside gBtnPanel. Render has two layouts. With
 * one repeater column it draws a list row: an icon on the left sized to a tenth of the display
 * width, the text to its right, and a next-page arrow shown only in call-work mode. Otherwise it
 * places the image and text in a LinearLayout. SetValue fills both views from ImageButtonData and
 * hides the label when the text is empty. The toolbar helpers resize the image relative to a given
 * width.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.ControlData.ImageButtonData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;

public class DrareNorImageButton extends AbsButton
{
	private ImageView gImageView = null;
	private TextView gTextView = null;
	public String XMLContent = "";
	public String Product = "";
	private boolean gIsCallWork = false;
	
	public DrareNorImageButton(Context context) 
	{
		super(context);
		Initialize();
	}	
	
	public DrareNorImageButton(Context context,boolean pIsMenu) 
	{
		super(context, pIsMenu);
		Initialize();
	}
	
	/**
	 * this(context) runs Initialize first, and the two fields set afterwards are read only later,
	 * by Render.
	 */
	public DrareNorImageButton(Context context, int pRepeaterColumns, boolean pIsCallWork)
	{
		this(context);
		gRepeaterColumns = pRepeaterColumns;
		gIsCallWork = pIsCallWork;
	}
	
	private void Initialize()
	{
		gControlData = new ImageButtonData();
		gImageView = new ImageView(gContext);
		//設定imgView的最小高寬
		gImageView.setMinimumHeight(60);
		gImageView.setMinimumWidth(60);
		gTextView = new TextView(gContext);
		gTextView.setTextSize(16);
		gTextView.setLines(2);		
		gTextView.setTextColor(Color.BLACK);	
        gBtnPanel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));        
	}

	@Override
	public void  Render()
	{	
		// Clearing first keeps repeated Render calls from adding gBtnPanel to this view again.
		removeAllViews();
	    
		LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tParams.gravity = Gravity.CENTER_VERTICAL;
		gBtnPanel.setPadding(15, 0, 15, 0);
		gBtnPanel.setLayoutParams(tParams);
		addView(gBtnPanel);

		gTextView.setText(((ImageButtonData)gControlData).GetText());
		
		// With a 720-pixel display, the icon box becomes 72×72 and the text is anchored to its
		// right.
		if(gRepeaterColumns == 1)
		{		
			int tWidth = SizeCalculator.GetDisplayWidth(gContext);
			gBtnPanel.setPadding(10, 5, 10, 5);
			
			RelativeLayout tPanel = new RelativeLayout(gContext);
			tPanel.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_buttomlist_buttom"));
			
			gBtnPanel.addView(tPanel,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			RelativeLayout.LayoutParams tRelativeParams = new RelativeLayout.LayoutParams(tWidth/10,tWidth/10);
			tRelativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
			tRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tRelativeParams.setMargins(10, 10, 10, 10);
			gImageView.setLayoutParams(tRelativeParams);
			// The text's RIGHT_OF rule below refers to this same ID, so the two values must stay
			// equal.
			gImageView.setId(12345);
			tPanel.addView(gImageView);

			
			RelativeLayout.LayoutParams  tRelativeParams1= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tRelativeParams1.addRule(RelativeLayout.CENTER_VERTICAL);
			tRelativeParams1.addRule(RelativeLayout.RIGHT_OF,12345);
			gTextView.setLayoutParams(tRelativeParams1);
			gTextView.setTextSize(18);
			gTextView.setGravity(Gravity.CENTER);
			tPanel.addView(gTextView);
		
		    ImageView tImgNext = new ImageView(gContext);
		    tImgNext.setScaleType(ImageView.ScaleType.FIT_START);
			tImgNext.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "nextpage"));			
			RelativeLayout.LayoutParams tRelativeParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tRelativeParams2.addRule(RelativeLayout.CENTER_VERTICAL);
			tRelativeParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tRelativeParams2.setMargins(0, 0, 5, 0);
			tImgNext.setLayoutParams(tRelativeParams2);
			tPanel.addView(tImgNext);
			
			if(gIsCallWork == true)//當call work時，顯示下一頁按紐
			{
				tImgNext.setVisibility(VISIBLE);
			}
			else
			{
				tImgNext.setVisibility(GONE);
			}
		}
		else
		{
			// Orientation 0 lays out horizontally and 1 vertically; any other value keeps the
			// panel's current orientation.
			switch (((ImageButtonData)gControlData).GetOrientation()) 
			{
				case 0:
					gBtnPanel.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams tImgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			        tImgParams.gravity = Gravity.CENTER_VERTICAL;
					break;
				case 1:
					gBtnPanel.setOrientation(LinearLayout.VERTICAL);
					tParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					tParams.gravity = Gravity.CENTER_HORIZONTAL;
					break;
		    }
			
			LinearLayout.LayoutParams tImgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        tImgParams.gravity = Gravity.CENTER_HORIZONTAL;
	        gImageView.setLayoutParams(tImgParams);
			gBtnPanel.addView(gImageView);

			LinearLayout.LayoutParams tTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			tTextParams.gravity=Gravity.CENTER_HORIZONTAL;
			tTextParams.setMargins(15, 5, 15, 0);
			gTextView.setLayoutParams(tTextParams);
			gTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			gBtnPanel.addView(gTextView);
		}
	}

	public ImageView GetImageView()
	{
		return gImageView;
	}
	
	@Override
	public void SetButtonText(String pText)
	{		
		// The text is stored in the control data first, and the label's visibility is then decided
		// from that stored text.
		SetAttribute("Text", pText);
		
		gTextView.setText(pText);
		
		if(((ImageButtonData)gControlData).GetText().equals(""))
		{
			gTextView.setVisibility(View.GONE);
		}
		else
		{
			gTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Caps the image size by the label state. At width 720, the cap is 48 pixels with a label and
	 * 80 without one.
	 */
	public void MarkToolBarStyle(int pWidth)
	{
		gImageView.setAdjustViewBounds(true);
		
		if(!gTextView.getText().equals(""))
		{
			gImageView.setMaxHeight(pWidth / 15);
			gImageView.setMaxWidth(pWidth / 15);
		}
		else
		{
			gImageView.setMaxHeight(pWidth / 9);
			gImageView.setMaxWidth(pWidth / 9);
		}
	}

	/**
	 * The casts require LinearLayout params, which only the multi-column Render sets, so calling
	 * this after a list-row Render throws. At width 720 the image becomes 72 pixels with a label
	 * and 102 without one.
	 */
	public void SetToolBarStyle(int pWidth)
	{
        ((LinearLayout.LayoutParams)gImageView.getLayoutParams()).topMargin = 5;
			
        if(!gTextView.getText().equals(""))
		{
        	((LinearLayout.LayoutParams)gImageView.getLayoutParams()).height=pWidth / 10;
	        ((LinearLayout.LayoutParams)gImageView.getLayoutParams()).width=pWidth / 10;
		}
		else
		{
			((LinearLayout.LayoutParams)gImageView.getLayoutParams()).height=pWidth / 7;
	        ((LinearLayout.LayoutParams)gImageView.getLayoutParams()).width=pWidth / 7;
		}
		
		gImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);        
		gImageView.invalidate();

		((LinearLayout.LayoutParams)gTextView.getLayoutParams()).topMargin = 5;
		gTextView.invalidate();
		gTextView.setSingleLine();
		gTextView.setTextColor(Color.WHITE);
		gTextView.setTextSize(10);
	}
	
	public String GetImageResource()
	{
		return ((ImageButtonData)gControlData).GetImageUrl();
	}

	@Override
	public void SetEnable(boolean pEnable)
	{
		super.SetEnable(pEnable);
		// Applies gEnabled, as updated by the base SetEnable, to the view's own enabled state.
		super.setEnabled(gEnabled);
	}

	public void SetTextTopMargin(int pParams)
	{
		// Like SetToolBarStyle, this requires the multi-column layout, because only that layout
		// gives the label LinearLayout params.
		LinearLayout.LayoutParams tLayoutParams = (LinearLayout.LayoutParams)gTextView.getLayoutParams();
		tLayoutParams.topMargin = pParams;
		gTextView.invalidate();
	}
	
	public TextView GetTextView()
	{
		return gTextView;
	}
	
	@Override
	public void SetValue()
	{
		String tText = ((ImageButtonData)gControlData).GetText();

		if(tText.equals(""))
		{
			gTextView.setVisibility(View.GONE);
		}
		else
		{
			gTextView.setVisibility(View.VISIBLE);
		}

		gTextView.setText(tText);
		((ImageButtonData)gControlData).SetImage(gImageView);
		gImageView.setContentDescription(((ImageButtonData)gControlData).GetImageUrl());
	}

	@Override
	public void ResetButtonBG() 
	{
	}
	@Override
	public void PerformClick()
	{
		super.PerformClick();
	}
}
