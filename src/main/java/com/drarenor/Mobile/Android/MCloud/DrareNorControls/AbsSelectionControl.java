/*
 * Abstract selection-control base that only passes the context up to AbsTitleControl.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;

/**
 * 继承TitleControl,选择控件抽象类
 */
 public abstract class AbsSelectionControl extends AbsTitleControl {

    public AbsSelectionControl(Context context) {
		super(context);
	}
}
