/*
 * Shows the per-program personal settings screen. Static layout lists and lookup maps, assigned
 * before launch, are built into pages by a LayoutManager, and only the configuration-control pages
 * are shown. Each control is loaded from a JSON string kept in the user's Statistics configuration
 * under the program id. Startup runs onCreate, then Initialize, then RenderProcedure, then
 * UIRender, which also snapshots the loaded values. Leaving through the navigator's left button or
 * the back key saves every control back into that JSON, compares the controls against the snapshot
 * and returns an IsChanged flag, while background results arrive through gHandler and child
 * screens report through onActivityResult.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DateTimePickerDialog;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorOpenQuery;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.NavigateControl;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Device.DeviceInfo;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.ControlFormUpdater;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.APFCondition;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.APFProcessXML;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.AreaXML;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.ControlXML;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorType;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.LayoutManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.PanelLinearLayout;
import com.drarenor.Mobile.Android.MCloud.Synchronize.Synchronizer;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.CurrentUser;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.w3c.dom.Element;

public class MyConfig extends AbsBaseActivity implements Runnable, IRender{
	/**
	 * Passed to setResult as the result code when the screen closes; it is not used as a request
	 * code here.
	 */
	public static final int MYCONFIG = 0x111001;
	
	//#Config Setting
	public static List<ControlXML> gCtlXMLList=null;
	/**
	 * These static fields, together with gCtlXMLList, are read by RenderProcedure, so they must be
	 * assigned before the activity starts; being static, they are shared by every instance.
	 */
	public static List<AreaXML> gAreaXMLList=null;
	/**
	 * Reachable only through SetDrareNorTypeHashMap and copied into the hash map's
	 * ConfigControlHashMap during rendering.
	 */
	private static HashMap<String,DrareNorType> gConfigDigiTypeHMap= null;
	public static HashMap<String, Object> RenderControlHMap = null;
	public static HashMap<String,APFCondition> APFConditionHMap=null;
	public static boolean IsAllOffline=false;
	public static HashMap<String, APFProcessXML> APFProcHMap = null;
	
	
	/**
	 * Raw feedback text applied to the controls right after the pages are built; null and the
	 * empty string both skip that step.
	 */
	public static String LatestP2MStr=null;
	private NavigateControl gNaviCtl=null;
	private LinearLayout gContainer=null;
	/*#Controls*/
	private EventConvert gEventConvert=null;
	private LayoutManager gLayoutManager=null;
    private DrareNorHashMap gDrareNorHashMap = null;
    /**
     * Snapshot of the values loaded at render time, keyed as programId§controlKey, for example
     * "P01§Qty" -> "5"; CheckConfigSetting compares the controls against it.
     */
    private HashMap<String, String> gTempConfigSetting = null;
	
	public static void SetConfigControlXMLList(List<ControlXML> pCtlXMLList) {
		gCtlXMLList = pCtlXMLList;
	}

	public static void SetAreaXMLList(List<AreaXML> pAreaXMLList) {
		gAreaXMLList = pAreaXMLList;
	}

	public static void SetDrareNorTypeHashMap(HashMap<String, DrareNorType> pConfigDrareNorTypeHMap) {
		gConfigDigiTypeHMap = pConfigDrareNorTypeHMap;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(ResourceWrapper.GetIDFromLayout(this,"myconfig"));
		// Initialize must run first because RenderProcedure writes the title texts into gNaviCtl.
		Initialize();
		RenderProcedure();
	}
	
	private void  Initialize(){
		LinearLayout tTitlePanel = (LinearLayout)findViewById(ResourceWrapper.GetIDFromID(this,"configTitlecontainer"));
		
		gNaviCtl = new NavigateControl(this);
		// The left button and the back key are the only exits shown, and both run the
		// save-and-return handler; the right button stays disabled.
		gNaviCtl.SetLeftOnClickListener(gLeaveEventHandler);
		gNaviCtl.SetRightEnable(false);
		gNaviCtl.Render();
		tTitlePanel.addView(gNaviCtl);
		
		gContainer = (LinearLayout)findViewById(ResourceWrapper.GetIDFromID(this,"configcontainer"));
	}
	
	/**
	 * Builds the page controls from the static lists, wires the shared hash map into the
	 * EventConvert, applies any pending feedback and renders. Any exception, such as one from an
	 * intent without an extras bundle, is logged and leaves the container empty.
	 */
	public void RenderProcedure() {
		try {
				/*
				 * #Set navigator title
				 */
				String tProgramName = getIntent().getExtras().getString("ProgramName");
				// Example: ProgramName "Sales" gives the left text "Sales-" followed by the
				// localized settings label; a null or empty name leaves just the label.
				if (tProgramName != null && !tProgramName.equals(""))
					tProgramName = String.format("%s-%s", tProgramName,getResources().getString(
									ResourceWrapper.GetIDFromString(this,"MyConfig_MySettings")));
				else
					tProgramName = getResources().getString(
							ResourceWrapper.GetIDFromString(this,"MyConfig_MySettings"));

				gNaviCtl.SetLeftText(tProgramName);

				gNaviCtl.SetTitleName(getResources().getString(
						ResourceWrapper.GetIDFromString(this,"MyConfig_MySettings")));
				
				gEventConvert = new EventConvert(this);

				/*
				 * #new LayoutManager layout manager
				 */
				gLayoutManager = new LayoutManager(this, gAreaXMLList, gCtlXMLList);
				gLayoutManager.SetEventConvert(gEventConvert);
				gLayoutManager.BuildPageControls();
				
				
				/*Prepare gPGMDrareNorHashMap */
				gDrareNorHashMap = gLayoutManager.GetDrareNorHashMap();
				// The hash map produced by the layout manager is filled from the static fields, so
				// the controls see the condition, offline and process-flow data assigned before
				// launch.
				gDrareNorHashMap.ConfigControlHashMap = gConfigDigiTypeHMap;
				gDrareNorHashMap.APFConditionHMap=APFConditionHMap;
				gDrareNorHashMap.IsAllOffline=IsAllOffline;
				gDrareNorHashMap.AppProFlowProcess=APFProcHMap;
				
				gEventConvert.SetDrareNorHashMap(gDrareNorHashMap);
				
				
				//#Feed config setting
				String tBasicSettingP2M = LatestP2MStr;
				if (tBasicSettingP2M == null)
					tBasicSettingP2M = "";
				// A parse or processing failure here is only logged and rendering still goes on,
				// so the screen appears without the feedback values.
				if (!tBasicSettingP2M.equals("")) {
					// #Parse
					try {
						DataTransferManager tDTM = new DataTransferManager(tBasicSettingP2M);
						LinkedHashMap<String, Element> tRCP = tDTM.GetResultControlProperty();
						gEventConvert.ProcessFeedBackData(tDTM, tRCP);
					} catch (Exception tEx) {
						LogContext.GetCurrent().Write("MyConfig-RenderProcedure",
								LogLevel.Error, tEx.getMessage(), tEx);
					}
				}

				this.UIRender();
		} catch (Exception ex) {
			LogContext.GetCurrent().Write("MyConfig", LogLevel.Error,
					ex.getMessage(), ex);
		}
	}
	
	/**
	 * #設定頁面顯示
	 */
	private void UIRender() {
		try {
			gContainer.removeAllViews();
			if (gLayoutManager != null) {
				HashMap<String, LinearLayout> tPageCollect = gLayoutManager
						.GetPageCollection();
				// The values come from a HashMap in no set order, so the bubble sort below orders
				// the pages by ascending PanelLinearLayout.Index; for example, indexes 3, 1, 2
				// become 1, 2, 3. Every page is cast to PanelLinearLayout, so a page of any other
				// type throws, and the empty catch at the end abandons the rest of the rendering.
				LinearLayout[] tOrderList = tPageCollect.values()
						.toArray(new LinearLayout[tPageCollect.size()]);
				// #優先權低至高先加入容器
				for (int i = 0; i < tOrderList.length - 1; i++) {
					for (int j = 0; j < tOrderList.length - i - 1; j++) {
						if (((PanelLinearLayout) tOrderList[j]).Index > ((PanelLinearLayout) tOrderList[j + 1]).Index) {
							LinearLayout tTmp = tOrderList[j];
							tOrderList[j] = tOrderList[j + 1];
							tOrderList[j + 1] = tTmp;
						}
					}
				}
				for (int i = 0; i < tOrderList.length; i++) {
					// Only Config_DrareNorControls pages are shown. Other page types are dropped.
					if (((PanelLinearLayout) tOrderList[i]).Type.equals(DrareNorEnums.EnumAreaChildrenType.Config_DrareNorControls.toString())) {
						this.gContainer.addView(tOrderList[i]);
					}
				}
				
				//#Set temp config setting
				gTempConfigSetting = this.FeedDataConfigSetting();
				
				// The layout manager is released after one pass while gDrareNorHashMap keeps the
				// controls; a later UIRender call skips all the page work because gLayoutManager
				// is null.
				gLayoutManager.Destroy();
				gLayoutManager = null;
			}
		} catch (Exception ex) {
		}
	}
	
	
	//#Confirm
	private View.OnClickListener gLeaveEventHandler = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			//#更新config setting
			MyConfig.this.SaveConfigSetting();
			
			//#通知上一頁作更新(若有異動)
	    	boolean tIsChanged = MyConfig.this.CheckConfigSetting();
	    	// The change check reads the controls themselves, not the stored JSON, and compares
	    	// them against the snapshot taken at render time.
	    	Intent tBackIntent = new Intent();
	    	tBackIntent.putExtra("IsChanged", tIsChanged);
	    	// The flag goes back with result code MYCONFIG; the calling screen decides from
	    	// IsChanged whether to refresh.
	    	MyConfig.this.setResult(MYCONFIG, tBackIntent);
	    	MyConfig.this.finish();
		}
	};
	
	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		gContainer.removeAllViews();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed and routed through the same handler, so it also saves and sets the
			// result; other keys get the default handling.
			gLeaveEventHandler.onClick(null);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	//#檢查值是否有異動
	private boolean CheckConfigSetting(){
		// Reports true if any control's current value differs from its snapshot entry, or if a
		// control has no entry at all, which happens when its loading threw before the put in
		// FeedDataConfigSetting. Example: snapshot "P01§Qty" = "5" and the control now holds "7"
		// gives true. A control that throws during comparison is ignored, and a null snapshot or
		// hash map gives false.
		boolean tIsChaged = false;
		
		if(gTempConfigSetting !=null && gDrareNorHashMap!=null){
			Iterator<String> tIter = gDrareNorHashMap.GetDrareNorControlsHashMap().keySet().iterator();
			
			while(tIter.hasNext()){
				String tCtlKey = tIter.next();
				try{
					IView tIView = gDrareNorHashMap.GetDrareNorControlsHashMap().get(tCtlKey);
					String tKey = String.format("%s§%s", IdentityContext.getCurrent().getUser().getProgramId(), tCtlKey);
					if(gTempConfigSetting.containsKey(tKey)){
						if(!tIView.GetValue().toString().equals(gTempConfigSetting.get(tKey)))
							tIsChaged = true;
					}else{
						tIsChaged =true;
					}
				}catch(Exception ex){					
				}
			}
		}
		
		return tIsChaged;
	}
	
	private HashMap<String, String> FeedDataConfigSetting() {
		// For each control, reads the program's JSON from the user's Statistics configuration and
		// applies the string stored under the control key. A missing key or unparseable JSON
		// leaves the value at "", which is still applied and so clears the control. The
		// configuration is read again for every control. Returns the applied values keyed as
		// programId§controlKey; a control whose loading throws is left out.
		HashMap<String, String> tHM = new HashMap<String, String>();
		if (gDrareNorHashMap != null) {
			Iterator<String> tIter = gDrareNorHashMap.GetDrareNorControlsHashMap().keySet().iterator();
			while (tIter.hasNext()) {
				String tCtlKey = tIter.next();
				try {
					String tValue = "";
					IView tIView = gDrareNorHashMap.GetDrareNorControlsHashMap().get(tCtlKey);
					
					//用控制項 key 從 json 取值
					String config = ConfigurationContext.getCurrent().getConfig(
							Scope.UserCurrent,
							Category.Statistics,
							IdentityContext.getCurrent().getUser()
									.getProgramId());
					
					
					try {
						JSONObject configJSON = new JSONObject(config);
						tValue = configJSON.getString(tCtlKey);
					} catch (Exception e) {
					}
					
					
					if(tValue !=null){
						tIView.SetAttribute("Value", tValue);
						//If OpenQuery get Text attribute
						if(tIView instanceof DrareNorOpenQuery){
							// Open-query controls also get display text from the key with a "C"
							// suffix, for example "Cust" reads "CustC"; a missing entry sets Text
							// to "".
							String tCText="";
							config = ConfigurationContext.getCurrent().getConfig(
									Scope.UserCurrent,
									Category.Statistics,
									IdentityContext.getCurrent().getUser()
											.getProgramId());
									
							try {
								JSONObject configJSON = new JSONObject(config);
								tCText = configJSON.getString(String.format("%sC", tCtlKey));
							} catch (Exception e) {
							}
							
						    if(tCText !=null){
						    	 tIView.SetAttribute("Text", tCText);
						    }
						   
						}
						
						tIView.SetValue();
						
						//#To temp.
					    tHM.put(String.format("%s§%s",IdentityContext.getCurrent().getUser().getProgramId(), tCtlKey), tValue);
					}
					
				} catch (Exception ex) {
						
				}
			}
		}
		
		return tHM;
	}
	
	/**
	 * #Save config setting
	 */
	public void SaveConfigSetting() {
		// Writes each control's trimmed value into the program's JSON with one read-modify-write
		// per control, and also records it through Utility.setMyConfigInfo. Controls whose value
		// is null are skipped, and nothing is saved when no user is signed in.
		try {
			if (IdentityContext.getCurrent().getUser() != null
					&& gDrareNorHashMap != null) {
				Iterator<String> tIter = gDrareNorHashMap.GetDrareNorControlsHashMap().keySet().iterator();
				while (tIter.hasNext()) {
					try {
						String tCtlKey = tIter.next().trim();
						IView tView = null;
						DrareNorTransferData tValue = gDrareNorHashMap.GetDrareNorControlsHashMap().get(tCtlKey).GetValue();
						if (tValue != null) {
							String config = ConfigurationContext.getCurrent().getConfig(
									Scope.UserCurrent,
									Category.Statistics,
									IdentityContext.getCurrent().getUser()
											.getProgramId());
							try {
								//from originJson key tCtleKey then convert to value
								JSONObject configJSON = new JSONObject(config);
								configJSON.put(tCtlKey, tValue.toString().trim());
								
								Utility.setMyConfigInfo(IdentityContext.getCurrent().getUser().getProgramId(),tCtlKey,tValue.toString().trim());
								
								ConfigurationContext.getCurrent().setConfig(
										Scope.UserCurrent,
										Category.Statistics,
										IdentityContext.getCurrent().getUser()
												.getProgramId(),
										configJSON.toString());
							} catch (Exception ex) {
								//originJson first Config =>To lost data
								JSONObject configJSON = new JSONObject();
								// When the stored config does not parse, including when none
								// exists yet, it is replaced by an object holding only this key;
								// later controls in the loop then read and extend that object.
								configJSON.put(tCtlKey, tValue.toString().trim());
								
								Utility.setMyConfigInfo(IdentityContext.getCurrent()
										.getUser().getProgramId(), tCtlKey,tValue.toString().trim()); 
								
								ConfigurationContext.getCurrent().setConfig(Scope.UserCurrent,Category.Statistics,IdentityContext.getCurrent().getUser().getProgramId(),configJSON.toString());
							}
							
							tView = gDrareNorHashMap.GetDrareNorControlsHashMap().get(tCtlKey);
							if(tView instanceof DrareNorOpenQuery){
								// The display text goes under the key plus "C" and is read after
								// the value write, so both land in the same object; a null text
								// throws inside this try and only that text is lost.
								String tCText = ((DrareNorOpenQuery)tView).GetCText();
								config = ConfigurationContext.getCurrent().getConfig(
										Scope.UserCurrent,
										Category.Statistics,
										IdentityContext.getCurrent().getUser()
												.getProgramId());
								try {
									JSONObject configJSON = new JSONObject(config);
									
									configJSON.put(tCtlKey+"C", tCText.trim());
									
									Utility.setMyConfigInfo(IdentityContext.getCurrent().getUser().getProgramId(),tCtlKey+"C",tCText.trim());
									
									ConfigurationContext.getCurrent().setConfig(Scope.UserCurrent,Category.Statistics,
											IdentityContext.getCurrent().getUser().getProgramId(),
											configJSON.toString());
								} catch (Exception ex) {
								}
							}
						}
					} catch (Exception ex) {
						// Rethrowing stops the loop at the first failing control. The outer catch
						// then logs it, so the later controls stay unsaved and the EventConvert's
						// updateConfigToServer is skipped.
						throw ex;
					}
				}
				
				
				//如果有控制項要求更新，則執行更新動作(因為在Save config setting的時候可能config未儲存至DB，但實務此行為會立即儲存)
				gEventConvert.updateConfigToServer();
			}
		} catch (Exception ex) {
			LogContext.GetCurrent().Write("MyConfig-SaveConfigSetting",LogLevel.Error, ex.getMessage(), ex);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode, not requestCode: 1 carries a selection result and
		// Render.BACKTOHOME closes this screen as well. The progress indicator is stopped for
		// every result.
		switch (resultCode) {
		case 1: {
			try {
				String tValue = data.getExtras().getString("Value");
				HashMap<String, String> tHMap = null;
				try {
					// A KeyValueMap updates several controls at once; without it, the single Value
					// goes to the control whose id is held in Utility.OpenWinControl_ID.
					if(data.getExtras().containsKey("KeyValueMap"))
						tHMap =(HashMap<String, String>)data.getExtras().get("KeyValueMap");
						
					if (tHMap != null) {
						ControlFormUpdater.UpdateControlValueByHashMap(gEventConvert.GetDrareNorHashMap(), tHMap);
						
					} else {
						ControlFormUpdater.UpdateControlValueBySpecify(gEventConvert.GetDrareNorHashMap(),Utility.OpenWinControl_ID, tValue);
						
					}
				} catch (Exception ex) {
					 LogContext.GetCurrent().Write("Render - onActivityResult - SELECTIONVIEW", LogLevel.Error,ex.getMessage(), ex); 
				}
			} catch (Exception ex) {
			}
		}
		break;
		
		case Render.BACKTOHOME:{
			try{
				this.finish();
			}catch(Exception ex){
			}
		}
		break;
		
		
		}
		Utility.StopProgressWaitingObject(this);
	}
	
	
	@Override
	public void run() {
		try {
			// Relays pending events on whichever thread runs this Runnable; any error is dropped.
			gEventConvert.EventRelay();
		} catch (Exception ex) {
			
		}
		
	}
	
	private void updateConfigToServer(){
		// Sends every recorded config entry to the ValidateAccount service along with the user's
		// credentials and phone number. An entry named SETTING§key is overwritten by the
		// CompanySettings value with the same key; for example, company key "Currency" replaces
		// "SETTING§Currency". Company keys without such an entry are ignored. Each pair becomes
		// key§value, and the pairs are joined with ├.
		HashMap<String, String> tPara = new HashMap<String, String>();
		tPara.put("pTenantID", IdentityContext.getCurrent().getUser().getTenantID());
		tPara.put("pUserID", IdentityContext.getCurrent().getUser().getUserId());
		tPara.put("pTel", new DeviceInfo(this).GetPhoneNumber());
		tPara.put("pPassword", IdentityContext.getCurrent().getUser().getEncryptedPassword());
		ArrayList<String> pData  = new ArrayList<String>();
		HashMap<String, String> myConfigHash = Utility.getMyConfigInfo();
	
		String companySetting = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "CompanySettings");
		try {
			JSONObject jsonObject = new JSONObject(companySetting);
			Iterator<String> keys = jsonObject.keys();
			while(keys.hasNext()) {
			    String key = keys.next();
			    String targetKey = String.format("SETTING§%s", key);
			    if (myConfigHash.containsKey(targetKey))
			    	myConfigHash.put(targetKey, jsonObject.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		for(String tKey : myConfigHash.keySet()){
			pData.add(String.format("%s§%s", tKey,myConfigHash.get(tKey)));
		}
		
		tPara.put("pData", ConvertTool.CollectionAddDelimiterToString(pData, "├"));
		
		Synchronizer tSync = new Synchronizer();
		try{
			
			// A response whose Base64 field ends with "success" switches the user to online login
			// mode; any other reply or an exception leaves the mode unchanged.
			if (tSync.SynchronizeBasicDB(Synchronizer.EnumSyncType.HttpRequest, tPara, this, "ValidateAccount",true).Base64.endsWith("success")) {
				IdentityContext.getCurrent().getUser().setLoginMode(CurrentUser.LoginMode.Online);
			}
			
		}catch(Exception ex){
			
		}
	}

	@Override
	public Handler GetHandler() {
		return gHandler;
	}
	
	
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * may touch views. What 3 delivers feedback data and what 5 opens a date-time picker.
	 */
	public Handler gHandler=new Handler(){
		public void handleMessage(Message msg) {
			HashMap<String, Object> tHMap;
			switch (msg.what) {
			case 3:
				//#String P2M
				tHMap =(HashMap<String,Object>) msg.obj;
				if(tHMap !=null){
					DataTransferManager tDTM =(DataTransferManager)tHMap.get("DTM");
					LinkedHashMap<String,Element> tRCP=(LinkedHashMap<String,Element>)tHMap.get("RCP");
					String tProdToMCloud ="";
					if(tHMap.containsKey("P2M")){
						tProdToMCloud = (String)tHMap.get("P2M");
					}
					try{
						// The subtitle changes only while this activity is the current context; an
						// empty subtitle keeps the existing title.
						if(Utility.CurrentContext != null && Utility.CurrentContext instanceof MyConfig){
							if(!tDTM.GetProgramSubTitle().equals(""))
								gNaviCtl.SetTitleName(tDTM.GetProgramSubTitle());
						}
					}catch(Exception ex){
					}
					
					try{
						gEventConvert.ProcessFeedBackData(tDTM,tRCP);
						
						// The process-flow condition stage runs only when a service name is set. A
						// message is shown as an alert when the result failed and as a short toast
						// otherwise.
						if(!Utility.AppProcFlowServiceName.equals("")){
							gEventConvert.ExcuteAppProcFlowConditionStage();
						}
						
						if(!tDTM.GetMessage().equals("")){
							if(!tDTM.GetResult()){
								Utility.InvokeUIThreadAlertDialog(MyConfig.this,tDTM.GetMessage().toString());
								 LogContext.GetCurrent().Write("WHATFeedDATA", LogLevel.Debug, tProdToMCloud); 
								 LogContext.GetCurrent().Write("Render Handler WHATFeedDATA", LogLevel.Debug, tDTM.GetMessage()); 
							}
							else
								Toast.makeText(MyConfig.this, tDTM.GetMessage().toString(), Toast.LENGTH_SHORT).show();
						}
							
					}catch(Exception ex){
						 LogContext.GetCurrent().Write("Render Handler- FeedData", LogLevel.Error,ex.getMessage(), ex); 
						 Toast.makeText(MyConfig.this,ex.getMessage(), Toast.LENGTH_LONG).show();
					}
					
				}
				// Both progress indicators are stopped even when msg.obj is null or processing
				// failed.
				Utility.StopProgressWaitingObject(MyConfig.this);
				Utility.StopProgressWaitingObject("DrareNorSelectionView");
			break;
			case 5:
					// The progress indicator is stopped before the picker opens, and the picker is
					// tied to the requesting control through EffectView.
					Utility.StopProgressWaitingObject(MyConfig.this);
					try {
						 tHMap = (HashMap<String, Object>)msg.obj;
						DateTimePickerDialog.EnumDateTimeFormatType tDateTimeType = (DateTimePickerDialog.EnumDateTimeFormatType)tHMap.get("FormatDateType");
						String tInitValue = (String)tHMap.get("InitValue");
						IView TriggerView = (IView)tHMap.get("TriggerView");
						
						final DateTimePickerDialog tDateTimeDialog = new DateTimePickerDialog(MyConfig.this, tInitValue);
						tDateTimeDialog.SetDateTimeFormat(tDateTimeType);
						tDateTimeDialog.EffectView = TriggerView;
						tDateTimeDialog.show();
					} catch (Exception ex) { 
						LogContext.GetCurrent().Write("handleMessage", LogLevel.Error,ex.getMessage() == null ? "ex.getMessage() is null":ex.getMessage(), ex); 
					}
			break;
			}
		};
	};
	
}
