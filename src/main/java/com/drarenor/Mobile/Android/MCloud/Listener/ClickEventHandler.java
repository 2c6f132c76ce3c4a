/*
 * Handles clicks on rendered controls. Each click view is resolved to its enclosing IView, may
 * first set a ProgramStatus control for offline editing, and then either shows a confirm or alert
 * dialog or runs the click event directly. Running the event writes the view into the bridge map
 * with SetParamBridgeValue, shows a progress indicator and starts a new thread whose Runnable is
 * the host context. SetDrareNorHashMap must be called before any click, because onClick reads the
 * status register and control lookups from that field. Clicks that arrive while a blur event is
 * pending are stored in Utility and not run.
 */
package com.drarenor.Mobile.Android.MCloud.Listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorLabel;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Identity.CurrentDevice;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.HashMap;

public class ClickEventHandler extends AbsEventHandler implements View.OnClickListener{
	
	/**
	 * Control registry for the current layout: the status register, lookup of controls by ID and
	 * the IsAllOffline flag. It stays null until SetDrareNorHashMap is called.
	 */
	private DrareNorHashMap gDrareNorHashMap = null;
	
	public ClickEventHandler(Context pContext,HashMap<String,Object> pBridgeHMap)
	{
		super(pContext,pBridgeHMap);
	}
	
	public void SetDrareNorHashMap(DrareNorHashMap pDrareNorHashMap)
	{
		gDrareNorHashMap = pDrareNorHashMap;
	}
	
	/**
	 * Sets the ProgramStatus control to Modify, PartAdd or PartDelete, depending on whether the
	 * edit, add or delete button was pressed, each matched by either of two IDs. It acts only when
	 * the device reports network state "None" or the registry is marked all-offline, and a basic
	 * local database exists. Example: offline, "LBT104" clicked, ProgramStatus present → its Value
	 * attribute becomes PartAdd and SetValue is called.
	 */
	private void BtnClickToUpdateProgramStatus(IView pV)
	{
		if(!CurrentDevice.CheckNetworkState(Utility.CurrentContext).equals("None") && !gDrareNorHashMap.IsAllOffline)
			return;
		
		if(!CheckOffLineAvailable())
			return;
		
		if(gDrareNorHashMap == null)
			return;
		
		if(pV != null && pV.GetClass() == DrareNorEnums.EnumDrareNorControlsType.DrareNorButton)
		{
			if(pV.GetID().equals("btnEdit") || pV.GetID().equals("LBT101"))
			{
				if(gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey("ProgramStatus"))
				{
					try{
						// Any exception here is swallowed, so a failing ProgramStatus update never
						// stops the rest of onClick.
						gDrareNorHashMap.GetDrareNorControlsHashMap().get("ProgramStatus").SetAttribute("Value","Modify");
						gDrareNorHashMap.GetDrareNorControlsHashMap().get("ProgramStatus").SetValue();
					}
					catch(Exception ex)
					{
						
					}
				}
			}else if(pV.GetID().equals("btnAdd") || pV.GetID().equals("LBT104"))
			{
				if(gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey("ProgramStatus"))
				{
					try{
						gDrareNorHashMap.GetDrareNorControlsHashMap().get("ProgramStatus").SetAttribute("Value","PartAdd");
						gDrareNorHashMap.GetDrareNorControlsHashMap().get("ProgramStatus").SetValue();
					}
					catch(Exception ex)
					{
						
					}
				}
			}else if(pV.GetID().equals("btnDelete") || pV.GetID().equals("LBT103"))
			{
				if(gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey("ProgramStatus"))
				{
					try{
						gDrareNorHashMap.GetDrareNorControlsHashMap().get("ProgramStatus").SetAttribute("Value","PartDelete");
						gDrareNorHashMap.GetDrareNorControlsHashMap().get("ProgramStatus").SetValue();
					}
					catch(Exception ex)
					{
						
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		IView tV = null;
		String 	 tType = "",
				 tMsg  = "";
		String[] tValueArr = null;
		
		// While a blur event is pending, remember the clicked view so it can be replayed afterwards
		if(Utility.NeedExecuteOnBlur && !((v instanceof DrareNorLabel) && ((IView)v).GetID().equals("IsNoBlurLabel")))
		{
			Utility.NeedSavedAfterOnblur = true;
			Utility.SavedButtonView = v;
		}else
		{
			// Starts a timing unit for this click; the relay point inserted on the direct path
			// marks when the event is actually launched.
			TimerLogService.StartTimeUnit(TimerLogService.TestTag, true,"","","");
			try
			{
			    // Walks from the raw Android view up to the composite control that owns it. A
			    // failure leaves tV null, and the else branch at the end logs an error.
			    tV = EventConvert.RecursiveFindIView(v);
			}catch(Exception ex)
			{
				
			}
			
			if(tV != null && tV instanceof IView)
			{
				BtnClickToUpdateProgramStatus(tV);
				
				if(gDrareNorHashMap.StatusRegisterHMap.containsKey(tV.GetID()))
				{
					// Register entries have the form type&message. For example, "confirm&Save
					// changes?" gives type confirm and the message "Save changes?". Any other
					// number of pieces skips the dialog and takes the direct path below.
					tValueArr = gDrareNorHashMap.StatusRegisterHMap.get(tV.GetID()).split("&");
					if(tValueArr != null && tValueArr.length == 2)
				    {
				    	// Final copy so the dialog's anonymous listeners can capture the view.
				    	final IView tTmpView = tV;
						tType = tValueArr[0].toString();
				    	tMsg = tValueArr[1].toString();
				    	AlertDialog.Builder tAlertDialog = new AlertDialog.Builder(gContext);
						// A confirm entry shows OK and Cancel buttons. The click event runs only
						// on OK, and Cancel does nothing.
						if(tType.equals("confirm"))
						{
							tAlertDialog.setTitle(gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgTiQuest")))
							.setMessage(tMsg)
							.setPositiveButton(gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgOptionOK")), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Thread tThread = null;
							        
									if(gDrareNorHashMap.FindDrareNorTypeByID(tTmpView.GetID()) != null  && gDrareNorHashMap.FindDrareNorTypeByID(tTmpView.GetID()).CheckHaveClickEvent())
									{
										SetParamBridgeValue(v,EventConvert.EnumEventClass.ClickEvent);
										
										// The cast requires the host context to implement
										// Runnable. SetParamBridgeValue is called before the
										// thread starts, so the bridge values are written first.
										tThread = new Thread((Runnable)gContext);
										Utility.ShowProgressWaitingObject(gCallProgressContext, null, null);
										Utility.ChangeProgressMessage(gContext, gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgSeekProduct")));
										tThread.start();
									}
								}
							}).setNegativeButton(gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgOptionCancel")), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) { }
							}).show();
							// Returning here skips the direct path; the event now runs only from
							// the OK handler.
							return;
						}else if(tType.equals("alert"))
						{
							// An alert entry shows a single OK button, which runs the click event
							// the same way as confirm.
							tAlertDialog.setTitle(gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgTiWaring")))
							.setMessage(tMsg)
							.setPositiveButton(gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgOptionOK")), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Thread tThread = null;
							        
									if(gDrareNorHashMap.FindDrareNorTypeByID(tTmpView.GetID()) != null  && gDrareNorHashMap.FindDrareNorTypeByID(tTmpView.GetID()).CheckHaveClickEvent())
									{
										SetParamBridgeValue(v,EventConvert.EnumEventClass.ClickEvent);
										
										tThread = new Thread((Runnable)gContext);
										Utility.ShowProgressWaitingObject(gCallProgressContext, null, null);
										Utility.ChangeProgressMessage(gContext, gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgSeekProduct")));
										tThread.start();
									}
								}
							}).show();
							return;
						}
				    }
				}
				
				    Thread tThread = null;
				    
				    // Reached when a view has no register entry, has a malformed entry, or has a
				    // type other than confirm or alert. The event runs only if the control
				    // declares a click event and ShowProgressWaitingObject returns true.
				    if(gDrareNorHashMap.FindDrareNorTypeByID(tV.GetID()) != null  && gDrareNorHashMap.FindDrareNorTypeByID(tV.GetID()).CheckHaveClickEvent())
				    {
				    	if(Utility.ShowProgressWaitingObject(gContext, null, null))
				    	{
							TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "ClickEvent_Start" + TimerLogService.Break_Point_Tag);
								
							SetParamBridgeValue(v,EventConvert.EnumEventClass.ClickEvent);
							    
							tThread = new Thread((Runnable)gContext);
							Utility.ChangeProgressMessage(gContext, gContext.getString(ResourceWrapper.GetIDFromString(gContext,"msgSeekProduct")));
							tThread.start();
				    	}
				    }
				
			}else
			{
				// Logged when no enclosing IView is found; no event runs.
				LogContext.GetCurrent().Write("EventConvert-ClickEventHandler", LogLevel.Error, "\u89f8\u767c\u4e8b\u4ef6\u7684\u63a7\u4ef6\u627e\u4e0d\u5230\u8907\u5408\u63a7\u4ef6IView\u985e\u578b");
			}
		}
	}
	
	/**
	 * Offline handling needs the local basic database, so this returns false when GetBasicDatabase
	 * yields null.
	 */
	private boolean CheckOffLineAvailable()
	{
		boolean tRsltBool = false;
		if(LocalRepository.GetCurrent().GetBasicDatabase() != null)
			tRsltBool = true;
		return tRsltBool;
	}
}
