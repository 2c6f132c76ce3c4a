/*
 * Dispatches a click by the lower-cased ACTIONTYPE in the view's tag map: phone opens a call
 * dialog, mail either confirms through a registered status or sends an email, link opens a site,
 * address resolves a map link off the UI thread, and checkincontrol fills a check-in control with
 * a GPS result. SERVICENAME, INFORMATION and PKEYFIELD default to empty strings when absent. The
 * address path and the threaded check-in path show a waiting dialog, and their result step on the
 * UI thread closes it.
 */
package com.drarenor.Mobile.Android.MCloud.Listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorCheckInControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.PhoneCallDialog;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.ActionManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;

import java.util.HashMap;

/**
 * Action Factory Event Handler
 * */
public class ActionEventHandler extends AbsEventHandler implements View.OnClickListener
{
	private DrareNorHashMap gDrareNorHashMap=null;
	public ActionEventHandler(Context pContext,HashMap<String, Object> pBridgeHMap)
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
	
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) 
	{
		// The tag must be a HashMap or null; a tag of any other type makes this cast throw.
		HashMap<String,Object> tTagHMap=(HashMap<String,Object>)v.getTag();
		
		//取得事件触发时需要的Context
		Context tContext=null;
		// Falls back to Utility.CurrentContext when the view has no context.
		if(v.getContext()==null)
		   tContext=Utility.CurrentContext;
		else
		   tContext=v.getContext();
		
		// Nothing happens without a tag map and a usable context; an action type matching no
		// branch below also does nothing.
		if(tTagHMap!=null&&tContext!=null)
		{   
			//操作模式
			String tAction=tTagHMap.get("ACTIONTYPE")==null?"":tTagHMap.get("ACTIONTYPE").toString().toLowerCase();
			
			//ServiceName
			String tServiceName=tTagHMap.get("SERVICENAME")==null?"":tTagHMap.get("SERVICENAME").toString();
			
			//取得概况信息表达式字符串,可能是一个复杂的字符串,需要根据字符串内容组织信息字符串,固定格式应该是{1}*{2}*...
			//Infos的内容就是去电号码等
			String tInfos=tTagHMap.get("INFORMATION")==null?"":tTagHMap.get("INFORMATION").toString();
			
			//PKeyField
			String tPKeyField=tTagHMap.get("PKEYFIELD")==null?"":tTagHMap.get("PKEYFIELD").toString();
			

			if(tAction.equals("phone"))
			{
				//如果是电话拨号
				PhoneCallDialog tPhoneCallDialog=new PhoneCallDialog(Utility.CurrentContext, ResourceWrapper.GetIDFromStyle(Utility.CurrentContext, "style_notchangebackground_dialog"));
				// SetDrareNorHashMap must have been called before a phone or mail click, since its
				// StatusRegisterHMap is read here.
				tPhoneCallDialog.StatusRegisterHMap=gDrareNorHashMap.StatusRegisterHMap;
				
				//组织电话拨号需要的相应Map参数
				HashMap<String,Object> tMap=new HashMap<String,Object>();
				// The dialog gets the tag values under new keys; KeyValueMap is copied in only
				// when the tag has one.
				tMap.put("ServiceName", tServiceName);
				tMap.put("PKeyField", tPKeyField);
				tMap.put("Infos", tInfos);
				if(tTagHMap.containsKey("KeyValueMap"))
				   tMap.put("KeyValueMap", (HashMap<String,String>)tTagHMap.get("KeyValueMap"));
				
				//将参数Map记录在对话框对象中，传入其它参数
				tPhoneCallDialog.ParamsMap=tMap;
				tPhoneCallDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				tPhoneCallDialog.show();
			}
			else if(tAction.equals("mail"))
			{
				//当前有注册mail推送，执行mail确认处理
				//邮件 
				if(gDrareNorHashMap.StatusRegisterHMap.containsKey("mailconfirm"))
				{
					// With a registered "mailconfirm" status, report data is first keyed by
					// service and primary-key field, then the registered status value and the
					// INFORMATION text go to CheckStatusAndDoAction as a Mail action; tParaHMap
					// stays null when the tag has no KeyValueMap.
					HashMap<String,Object> tParaHMap=null;
					if(tTagHMap.containsKey("KeyValueMap"))
					   tParaHMap=(HashMap<String,Object>)tTagHMap.get("KeyValueMap");
					
					ActionManager tActionMgr=new ActionManager();
					tActionMgr.SetReportDatasByPKeyField(tServiceName.toString(), tPKeyField.toString(), tParaHMap, false);
					tActionMgr.CheckStatusAndDoAction(tContext,gDrareNorHashMap.StatusRegisterHMap.get("mailconfirm"),tInfos.toString(),ActionManager.EnumActionType.Mail);
				}
				else
				{
				    // Without a "mailconfirm" registration the email goes straight to the
				    // INFORMATION text.
				    ActionManager tActionMgr=new ActionManager();
				    tActionMgr.SendEMail(tContext,tInfos.toString());
				}
			}
			else if(tAction.equals("link"))
			{
				//连接网站
				ActionManager tActionMgr=new ActionManager();
				tActionMgr.VisitInternetSite(tContext,tInfos.toString());
			}
            else if(tAction.equals("address"))
			{
				//地址查询
            	//返回一个链接，前段根据链接是否存在进行处理    
            	//弹出等待对话框
            	Utility.ShowProgressWaitingObject(gContext,"",ResourceWrapper.GetString(gContext, "AsyncAppMenu_WaitPlz"));

        		final String tAddressParams=tInfos.toString();
            	//采用Thread来处理，结果回到UI线程
        		new Thread(new Runnable()
        		{
        			@Override
        			public void run()
        			{
        				// The worker prepares its own Looper so it can run Looper.loop below; the
        				// UI callback quits that looper when done, which lets loop return and the
        				// thread end. Without the quit the thread would stay blocked in loop.
        				Looper.prepare();
        				final Looper tLooper=Looper.myLooper();
        				ActionManager tActionMgr=new ActionManager();
                        // Runs on the worker thread; gContext must be an Activity so the result
                        // can be posted back with runOnUiThread.
                        final String tResult=tActionMgr.InvokeGoogleMap(tAddressParams,true);

                        ((Activity)gContext).runOnUiThread(new Runnable()
        				{
        					public void run()
        					{
        						// The string "Fail" marks a failed lookup; any other result is
        						// parsed as a URI and opened with ACTION_VIEW. The waiting dialog
        						// is closed on both paths.
        						if(!tResult.equals("Fail"))
        						{
	        						Intent tIntent = new Intent(Intent.ACTION_VIEW , Uri.parse(tResult));
	        						gContext.startActivity(tIntent);
        						}
        						
        						//关闭等待对话框
        		            	Utility.StopProgressWaitingObject(gContext);
        		            	tLooper.quit();
        					}
        				});
        				Looper.loop();
        			}
        	    }).start();
			}
            else if(tAction.equals("checkincontrol"))
            {
            	// Only a DrareNorCheckInControl is handled; any other view with this action is
            	// ignored.
            	if(v instanceof DrareNorCheckInControl)
            	{
            		// A missing NEEDTHREAD entry means the lookup runs on a worker thread; a
            		// present entry must be a Boolean.
            		boolean tNeedThread=false;
            		
            		//Serials型控件查询没有调用Thread，GPS型控件需要调用Thread，所以此处进行判断
            		if(tTagHMap.containsKey("NEEDTHREAD"))
            			tNeedThread=(Boolean)tTagHMap.get("NEEDTHREAD");
            		else
            			tNeedThread=true;
            		
            		if(tNeedThread)
            		{
            			//弹出等待对话框
            			Utility.ShowProgressWaitingObject(gContext,"",ResourceWrapper.GetString(gContext, "CheckInControl_GetAddress"));
            			
                		final DrareNorCheckInControl tView=(DrareNorCheckInControl)v;
                		
                		//采用Thread+Handler来处理Serials查询
                		new Thread(new Runnable()
                		{
                			// This Handler is built when the anonymous Runnable is constructed
                			// inside onClick, so it binds to the UI thread's looper and
                			// handleMessage runs there although the message is sent from the
                			// worker.
                			private Handler tHandler=new Handler()
            	            {
            					public void handleMessage(Message msg)
            					{
            						String tResult=(String)msg.obj;
                		
            		                // A null or empty result leaves the control's value unchanged,
            		                // but the waiting dialog is still closed.
            		                if(tResult!=null&&!tResult.equals(""))
            		                { 
            		                	tView.SetAttribute("Value", tResult);
            			                tView.SetValue();
            		                }
            		            	
            		            	//关闭等待对话框
            		            	Utility.StopProgressWaitingObject(gContext);
            					}
            	            };

            				@Override
                			public void run()
                			{
                				Looper.prepare();
  
                				ActionManager tActionMgr=new ActionManager();
                                String tResult=tActionMgr.InvokeGpsLocation();

                				Message tMsg=new Message();
            		            tMsg.what =0;    		
            		            tMsg.obj =tResult;
            		            tHandler.sendMessage(tMsg); 
                			}
                	    }).start();
            		}
	            	else
	            	{
	            		
	            		// Runs the lookup directly on the click thread with no waiting dialog,
	            		// keeping the same empty-result rule.
	            		ActionManager tActionMgr=new ActionManager();
	                    String tResult=tActionMgr.InvokeGpsLocation();
	                    
	                    if(tResult!=null&&!tResult.equals(""))
	                    {
	            		   ((DrareNorCheckInControl)v).SetAttribute("Value", tResult);
	            		   ((DrareNorCheckInControl)v).SetValue();
	                    }
	            	}
            	}
            }
		}
	}
}
