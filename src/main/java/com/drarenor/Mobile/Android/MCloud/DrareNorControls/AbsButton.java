/*
 * Abstract base for buttons that puts its own handler between the view and the caller's click
 * listener. Unless built in menu mode, Initialize registers gHnadler as the real listener and
 * makes a hidden zero-size TextView focusable. setOnClickListener only stores the caller's
 * listener. On each click the handler moves focus to the hidden view and then forwards the click.
 * Subclasses supply background reset and text setting.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 *  抽象类按钮   
 *  
 *  说明:
 * <p>
 *   继承DigiWinControl类
 * </p>  
 */
public abstract class AbsButton extends DrareNorControl {

	//是否为按钮列表的子项
	public boolean IsButtonListChild = false;
	
	protected int gRepeaterColumns = 0;
	/**
	 * 用于在点击时获取焦点的隐藏控件
	 */
	private TextView gTempView = null;
	/**
	 * 外部设置的点击监听
	 */
	private OnClickListener gListener = null;
	protected LinearLayout gBtnPanel = null;
	protected boolean IsPress = false;
	
	/**
	 * Read by Initialize, so the second constructor must set it before calling Initialize; when
	 * true no internal handler is installed and the hidden view stays unfocusable.
	 */
	private boolean gIsMenu = false;
	/**
	 * 构造方法
	 * @param context
	 */
	public AbsButton(Context context) {
		super(context);
		Initialize();
	}
	/**
	 * 构造方法
	 * @param context
	 */
	public AbsButton(Context context, boolean pIsMenu) {
		super(context);
		gIsMenu = pIsMenu;
		Initialize();
	}

	/**
	 * 初始化
	 */
	private void Initialize() {
		gTempView = new TextView(gContext);
		if(!gIsMenu) {
			// Calls the superclass method because the override below only records a listener;
			// calling this.setOnClickListener here would store the handler as gListener and never
			// register it.
			super.setOnClickListener(gHnadler);
		
			gTempView.setFocusable(true);
			gTempView.setFocusableInTouchMode(true);
		}
		
		// A 0 by 0 size keeps the focus target in the view tree without taking any visible space.
		gTempView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		
		this.addView(gTempView);
		// Created here but not added to this view by Initialize.
		gBtnPanel = new LinearLayout(gContext);
	}

	/**
	 * 保存点击监听，由内部处理器转发
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		// The stored listener is called only from gHnadler, which is registered only when gIsMenu
		// is false.
		gListener = l;
	}

	/**
	 * 处理鼠标单击事件
	 */
	private android.view.View.OnClickListener gHnadler = new OnClickListener() {

		@Override
		public void onClick(View pView) {

			// Focus moves to the hidden view first, taking it from any other focused control
			// before the caller's listener runs.
			gTempView.requestFocus();
			if (gListener != null)
				gListener.onClick(pView);
		}
	};
	
	/**
	 * Copies only the enabled and visible state from the source button.
	 */
	public void StatusClone(AbsButton pSrcBtn){
		SetEnable(pSrcBtn.GetEnable());
		SetVisible(pSrcBtn.GetVisible());
	}
	
	/**
	 * 按钮不用进行必须判断，直接赋值为true
	 */
	@Override
	public boolean CheckRequiredField() {
		return true;
	}

	/** 
	 * 模拟按下button
	 */
	public void PerformClick() {
		// Goes through the listener registered on the view, which is gHnadler outside menu mode.
		super.performClick();
	}
	/**
	 * 按钮重置背景
	 */
	public abstract void ResetButtonBG();
	/**
	 * 按钮设置按钮文字
	 * @param pVal
	 */
	public abstract void SetButtonText(String pVal);
	
}
