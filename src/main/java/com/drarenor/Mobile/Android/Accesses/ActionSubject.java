/*
 * Keeps an ordered list of Action handlers and passes each Raise argument to all of them, in
 * attach order, on the caller's thread.
 */
package com.drarenor.Mobile.Android.Accesses;

import java.util.ArrayList;
import java.util.List;

/**********************************************************************************
 * ActionSubject()
 * description : 事件處理之訊號物件
 ***********************************************************************************/
public class ActionSubject<T> 
{
    /**事件處理對象列表**/
    private List<Action<T>> gActionList = null;

    /** 
    * ActionSubject()
    * description : 建構子
    */
    public ActionSubject()
    {
    	gActionList = new ArrayList<Action<T>>();
    }

    /** 
    * Attach()
    * parameter
    * pEvent : 事件處理元件
    * description : 註冊事件處理元件
    */
    public void Attach(Action<T> pEvent)
    {
    	// Duplicates are kept, so a handler attached twice runs twice per Raise.
    	gActionList.add(pEvent);
    }

    /** 
    * Detach()
    * parameter
    * pEvent : 事件處理元件
    * description : 移除事件處理元件
    */
    public void Detach(Action<T> pEvent)
    {
        // Removes only the first equal entry, so detaching an anonymous handler needs the same
        // instance that was attached.
        gActionList.remove(pEvent);
    }

    /** 
    * Raise()
    * parameter
    * pEventArgs : 事件傳遞參數
    * description : 呼叫所有註冊的事件處理元件
    */
    public void Raise(T pEventArgs)
    {
        // Handlers must not Attach or Detach on this subject while Raise runs, because the list is
        // iterated directly.
        for (Action<T> tEventHandler : gActionList)
        {
        	tEventHandler.Raise(pEventArgs);
        }
    }
}
