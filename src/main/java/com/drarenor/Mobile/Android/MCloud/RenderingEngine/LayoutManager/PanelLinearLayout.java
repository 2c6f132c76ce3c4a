/*
 * A LinearLayout used as a page panel that inspects those of its direct children that implement
 * IView. JudgeWhetherNoScroll decides whether the panel holds exactly one tree, chat room or
 * calendar control and nothing else visible, and on each call it also runs CheckMultipleView for
 * image controls. CheckMultipleView switches matching controls into or out of multiple-view mode
 * by reflection. IsControlAllHide and IsAllDisable both report whether no IView child is visible.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorCalendar;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorChatRoom;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTreeView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumDrareNorControlsType;

import java.util.ArrayList;
import java.util.List;

/**
 * Title      :Panel
 * Description:
 */
public class PanelLinearLayout extends LinearLayout
{
	/**
	 * Panel型別
	 */
	public String Type = "";
    
	/**
	 * Panel所屬區域索引
	 */
	public int Index = 0;

	/**
	 * 建構函式
	 * @param context
	 */
	public PanelLinearLayout(Context context)
	{
		super(context);
	}
		
	/**
	 * Object JudgeWhetherNoScroll 型別:boolean
	 * 判斷此頁裡的控制項是否只需要捲軸內捲動
	 * @return boolean
	 */
	public boolean JudgeWhetherNoScroll()
	{
		boolean tRsltBool = true;
		   
		int tIndex = this.getChildCount();		
		boolean tIsExistAvoidScrollCtl =false;
		boolean tIsNotExistVisualCtl = true;
		int tAvoidScrollCtlCount = 0;
		List<Object> tTempViewList = new ArrayList<Object>();
		
	    for(int i=0 ;i < tIndex ;i++)
	    {
	    	View tObj = this.getChildAt(i);
	    	if(tObj instanceof IView)
	    	{
	    		// These three types are counted without checking their visibility. Any other IView
	    		// that is visible clears tIsNotExistVisualCtl.
	    		if((tObj instanceof DrareNorTreeView) || (tObj instanceof DrareNorChatRoom)|| (tObj instanceof DrareNorCalendar))
	    		{
	    			tIsExistAvoidScrollCtl =true;
	    			tAvoidScrollCtlCount += 1;
	    			if(tObj instanceof DrareNorTreeView)
	    			{
	    				tTempViewList.add(tObj);
	    			}	    			
	    		}
	    		else if( ((IView)tObj).GetVisible())
	    		{	    				
	    			tIsNotExistVisualCtl = false;	    			
	    		}
        	}
	    }
	   
	   // 打開圖片控制項多view
	   CheckMultipleView(EnumDrareNorControlsType.DrareNorImageControl);
	   // True only for exactly one tree, chat room or calendar with no other visible IView. One
	   // calendar beside a hidden text box gives true, but two trees, or a calendar beside a
	   // visible label, give false. An empty panel gives false.
	   tRsltBool = (tIsExistAvoidScrollCtl & tIsNotExistVisualCtl & (tAvoidScrollCtlCount==1?true:false));
		   
		return tRsltBool;
	}
	
	/**
	 * Object CheckMultipleView 型別:void
	 * 確認是否要被設置多View
	 * @param pClassType
	 * @return void
	 */
	private void CheckMultipleView(EnumDrareNorControlsType pClassType)
	{
		int tIndex = this.getChildCount();			
	 
		boolean tIsNotExistVisualCtl = true;
		List<Object> tTempViewList = new ArrayList<Object>();
		
	    for(int i=0 ;i < tIndex ;i++)
	    {
	    	View tObj = this.getChildAt(i);
	    	if(tObj instanceof IView)
	    	{
	    		// Children whose GetClass equals the requested type are gathered. Every other
	    		// visible IView counts as visible content.
	    		if( ((IView)tObj).GetClass().equals(pClassType))
	    		{
	    			tTempViewList.add(tObj);
	    		}
	    		else if( ((IView)tObj).GetVisible())
	    		{	    				
	    			tIsNotExistVisualCtl = false;	    			
	    		}
        	}
	    }
	    
	    if(tTempViewList.size()>0)
	    {
	    	rtyui:
		   for(Object tTv : tTempViewList)
		   {
			   // With two or more matches, each one is set to multiple view. A single match gets
			   // true only when another visible control shares the panel, and false when it is
			   // alone.
			   if(tTempViewList.size() > 1)
			   {
				    try
					{
						// The class is loaded by appending the enum constant's name to the
						// DrareNorControls package. Any failure, such as a missing class or
						// method, is ignored.
						Class.forName("com.drarenor.Mobile.Android.MCloud.DrareNorControls."+pClassType.toString()).getMethod("SetIsMultipleView",boolean.class).invoke(tTv, true);
					}
					catch (Exception ex){}
			   }
			   else
			   {
				   if(!tIsNotExistVisualCtl)
				   {
					   try
						{
							Class.forName("com.drarenor.Mobile.Android.MCloud.DrareNorControls."+pClassType.toString()).getMethod("SetIsMultipleView",boolean.class).invoke(tTv, true);
							break rtyui;
						}
						catch (Exception ex){}			
				   }
				   else
				   {
					   try
						{
							Class.forName("com.drarenor.Mobile.Android.MCloud.DrareNorControls."+pClassType.toString()).getMethod("SetIsMultipleView",boolean.class).invoke(tTv, false);
						}
						catch (Exception ex){}
				   }
			   }		   
		   }
	    }	    		
	}

	/**
	 * Object IsControlAllHide 型別:boolean
	 * 判斷Panel底下控制項是否皆為隱藏
	 * @return boolean
	 */
	public boolean IsControlAllHide()
	{
		boolean tRsltBool = true;
		View tV;
		// Stops at the first visible IView. An empty panel, or one with only hidden or non-IView
		// children, returns true.
		for(int i=0;i<this.getChildCount();i++)
	    {	    	
	    	tV = this.getChildAt(i);
	    	if(tV instanceof IView)
	    	{
	    		if(((IView)tV).GetVisible())
	    		{
	    			tRsltBool = false;
	    			break;
	    		}
	    	}	    	
	    }
	   
	    return tRsltBool;
	}
		
	/**
	 * Object IsAllDisable 型別:boolean
	 * 所有控制項disable
	 * @return boolean
	 */
	public boolean IsAllDisable()
    {
        boolean tRsltBool = true;

        // Gives the same result as IsControlAllHide, true when no IView child is visible, but
        // keeps scanning after the first visible child.
        int tIndex = this.getChildCount();

        for (int i = 0; i < tIndex; i++)
        {
        	Object tObj = (Object)this.getChildAt(i);
            //false表示此線性區隱藏 
            if (tObj instanceof IView)
            {
            	if (((IView)tObj).GetVisible())
                {
                    tRsltBool = false;
                }
            }
            
        }
        return tRsltBool;
    }
}
