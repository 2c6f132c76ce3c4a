/*
 * Keeps per-program badge counts in the local collection database and passes each change on to UI
 * listeners, a widget broadcast or the push service. Callers queue an UpdateInfo through
 * UpdateBadgeInfo, StartBadgeService or the push receiver. Update appends it to a shared
 * synchronized list and submits the BadgeThread runnable to a single-thread executor. That run
 * reads the list head, does the database work chosen by DoAction, posts a Message to gHandler and
 * then removes the head. The handler turns the message code into a listener callback or a
 * broadcast. StartPeriodicUpdate registers the receiver and starts PushService; StopPeriodicUpdate
 * undoes both and shuts the executor down, and Update recreates the executor on the next request.
 */
package com.drarenor.Mobile.Android.MCloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drarenor.IDisposable;
import com.drarenor.Mobile.Accesses.LocalStoraging.Database;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Identity.IdentityContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BadgeControlManager implements IDisposable
{	
	public static final int NONE = 0;		//無動作
	/**
	 * DoAction codes read by the worker; UPDATE_WIDGET has no database branch and only selects the
	 * widget message.
	 */
	public static final int UPDATEIME_ONLINE = 1;
	public static final int UPDATEIME_OFFLINE = 2;
	public static final int UPDATEIME_DATA = 3;
	public static final int UPDATE_PERIODIC = 4;
	public static final int UPDATE_WIDGET = 5;
	public static final int UPDATE_SETTING = 6;
	
	/**
	 * Message.what codes the worker hands to gHandler; WHAT_DEFAULT matches no case in the
	 * handler, so such messages are dropped.
	 */
	public static final int WHAT_UPDATEUI = 153;
	public static final int WHAT_UPDATEWIDGET = 152;
	public static final int WHAT_UPDATESETTING = 151;
	public static final int WHAT_DEFAULT = 256;
	
	/**
	 * Registered listeners, created lazily by SetUIUpdateEventListener or NotifyUI.
	 */
	private Vector<UIUpdateListener> gVector = null;
	/**
	 * One worker thread, so queued requests are processed one at a time in submission order.
	 */
	private ExecutorService singleThreadExecutor = null;
	/**
	 * Pending requests; index 0 is the one the worker is processing. It is synchronized because
	 * callers add on their own threads while the worker removes.
	 */
	private List<UpdateInfo> gCacheInfoList = null;
	public BadgeControlManager()
	{
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		gCacheInfoList = Collections.synchronizedList(new ArrayList<UpdateInfo>());	
	}
	
	//更新Badge資料(中間介面)
	public void UpdateBadgeInfo(Integer pInt)
    {    	    	    	
    	UpdateInfo tInfo = new UpdateInfo();
    	tInfo.DoAction = pInt;
    	Update(tInfo);       	    	
    }
	
	//更新Badge資料(中間介面)
	public void UpdateBadgeInfo(UpdateInfo pInfo)
    {    	    	    	    	    	
    	Update(pInfo);  
    }
	
	//取得目前UserMap 開始週期服務(APP功能選單)
	public void StartPeriodicUpdate(Context pContext , Object pObject)
	{
		if(pContext != null)
		{		
			IntentFilter tFilter = new IntentFilter();
			tFilter.addAction("arui.appmenubg.action");
			// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only
			// broadcasts from this app reach it.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				pContext.registerReceiver(gPushBroadReceiver, tFilter, Context.RECEIVER_NOT_EXPORTED);
			else
				pContext.registerReceiver(gPushBroadReceiver, tFilter);
			//OS PushService
			if(IdentityContext.getCurrent().getUser() != null && !IdentityContext.getCurrent().getUser().getUserClassData().isEmpty())
			{		
				Intent tIntent = new Intent(pContext, PushService.class);
				tIntent.setAction("arui.pushbg.action");  
				Bundle tBundle = new Bundle();
				tBundle.putSerializable("UserMap", IdentityContext.getCurrent().getUser().getUserClassData());
				tIntent.putExtras(tBundle);
				pContext.startService(tIntent);
			}
		}
	}
	
	//解除註冊,取消服務
	public void StopPeriodicUpdate(Context pContext)
	{
		pContext.unregisterReceiver(gPushBroadReceiver);
		Intent tIntent = new Intent();    
		tIntent.setAction("arui.pushbg.action");  
		tIntent.putExtra("Logout", "Logout");
		pContext.sendBroadcast(tIntent);          
		singleThreadExecutor.shutdown();
	}
	
	//第一次PushNotify服務啟動
	public void StartBadgeService()
	{
		UpdateInfo tInfo = new UpdateInfo();
		tInfo.DoAction = UPDATE_SETTING;
		Update(tInfo);
	}
	
	//接收Push Notify訊息服務
	private BroadcastReceiver gPushBroadReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context pContext, Intent pInent)
		{
			// Only intents carrying a "PushP2M" extra trigger a full reread of the stored counts.
			if(pInent != null && pInent.getExtras().containsKey("PushP2M"))
			{
				UpdateInfo tInfo = new UpdateInfo();
				tInfo.DoAction = UPDATE_PERIODIC;
				Update(tInfo);				
			}				
		}
	};
	
	//背景更新主執行續
	  public Thread BadgeThread =
				new Thread(new Runnable(){										
						public synchronized void run() 
						{							
							// The head is read but not removed yet, so it stays visible until its
							// message has been posted.
							UpdateInfo tDataInfo = gCacheInfoList.get(0);
							
							if(tDataInfo.DoAction == UPDATE_SETTING)	//設定
							{							
								// The default interval is "3" when no AppIntervalSynBgNumber row
								// exists; if several rows match, the last one read wins.
								String tTiemPeriodic = "3";
								try
								{																				   					  	
									Cursor tCursor = LocalRepository.GetCurrent().GetBasicDatabase().Select("ApplicationConfig", new String[]{
											"Product",
											"ConfigKey",
											"ConfigValue" }, null, null, null, null,null);	
									
									tCursor.moveToFirst();
									if(tCursor.getCount() > 0)
							  		{										
							  			for(int i=0;i<tCursor.getCount(); i++)
							  			{											  						
							  				String tConfigKey = tCursor.getString(tCursor.getColumnIndex("ConfigKey")).trim();	
							  				String tConfigValue = tCursor.getString(tCursor.getColumnIndex("ConfigValue")).trim();
							  				
							  				if(tConfigKey.equals("AppIntervalSynBgNumber")) //每隔時間		  				
							  					tTiemPeriodic = tConfigValue;							  									
							  		  		tCursor.moveToNext();
							  			}									
							  		}									  				    	
									tCursor.close();
							  	
									// A non-numeric value throws here, and the empty catch leaves
									// Value at 0.
									tDataInfo.Value = Integer.valueOf(tTiemPeriodic);									
								}
								catch(Exception tEx)
								{
												
								}								  																					  	
							}
							else if(tDataInfo.DoAction == UPDATEIME_ONLINE)	//線上數字(Push Notify數字異動)
							{
								// Collects the stored row for the request's ProgramID and the
								// PUSHNOTIFYLOG total row into DataList with their old counts,
								// then applies the request's operator to both.
								String tCount = "0";
								String tTotalCount = "0";								
								try
								{																				   					  	
									Cursor tCursor = LocalRepository.GetCurrent().GetCollectionDatabase().Select("ProgramsBgNumber", new String[]{
											"Product",
											"ProgramID",
											"BgNumber", }, null, null, null, null,null);	
									
									tCursor.moveToFirst();
									if(tCursor.getCount() > 0)
							  		{										
							  			for(int i=0;i<tCursor.getCount(); i++)
							  			{											  						
							  				String tProduct = tCursor.getString(tCursor.getColumnIndex("Product")).trim();	
							  				String tProgramID = tCursor.getString(tCursor.getColumnIndex("ProgramID")).trim();
							  				
							  				if(tProgramID.equals(tDataInfo.ProgramID))
							  				{
							  					tCount = tCursor.getString(tCursor.getColumnIndex("BgNumber"));
							  					UpdateInfo tInfo = new UpdateInfo(tProduct,tProgramID,Integer.valueOf(tCount));
												tDataInfo.AddData(tInfo);
							  				}
							  				else if(tProgramID.equals("PUSHNOTIFYLOG")) //PUSH總數
							  				{
							  					tTotalCount = tCursor.getString(tCursor.getColumnIndex("BgNumber"));							  				
												UpdateInfo tInfo = new UpdateInfo(tProduct,tProgramID,Integer.valueOf(tTotalCount));
												tDataInfo.AddData(tInfo);
							  				}	
											tCursor.moveToNext();
							  			}										
							  		}	
									tCursor.close();
									// Both counts use the same OperatorAction and Value. For
									// example, program count 4 and total 10 with "add" and Value 2
									// become 6 and 12.
									tCount = ProcessCountOperator(tDataInfo,tCount);
									tTotalCount = ProcessCountOperator(tDataInfo,tTotalCount);
									//儲存程式數字與Push總數
									LocalRepository.GetCurrent().GetCollectionDatabase().ExecuteSQL(String.format("REPLACE INTO ProgramsBgNumber (Product,ProgramID,BgNumber) VALUES(%s,%s,%s)", DatabaseUtils.sqlEscapeString(String.valueOf(tDataInfo.Product)) ,DatabaseUtils.sqlEscapeString(String.valueOf(tDataInfo.ProgramID)),tCount) );
									// The push total is always stored under Product 'DRARENOR' and
									// ProgramID 'PUSHNOTIFYLOG'.
									LocalRepository.GetCurrent().GetCollectionDatabase().ExecuteSQL(String.format("REPLACE INTO ProgramsBgNumber (Product,ProgramID,BgNumber) VALUES('DRARENOR','PUSHNOTIFYLOG',%s)", tTotalCount) );																								    							  																	
								}
								catch(Exception tEx)
								{
												
								}															  	
							}
							else if(tDataInfo.DoAction == UPDATEIME_OFFLINE)	//離線數字(僅PUSH修改)
							{
								// Without a DataObject the head is removed and the run returns
								// early, so no message is posted for this request.
								if(tDataInfo.DataObject == null)
								{
									gCacheInfoList.remove(0);
									return;
								}
								
								// The message ID is the text before the first ':'; for example,
								// "M1:x" gives "M1".
								String tDataStr  =  tDataInfo.DataObject.toString();
								String []tDataList = tDataStr.split(":");							
								String tMsgID = tDataList[0];							
								// Every offline entry is stored with status 5 and Isupload 'True'.
								// Afterwards DataList is empty, so the message falls to
								// WHAT_DEFAULT.
								String tStatus =  "5";
								String tIsupload =  "True";
								
								Database tCollDB = LocalRepository.GetCurrent().GetCollectionDatabase();							
								try
								{			
									tCollDB.ExecuteSQL( "REPLACE INTO " + "WaitPushLog" + " ( MsgID,Status,Isupload ) VALUES (" + DatabaseUtils.sqlEscapeString(tMsgID) +","+tStatus+",'"+tIsupload+"');");	
								}
								catch(Exception tEx)
								{
												
								}							
							}
							else if(tDataInfo.DoAction == UPDATEIME_DATA)	//離線進UI(進入更新UI畫面時改變)
							{
								// For each stored row, DataList entries with the same ProgramID
								// are recomputed with their own operator and Value, and the result
								// is saved in the entry. The request's own program takes the
								// recomputed count. For example, a row of 5 with an entry using
								// "cut" and Value 2 gives 3. Only the request's program is written
								// back.
								String tCount = "0";
								
								try
								{																				   					  	
									Cursor tCursor = LocalRepository.GetCurrent().GetCollectionDatabase().Select("ProgramsBgNumber", new String[]{
											"Product",
											"ProgramID",
											"BgNumber", }, null, null, null, null,null);																			
									tCursor.moveToFirst();
									if(tCursor.getCount() > 0)
							  		{										
							  			for(int i=0;i<tCursor.getCount(); i++)
							  			{											  						
							  				String tProduct  =  tCursor.getString(tCursor.getColumnIndex("Product")).trim();	
							  				String tProgramID = tCursor.getString(tCursor.getColumnIndex("ProgramID")).trim();							  				
							  				String tRowCount = tCursor.getString(tCursor.getColumnIndex("BgNumber"));	
							  				if(tProgramID.equals(tDataInfo.ProgramID))
							  					tCount = tRowCount;
							  				for(int z = 0;z<tDataInfo.DataList.size();z++)
							  				{
							  					UpdateInfo tSubInfo = tDataInfo.DataList.get(z);
							  					if(tProgramID.equals(tSubInfo.ProgramID))	//重新判斷運算
							  					{
							  						tRowCount = ProcessCountOperator(tSubInfo,tRowCount);
							  						tSubInfo.Value = Integer.valueOf(tRowCount);
							  						if(tProgramID.equals(tDataInfo.ProgramID))
							  							tCount = tRowCount;
							  					}	
							  				}							  							  								  				
											tCursor.moveToNext();
							  			}										
							  		}	
									tCursor.close();
									//修改
									LocalRepository.GetCurrent().GetCollectionDatabase().ExecuteSQL(String.format("REPLACE INTO ProgramsBgNumber (Product,ProgramID,BgNumber) VALUES(%s,%s,%s )", 
											DatabaseUtils.sqlEscapeString(String.valueOf(tDataInfo.Product)) ,DatabaseUtils.sqlEscapeString(String.valueOf(tDataInfo.ProgramID)),tCount) );									    							  																	
								}
								catch(Exception tEx)
								{
												
								}							
							}
							else if(tDataInfo.DoAction == UPDATE_PERIODIC)	//週期(重讀本機)
							{
								// Copies every stored row into DataList so listeners receive the
								// full set of counts.
								try
								{																				   					  	
									Cursor tCursor = LocalRepository.GetCurrent().GetCollectionDatabase().Select("ProgramsBgNumber", new String[]{
											"Product",
											"ProgramID",
											"BgNumber", }, null, null, null, null,null);																			
									tCursor.moveToFirst();
									if(tCursor.getCount() > 0)
							  		{										
							  			for(int i=0;i<tCursor.getCount(); i++)
							  			{											  						
							  				String tProduct = tCursor.getString(tCursor.getColumnIndex("Product")).trim();	
							  				String tProgramID = tCursor.getString(tCursor.getColumnIndex("ProgramID")).trim();							  				
							  				String tCount = tCursor.getString(tCursor.getColumnIndex("BgNumber"));	
							  						  					
							  				UpdateInfo tInfo = new UpdateInfo();
							  				tInfo.Product = tProduct;
											tInfo.ProgramID = tProgramID;
											tInfo.Value = Integer.valueOf(tCount);
											tDataInfo.AddData(tInfo);												 				
											tCursor.moveToNext();
							  			}
							  			tCursor.close();
							  		}										
								  						  			
								}
								catch(Exception tEx)
								{
												
								}															  	
							}
							
							//處理完通知UI
							int tTargetID = WHAT_DEFAULT;
							
							if(tDataInfo.DoAction == UPDATE_WIDGET)
								tTargetID = WHAT_UPDATEWIDGET;	
							else if(tDataInfo.DoAction == UPDATE_SETTING)
								tTargetID = WHAT_UPDATESETTING;
							else if(!tDataInfo.GetDataList().isEmpty())
								tTargetID = WHAT_UPDATEUI;
							
							// The request object itself travels as obj, so the handler sees the
							// Value and DataList the worker filled in.
							Message tMsg = new Message();
							tMsg.what = tTargetID;
							tMsg.obj = tDataInfo;
							gHandler.sendMessage(tMsg);	
							
							// Removal comes after posting, so the next submitted run reads the
							// next request.
							gCacheInfoList.remove(0);
						}
					});
	  
		/**
		 * The no-argument Handler binds to the looper of the thread that creates this manager, so
		 * listener calls and broadcasts run on that thread.
		 */
		private Handler gHandler = new Handler() 
		{
			@Override
			public void handleMessage(Message msg) 
			{																		
				// Messages whose obj is not an UpdateInfo are ignored.
				if (msg != null && msg.obj instanceof UpdateInfo && msg.obj != null)
				{											
					UpdateInfo tInfo = (UpdateInfo) msg.obj;
					switch (msg.what) 												
					{																
					case WHAT_UPDATEUI:
						NotifyUI(tInfo);
						break;
					case WHAT_UPDATEWIDGET:
						NotifiedWidget(tInfo);
						break;
					case WHAT_UPDATESETTING:
						NotifiedPushService(tInfo);
						break;													
					}
					super.handleMessage(msg);
				}
			}			
		};
		
		
		/**
		 * Each accepted request adds one list entry and submits one run, which keeps the queue and
		 * the tasks in step. Null input is ignored.
		 */
		private void Update(UpdateInfo pInfo) 
		{				
			if(pInfo != null)
			{
				gCacheInfoList.add(pInfo);
				if (singleThreadExecutor.isShutdown())
					singleThreadExecutor = Executors.newSingleThreadExecutor();
							
				singleThreadExecutor.execute(BadgeThread);
			}
		}
	
	//處理DB運算資料
	private String ProcessCountOperator(UpdateInfo pInfo,String pCount)
	{
		int tInnerCount = Integer.valueOf(pCount);
		
		pInfo.OperatorAction = pInfo.OperatorAction.toLowerCase().trim();
		if(pInfo.OperatorAction.equals("sum")) //取代
		{
			tInnerCount = Integer.valueOf(pInfo.Value);
		}
		else if(pInfo.OperatorAction.equals("add"))
		{						
			tInnerCount += Integer.valueOf(pInfo.Value);
		}
		else if(pInfo.OperatorAction.equals("cut"))
		{						
			int tInnerCount1 = Integer.valueOf(pInfo.Value);
			tInnerCount -= tInnerCount1;
			if(tInnerCount < 0)
				tInnerCount = 0;
		}
		else if(pInfo.OperatorAction.equals("")) //不變(可能減一)
		{
			tInnerCount--;
			if(tInnerCount < 0)
				tInnerCount = 0;
		}							
		
		return String.valueOf(tInnerCount);
	}
	
	/**
	 * Carries one request and its results; nested entries in DataList use the same type.
	 */
	public static class UpdateInfo //如果是大型資料後續的資料儲存
	{
		/**
		 * Created only on first AddData or GetDataList, so GetDataListCount can return 0 without
		 * allocating it.
		 */
		private List<UpdateInfo> DataList = null;
		
		public String Product = null;
		public String ProgramID = null;
		public Integer Value = 0;
		public Object DataObject = null;
		/**
		 * The empty default means decrement in ProcessCountOperator.
		 */
		public String OperatorAction = "";
		/**
		 * The default 0 equals NONE: no database branch runs, and the message is WHAT_DEFAULT
		 * unless DataList has entries.
		 */
		public int DoAction = 0;
				
		public UpdateInfo()
		{			
		}
		
		public UpdateInfo(String pProduct , String pProgramID , Integer pValue)
		{
			this.Product = pProduct;
			this.ProgramID = pProgramID;
			this.Value = pValue;
		}
		
		/**
		 * Null entries are skipped.
		 */
		public void AddData(UpdateInfo pInfo)
		{
			if(pInfo != null)
			{
				if(DataList == null)
					DataList = new ArrayList<UpdateInfo>();
				
				DataList.add(pInfo);
			}
		}
		
		/**
		 * Never returns null; an empty list is created on demand.
		 */
		public List<UpdateInfo> GetDataList()
		{
			if(DataList == null)
				DataList = new ArrayList<UpdateInfo>();
			
			return DataList;
		}
		
		public int GetDataListCount()
		{
			return (DataList == null ? 0 : DataList.size());
		}
	}
	
	/**
	 * Calls every registered listener in registration order on the handler's thread; an empty
	 * DataList notifies no one.
	 */
	private void NotifyUI(UpdateInfo pInfo)
	{		
		if(!pInfo.GetDataList().isEmpty())
		{
			if(gVector == null)
				gVector = new Vector<UIUpdateListener>();
	
			Enumeration<UIUpdateListener> tE = gVector.elements();
			while(tE.hasMoreElements())
			{		
				UIUpdateListener tListener = tE.nextElement();
				tListener.onUpdate(pInfo);
			}
		}
	}
	
	//聯絡Widget需要更新
	private void NotifiedWidget(UpdateInfo pInfo)
	{				
		Intent tInent = new Intent();
		tInent.setAction("com.drarenor.Mobile.Android.MCloud.WidgetProvider");
     	tInent.putExtra("BgNumber", String.valueOf(pInfo.Value));
		Utility.CurrentContext.sendBroadcast(tInent);
	}
	
	//聯絡Push Service需要調整時間
	private void NotifiedPushService(UpdateInfo pInfo)
	{
		Intent tIntent = new Intent();
		tIntent.setAction("arui.pushbg.action");
		tIntent.putExtra("Start", "");
		tIntent.putExtra("TimePeriodic", String.valueOf(pInfo.Value));
		Utility.CurrentContext.sendBroadcast(tIntent);
	}
		
	/**
	 * Receives requests that carry data, on the handler's thread.
	 */
	public interface UIUpdateListener 
	{		 	    
	    public void onUpdate(UpdateInfo pInfo);
	} 
	
	/**
	 * Null is ignored; adding the same listener twice makes it receive each update twice.
	 */
	public void SetUIUpdateEventListener(UIUpdateListener pListener)
	{
		if(pListener != null)
		{
			if(gVector == null)
				gVector = new Vector<UIUpdateListener>();
			
			gVector.addElement(pListener);
		}
	}	
		
	/**
	 * Removes only the first occurrence. It expects gVector to exist already, which a prior
	 * SetUIUpdateEventListener or NotifyUI ensures.
	 */
	public void CancelUIUpdateEventListener(UIUpdateListener pListener)
	{
		int tIndex = gVector.indexOf(pListener);			
		if(tIndex != -1)
			gVector.remove(tIndex);
	}	
	
	// 實作 dispose
	@Override
	public void dispose()
	{
	}
}
