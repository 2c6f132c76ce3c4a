/*
 * A ScrollView that stops intercepting drag moves while a chart or PDF viewer flag is set, so
 * those child views receive the gestures.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.talverex.teechart.TChart;

public class DrareNorScrollView extends ScrollView
{
	public DrareNorScrollView(Context ctx,AttributeSet attrs)
	{
		super(ctx, attrs);
	}

	// 圖表或 PDF 檢視中拖曳時不攔截觸控事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return ev.getAction() == MotionEvent.ACTION_MOVE && (TChart.IsTChart || DrareNorPDFViewer.IsPDFViewer) ? false : super.onInterceptTouchEvent(ev);
	}
}
