/*
 * Shows a list of sub-sites the user can pick after login. onCreate builds a navigation bar and
 * grid, then either goes straight to AppMenu or starts a background thread if a SubMiddlewareUrl
 * is configured. On that thread, run calls CallService, parses the reply and posts a Message to
 * gHandler, which fills the grid or shows an error dialog on the UI thread. SetMainSiteData puts a
 * "mainsite" row ahead of the returned rows. Choosing a grid row stores that site's URL and
 * parameters in configuration, then opens AppMenu. Every exit route backs up the user config
 * before logging out.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.drarenor.Mobile.Android.Accesses.SiteContext;
import com.drarenor.Mobile.Android.MCloud.AsyncTasks.BKUserConfig;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorAdvGridView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.NavigateControl;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.DataManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.ControlFormUpdater;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.CurrentDevice;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.ServiceLocator;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SelectSubSiteActivity extends AbsBaseActivity implements Runnable
{	
	/**
	 * Message.what codes that run uses to tell gHandler how the call ended: success, MS01, MS02 or
	 * MS03.
	 */
	public final int WHAT_SUCCESS = 8789;
	public final int WHAT_ILLEGALEREQUIRED = 8790;
	public final int WHAT_ANOTHEREXCEPTION = 8791;
	public final int WHAT_NOTSUPPORTMECHANISM = 8792;
	
	private LinearLayout gPanel = null;		//主panel
	private DrareNorAdvGridView gAdvGrid = null;	//AvdGrid控件
	private NavigateControl gNavi = null;	//导航栏控件
	private ProgressDialog gProgressDialog = null;	//等待对话框
	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		// The no-title feature is requested before super.onCreate and before any content view is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Initialize();
		// A non-empty SubMiddlewareUrl under UserCurrent means sub-sites must be fetched. The
		// progress dialog is shown on the UI thread before the worker starts, and gHandler
		// dismisses it when the result arrives.
		if(!ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.LoginInfo, "SubMiddlewareUrl").equals(""))
        {
			ShowWaitProgressDialog();
			new Thread(this).start();
        }
		else
		{
			startActivityForResult(new Intent(this, AppMenu.class), 0);
		}
	}

	@Override
	protected void onRestoreInstanceState (Bundle savedInstanceState)
	{
		try
		{
			// Any exception thrown while restoring saved state is ignored, so a failed restore
			// does not crash the activity.
			super.onRestoreInstanceState(savedInstanceState);
		}
		catch (Exception lE)
		{
			
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 初始化函数
	 */
	private void Initialize()
	{
		gPanel = new LinearLayout(this);
		gPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		gPanel.setOrientation(LinearLayout.VERTICAL);
		gPanel.setBackgroundResource(ResourceWrapper.GetIDFromColor(this, "Render_Background"));
		
		gNavi = new NavigateControl(this);
		gNavi.SetLeftEnable(true);
		gNavi.SetLeftVisible(true);
		// The left button acts as a logout: it backs up the user config first, then runs the
		// logout procedure.
		gNavi.SetLeftOnClickListener(new View.OnClickListener() 
		{
		    	public void onClick(View v) 
		    	{
		    		 new BKUserConfig(getApplicationContext()).BackUpUserConfig();
		        	 Utility.ApplicationLogOutProcedure(SelectSubSiteActivity.this,false);
		        }
		});
		gNavi.SetLeftText(ResourceWrapper.GetString(this, "SelectSubSite_Back"));
		gNavi.SetTitleName("DRARENOR MOBILE");
		gNavi.Render();
		gPanel.addView(gNavi);
		
		CreateGridView();
		// CreateGridView must run before setContentView so that the grid sits below the navigation
		// bar in the vertical panel.
		setContentView(gPanel);
	}
	
	private void CreateGridView()
	{
		gAdvGrid = new DrareNorAdvGridView(this);
		gAdvGrid.SetClass(DrareNorEnums.EnumDrareNorControlsType.DrareNorAdvGridView);
		gAdvGrid.SetID("DigiWinAdvGridView1");
		gAdvGrid.setEnabled(true);
		gAdvGrid.SetVisible(true);
		gAdvGrid.SetAttribute("UseSearchBar", "false");
		// Each row view's tag holds a HashMap whose "KeyValueMap" entry maps the row's column
		// names to their values.
		gAdvGrid.setOnClickListener(new View.OnClickListener() 
		{
            public void onClick(View v) 
            {
                @SuppressWarnings("unchecked")
				HashMap<String, Object> tHMap = (HashMap<String, Object>)v.getTag();
				HashMap<String, String> tKeyValueMap = (HashMap<String, String>)tHMap.get("KeyValueMap");
                // A row that has a URL column becomes the persistent SubMiddlewareUrl and is also
                // combined into the current middleware address. Rows without a URL leave both
                // unchanged.
                if(tKeyValueMap.containsKey("URL"))
                {
                	ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.LoginInfo, "SubMiddlewareUrl", tKeyValueMap.get("URL").toString());
					IdentityContext.getCurrent().getMiddleware().combineUrl(tKeyValueMap.get("URL").toString());
                }
			
				IdentityContext.getCurrent().getUser().setParameters(tKeyValueMap);
            	
            	//共享Webservice网址及公司别，让其他Activity也可以使用
            	Set<String> tKeySet = tKeyValueMap.keySet();
            	JSONObject jsonObject = new JSONObject();
        		// Each column is copied both into the tag map and into a JSON object, with null
        		// values stored as "". For example, {URL=x, Co=null} becomes {"URL":"x","Co":""}.
        		for(String tKey : tKeySet)
        		{
        			String s;
        			if(tKeyValueMap.get(tKey) == null)
            			s = "";
        			else
        				s = tKeyValueMap.get(tKey);
        			
        			tHMap.put(tKey, s);
        			try {
						jsonObject.put(tKey, s);
					} catch (JSONException e) {
					}
        		}
        		// The JSON string is stored under the UserCurrent scope with key "UserParamters",
        		// spelled as shown, so other activities can read the selected site's parameters.
        		ConfigurationContext.getCurrent().setConfig(Scope.UserCurrent, Category.System, "UserParamters", jsonObject.toString());
        		startActivityForResult(new Intent(SelectSubSiteActivity.this, AppMenu.class), 0);
        		// Finishing after starting AppMenu takes this picker off the back stack.
        		finish();
            }
        });
		gAdvGrid.Render();
		LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tParams.setMargins(5, 10, 5, 10);
		gPanel.addView(gAdvGrid, tParams);
	}

	/**
	 * 调用前台产生M2P XML字符串，返回P2M XML字符串
	 * 
	 * @param pHMap	控件ID/控件值(Key/Value)
	 * @return  String
	 */
	private String CallService(HashMap<String, Object> pHMap, String pServiceName)
	{
		// The result stays "" when there is no network, and also when an exception occurs before
		// the reply has been converted to a string.
		String tReslut = "";
		if(CurrentDevice.CheckNetworkState(this).equals("None"))
		{	
			
		}
		else
		{	
			DataManager tDataManager = new DataManager();
			try
			{
				// The program id is cleared and the product is set before the user class data is
				// read into the request's basic information.
				IdentityContext.getCurrent().getUser().setProgramId("");
				IdentityContext.getCurrent().getUser().setProduct("DRARENOR");
				tDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), "GetSubMobileSite", "5");
				// A null control map is passed as null together with an empty HashMap as the
				// second argument.
				if(pHMap != null)
					tDataManager.setControlsValue(pHMap, null);
				else
					tDataManager.setControlsValue(null, new HashMap<String,Object>());
			
				SiteContext tSiteContext = (SiteContext)ServiceLocator.GetInstace().GetService(SiteContext.class.getName());
				Document tM2PDoc = (Document)tDataManager.GetM2PInfo(0);
				// Transact waits at most 20000 ms for the reply document.
				Document tResultDoc = tSiteContext.TransactService.Transact(tM2PDoc,20000);//20秒
				// The reply first gets a synthetic main-site row, then is serialized. The main
				// site therefore always appears in the list ahead of any sub-sites.
				tReslut = ConvertTool.ConvertDocumentToString(SetMainSiteData(tResultDoc));
				
				DGWJSONObject tJSONObject = new DGWJSONObject();
				tJSONObject.SetCode("Success");
				tJSONObject.ProductToMCloud = tReslut;
				// A reply wrapped in "mmtransaction" is unwrapped: the first "payload" element
				// becomes the result. A wrapper with no payload leaves the whole serialized reply
				// as the result.
				if (tReslut.contains("mmtransaction"))
				{
					// 表示需要转型
					DataTransferManager tDTM = new DataTransferManager(tReslut);
					List<Element> tList = tDTM.GetSpecificTagValueList("payload");
					if (tList != null && tList.size() > 0)
					{
						tReslut = XmlParser.elementToString(tList.get(0));
						tJSONObject.ProductToMCloud = tReslut;
						tJSONObject.SetCode(tDTM.GetMMTransactionTag("code"));
					}
				}

				tReslut = tJSONObject.ProductToMCloud;
			}
			catch(Exception ex)
			{
			
			}
		}
		return tReslut;
	}
	
	private Document SetMainSiteData(Document document) throws Exception
	{
		// New rows are appended to the first DataTable element in the reply.
		Element dataTable = XmlParser.GetFirstNElementByTagName(document.getDocumentElement(), "DataTable");
		
		Element mainsiteID = document.createElement("ID");
		mainsiteID.setTextContent("mainsite");
		
		Element mainsiteProjectName = document.createElement("ProjectName");
		mainsiteProjectName.setTextContent(ResourceWrapper.GetString(Utility.CurrentContext, "MainSite"));
		
		Element mainsiteURL = document.createElement("URL");
		// The main-site row points at the URL the user typed in. Its ID is "mainsite" and Enabled
		// is "true".
		mainsiteURL.setTextContent(IdentityContext.getCurrent().getMiddleware().getUserInputUrl());
		
		Element mainsiteEnabled = document.createElement("Enabled");
		mainsiteEnabled.setTextContent("true");
		
		List<Element> mainElements = new ArrayList<Element>();
		mainElements.add(mainsiteID);
		mainElements.add(mainsiteProjectName);
		mainElements.add(mainsiteURL);
		mainElements.add(mainsiteEnabled);
		
		// The main-site columns are inserted at index 0, so its row is appended first. Every row's
		// child elements are then re-parented into a freshly created DataRow.
		List<List<Element>> dataRows = XmlParser.GetNCElementList(document, "DataRow");
		dataRows.add(0, mainElements);
		
		for(List<Element> dataRow : dataRows){
			Element sitedataRow = document.createElement("DataRow");
			for (Element data : dataRow) {
				sitedataRow.appendChild(data);
			}
			dataTable.appendChild(sitedataRow);
		}
		return document;
	}
	
	/**
	 * 取得控件资讯
	 */
	private HashMap<String,Object> GetControlValue()
	{
		HashMap<String,Object> tHMap = new HashMap<String,Object>();
		// The request sends the grid's current value under the fixed control id
		// "DigiWinAdvGridView1".
		tHMap.put("DigiWinAdvGridView1", gAdvGrid.GetValue());
		return tHMap;
	}

	/**
	 * 将控件资讯对应填入改样版
	 * 
	 * @param pLHMap
	 * @throws Exception
	 */
	private boolean SetControlValue(LinkedHashMap<String, Element> pLHMap) throws Exception
	{
		// Returns true only when a "ProjectList" entry was processed and the grid then holds zero
		// rows. A null map, or one without "ProjectList", returns false.
		boolean tTag = false;
		if(pLHMap != null)
		{
			for(String tControlID : pLHMap.keySet())
			{
				if(tControlID.equals("ProjectList"))
				{
					Element tElement = pLHMap.get(tControlID);
					List<Element> tEleList = XmlParser.GetNCElementList(tElement);
					try{
						// Failures while filling the grid are ignored, and the row count below
						// still decides the result.
						ControlFormUpdater.UpdateControlValue(tEleList, this.gAdvGrid, null);
					}
					catch(Exception ex){}
					if(gAdvGrid.GetRowItemListSize() == 0)
					{
						tTag = true;
					}
				}
			}
		}
		return tTag;
	}
	
	/**
	 * 显示等待Dialog
	 */
	private void ShowWaitProgressDialog()
	{
	    // Any dialog already held is dismissed first, so the field never loses track of a visible
	    // dialog.
	    StopWaitProgressDialog();
	    gProgressDialog = ProgressDialog.show( 
	    		this, 
	    		this.getString(ResourceWrapper.GetIDFromString(this,"msgTiMessage")),
	    		this.getString(ResourceWrapper.GetIDFromString(this,"msgWaitting")));
	}

	/**
	 * 停止等待Dialog
	 */
	private void StopWaitProgressDialog()
	{
		if (gProgressDialog != null)
		{
	    	gProgressDialog.dismiss();
			gProgressDialog = null;
	    }
	}
	
	@Override
	public void run() 
	{	
		// Runs on the worker thread started in onCreate. The UI is touched only through gHandler.
		LinkedHashMap<String, Element> tRCP=null;
		String tProgramSubTitle = "DrareNor Mobile";
		String tResultMsg = "";
		
		//调用远程函式
		String tP2M = CallService(GetControlValue(), "GetSubMobileSite");
		try
		{
			//解析P2M回传
			DataTransferManager tDTM = new DataTransferManager(tP2M);
			tRCP = tDTM.GetResultControlProperty();
			tResultMsg = tDTM.GetMessage();
			tProgramSubTitle = tDTM.GetProgramSubTitle();
		}
		catch(Exception ex)
		{
			// If parsing fails, tRCP stays null and tResultMsg stays "", so no result branch below
			// matches.
			LogContext.GetCurrent().Write("SelectSubSiteActivity.run.splitP2M", LogLevel.Error, ex.getMessage(), ex);
		}
		// When no branch matches, the Message keeps what 0 and obj null. gHandler then only
		// dismisses the progress dialog.
		Message tMsg = new Message();
		// The checks run in order MS00, MS01, MS02, MS03. A message containing more than one code
		// takes the first match, and an empty reply matches none.
		if(!tP2M.equals("") && tResultMsg.contains("MS00"))
		{
			// On success, obj is a two-element array: the parsed control map and the subtitle.
			Object[] tObject = {tRCP, tProgramSubTitle};
			tMsg.obj = tObject;
			tMsg.what = WHAT_SUCCESS;
		}
		else if(!tP2M.equals("") && tResultMsg.contains("MS01"))
		{
			tMsg.what = WHAT_ILLEGALEREQUIRED;
			tMsg.obj = tResultMsg;
		}
		else if(!tP2M.equals("") && tResultMsg.contains("MS02"))
		{
			tMsg.what = WHAT_ANOTHEREXCEPTION;
			tMsg.obj = tResultMsg.substring(tResultMsg.indexOf(new String("MS02"))+1,tResultMsg.length());
		}
		else if(!tP2M.equals("") && tResultMsg.contains("MS03"))
		{
			tMsg.what = WHAT_NOTSUPPORTMECHANISM;
			tMsg.obj = tResultMsg;
		}
		gHandler.sendMessage(tMsg);

	}
	
	/**
	 * The Handler is created while the activity is constructed, which binds it to the main looper.
	 * That is why handleMessage can safely update views.
	 */
	private Handler gHandler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			// A Message with null obj skips all dialogs but still reaches the dismissal at the
			// end.
			if(msg != null && msg.obj != null)
			{
				if(msg.what == WHAT_SUCCESS)
				{
					try
					{
						@SuppressWarnings("unchecked")
						LinkedHashMap<String, Element> tRCP = (LinkedHashMap<String, Element>)((Object[])msg.obj)[0];
						String tProgramSubTitle = (String)((Object[])msg.obj)[1];						
						//若DataTable栏位为空，则提示“无子站点”信息
						boolean tTableHasData = SetControlValue(tRCP);					
						// True here means the grid ended up empty. The user then gets a
						// non-cancelable alert whose single button backs up the config and logs
						// out.
						if (tTableHasData)
						{
						   
						    AlertDialog.Builder tAlertDialog = new AlertDialog.Builder(SelectSubSiteActivity.this);
						
						    tAlertDialog.setCancelable(false);
							tAlertDialog.setTitle(ResourceWrapper.GetString(SelectSubSiteActivity.this, "MediaCtl_Hint"));
							tAlertDialog.setMessage(ResourceWrapper.GetString(SelectSubSiteActivity.this, "SelectSubSite_NoSubSiteMessage"));									
							tAlertDialog.setIcon(android.R.drawable.stat_notify_error);
							tAlertDialog.setPositiveButton(ResourceWrapper.GetString(SelectSubSiteActivity.this, "login_chkIsDeclarationAgree"),new 					
							        	DialogInterface.OnClickListener()
							        	{
								         	public void onClick(DialogInterface dialog, int which)  
										    { 
								         		//退回登录页面
								         		new BKUserConfig(SelectSubSiteActivity.this).BackUpUserConfig();
								         		Utility.ApplicationLogOutProcedure(SelectSubSiteActivity.this,false);
								         										   
										    }  
									    }); 
											
								tAlertDialog.show();
								         							
								
						}
						else
						{
							// When the grid has rows, the navigation title changes to the subtitle
							// from the reply.
							gNavi.SetTitleName(tProgramSubTitle);
						}
						
					}
					catch(Exception ex)
					{
	
					}
				}
				else
				{
					// A code other than the three failure codes leaves the message text empty, but
					// the warning dialog is still shown.
					String tMsg = "";
					if(msg.what == WHAT_ILLEGALEREQUIRED)
					{
						tMsg = ResourceWrapper.GetString(SelectSubSiteActivity.this,"msgNotIllegalRequired");
					}
					else if(msg.what == WHAT_ANOTHEREXCEPTION)
					{
						tMsg = msg.obj.toString();
					}
					else if(msg.what == WHAT_NOTSUPPORTMECHANISM)
					{
						tMsg = ResourceWrapper.GetString(SelectSubSiteActivity.this,"msgNotSupportMechanism");
					}
					// Every failure dialog's OK button backs up the user config and logs out,
					// returning to the login page.
					new AlertDialog.Builder(SelectSubSiteActivity.this) 
					.setTitle(ResourceWrapper.GetIDFromString(SelectSubSiteActivity.this,"msgTiWaring"))
					.setMessage(tMsg)
					.setPositiveButton(ResourceWrapper.GetIDFromString(SelectSubSiteActivity.this, "msgOptionOK"),
					new DialogInterface.OnClickListener()
					{
	                 public void onClick(DialogInterface dialog, int which)
	                 {
	                	//退回登录页面
	                	 new BKUserConfig(SelectSubSiteActivity.this).BackUpUserConfig();
	                	 Utility.ApplicationLogOutProcedure(SelectSubSiteActivity.this,false);
	                }
	               }).show();
				}
			
			} 
			
			// Runs for every message, including success, failure and null obj, so the wait dialog
			// is always closed.
			StopWaitProgressDialog();
		}

	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{		
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_BACK:	
				// Back asks for confirmation. OK backs up the config and logs out, while Cancel
				// only closes the dialog.
				new AlertDialog.Builder(this) 
				.setTitle(ResourceWrapper.GetIDFromString(this,"msgTiQuest"))
				.setMessage(ResourceWrapper.GetIDFromString(this,"msgWhetherLeave"))
				.setPositiveButton(ResourceWrapper.GetIDFromString(this, "msgOptionOK"),
				new DialogInterface.OnClickListener()
				{
                 public void onClick(DialogInterface dialog, int which)
                 {
                	//退回登录页面
                	 new BKUserConfig(getApplicationContext()).BackUpUserConfig();
                	 Utility.ApplicationLogOutProcedure(SelectSubSiteActivity.this,false);
               }
              })
				.setNegativeButton(ResourceWrapper.GetIDFromString(this,"msgOptionCancel"),
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
							}
                })   
				.show(); 
				// Returning true consumes the back key, so the activity does not finish on its
				// own. Other keys go to the default handling.
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
