/*
 * Renders each title/value map from the settings list as one row. Each call builds a new
 * RelativeLayout with the title on the left. On the right it shows the "nextpage" drawable when
 * the row has no value, or the value text otherwise. Sizes scale with the display width read once
 * in the constructor, and every row gets a pressed/normal background selector.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ViewActionStyle;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ViewShapeStyle;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.StyleAdjuster;

import java.util.HashMap;
import java.util.List;

public class SettingListAdapter extends BaseAdapter {

	/**
	 * The list and its maps are shared with SettingActivity, which edits row values in place and
	 * then calls notifyDataSetChanged.
	 */
	private List<HashMap<String, String>> gData = null;
	private Context gContext = null;
	private int gWidth = 0;

	public SettingListAdapter(Context pContext,
			List<HashMap<String, String>> pData) {
		gContext = pContext;
		// Read once, so later width changes do not resize rows until a new adapter is created.
		gWidth = SizeCalculator.GetDisplayWidth(gContext);
		gData = pData;
	}

	public int getCount() {
		return gData.size();
	}

	public Object getItem(int pPosition) {
		return gData.get(pPosition);
	}

	public long getItemId(int pPosition) {
		// The position doubles as the ID, because rows carry no stable identifier.
		return pPosition;
	}

	/**
	 * pConvertView is not reused, so every call builds a fresh row view.
	 */
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		HashMap<String, String> tHMap = gData.get(pPosition);
		RelativeLayout tRelativeLayout = new RelativeLayout(gContext);
		TextView tTitleView = new TextView(gContext);
		tTitleView.setText(tHMap.get("Title"));
		// Title height is one-seventh of the display width, for example 1080 / 7 = 154 pixels.
		RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, gWidth / 7);
		tParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tParams.setMargins(30, 5, 0, 5);
		tTitleView.setGravity(Gravity.CENTER_VERTICAL);
		tTitleView.setTextColor(Color.BLACK);
		tTitleView.setTextSize(StyleAdjuster.GetTileFontSize());
		tRelativeLayout.addView(tTitleView, tParams);

		tRelativeLayout.setBackgroundDrawable(GetStateListDrawable());
		String tValue = tHMap.get("Value");
		View tView = null;
		if (tValue == null) {
			tView = new ImageView(gContext);
			((ImageView) tView)
					.setImageResource(ResourceWrapper.GetIDFromDrawable(
							gContext, "nextpage"));
			((ImageView) tView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The image sits in a square one-tenth of the width, for example 108 pixels at a width
			// of 1080.
			tParams = new RelativeLayout.LayoutParams(gWidth / 10,
					gWidth / 10);
		} else {
			tView = new TextView(gContext);
			((TextView) tView).setText(tValue);
			((TextView) tView).setTextColor(Color.BLACK);
			((TextView) tView).setTextSize(StyleAdjuster.GetTileFontSize());
			// Values longer than 20 characters wrap within two-fifths of the width, for example
			// 432 pixels at 1080. Shorter values keep their natural size.
			if (tValue.length() > 20) {
				((TextView) tView).setSingleLine(false);
				tParams = new RelativeLayout.LayoutParams(gWidth * 2 / 5,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				tParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
		// These rules apply to whichever parameter object was chosen above, placing the right-hand
		// view at the vertical centre.
		tParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tParams.setMargins(0, 5, 30, 5);
		tRelativeLayout.addView(tView, tParams);
		return tRelativeLayout;
	}

	/**
	 * Builds a new selector for each row, using #91C7FF when pressed and white otherwise.
	 */
	private StateListDrawable GetStateListDrawable() {
		StateListDrawable tSLD = null;
		Drawable tPressDrawable = ViewShapeStyle.SetShapeDrawable(0,
				ViewShapeStyle.EnumColorType.String, "#91C7FF", 0, ViewShapeStyle.EnumColorType.Color, 0);
		Drawable tNormalDrawable = ViewShapeStyle.SetShapeDrawable(0,
				ViewShapeStyle.EnumColorType.Color, Color.WHITE, 0, ViewShapeStyle.EnumColorType.Color, 0);
		// 设置选择器
		tSLD = ViewActionStyle.SetSelectorPressStateStyle(gContext,
				ViewActionStyle.EnumDrawType.Drawable, tPressDrawable, ViewActionStyle.EnumDrawType.Drawable,
				tNormalDrawable);
		return tSLD;
	}

}
