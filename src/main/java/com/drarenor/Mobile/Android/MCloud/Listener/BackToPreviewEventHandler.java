/*
 * Handles a back-to-previous-page click. When back is enabled, it disconnects any barcode scanner
 * and hides the soft keyboard. It then refuses the action for certain product and program pairs,
 * asks for confirmation when a "backprepage" status is registered, or goes straight to
 * OnBackToPreview. OnBackToPreview fills the shared map with the view and BackToPreviewEvent and
 * runs gContext as a Runnable on a new thread. ProcessDisableBack switches the whole click off and
 * sets the message shown instead.
 */
package com.drarenor.Mobile.Android.MCloud.Listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drarenor.Mobile.Android.MCloud.BarcodeDeviceManager;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.ServiceLocator;

import java.util.HashMap;

/**
 * BackToPreview进行的抽象处理
 * */
public class BackToPreviewEventHandler extends AbsEventHandler implements View.OnClickListener
{
	/**
	 * Defaults to true. When false, a click only shows gCallBackMsg, and only if that message is
	 * non-empty.
	 */
	private boolean gEnableCallBack=true;
	private String gCallBackMsg="";
	private DrareNorHashMap gDrareNorHashMap=null;
	/**
	 * Kept between clicks: if the service lookup throws, the value from an earlier click is
	 * reused.
	 */
	private BarcodeDeviceManager gBarcodeDeviceManager=null;
	
	public BackToPreviewEventHandler(Context pContext,HashMap<String, Object> pBridgeHMap)
	{
		super(pContext,pBridgeHMap);
	}
	
	/**
	 * 给Handler传入一个DigiWinHashMap参数
	 * @param pDrareNorHashMap 一个DigiWinHashMap实例
	 * */
	public void SetDrareNorHashMap(DrareNorHashMap pDrareNorHashMap)
	{
		gDrareNorHashMap=pDrareNorHashMap;
	}
	
	@Override
	public void onClick(final View v)
	{
		//允许返回时处理
		if(gEnableCallBack)
		{
			//插入触发返回离事件的记录点，时间间隔的记录初始点
			TimerLogService.StartTimeUnit(TimerLogService.TestTag,true,"","","");
			
			//若控件焦点返回预览就直接断线了
			try
			{
				gBarcodeDeviceManager=(BarcodeDeviceManager)ServiceLocator.GetInstace().GetService(BarcodeDeviceManager.class.getName());
			}
			catch (Exception ex)	{		}
			
			if(gBarcodeDeviceManager!=null)
				gBarcodeDeviceManager.BarcodeScannerDisconnect();
			
			//隐藏键盘
			InputMethodManager tInputMethodManager = (InputMethodManager)gContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
			// gContext must be an Activity for this cast. Keyboard hiding needs a focused view and
			// is skipped without one.
			View tFocusView=((Activity)gContext).getCurrentFocus();
			if(tFocusView!=null)
			    tInputMethodManager.hideSoftInputFromWindow(tFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			//EasyFlow起单和自选流程bpx审核
			String tProduct=IdentityContext.getCurrent().getUser().getProduct();
			String tProgramID=IdentityContext.getCurrent().getUser().getProgramId();
	    	// && binds tighter than ||, so this matches five exact product/program pairs, such as
	    	// EasyFlow with MOBE01_02 or SP7 with MOBE07_11. For these pairs the back action is
	    	// refused with a warning and nothing else happens.
	    	if(tProduct.equals("EasyFlow")&&tProgramID.equals("MOBE01_02")||tProduct.equals("EasyFlow")&&tProgramID.equals("MOBE01_11")||tProduct.equals("EasyFlow")&&tProgramID.equals("MOBE04_09")||tProduct.equals("SP7")&&tProgramID.equals("MOBE07_02")||tProduct.equals("SP7")&&tProgramID.equals("MOBE07_11"))
	    	{

	  		    //若EasyFlow起單和自选流程bpx正在审核中，弹出窗口
	  		    new AlertDialog.Builder(gContext)
	  			.setTitle(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgTiWaring")))
	  			.setMessage(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgFormBeApproved")))
	  			.setCancelable(false)
	  			.setPositiveButton(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgOptionOK")), new DialogInterface.OnClickListener()
	  			{
	  				public void onClick(DialogInterface dialog, int which)
	  				{
	  					return;
	  				}
	  			}).show();
	    	}
	  	    else if(gDrareNorHashMap!=null&&gDrareNorHashMap.StatusRegisterHMap.containsKey("backprepage"))
	  	    {
				//若当前界面为选单界面，弹出窗口，向使用者确认是否真的要退回前页
				String tMsg=gDrareNorHashMap.StatusRegisterHMap.get("backprepage").split("&")[1].toString();
				
				// The "backprepage" value is split on "&" and its second part is the prompt, so
				// "x&Leave?" gives "Leave?". Yes runs OnBackToPreview and No does nothing. A null
				// gDrareNorHashMap skips this check and goes straight back.
				new AlertDialog.Builder(gContext)
	  			.setTitle(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgTiQuest")))
	  			.setMessage(tMsg)
	  			.setPositiveButton(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgOptionYes")), 
	  					new DialogInterface.OnClickListener()
	  			{
	  				public void onClick(DialogInterface dialog, int which)
	  				{
	  					//执行通用处理
	  					OnBackToPreview(v);
	  				}
	  			}).setNegativeButton(gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgOptionNo")),
	  				new DialogInterface.OnClickListener() 
	  				{
	  					public void onClick(DialogInterface dialog, int which) 
	  					{
	  						//若不执行处理,直接返回
	  						return;
	  					}
	  			}).show();
	  	    }
	  	    else
	  	    	OnBackToPreview(v);
		}
		else
		{
			//弹出无法返回提示
			if(!gCallBackMsg.equals(""))
			    Utility.InvokeUIThreadToast(gContext,gCallBackMsg,true);
		}
	}
	
	/**
	 * 执行返回前页的事件响应处理
	 * */
	public void OnBackToPreview(View v)
	{
		  // Does nothing when the waiting dialog cannot be shown. The timing unit started in
		  // onClick then gets no start point.
		  if(Utility.ShowProgressWaitingObject(gCallProgressContext,null,null))
		  {
			  //插入触发返回离事件的记录点，时间间隔的记录初始点
			  TimerLogService.InsertRelayPoint(TimerLogService.TestTag,"BackToPreViewEvent_Start"+TimerLogService.Break_Point_Tag);
			  
			  //将当前视图和事件类型存放到通用参数列表中
			  SetParamBridgeValue(v,EventConvert.EnumEventClass.BackToPreviewEvent);
			  
			  //调用线程事件中心
			  Thread tThread=new Thread((Runnable)gContext);
		  	  
			  //当开启了进度条的时候，在进度等待框里显示寻找的提示信息
			  Utility.ChangeProgressMessage(gContext,gContext.getString(ResourceWrapper.GetIDFromString(gContext, "msgSeekProduct")));
		  	  // Started last so the Runnable sees the map entries written above.
		  	  tThread.start();
		  }
	}
	
	/**
	 * 设置禁用返回键的处理
	 * @param pBoolean  禁用或开启返回操作的切换
	 * @param pMsg      提示信息,只有在禁用操作时才弹出提示信息
	 * */
	public void ProcessDisableBack(boolean pBoolean,String pMsg)
	{
		// pMsg should be non-null, since onClick calls equals on it when back is disabled.
		gEnableCallBack=pBoolean;
		gCallBackMsg=pMsg;
	}
}
