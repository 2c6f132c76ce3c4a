/*
 * Back-style button that puts marquee text between a left and a right image cap. A click goes to
 * gClickHandler when LeftButtonData reports an event and that handler is set, and otherwise to
 * gDefaultHandler. SetValue restores the data, sets the text and calls SetBtnStyle, which switches
 * between the capped look and a plain selector background. Switching to the event look edits
 * layout params attached in Render, so Render must run before SetValue.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.ControlData.LeftButtonData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;

public class DrareNorLeftButton extends DrareNorControl {

	private View.OnClickListener gClickHandler = null;
	private View.OnClickListener gDefaultHandler = null;
	private TextView gTextView = null;
	private ImageView gLeftImgView = null;
	private ImageView gRightImgView = null;
	/**
	 * Width passed in by the caller; the caps are sized as fractions of it.
	 */
	private int gWidth = 0;
	/**
	 * Starts false to match the capped look Render builds, so SetBtnStyle changes the views only
	 * when the event flag flips.
	 */
	private boolean gHasEvent = false;
	
	/**
	 * View ids that let the RelativeLayout rules place the text between the two caps.
	 */
	private final int TITLEID = 1;
	private final int BODYID = 2;
	private final int FOOTERID = 3;

	

	public DrareNorLeftButton(Context pPContext, int pWidth) {
		super(pPContext);
		gWidth = pWidth;
		Initialize();
	}

	/**
	 * Initialize
	 */
	private void Initialize() {
		gControlData = new LeftButtonData();

		gTextView = new TextView(gContext);
		gLeftImgView = new ImageView(gContext);
		gRightImgView = new ImageView(gContext);
		setBackgroundDrawable(ViewActionStyle.SetSelectorPressStateStyle(gContext, ViewActionStyle.EnumDrawType.Resource, ResourceWrapper.GetIDFromDrawable(gContext, "shape_darkgray"), ViewActionStyle.EnumDrawType.None, null));

		this.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View pView) {
				// The data-driven handler wins; with no event or no handler the default runs, and
				// with neither set the click does nothing.
				if (((LeftButtonData) gControlData).HasEvent() && gClickHandler != null) {
					gClickHandler.onClick(pView);
				} else if (gDefaultHandler != null) {
					gDefaultHandler.onClick(pView);
				}
			}
		});

	}

	/**
	 * UI Rendering
	 */
	@Override
	public void Render() {
		
		gLeftImgView.setId(TITLEID);
		gLeftImgView.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "backtopreviewpage_title"));
		
		// Left cap width is gWidth/20, e.g. 45 px for a width of 900.
		RelativeLayout.LayoutParams tRelatLayoutParams = new RelativeLayout.LayoutParams(gWidth / 20, LayoutParams.WRAP_CONTENT);
		tRelatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tRelatLayoutParams.setMargins(0, 0, 0, 0);
		this.addView(gLeftImgView, tRelatLayoutParams);
		
		gRightImgView.setId(FOOTERID);
		gRightImgView.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "backtopreviewpage_foote"));
		
		// Right cap width is gWidth/45, e.g. 20 px for a width of 900.
		RelativeLayout.LayoutParams tRelatLayoutParams1 = new RelativeLayout.LayoutParams(gWidth / 45, LayoutParams.WRAP_CONTENT);
		tRelatLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tRelatLayoutParams1.setMargins(0, 0, 0, 0);
		this.addView(gRightImgView, tRelatLayoutParams1);
		

		gTextView.setId(BODYID);
		gTextView.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "backtopreviewpage_body"));
		gTextView.setTextSize(14);
		gTextView.setSingleLine(true);
		// Selected state lets the marquee scroll; -1 below makes it repeat forever.
		gTextView.setSelected(true); // Selected state lets the marquee scroll
		gTextView.setTextColor(Color.WHITE);
		gTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		gTextView.setMarqueeRepeatLimit(-1);
		gTextView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams tRelatLayoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		tRelatLayoutParams2.addRule(RelativeLayout.LEFT_OF, FOOTERID);
		tRelatLayoutParams2.addRule(RelativeLayout.RIGHT_OF, TITLEID);
		// Negative margins overlap the body with the caps by 1 and 2 px so no gap shows between
		// them.
		tRelatLayoutParams2.setMargins(-1, 0, -2, 0);
		
		this.addView(gTextView, tRelatLayoutParams2);

	}

	@Override
	public void SetEnable(boolean pPEnable) {
		super.SetEnable(pPEnable);
		// Also disables this view, which owns the click listener.
		this.setEnabled(pPEnable);
	}

	public void SetClickHandler(View.OnClickListener pPL) {
		gClickHandler = pPL;
	}

	public void SetDefaultHandler(View.OnClickListener pPL) {
		gDefaultHandler = pPL;
	}

	/**
	 * With an event, the caps get zero width and a transparent background, the text gets 5 px
	 * margins and the selector background; without one, the look from Render and Initialize is
	 * restored, e.g. widths gWidth/20 and gWidth/45.
	 */
	private void SetBtnStyle(boolean pHasEvent) {
		if (pHasEvent != gHasEvent) {
			gHasEvent = pHasEvent;
			if (pHasEvent) {
				gLeftImgView.setBackgroundColor(Color.TRANSPARENT);
				gLeftImgView.getLayoutParams().width = 0;
				gLeftImgView.invalidate();
				
				((RelativeLayout.LayoutParams) gTextView.getLayoutParams()).setMargins(5, 0, 5, 0);
				
				gTextView.invalidate();
				
				gRightImgView.setBackgroundColor(Color.TRANSPARENT);
				gRightImgView.getLayoutParams().width = 0;
				gRightImgView.invalidate();

				setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "selector_custom_config"));

			} else {
				gLeftImgView.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "backtopreviewpage_title"));
				gLeftImgView.getLayoutParams().width = gWidth / 20;
				gLeftImgView.invalidate();
				
				((RelativeLayout.LayoutParams) gTextView.getLayoutParams()).setMargins(-1, 0, -2, 0);
				
				gTextView.invalidate();

				gRightImgView.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "backtopreviewpage_foote"));
				gRightImgView.getLayoutParams().width = gWidth / 45;
				gRightImgView.invalidate();

				setBackgroundDrawable(ViewActionStyle.SetSelectorPressStateStyle(gContext, ViewActionStyle.EnumDrawType.Resource, ResourceWrapper.GetIDFromDrawable(gContext, "shape_darkgray"), ViewActionStyle.EnumDrawType.None, null));
			}
		}
	}

	@Override
	public void SetValue() {
		((LeftButtonData) gControlData).CheckRestore();
		gTextView.setText(((LeftButtonData) gControlData).GetText());
		SetBtnStyle(((LeftButtonData) gControlData).HasEvent());
	}

}
