/*
 * Collects request data (basic information, control values, async control values, config values
 * and an optional data table) and turns it into a ContentData > MCloudToProduct > Data XML tree,
 * either as a string or as a DOM Document for GetM2PInfo. Callers fill the state through the
 * setters first, then build, then pass the built string to CallRemoteService, which posts it over
 * HTTP through Synchronizer and clears the state. Every build merges the async values into the
 * control map for good, and it reads and resets a persisted needcheckdbversion flag. The JSON
 * FeedElement overload writes transfer data into a JSONObject, while the XML overload writes it
 * into DOM elements.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Synchronize.Synchronizer;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.CurrentMiddleware;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * 主要用來收集 Controls value 以及BuildXML 並且負責Call RemoteService
 */
public class DataManager implements IM2PDataProvider
{
	/* 
	 * Static
	 */
	// 檢查DB 版本 會用到的
	private static final String NEEDCHECKDBVERSION = "needCheckVersion";
	
	/**
	 * Result-type codes read by GetM2PInfo: Default (0) returns the Document, XML (1) returns its
	 * string form, JSON (2) returns null.
	 */
	public final int Default = 0;
	public final int XML = 1;
	public final int JSON = 2;
	
	
	/* 
	 * 基本資訊,DW controls, Config
	 */
	// 收集基本資料
	private HashMap<String, Object> gBasicInformation = new HashMap<String, Object>();
	// 收集Controls value of APPProgram (key,value)
	private HashMap<String, Object> gControlsValue = new HashMap<String, Object>();
	// 收集 異步Controls value of APPProgram (key,value)
	private HashMap<String, Object> gAsyncControlValue = new HashMap<String, Object>();
	// 收集Configs of APPProgram (key,value)
	private HashMap<String, Object> gConfigsValue = new HashMap<String, Object>(); 
	// Datatable
	private CharSequence[][] gDataTableArr = null;
	/**
	 * Written into the id attribute of the DataTable element. It is set only by setDataTableValue
	 * and is not reset by Clear.
	 */
	private String gDataTableID = "";
	/**
	 * The XML FeedElement sets this when a single-value control carries a SearchCondition
	 * attribute. BuildMCloudToProduct reads it after each control and resets it.
	 */
	private String gSearchConditionTag = "";
	/**
	 * 提供基本資料的設定
	 * @param pBasic 基本資料
	 */
	public void setBasicInformation(HashMap<String, Object> pBasic)
	{
		// A null argument keeps the current map. Otherwise the caller's map is stored by
		// reference, so later puts and Clear act on the caller's own map.
		if (pBasic != null)
			this.gBasicInformation = pBasic;							
	}
	/**
	 * 提供基本資料的設定
	 * @param pBasic 基本資料
	 * @param pServiceName 服務名稱
	 * @param pQueryCount 向母廠要求 筆數
	 */
	public void setBasicInformation(HashMap<String, Object> pBasic ,String pServiceName, String pQueryCount)
	{
		if (pBasic != null)
			this.gBasicInformation = pBasic;
		// With pBasic null, ServiceName and QueryCount go into whichever map is already held.
		if (pServiceName != null)
			this.gBasicInformation.put("ServiceName", pServiceName);
		if (pQueryCount != null)
			this.gBasicInformation.put("QueryCount", pQueryCount);
	}

	/**
	 * 提供Controls 的key and value,以非同步存取控項
	 * @param pAsyncControlValue  控項collection
	 */
	public void setAsyncControlsValue(HashMap<String, Object> pAsyncControlValue)
	{
		// Unlike the other setters, null is rejected here rather than ignored.
		if(pAsyncControlValue == null)
			throw new IllegalArgumentException();
		
		// Stored by reference and merged into gControlsValue on every build. Clear does not empty
		// it.
		gAsyncControlValue = pAsyncControlValue;
	}
	/**
	 * 提供Controls and Configs 的key and value
	 * @param pControlsValue 控項collection
	 * @param pConfigValue 配置collection
	 */
	public void setControlsValue(HashMap<String, Object> pControlsValue, HashMap<String, Object> pConfigValue)
	{
		// HashMap.clone is a shallow copy: later changes to the caller's maps are not seen, but
		// the value objects are shared.
		if (pControlsValue != null)
			gControlsValue = (HashMap<String, Object>)pControlsValue.clone();
		if (pConfigValue != null)
			gConfigsValue = (HashMap<String, Object>)pConfigValue.clone(); 
	}
	
	/**
	 * 取得Configs 的key and value
	 * @return Configs collection
	 */
	public HashMap<String, Object> GetConfigValue()
	{
		// Returns the internal map itself, so changes made by the caller show up in the next
		// build.
		return gConfigsValue;
	}
	
	/**
	 * M2P Xml 取得
	 * @return xml string
	 */
	public String BuildMCloudToProductXML()
	{
		// Stays empty if any step throws, because the catch below only logs.
		String tResult = "";
		
		try
		{
			String tRootNode = "MCloudToProduct";
			
			// Create DocumentBuilder
			DocumentBuilderFactory tDBFactory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
			DocumentBuilder tDBuilder = null;
			try
			{
				tDBuilder = tDBFactory.newDocumentBuilder();
			}
			catch (ParserConfigurationException e) { }
			Document tDocument = tDBuilder.newDocument();
			
			//Create ROOT ELEMENT
			Element tRootElement = tDocument.createElement(tRootNode);
			// Data collects, in order, the basic entries, the optional needCheckVersion element,
			// Controls and Config.
			Element tDatatElement = tDocument.createElement("Data");
			
			//Add Basic child
			Iterator<String> tBIter = gBasicInformation.keySet().iterator();
			
			// Each basic entry becomes a child of Data named by its key. A key that is not a valid
			// XML name makes createElement throw, which ends the whole build.
			while(tBIter.hasNext())
			{
				String tKey = tBIter.next();				
				Element tNode = tDocument.createElement(tKey);
				
				
				// UserMapping is expanded into one child element per mapping entry instead of a
				// single text value.
				if (tKey.equals("UserMapping")){
					Object tUserMappingObj = gBasicInformation.get(tKey);
					
					HashMap<String, String> tUsrMapping = new HashMap<String, String>();
					if(tUserMappingObj instanceof String){
						tUserMappingObj = (String)tUserMappingObj;
						String tUserMappingObj1 ;
						// A string such as "{a=1, b=2}" loses its braces, splits on commas into
						// "a=1" and " b=2", and each piece splits on "=" and is trimmed, giving
						// a→1 and b→2. Pieces without exactly one "=" (for example "c" or "d=e=f")
						// are dropped.
						tUserMappingObj1 = ((String)tUserMappingObj).replace("{", "").replace("}", "");
						tUserMappingObj = tUserMappingObj1;
						String[] tTmpArr = tUserMappingObj1.split("[,]");
						
						if (tTmpArr != null && tTmpArr.length > 0){
							for (int i = 0; i < tTmpArr.length; i++)
							{
								String[] tStrArr = tTmpArr[i].split("[=]");
								if(tStrArr!=null && tStrArr.length==2){
									tUsrMapping.put(tStrArr[0].trim(), tStrArr[1].trim());
								}
							}
						}
						
					}else{ 
						tUsrMapping =(HashMap<String,String>) gBasicInformation.get(tKey); //缺少判斷是否是HashMap，簡單撰寫
					}
					
					// A null mapping leaves an empty UserMapping element.
					if(tUsrMapping !=null){
						Iterator<String> tItr = tUsrMapping.keySet().iterator();						
						
						while(tItr.hasNext())
						{
							String tMapKey = tItr.next();
							String tMapValue = tUsrMapping.get(tMapKey);
							
							Element tChiNode = tDocument.createElement(tMapKey);							
							Text tChiText = tDocument.createTextNode(tMapValue);
							tChiNode.appendChild(tChiText);
							
							tNode.appendChild(tChiNode);
						}
					}					
					
				}else{
					// Other basic values go in as plain text nodes from toString, so they are
					// escaped when serialized, unlike controls and configs, which use CDATA.
					Text tTxtNode = tDocument.createTextNode(gBasicInformation.get(tKey).toString());
					tNode.appendChild(tTxtNode);
				}
				tDatatElement.appendChild(tNode);
			}
			
			 // Boolean.parseBoolean is true only for "true" in any letter case; null or any other
			 // text gives false.
			 boolean tIsBuildNeedCheckVersion = 
					 Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "needcheckdbversion"));
		                                
			 if (tIsBuildNeedCheckVersion)
	         {
		         Element tChiNode = tDocument.createElement(NEEDCHECKDBVERSION);
		         String dbVersion = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "EmbeddedDBVersion");
		         // An empty stored version is sent as "0"; for example "" gives "0" and "3" stays
		         // "3".
		         String basicDBVersion = dbVersion.equals("") ? "0" : dbVersion;
		                  
		         Text tChiText = tDocument.createTextNode(basicDBVersion);
		         tChiNode.appendChild(tChiText);                                
		         tDatatElement.appendChild(tChiNode);
		                    
		         // Resetting the flag means only this one build sends needCheckVersion. Both
		         // builders do this, so whichever runs first after the flag is set consumes it.
		         ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "needcheckdbversion", "false");
	         }			
			
			//merge Async value
			gControlsValue.putAll(gAsyncControlValue);			
			
			//Add Controls child
			Element tControlElement = tDocument.createElement("Controls");
			
			// The async values merged just above overwrite control values with the same key and
			// stay in gControlsValue after the build.
			Iterator<String> tCIter = gControlsValue.keySet().iterator();
			while(tCIter.hasNext())
			{
				String tKey = tCIter.next().trim();
				Element tNode = tDocument.createElement(tKey);
				// APBSender is passed through as-is; any other null value becomes an empty string
				// before SetControlAttribute calls toString on it.
				SetControlAttribute(tDocument,tNode,(tKey.equals("APBSender")) ? gControlsValue.get(tKey) : (gControlsValue.get(tKey) == null) ? "" : gControlsValue.get(tKey));
				
				tControlElement.appendChild(tNode);
			}
			tDatatElement.appendChild(tControlElement);			
			
			//Add Config child
			Element tConfigElement = tDocument.createElement("Config");			
			tCIter = gConfigsValue.keySet().iterator();			
			while(tCIter.hasNext())
			{
				String tKey = tCIter.next();
				
				// Config keys containing "┤" are left out of the XML.
				if(!tKey.contains("┤"))
				{
					Element tNode = tDocument.createElement(tKey);				
					SetControlAttribute(tDocument,tNode,(tKey.equals("APBSender")) ? gConfigsValue.get(tKey) : (gConfigsValue.get(tKey) == null) ? "" : gConfigsValue.get(tKey));
					
					tConfigElement.appendChild(tNode);
				}
			}
			tDatatElement.appendChild(tConfigElement);
			
			tRootElement.appendChild(tDatatElement);	
			
			if ((gDataTableArr != null && !gDataTableArr.equals("")))
			{
				Element tDataTableCollectionEle = tDocument.createElement("DataTableCollection");
			
				List<Element> tEleList  = new ArrayList<Element>();
				
				// Row 0 holds the column names and rows 1..n hold data. For example
				// {{"ID","Name"},{"1","A"}} gives one DataRow with <ID>1</ID><Name>A</Name>. A
				// table with only a header row gives an empty DataTable element.
				if (gDataTableArr != null && gDataTableArr.length >= 2 && gDataTableArr[0].length > 0){
					for (int i = 1; i < gDataTableArr.length; i++) {
						
						Element tDataRow = tDocument.createElement("DataRow");
						
						// Every data row must be at least as long as the header row, or the index
						// runs past its end.
						for (int j = 0; j < gDataTableArr[0].length; j++){
							Element tEle = tDocument.createElement(gDataTableArr[0][j].toString());
							Text tChiText = tDocument.createTextNode(gDataTableArr[i][j].toString());
							tEle.appendChild(tChiText);
							tDataRow.appendChild(tEle);
						}
						
						tEleList.add(tDataRow);
					}
				}
				
				Element tDTEle = tDocument.createElement("DataTable");
				tDTEle.setAttribute("id", gDataTableID);	
				
				tDataTableCollectionEle.appendChild(tDTEle);
				
				for(int i = 0; i < tEleList.size(); i++)
				{
					tDTEle.appendChild(tEleList.get(i));					
				}			
			
								
				tRootElement.appendChild(tDataTableCollectionEle);
			}
			
			
			// The final shape is ContentData > MCloudToProduct, holding Data and, when a table is
			// set, DataTableCollection.
			Element tContentDataEle = tDocument.createElement("ContentData");
			tContentDataEle.appendChild(tRootElement);
			
			tDocument.appendChild(tContentDataEle);
			
			tResult += ConvertTool.ConvertDocumentToString(tDocument);
			
			// 直接把字串轉ByteArray然後再轉成UTF-8
			byte tRsltByte[] = tResult.getBytes();
			tResult = new String(tRsltByte, "UTF-8");			
		}
		catch(Exception ex)
		{
			// Log當錯誤
			LogContext.GetCurrent().Write("DataManager.BuildMCloudToProductXML", LogLevel.Error, ex.getMessage(), ex);	
		}
		
		// Callers get an empty string when the build failed; the cause is only in the log.
		return tResult;
	}
	
	/**
	 * M2P Document 取得
	 * @return xml document
	 */
	private Document BuildMCloudToProduct()
	{
		// Builds the same tree as BuildMCloudToProductXML, changes the same state, and also adds
		// SearchCondition elements under Controls. It returns the DOM rather than a string.
		Document tDocument = null;
		
		try
		{
			String tRootNode = "MCloudToProduct";
			
			// Create DocumentBuilder
			DocumentBuilderFactory tDBFactory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
			DocumentBuilder tDBuilder = null;
			try
			{
				tDBuilder = tDBFactory.newDocumentBuilder();
			}
			catch (ParserConfigurationException e) { }
			tDocument = tDBuilder.newDocument();
			
			//Create ROOT ELEMENT
			Element tRootElement = tDocument.createElement(tRootNode);
			Element tDatatElement = tDocument.createElement("Data");
			
			//Add Basic child
			Iterator<String> tBIter = gBasicInformation.keySet().iterator();
			
			while(tBIter.hasNext())
			{
				String tKey = tBIter.next();				
				Element tNode = tDocument.createElement(tKey);
				
				
				if (tKey.equals("UserMapping")){
					Object tUserMappingObj = gBasicInformation.get(tKey);
					
					HashMap<String, String> tUsrMapping = new HashMap<String, String>();
					if(tUserMappingObj instanceof String){
						tUserMappingObj = (String)tUserMappingObj;

						String tUserMappingObj1 ;
						tUserMappingObj1 = ((String)tUserMappingObj).replace("{", "").replace("}", "");
						tUserMappingObj = tUserMappingObj1;
						String[] tTmpArr = tUserMappingObj1.split("[,]");
						
						if (tTmpArr != null && tTmpArr.length > 0){
							for (int i = 0; i < tTmpArr.length; i++)
							{
								String[] tStrArr = tTmpArr[i].split("[=]");
								if(tStrArr!=null && tStrArr.length==2){
									tUsrMapping.put(tStrArr[0].trim(), tStrArr[1].trim());
								}
							}
						}
						
					}else{ 
						tUsrMapping =(HashMap<String,String>) gBasicInformation.get(tKey); //缺少判斷是否是HashMap，簡單撰寫
					}
					
					if(tUsrMapping !=null){
						Iterator<String> tItr = tUsrMapping.keySet().iterator();						
						
						while(tItr.hasNext())
						{
							String tMapKey = tItr.next();
							String tMapValue = tUsrMapping.get(tMapKey);
							
							Element tChiNode = tDocument.createElement(tMapKey);							
							Text tChiText = tDocument.createTextNode(tMapValue);
							tChiNode.appendChild(tChiText);
							
							tNode.appendChild(tChiNode);
						}
					}					
					
				}else{
					Text tTxtNode = tDocument.createTextNode(gBasicInformation.get(tKey).toString());
					tNode.appendChild(tTxtNode);
				}
				tDatatElement.appendChild(tNode);
			}
			
			 boolean tIsBuildNeedCheckVersion = 
					 Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "needcheckdbversion"));
		                                
			 if (tIsBuildNeedCheckVersion)
	         {
		         Element tChiNode = tDocument.createElement(NEEDCHECKDBVERSION);
		         String dbVersion = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "EmbeddedDBVersion");
		         String basicDBVersion = dbVersion.equals("") ? "0" : dbVersion;
		                  
		         Text tChiText = tDocument.createTextNode(basicDBVersion);
		         tChiNode.appendChild(tChiText);                                
		         tDatatElement.appendChild(tChiNode);
		                    
		         ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "needcheckdbversion", "false");
	         }			
			
			//merge Async value
			gControlsValue.putAll(gAsyncControlValue);			
			
			//Add Controls child
			Element tControlElement = tDocument.createElement("Controls");
			
			Iterator<String> tCIter = gControlsValue.keySet().iterator();
			while(tCIter.hasNext())
			{
				String tKey = tCIter.next().trim();
				Element tNode = tDocument.createElement(tKey);
				// Cleared before each control so a tag set by an earlier control is not repeated.
				gSearchConditionTag = "";
				SetControlAttribute(tDocument,tNode,(tKey.equals("APBSender")) ? gControlsValue.get(tKey) : (gControlsValue.get(tKey) == null) ? "" : gControlsValue.get(tKey));
				
				tControlElement.appendChild(tNode);
				
				// The tag is added as a sibling after the control, inside Controls. For example, a
				// control Cust with attribute SearchCondition="x" gives <Cust
				// SearchCondition="x">…</Cust><SearchCondition>x</SearchCondition>.
				if (!gSearchConditionTag.isEmpty())	{
					Element tSearchConditionElement = tDocument.createElement("SearchCondition");
					Node tSearchConditionText = tDocument.createTextNode(gSearchConditionTag);
					tSearchConditionElement.appendChild(tSearchConditionText);
					tControlElement.appendChild(tSearchConditionElement);
					gSearchConditionTag = "";
				}
			}
			tDatatElement.appendChild(tControlElement);			
			
			//Add Config child
			Element tConfigElement = tDocument.createElement("Config");			
			tCIter = gConfigsValue.keySet().iterator();			
			while(tCIter.hasNext())
			{
				String tKey = tCIter.next();
				
				if(!tKey.contains("┤"))
				{
					Element tNode = tDocument.createElement(tKey);				
					SetControlAttribute(tDocument,tNode,(tKey.equals("APBSender")) ? gConfigsValue.get(tKey) : (gConfigsValue.get(tKey) == null) ? "" : gConfigsValue.get(tKey));
					
					tConfigElement.appendChild(tNode);
				}
			}
			tDatatElement.appendChild(tConfigElement);
			
			tRootElement.appendChild(tDatatElement);	
			
			if ((gDataTableArr != null && !gDataTableArr.equals("")))
			{
				Element tDataTableCollectionEle = tDocument.createElement("DataTableCollection");
			
				List<Element> tEleList  = new ArrayList<Element>();
				
				if (gDataTableArr != null && gDataTableArr.length >= 2 && gDataTableArr[0].length > 0){
					for (int i = 1; i < gDataTableArr.length; i++) {
						
						Element tDataRow = tDocument.createElement("DataRow");
						
						for (int j = 0; j < gDataTableArr[0].length; j++){
							Element tEle = tDocument.createElement(gDataTableArr[0][j].toString());
							Text tChiText = tDocument.createTextNode(gDataTableArr[i][j].toString());
							tEle.appendChild(tChiText);
							tDataRow.appendChild(tEle);
						}
						
						tEleList.add(tDataRow);
					}
				}
				
				Element tDTEle = tDocument.createElement("DataTable");
				tDTEle.setAttribute("id", gDataTableID);	
				
				tDataTableCollectionEle.appendChild(tDTEle);
				
				for(int i = 0; i < tEleList.size(); i++)
				{
					tDTEle.appendChild(tEleList.get(i));					
				}			
			
								
				tRootElement.appendChild(tDataTableCollectionEle);
			}
			
			
			Element tContentDataEle = tDocument.createElement("ContentData");
			tContentDataEle.appendChild(tRootElement);
			
			tDocument.appendChild(tContentDataEle);
		}
		catch(Exception ex)
		{
		}
		
		// Null if the builder could not be created; if a later step threw, this is the partly
		// built document.
		return tDocument;
	}

	/**
	 * 清除所有資料
	 */
	public void Clear()
	{
		// Async control values, the table ID and the search tag are kept. Because the basic map
		// may be the caller's own, clearing it empties that map too.
		gBasicInformation.clear();
		gControlsValue.clear();
		gConfigsValue.clear();
		gDataTableArr = null;
	}

	 /*
   	  * 透過此方法回傳 Json 格式
   	  */
   	 public DGWJSONObject CallRemoteService(String pM2PXmlStr, int pTimeout) throws Exception
   	 {
   		 LogContext.GetCurrent().Write("DataManager.CallRemoteService()", LogLevel.Debug, "開始");
   		 // The sub-middleware URL is the default target; only the push-log programs below can
   		 // switch it.
   		 String tUrl = CurrentMiddleware.getSubMiddlewareUrl();
   		 
   		String tProgramID;
   		// A missing ProgramID or Product is treated as an empty string, which never matches the
   		// checks below.
   		if(gBasicInformation.containsKey("ProgramID"))
   			tProgramID= gBasicInformation.get("ProgramID").toString();   		
   		else
   			tProgramID="";
   		
   		String tProduct;   		
		if(gBasicInformation.containsKey("Product"))
			tProduct= gBasicInformation.get("Product").toString();   		
		else
			tProduct="";
		
   		 // These push-log programs go to the main middleware only when Product is exactly
   		 // "DRARENOR". Otherwise the sub-middleware URL is kept.
   		 if(tProgramID.equals("PUSHNOTIFYLOG") || tProgramID.equals("PUSHNOTIFYLOG_01") || tProgramID.equals("PUSHNOTIFYLOG_02"))
   		 {
   			if(tProduct.equals("DRARENOR"))
   				tUrl = IdentityContext.getCurrent().getMiddleware().getMainMiddlewareUrl();
   			else
   				LogContext.GetCurrent().Write("歷史推播子母站台url切換", LogLevel.Error, "Product 為空 或不為DigiWin"); //若無法判斷，則不變更service url
   		 }
   		 
   		 
   		// The service receives the XML under pData and an empty pPhone.
   		HashMap<String, String> tParamHMap = new HashMap<String, String>();
  		 tParamHMap.put("pData", pM2PXmlStr);
  	   	 tParamHMap.put("pPhone", "");
  	   	  // The state is cleared before the request is sent, so the XML must already be built and
  	   	  // passed in; it is gone even if the request throws.
  	   	  Clear();	//呼叫遠端服務前先清空
  	   	 
  	   	  // The timeout is passed straight to Synchronizer, and its result is cast to
  	   	  // DGWJSONObject.
  	   	  DGWJSONObject tJsonObj = (DGWJSONObject)new Synchronizer().SynchronizeData(Synchronizer.EnumSyncType.HttpRequest, tUrl, tParamHMap, pTimeout);
     	 return tJsonObj;
   	 }
   	 
   	 /**
   	  * 設定控項資料，供Json使用
   	  * @param pJson 
   	  * @param pKey 節點(attribute)名稱
   	  * @param pValue 節點內容
   	  * @throws Exception 
   	  */
   	 private void SetControlAttribute(JSONObject pJson, String pKey, Object pValue) throws Exception
   	 {
   		 // Transfer data is expanded by the JSON FeedElement; any other value is stored as trimmed
   		 // text, so a null value throws here.
   		 if(pValue instanceof DrareNorTransferData)
   			FeedElement((DrareNorTransferData)pValue, pKey, pJson);
   		 else
   			pJson.put(pKey, pValue.toString().trim());
   	 }
	
   	 
   	 /**
	 * 設定節點(Element)資訊
	 * @param pDocument M2P
	 * @param pElement 主節點(Controls、Configs之下的節點)
	 * @param pValue 節點內容資訊
	 */
	private void SetControlAttribute(Document pDocument,Element pElement,Object pValue)
	{
		// Transfer data is expanded into the element. Any other value becomes a single trimmed
		// CDATA child, which keeps markup characters literal.
		if (pValue instanceof DrareNorTransferData)
		{                
			FeedElement(pElement,pDocument,(DrareNorTransferData)pValue);                
		}
		else
		{
			CDATASection tCDATA = pDocument.createCDATASection(pValue.toString().trim());
			pElement.appendChild(tCDATA);
		}
	}
	
	/**
	 * 填入節點內容，供Json使用
	 * @param pData 存放節點內容資訊
	 * @param pKey 節點名稱
	 * @param pOuterJson 主Json
	 */
	public void FeedElement(DrareNorTransferData pData, String pKey, JSONObject pOuterJson)   
	{
		try
		{
			JSONObject tInnerFirstJson;
			JSONObject tInnerSecondJson;
			
			// A "@Value" key in TempTransMap marks a single value; without it, each key in
			// TempTransMap is a separate field.
			boolean tIsNormalType = pData.TempTransMap.containsKey("@Value");
			
			if(tIsNormalType) // 單值型態
			{
				Object tTempTransMapValue = pData.TempTransMap.get("@Value");
				// Null becomes an empty string, so the toString calls below cannot fail on the
				// value.
				tTempTransMapValue = (tTempTransMapValue == null) ? "" : tTempTransMapValue;
				
				//若節點有設定attribute，則節點內容需以Json方式再次Decode；若為單值，於Json中為預設內容的Key
				if(!(pData.AttributeMap.isEmpty()) && pData.AttributeMap.containsKey("@Value"))
				{
					// Attributes under "@Value" turn the value into an object. For example, value
					// "5" with attributes {unit=kg} gives {"unit":"kg","content":"5"} under pKey.
					HashMap<String, Object> tMap = pData.AttributeMap.get("@Value");
					
					// A null attribute map leaves pKey out of pOuterJson entirely.
					if(tMap != null)
					{
						tInnerFirstJson = new JSONObject();
						for(Map.Entry<String, Object> tAttriEntry : tMap.entrySet()) 
							tInnerFirstJson.put(tAttriEntry.getKey(), tAttriEntry.getValue().toString().trim());
							
						if(tTempTransMapValue != null || !tTempTransMapValue.equals(""))
							tInnerFirstJson.put("content", tTempTransMapValue.toString());
						
						pOuterJson.put(pKey, tInnerFirstJson);
					}
				}
				else
					pOuterJson.put(pKey, tTempTransMapValue.toString().trim());
				
			}
			else // 複值型態
			{
				// In multi-value mode, each field is collected into one inner object that is
				// finally stored under pKey.
				tInnerFirstJson = new JSONObject(); //以Map為單位產生Json
				
				for(String tKey : pData.TempTransMap.keySet()) //取得屬性名稱
				{
					Object tTempTransMapValue = pData.TempTransMap.get(tKey);
					tTempTransMapValue = (tTempTransMapValue == null) ? "" : tTempTransMapValue;
					
					if(!pData.AttributeMap.isEmpty() && pData.AttributeMap.containsKey(tKey))  //若節點有設定attribute，則節點內容需以Json方式再次Decode
					{
						HashMap<String, Object> tMap = pData.AttributeMap.get(tKey); // tMap = attribute
						
						if(tMap != null)
						{
							tInnerSecondJson = new JSONObject();
							for(Map.Entry<String, Object> tAttriEntry : tMap.entrySet()) 
								tInnerSecondJson.put(tAttriEntry.getKey(), tAttriEntry.getValue().toString().trim());
							
							tInnerFirstJson.put(pKey, tInnerSecondJson);
						}
						
					}
					else
						tInnerFirstJson.put(tKey, tTempTransMapValue.toString().trim());
				}
				
				// Replaces any earlier entry under pKey in the outer object.
				pOuterJson.put(pKey, tInnerFirstJson);
			}
		}
		catch(Exception ex)
		{
		}
	}
	/**
	 * 填入節點內容，供XML使用
	 * @param pParent M2P
	 * @param pDocument 文件
	 * @param pData 存放節點內容資訊
	 * @return Element 元素
	 */
	public Element FeedElement(Element pParent, Document pDocument, DrareNorTransferData pData)
	{
		// Single values go into pParent itself, while multi values become child elements of
		// pParent.
		boolean tIsNormalType = pData.TempTransMap.containsKey("@Value");
		
		if(tIsNormalType) //單值型態
		{
			Object tTempTransMapValue = pData.TempTransMap.get("@Value");
			tTempTransMapValue = (tTempTransMapValue == null) ? "" : tTempTransMapValue;
			
			CDATASection tCDATA = pDocument.createCDATASection(tTempTransMapValue.toString().trim());
			// The value is added as CDATA even when attributes follow; the attributes are set on
			// pParent.
			pParent.appendChild(tCDATA);
			
			if(!(pData.AttributeMap.isEmpty())) //若節點有設定attribute，則加入節點attribute
			{
				if(pData.AttributeMap.containsKey("@Value")) //若為單值，於Json中為預設內容的Key
				{
					HashMap<String, Object> tMap = pData.AttributeMap.get("@Value");
					
					if(tMap != null)
					{
						for(Map.Entry<String, Object> tAttriEntry : tMap.entrySet()) 
						{
							pParent.setAttribute(tAttriEntry.getKey(), tAttriEntry.getValue().toString().trim());//設定控項屬性
							// Only attributes under "@Value" feed gSearchConditionTag.
							// BuildMCloudToProductXML never reads it, so there the value appears
							// only as an attribute.
							if ("SearchCondition".equals(tAttriEntry.getKey())){
								String SearchConditionValue = tAttriEntry.getValue().toString().trim();
								if (SearchConditionValue != null)
									gSearchConditionTag = SearchConditionValue;
								
							}
							
						}
					}
				}
				
			}
			
		}
		else
		{
			Iterator<String> tCIter = pData.TempTransMap.keySet().iterator(); //取得節點名稱
			while(tCIter.hasNext())
			{
				String tKey = tCIter.next();
				// Each field name must be a valid XML name, or createElement throws out of this
				// method and the caller's build.
				Element tElement = pDocument.createElement(tKey); //節點名稱
				Object tTempTransMapValue = pData.TempTransMap.get(tKey); //節點內容
				tTempTransMapValue = (tTempTransMapValue == null) ? "" : tTempTransMapValue;
				// 日期欄位以一般文字節點輸出，其餘用CDATA
				if(!"StartDate".equals(tKey) && !"EndDate".equals(tKey) && !"SelectDate".equals(tKey))
				{
				    // Values other than the three date fields go into CDATA.
				    CDATASection tCDATA = pDocument.createCDATASection(tTempTransMapValue.toString().trim()); 
				    tElement.appendChild(tCDATA);
				}
				else
				{
					Node node = pDocument.createTextNode(tTempTransMapValue.toString().trim());
					tElement.appendChild(node);
				}
				pParent.appendChild(tElement);
				// Field attributes go on the child element, not on pParent.
				if(!(pData.AttributeMap.isEmpty()) && pData.AttributeMap.containsKey(tKey)) //若節點有設定attribute，則加入節點attribute
				{
					HashMap<String, Object> tMap = pData.AttributeMap.get(tKey);
					
					if(tMap != null)
					{
						for(Map.Entry<String, Object> tAttriEntry : tMap.entrySet()) 
							tElement.setAttribute(tAttriEntry.getKey(), tAttriEntry.getValue().toString().trim());
					}
					
					pParent.appendChild(tElement);
				}
			}
		}
		
		// Returns the same pParent that was passed in; the callers in this class ignore the
		// result.
		return pParent;
	}
	              
	 
	 /**
	  * setBasicInformation with a ProgramID must run first, since the program's tables are looked
	  * up by that ID. A missing ProgramID or program entry throws. Clear sets the table back to
	  * null, so it must be set again before the next build.
	  */
	 public void setDataTableValue(HashMap<String, HashMap<String, CharSequence[][]>> pAPFProgramData, String pDataTableID)
	 {
		 HashMap<String, CharSequence[][]> tMap = pAPFProgramData.get(gBasicInformation.get("ProgramID").toString());
		 gDataTableID = pDataTableID;
		 // An unknown table ID leaves the array null, so no DataTableCollection is written.
		 gDataTableArr = tMap.get(pDataTableID);
	 }
	 
	/**
	 * 取得M2P資訊
	 * @param pResultDataType 回傳型態
	 */
	@Override
	public <T> T GetM2PInfo( int pResultDataType)
	{
		// Builds a new Document on every call, which also merges async values and consumes the
		// DB-version flag.
		Document document = this.BuildMCloudToProduct(); 
		switch (pResultDataType)
		{
			case XML:
				// The cast to T is unchecked; the caller must expect a String for XML and a
				// Document for Default.
				return (T)ConvertTool.ConvertDocumentToString(document);
			case JSON:
				// JSON and any unknown code return null.
				break;
			case Default:
				return (T)document; // 回傳 Document
		}
		
		return null;
	}

}
