/*
 * Label control that wraps one TextView: Initialize sets black text at the tile font size, Render
 * attaches it at full width, SetValue copies text, alignment, color and size from LabelData, and
 * GetDirectionData returns the same text.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.ControlData.LabelData;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.StyleAdjuster;

/**
 * TextView Style Control, Label Display Text
 *
 */
public class DrareNorLabel extends DrareNorControl implements IDirectionSource {

	private TextView gTextView = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            : Context Instance
	 */
	public DrareNorLabel(Context context) {
		super(context);
		Initialize();
	}

	/**
	 * Initialize control setting
	 */
	private void Initialize() {
		gControlData = new LabelData();

		gTextView = new TextView(gContext);
		gTextView.setTextColor(Color.BLACK);
		gTextView.setTextSize(StyleAdjuster.GetTileFontSize());
	}

	@Override
	public void Render() {
		// Children are cleared first because adding gTextView again while it still has a parent
		// would throw.
		this.removeAllViews();

		RelativeLayout.LayoutParams tLayPara = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(tLayPara);

		RelativeLayout.LayoutParams tLayPara1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Insets the text 10 px from each side.
		tLayPara1.setMargins(10, 0, 10, 0);
		gTextView.setLayoutParams(tLayPara1);
		this.addView(gTextView);

	}

	@Override
	public void SetEnable(boolean pEnable) {
		super.SetEnable(pEnable);
		// Reads gEnabled after super.SetEnable has run, not the argument itself.
		gTextView.setEnabled(gEnabled);
	}

	public TextView GetTextView() {
		return gTextView;
	}

	@Override
	public void SetValue() {
		// The text is fetched with this control's ID; GetDirectionData uses the same lookup.
		gTextView.setText(((LabelData) gControlData).GetText(GetID()));
		gTextView.setGravity(((LabelData) gControlData).GetAlignType());
		gTextView.setTextColor(((LabelData) gControlData).GetFontColor());
		gTextView.setTextSize(((LabelData) gControlData).GetFontSize().floatValue());

	}

	@Override
	public String GetDirectionData() {
		return ((LabelData) gControlData).GetText(GetID());
	}

}
