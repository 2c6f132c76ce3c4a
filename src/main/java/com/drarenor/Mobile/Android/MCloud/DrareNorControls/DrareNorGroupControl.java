/*
 * Groups child controls in a vertical panel inside a shaped background. AddControl only queues a
 * view; Render then renders each child, fills its value and adds it to the panel with small
 * margins. If the last child is a title control, its separator is hidden. Every child is cast to
 * IView, so each queued view must implement it.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarenor.Mobile.Android.MCloud.ControlData.GroupControlData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;

import java.util.ArrayList;
import java.util.List;

/**		
 * 類別:	控制項群組，一個複合式Group的顯示用Control，主要是用來顯示群組。
 */
public class DrareNorGroupControl extends DrareNorControl
{
	/**
	 * Children in display order; the order also decides which child counts as last.
	 */
	private List <View> gGroupList = null;

	private LinearLayout gPanel = null;
	

	public DrareNorGroupControl(Context pContext)
	{
		super(pContext);
		Initialize();
	}
	
	private void Initialize()
	{
		gControlData = new GroupControlData();
		gGroupList = new ArrayList <View>();
		
		gPanel = new LinearLayout(gContext);
		gPanel.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout.LayoutParams tLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(gPanel, tLayoutParams);
	}
	
	public void AddControl(View pControl)
	{
		gGroupList.add(pControl);
	}
	
	@Override
	public void Render() 
	{
		LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		tParams.setMargins(10, 10, 10, 10);
		setLayoutParams(tParams);
		
		setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "shape_group_control"));

		// Each child is attached here, and Android rejects adding a view that already has a
		// parent, so Render must not run twice on the same children.
		for(View tView : gGroupList)
		{
			((IView)tView).Render();
			((IView)tView).SetValue();

			LinearLayout.LayoutParams tChildLayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			tChildLayout.setMargins(3, 3, 3, 3);
			tView.setLayoutParams(tChildLayout);
			
			gPanel.addView(tView);
		}
		
		if(gGroupList.size() > 0)
		{
			// Hiding the last separator leaves no trailing divider at the bottom edge of the
			// group.
			if(gGroupList.get(gGroupList.size() - 1) instanceof AbsTitleControl)
			{
				((AbsTitleControl)gGroupList.get(gGroupList.size() - 1)).SetSeparatorVisible(false);
			}
		}
	}

	@Override
	public boolean CheckRequiredField()
	{
		boolean tIsCheckResult = true;
		
		// Stops at the first child that fails, so later children are not checked.
		for(View tView : gGroupList)
		{
			if(!((IView)tView).CheckRequiredField())
			{
				tIsCheckResult = false;
				break;
			}
		}
		
		return tIsCheckResult;
	}

	@Override
	public void SetValue()
	{
		
	}
}
