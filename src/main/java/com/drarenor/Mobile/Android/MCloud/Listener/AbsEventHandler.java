/*
 * Base class for the click handlers. It keeps the constructor context, a second context used for
 * waiting dialogs, and a shared parameter map that subclasses fill with the clicked view and event
 * kind before they hand off the work.
 */
package com.drarenor.Mobile.Android.MCloud.Listener;

import android.content.Context;
import android.view.View;

import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;

import java.util.HashMap;

/**
 * 事件处理抽象类，提供基础方法
 * */
public abstract class AbsEventHandler
{
  protected Context gCallProgressContext=null;
   //预设的事件处理类需要的常用全局变量名称
  protected Context gContext=null;
  private HashMap<String,Object> gParaBridgeHMap=null;
   public AbsEventHandler(Context pContext, HashMap<String,Object> pBridgeHMap)
   {
    gContext=pContext;
    gParaBridgeHMap=pBridgeHMap;
    gCallProgressContext=pContext;
   }
   
   /**
    * Clears the map first, so after this call it holds only "View" and "EventClass". The map is
    * the same object given to the constructor, so its holder sees these entries. With no map,
    * nothing is stored.
    */
   protected final void SetParamBridgeValue(View pView,EventConvert.EnumEventClass pEventClass)
   {
       if(gParaBridgeHMap!=null)
       {
    	   gParaBridgeHMap.clear();
           gParaBridgeHMap.put("View", pView);//存储当前View
           gParaBridgeHMap.put("EventClass",pEventClass);//存储当前事件
       }
   }
   
   /**
    * 设置Dialog需要的Context参数
    * */
   public void SetCallProgressContext(Context pContext)
   {
    // A null context is ignored, and the current dialog context stays in place.
    if(pContext!=null)
      gCallProgressContext=pContext;
   }
   
   /**
    * 重设Dialog需要的Context参数
    * */
   public void ReSetCallProgressContext()
   {
    gCallProgressContext=gContext;
   }
}
