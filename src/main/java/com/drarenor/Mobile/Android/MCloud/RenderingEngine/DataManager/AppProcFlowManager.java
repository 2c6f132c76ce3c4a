/*
 * Builds the ProductToMCloud reply XML for a configured process flow and runs the flow's
 * conditional stages against the controls on screen. A service name selects an APFProcessXML from
 * gAppProcFlowList, and each of its APFControl commands has its placeholders filled by
 * ReplaceCommand from control values, user class data, configuration or association maps. The
 * commands run against the product database, and the results become DOM elements decorated from
 * field properties. ExcuteAPFConditionStage walks the ordered condition items of the process's
 * Link, resuming at the stage counter kept on the shared gDrareNorHashMap, and either updates
 * controls directly or stops to report a service link. All builders share gDocument, which is
 * nulled after serialization, so each build path must create a new document before it creates
 * elements.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager;

import android.content.Context;
import android.widget.Toast;

import com.drarenor.Mobile.Accesses.LocalStoraging.Database;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorAdvGridView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorOpenQuery;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTreeView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.ControlFormUpdater;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.EventConvert;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.APFCondition;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.APFConditionItem;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.APFControl;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.APFProcessXML;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class AppProcFlowManager {

	/**
	 * Placeholder put in place of ';' inside substituted values when ReplaceCommand runs with
	 * multiple-statement support, so splitting a command on ';' separates only real statements;
	 * each piece turns the placeholder back into ';' before it is executed.
	 */
	private final String SEMICOLON = "├SeMiCoLoN┤";

	/**
	 * Shared control registry: supplies the live and async control maps and the condition stage
	 * counter, and receives the search, paged and data table results written by this manager.
	 */
	private DrareNorHashMap gDrareNorHashMap = null;
	/**
	 * Process definitions keyed by service name; when the first two constructors get a null
	 * control map it stays null and the guarded lookups return empty results.
	 */
	private HashMap<String, APFProcessXML> gAppProcFlowList = null;
	/**
	 * Condition groups keyed by a process's Link value; it stays null when the third constructor
	 * gets no control map, and ExcuteAPFConditionStage then skips its whole loop.
	 */
	private HashMap<String, APFCondition> gAPFConditionHMap = null;

	/**
	 * Set on every ExcuteAPFConditionStage call; ExcuteAPFControl uses it to refresh the
	 * triggering grid view with all returned elements.
	 */
	private IView gEventTriggerView = null;

	/**
	 * Owner of every element created here; an element can only be appended inside the document
	 * that created it, so each list builder creates a new one and BuildAPFProductToMCloud nulls it
	 * after serializing.
	 */
	private Document gDocument = null;

	/**
	 * Substituted for a parameter written as "SearchCondition", and for "X.SearchCondition" when
	 * control X is not an advanced grid view.
	 */
	public String SearchKeyWord = "";
	private String gProgramSubTitle = "";
	private String gStatus = "";

	/**
	 * Children created under Data in this order; BuildAPFProductToMCloud later finds Status,
	 * ProgramSubTitle, ResultControlProperty and ResultData by name, so a renamed tag needs its
	 * lookup renamed too.
	 */
	private final String gTagsArr[] = { "Message", "Result", "Status", "ProgramSubTitle", "ResultControlProperty", "ResultData" };

	private Context gContext = null;  // for showing error message

	/**
	 * Value tested by condition items whose key is an async control, since those controls are not
	 * read through GetValue in ExcuteAPFConditionStage.
	 */
	public String AsyncControlValue = "";

	/**
	 * Fallback parameter values, used by FindValueByFormattedType only when the control lookup
	 * produced an empty string.
	 */
	private HashMap<String, Object> gExtraAssociValueHMap = null;

	/**
	 * Parameter values that, when they contain the key, override whatever the control and extra
	 * maps produced.
	 */
	private HashMap<String, Object> gAssociationValueHMap = null;

	/**
	 * 取得程式副標題
	 */
	public String GetProgramSubTitle(){
		return gProgramSubTitle;
	}
	
	/**
	 * 取得異常ControlID
	 * */
	private List<String> gExceptionCtlList = null;  // for error log
	/**
	 * The third constructor does not create the exception list, so this getter creates it on first
	 * request; the other constructors already set it.
	 */
	public List<String> GetExceptionCtlList(){
		if (gExceptionCtlList == null){
			gExceptionCtlList = new ArrayList<String>();
		}
		return gExceptionCtlList;
	}
	
	/**
	 * AppProcFlowManager 建構子。
	 * 
	 * @param pDrareNorHashMap
	 *            控制項 HashMap。
	 */
	public AppProcFlowManager(DrareNorHashMap pDrareNorHashMap ,Context pContext, HashMap<String, Object> pExtraAssociValueHMap) {
		// Process and condition maps are taken from the control map and stay null without it. An
		// empty document is created up front so that a builder has a document even before a list
		// builder replaces it.
		gDrareNorHashMap = pDrareNorHashMap;  
		gContext = pContext;    
		
		gExceptionCtlList = new ArrayList<String>();

		if (gDrareNorHashMap != null) {
			gAppProcFlowList = gDrareNorHashMap.AppProFlowProcess;
			gAPFConditionHMap = gDrareNorHashMap.APFConditionHMap;
		}
		
		gExtraAssociValueHMap = pExtraAssociValueHMap;
		
		DocumentBuilderFactory tDBFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder tDBuilder = null;
		try {
			tDBuilder = tDBFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
		}
		gDocument = tDBuilder.newDocument();
		
	}// end 建構子
	
	/**
	 * AppProcFlowManager 建構子。
	 * 
	 * @param pDrareNorHashMap
	 *            控制項 HashMap。
	 */
	public AppProcFlowManager(DrareNorHashMap pDrareNorHashMap ,Context pContext, HashMap<String, Object> pExtraAssociValueHMap, HashMap<String, Object> pAssociationValueHMap) {
		// Same setup as the previous constructor, plus the association map that
		// FindValueByFormattedType checks last and lets override other sources.
		gDrareNorHashMap = pDrareNorHashMap;  
		gContext = pContext;    
		
		gExceptionCtlList = new ArrayList<String>();

		if (gDrareNorHashMap != null) {
			gAppProcFlowList = gDrareNorHashMap.AppProFlowProcess;
			gAPFConditionHMap = gDrareNorHashMap.APFConditionHMap;
		}
		
		gExtraAssociValueHMap = pExtraAssociValueHMap;
		
		gAssociationValueHMap = pAssociationValueHMap;
		
		DocumentBuilderFactory tDBFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder tDBuilder = null;
		try {
			tDBuilder = tDBFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
		}
		gDocument = tDBuilder.newDocument();
		
	}// end 建構子

	/**
	 * AppProcFlowManager 建構子。
	 * 
	 * @param pDrareNorHashMap
	 *            控制項 HashMap。
	 */
	public AppProcFlowManager(HashMap<String, APFProcessXML> pAPFProcHMap, IView pIView, DrareNorHashMap pDrareNorHashMap) {

		// The process map comes in directly; without a control map, an empty registry holding only
		// pIView is created, and the condition map stays null so no condition stage can run.
		gAppProcFlowList = pAPFProcHMap;

		if (pDrareNorHashMap != null) {
			gDrareNorHashMap = pDrareNorHashMap;
			gAPFConditionHMap = gDrareNorHashMap.APFConditionHMap;
		} else {
			gDrareNorHashMap = new DrareNorHashMap();
			
			if (pIView != null)
				gDrareNorHashMap.InsertDrareNorControls(pIView.GetID(), pIView);
		}

		DocumentBuilderFactory tDBFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder tDBuilder = null;
		try {
			tDBuilder = tDBFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
		}
		gDocument = tDBuilder.newDocument();

	}// end 建構子

	/***
	 * 取得傳回的XML(ProductToMCloud).
	 * 
	 * @param pType
	 *            產品別
	 * @param pServiceName
	 *            服務名稱
	 * @param pCreateResultData
	 *            是否建立ResultData的Document
	 */
	public String GetAPFProductToMCloudXML(String pType, String pServiceName,
			boolean pCreateResultData) {

		String tP2MStr = "";
		// Both list builders reload subtitle and status and create a new gDocument. When
		// pCreateResultData is true, BuildAPFProductToMCloud ignores this control property list,
		// so only the ResultData elements, which belong to the newer document, reach the output.
		List<Element> tElementList = this.GetResultControlPropertyElementList(
				pType, pServiceName);
		List<Element> tResultDataList = null;

		if (pCreateResultData)
			tResultDataList = this.GetResultDataElementList(pType, pServiceName);

		// A service name with no process leaves tElementList null, and the method returns an empty
		// string without building a document.
		if (tElementList != null)
			tP2MStr = BuildAPFProductToMCloud(tElementList, tResultDataList);

		// The service name is recorded globally even when no XML was produced.
		Utility.AppProcFlowServiceName = pServiceName;

		return tP2MStr;
	}// end GetAPFProductToMCloudXML

	/***
	 * 執行客製化流程條件段
	 * 
	 * @param pServiceName
	 *            服務名稱(Useage="release|edit|save"組成)
	 * @param pEventTriggerView
	 *            觸發事件元件
	 * @return AppProcFlowResultArgs
	 */
	public AppProcFlowResultArgs ExcuteAPFConditionStage(String pServiceName,
			IView pEventTriggerView) {

        // Result returned on every path; ServiceLinked is filled only when the loop runs, and
        // IsJSKeep is cleared when a script stops the flow.
        AppProcFlowResultArgs tResultArgs = new AppProcFlowResultArgs();
        gEventTriggerView = pEventTriggerView;

		if (gDrareNorHashMap != null && gAppProcFlowList != null
				&& gAPFConditionHMap != null) {

			// 從AppProFlowProcess找尋與pServiceName對應的APProcessItem
			// 找尋APProcessItem中是否具有Link值(Link值需要與APFConditionItem清單名稱一致)
			// 從APFConditionHMap可以取得APFCondition的清單，再控制項的ID取得ControlID
			// 逐筆執行APFCondition內的指定項目(APFCondition管理單一層級的條件資料，包含IF、ElseIF以及Else)
			// 條件達成時將ServiceLink值設定給指定參數後，跳出該APFCondition便利

			// 需要每次檢查目前是執行位移第幾次的判斷段落

			String tLink = GetAPFProcessLinked(pServiceName);
			// With no Link, or a Link that has no condition group, the default result is returned
			// and the stage counter is left unchanged.
			if (tLink.equals("") == true
					|| gAPFConditionHMap.containsKey(tLink) == false) {
				return tResultArgs ;
			}
			
			APFCondition tAPFCond = gAPFConditionHMap.get(tLink);
			List<APFConditionItem> tItemList = tAPFCond
					.GetOrderedAPFConditionItemList();

			String tServiceLink = "";

			HashMap<String, IView> tControlHMap = gDrareNorHashMap
					.GetDrareNorControlsHashMap();
			HashMap<String, IView> tAsyncControlHMap = gDrareNorHashMap
					.GetDrareNorAsyncControlsHashMap();

			// The loop starts at the stored ConditionStage rather than zero, and the counter is
			// advanced before the item is handled. Example: with four items and stage 0, item 0
			// fails its condition, then item 1 matches with a service link, so the loop breaks
			// with stage 2 and the next call resumes at item 2.
			while (gDrareNorHashMap.ConditionStage < tItemList.size()) {

				APFConditionItem tAPFItem = tItemList
						.get(gDrareNorHashMap.ConditionStage);
				gDrareNorHashMap.ConditionStage++;

                if (tResultArgs.IsJSKeep == false)
                    break;

				String tKey = tAPFItem.GetKey();
				HashMap<String, APFControl> tCtlHMap;
				
				// Plain controls are tested with their current value. Keys found in neither
				// control map are only logged at debug level and skipped.
				if (tControlHMap.containsKey(tKey) == true) {
					try {
						
						// The script runs before the condition check because it may replace the
						// item's Value with the script result.
						if (ProcessJS(tAPFItem) == false) {
						    tResultArgs.IsJSKeep = false;
							break;  //發生異常終止流程
						}
						
						// A failed condition moves on to the next item; the counter has already
						// advanced past this one.
						if (tAPFItem.CheckCondition(tControlHMap.get(tKey)
								.GetValue().toString()) == false)
							continue;
						
						tCtlHMap = tAPFItem.GetConditionCtlHMap();

						tServiceLink = tAPFItem.GetServiceLink();
						
						// searchServiceLink and paggingServiceLink
						if (tServiceLink.contains(";")) {
                            // A link such as "Main;Search;Page" gives main link "Main", search
                            // service "Search" and paged service "Page". A link with only two
                            // parts raises an index exception, and the catch below then skips the
                            // item.
                            String[] tServiceLinkArr = tServiceLink.split(";");
                            tServiceLink = tServiceLinkArr[0];
                            gDrareNorHashMap.SearchService = tServiceLinkArr[1];
                            gDrareNorHashMap.PagedService = tServiceLinkArr[2];
						}

						Utility.AppProcFlowServiceLink = tServiceLink;
						// An empty link applies the item's control updates at once and keeps
						// looping. A non-empty link sets NeedRunServiceLink and stops, so the
						// caller can run that service and call again to continue from the saved
						// stage.
						if ((tServiceLink.isEmpty() == true)
								|| (tServiceLink.equals("") == true)) {
							ExcuteAPFControl(tCtlHMap, tControlHMap);
						} else {
							Utility.NeedRunServiceLink = true;
							break;
						}
						
					} catch (Exception ex) {
						// Any exception skips only this item; because the counter already moved,
						// the item is not retried on the next call.
						continue;
					}
				}else if(tAsyncControlHMap.containsKey(tKey) == true){
					
					// The async branch tests AsyncControlValue instead of a control value, and
					// unlike the plain branch a link without ';' also becomes both the search and
					// the paged service.
					try {
						
						if (ProcessJS(tAPFItem) == false) {
                            tResultArgs.IsJSKeep = false;
							break;  //發生異常終止流程
						}

						if (tAPFItem.CheckCondition(AsyncControlValue) == false)
							continue;
						
						tCtlHMap = tAPFItem.GetConditionCtlHMap();

						tServiceLink = tAPFItem.GetServiceLink();
						
						// searchServiceLink and paggingServiceLink
						if (tServiceLink.contains(";")) {
                            String[] tServiceLinkArr = tServiceLink.split(";");
                            tServiceLink = tServiceLinkArr[0];
                            gDrareNorHashMap.SearchService = tServiceLinkArr[1];
                            gDrareNorHashMap.PagedService = tServiceLinkArr[2];
						}else{
							gDrareNorHashMap.SearchService = tServiceLink;
							gDrareNorHashMap.PagedService = tServiceLink;
						}

						Utility.AppProcFlowServiceLink = tServiceLink;
						if ((tServiceLink.isEmpty() == true)
								|| (tServiceLink.equals("") == true)) {
							ExcuteAPFControl(tCtlHMap, tAsyncControlHMap);
						} else {
							Utility.NeedRunServiceLink = true;
							break;
						}
						
					} catch (Exception ex) {
						continue;
					}
				}else
					LogContext.GetCurrent().Write("AppProcFlowManager-ProcessCondition", LogLevel.Debug, "");

			}

			// This holds the link of the last item whose condition matched, which is empty when
			// that item needed no service.
			tResultArgs.ServiceLinked = tServiceLink;

			// After the last item has been handled, including a break on the final item, the
			// counter returns to 0 so the next event starts from the first item.
			if (gDrareNorHashMap.ConditionStage == tItemList.size())
				gDrareNorHashMap.ConditionStage = 0;
		}

        // When a script stops the flow, the counter also returns to 0, so the next event starts
        // over instead of resuming.
        if (tResultArgs.IsJSKeep == false) {
            gDrareNorHashMap.ConditionStage = 0;
        }

        return tResultArgs;
	}// end ExcuteAPFConditionStage

	/***
	 * 建立傳回的XML(ProductToMCloud).
	 * 
	 * @param pElementList
	 *            傳回Elements
	 * @return String
	 */
	private String BuildAPFProductToMCloud(List<Element> pElementList,
			List<Element> pResultDataList) {

		// Output shape: ProductToMCloud > Data > Message, Result, Status, ProgramSubTitle,
		// ResultControlProperty, ResultData; Message and Result are always left empty here.
		Element tP2M = gDocument.createElement("ProductToMCloud");

		// Message Root
		int i;
		Element tData = gDocument.createElement("Data");
		for (i = 0; i < gTagsArr.length; i++) {
			Element tEle = gDocument.createElement(gTagsArr[i].toString());
			tData.appendChild(tEle);
		}

		// Control properties are appended only when no result data list was passed at all; an
		// empty result data list still suppresses them.
		if (pResultDataList == null) {
			Element tRCP = (Element) tData.getElementsByTagName(
					"ResultControlProperty").item(0);
			if (pElementList != null) {
				
				//檢核pElement中是否有重複的ControlID，如果有對二次以上的進行整合。
				List<Element> list = CheckRCPUniqueControlElement(pElementList);
				for (i = 0; i < list.size(); i++) {
					tRCP.appendChild(list.get(i));
				}
				
			}
		}

		// ResultData elements come from GetResultDataElementList and must belong to the current
		// gDocument for appendChild to accept them.
		Element tRD = (Element) tData.getElementsByTagName(
				"ResultData").item(0);
		if (pResultDataList != null) {
			for (i = 0; i < pResultDataList.size(); i++) {
				tRD.appendChild(pResultDataList.get(i));
			}
		}

		Element tTitle = (Element) tData.getElementsByTagName(
				"ProgramSubTitle").item(0);
		CDATASection tCDATATitle;
		// CDATA keeps the subtitle and the "§"-joined status text verbatim in the serialized XML.
		tCDATATitle = gDocument.createCDATASection(gProgramSubTitle);
		tTitle.appendChild(tCDATATitle);

		Element tStatus = (Element) tData.getElementsByTagName(
				"Status").item(0);
		CDATASection tCDATAStatus;
		tCDATAStatus = gDocument.createCDATASection(gStatus);
		tStatus.appendChild(tCDATAStatus);

		tP2M.appendChild(tData);

		gDocument.appendChild(tP2M);
		// The whole document is serialized, so it must hold only this one root; a second append to
		// the same document would fail.
		String tRsltP2M = ConvertTool.ConvertDocumentToString(gDocument);

		// After this, any further element creation needs a list builder to create a new document
		// first.
		gDocument = null;

		return tRsltP2M;
	}// end BuildAPFProductToMCloud
	
	
	/**
	 * 檢核ResultControlProperty中的ControlID節點是否唯一。如果不唯一，再往下一層處理。
	 * @param pElementList
	 * @return
	 */
	private List<Element> CheckRCPUniqueControlElement(List<Element> pElementList) {
		// Elements are grouped by tag name. The first occurrence is kept as it is, and each later
		// one is merged child by child, so a child with the same node name in the later element
		// replaces the earlier one. Example: <Qty><Value>1</Value><Visible/></Qty> followed by
		// <Qty><Value>2</Value></Qty> gives one Qty holding Value 2 and Visible. Output order
		// follows HashMap iteration, not input order.
		List<Element> tRsltEle = new ArrayList<Element>();  //存放回傳的elementlist。
		
		if (pElementList != null) {
			HashMap<String,Element> tEleHMap = new HashMap<String, Element>();  //依ControlID分類，存放屬於相同ControlID的Element(ps：值經整合後的Element)。
			
			for (Element tEle : pElementList) {
				String tID = tEle.getTagName();  //取得tag。
				// First occurrence of a tag: stored unchanged, with no merge or copy.
				if (!tEleHMap.containsKey(tID)) {  //如果不存在，將資料放入。
					tEleHMap.put(tID, tEle);
				}
				else {  //已存在，將數值合併。
					HashMap<String, Element> tAttrHMap = new HashMap<String, Element>();  //存放Attribute及屬性內容。
					
					// When a third occurrence arrives, this is the element already merged from the
					// first two.
					Element tOldEle = tEleHMap.get(tID);  //從HMap中取得相同tagname的element。
					
					List<Element> tEleList = XmlParser.GetNCElementList(tOldEle);  //取得屬性清單。
					//將清單整理成HashMap結構，每一組屬性的key就是屬性的名稱，值就是屬性的內容。
					if (tEleList != null) {
						for (int j = 0; j < tEleList.size(); j++) {
							try{
								String tAttrName = tEleList.get(j).getNodeName();  //取得屬性名稱。
								NodeList tValueEle = tEleList.get(j).getChildNodes();  //取得屬性值內容。
								
								tAttrHMap.put(tAttrName,tEleList.get(j));  //存入HMap。
							}catch (Exception ex) {
								LogContext.GetCurrent().Write(
										"DataTransferManager-GetResultControlProperty",
										LogLevel.Error, ex.getMessage(), ex);
							}
						}
					}
					
					//取得原本從產品端回來的elements，與HMap裡面的資料合併後，再將值放回HMap中。
					tEleList = XmlParser.GetNCElementList(tEle);  //取得屬性清單。
					//將清單整理成HashMap結構，每一組屬性的key就是屬性的名稱，值就是屬性的內容。
					if (tEleList != null) {
						for (int j = 0; j < tEleList.size(); j++) {
							try{
								String tAttrName = tEleList.get(j).getNodeName();  //取得屬性名稱。
								NodeList tValueEle = tEleList.get(j).getChildNodes();  //取得屬性值內容。
								
								tAttrHMap.put(tAttrName,tEleList.get(j));  //存入HMap(屬性相同的部分，新資料會覆蓋過舊資料。)。
							}catch (Exception ex) {
								LogContext.GetCurrent().Write(
										"DataTransferManager-GetResultControlProperty",
										LogLevel.Error, ex.getMessage(), ex);
							}
						}
					}
					
					//依照合併後的資料，建立新的Element，並將資料放回HMap中。
					Element tUpdateEle = gDocument.createElement(tID);
					// Children of the rebuilt element follow HashMap key order, not their order in
					// either source.
					Iterator<String> tIter = tAttrHMap.keySet().iterator();
					while (tIter.hasNext()) {
						try{
							String tKey = tIter.next();  //取得HMap中的key(Attribute)
							
							Element tSrcEle = tAttrHMap.get(tKey);
							NodeList tValue = tSrcEle.getChildNodes();  //取得對應的Value(Attribute Value)。
							
							// The shallow clone copies the tag and its attributes only.
							// appendChild then moves each child out of the source, so always
							// taking item(0) while counting down moves all of them: three children
							// give k = 3, 2, 1, and each pass takes the current first child.
							Element tAttrEle = (Element) tSrcEle.cloneNode(false);
							//將屬性內容加在Attribute的Child中。
							for (int k = tValue.getLength(); k > 0; k--) {
								tAttrEle.appendChild(tValue.item(0));
							}
							
							tUpdateEle.appendChild(tAttrEle);
						}catch (Exception ex) {
							LogContext.GetCurrent().Write(
									"DataTransferManager-GetResultControlProperty",
									LogLevel.Error, ex.getMessage(), ex);
						}
					}
					// Storing the merged element lets a later duplicate merge with the combined
					// result instead of the first occurrence.
					tEleHMap.put(tID,tUpdateEle);  //放回HMap。
				}
			}
			
			//將值整併成最後回傳使用的格式。
			Iterator<Element> tIterEle = tEleHMap.values().iterator();
			while (tIterEle.hasNext()) {
				tRsltEle.add(tIterEle.next());
			}
		}
		
		return tRsltEle;
	}

	/***
	 * 取得回傳Element清單(ProductToMCloud)ResultControlProperty節點內容
	 * 
	 * @param pType
	 *            產品別
	 * @param pServiceName
	 *            服務名稱(Useage="release|edit|save"組成)
	 * @return List<Element>
	 */
	private List<Element> GetResultControlPropertyElementList(String pType,
			String pServiceName) {

		// Only services present in gAppProcFlowList produce a list; any other service returns
		// null, which GetAPFProductToMCloudXML treats as "no output".
		List<Element> tElementList = null;

		if (gAppProcFlowList != null && gAppProcFlowList.containsKey(pServiceName)) {

			DocumentBuilderFactory tDBFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder tDBuilder = null;
			try {
				tDBuilder = tDBFactory.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
			}
			// A new document per build; every element returned from here belongs to it.
			gDocument = tDBuilder.newDocument();

			APFProcessXML tAPFProc = gAppProcFlowList.get(pServiceName);
			gProgramSubTitle = tAPFProc.SubTitleName;
			gStatus = tAPFProc.Status;

			//處理APFCondition裡面的狀態內容
			String tLink = GetAPFProcessLinked(pServiceName);
			
			// Each condition item whose key control passes its check appends "§" plus its status.
			// Example: base status "A", with matching items giving "B" and "C", yields "A§B§C".
			if (tLink.equals("") == false && gAPFConditionHMap != null
					&& gAPFConditionHMap.containsKey(tLink) == true) {
				
				List<String> tCtlList = new ArrayList<String>();
				
				APFCondition tAPFCond = gAPFConditionHMap.get(tLink);
				List<APFConditionItem> tItemList = tAPFCond
						.GetOrderedAPFConditionItemList();
				
				HashMap<String, IView> tControlHMap = gDrareNorHashMap.GetDrareNorControlsHashMap();
				
				for (APFConditionItem tAPFItem : tItemList) {
					
					String tKey = tAPFItem.GetKey();
					
					if (tControlHMap.containsKey(tKey) == true) {
						try{
							String tValue = tControlHMap.get(tKey).GetValue().toString();

							// Controls whose value cannot be read or checked are skipped silently.
							if(tAPFItem.CheckCondition(tValue) == true)
								 gStatus = gStatus+"§"+tAPFItem.GetConditionStatus();
														
						}catch(Exception e){}
					}
					
				}

				
			}
			
			// Only the text after the last CLEARSTATUS marker is kept, without a leading "&".
			// Example: "A§CLEARSTATUS&X§Y" splits into "A§" and "&X§Y", giving "X§Y". When the
			// marker ends the string, Java's split drops the trailing empty piece, so
			// "A§CLEARSTATUS" leaves "A§".
			if(gStatus.contains("CLEARSTATUS") == true){
				String[] tConditionStatus = gStatus.split("CLEARSTATUS");
				gStatus = tConditionStatus[tConditionStatus.length-1];
				if (gStatus.startsWith("&"))
					gStatus = gStatus.replaceFirst("&", ""); 
			}

			HashMap<String, APFControl> tAPFCtlHMap = tAPFProc.Controls;

			tElementList = new ArrayList<Element>();

			Iterator<String> tIter = tAPFCtlHMap.keySet().iterator();
			while (tIter.hasNext()) {
				try {
					String tCtlID = tIter.next();
					APFControl tAPFCtl = tAPFCtlHMap.get(tCtlID);

					// pType "" keeps JAVASCRIPT controls from running here; an exception from one
					// control skips only that control.
					ParseAPFControlInfo(tElementList, tAPFCtl, "");

				} catch (Exception ex) {
				}
			}

		}

		return tElementList;
	}// end GetResultControlPropertyElementList

	/***
	 * 解析APFControl並加入Element中
	 * 
	 * @param tElementList
	 *            正在組裝的傳回清單
	 * @param pAPFCtl
	 *            APFControl內容
	 * @param pType
	 *            執行類型("Condition"時執行JavaScript)
	 * @return boolean 是否成功執行組裝
	 */
	private boolean ParseAPFControlInfo(List<Element> tElementList,
			APFControl pAPFCtl, String pType) {
		// Transfer Section
		// Control ID = pServiceName + "@@@@" + TriggedControlID + "-@@@@-" +
		// ControlID
		// Return xml Format
		// <ResultControlPropery>
		// <"Control ID"> - FieldProperty
		// <List> - Select DDListID + Text + CtlKey
		// </List>
		// </"Control ID">
		// <"DataTable" value="Control ID">
		// <"DataRow">
		// </"DataRow">
		// </"DataTable">
		// </ResultControlPropery>

		boolean tResultBool = true;
		// Dispatches on the control type: most types run the substituted query against the current
		// user's product database and add an element named after the control. COMMAND executes
		// statements, DATATABLE publishes its rows on the registry, and JAVASCRIPT runs only in
		// the "Condition" pass. Only a script that aborts or fails makes the result false; any
		// other exception is swallowed and true is returned.
		if (pAPFCtl != null) {

			Element tIDRoot;
			List<Element> tTmpEleList;

			String tCtlID = pAPFCtl.GetCtlKey(); // PM_009@@@@-@@@@-SelectPM;
			String tCommand;

			CharSequence[][] tResultArr = null;

			// The second '-'-separated part becomes the element ID; a key without '-' yields an
			// empty ID, and every ID-based branch then does nothing.
			String[] tArr = tCtlID.split("[-]");

			try {
				if (tArr.length == 1)
					tCtlID = "";
				else
					tCtlID = tArr[1].toString();
				
				switch (pAPFCtl.Type) {

				// Every column of the query becomes its own element named after the column, so
				// this type needs no ID; a failed query is recorded as "Type:ALL".
				case ALL:
					tCommand = ReplaceCommand(pAPFCtl, false);
					try {
						if (tCommand.trim().equals("") == false)
							tResultArr = ConvertTool
									.GetCursorItems(
											LocalRepository
													.GetCurrent()
													.GetProductDatabase(
															IdentityContext
																	.getCurrent()
																	.getUser()
																	.getProduct())
													.Select(tCommand, null));
					} catch (Exception ex) {
						
						LogContext.GetCurrent().Write("ParseAPFControlInfo",LogLevel.Error, ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage(), ex);

						gExceptionCtlList.add("Type:ALL");
					}

					// A null or unexpected result array gives an empty list, so nothing is added
					// and field properties have no element to attach to.
					tTmpEleList = GetElementListWithALL(tResultArr);
					InsertStateAttributeByFieldProperty(pAPFCtl,
							tTmpEleList, null, false);

					tElementList.addAll(tTmpEleList);
					break;
				case LIST:
					// The control element is returned even when the query fails, carrying only its
					// field properties and no List child.
					if (tCtlID.equals("") == false) {
						tIDRoot = gDocument.createElement(tCtlID);

						tCommand = ReplaceCommand(pAPFCtl, false);
						try {
							if (tCommand.trim().equals("") == false)
								tResultArr = ConvertTool
										.GetCursorItems(
												LocalRepository
														.GetCurrent()
														.GetProductDatabase(
																IdentityContext
																		.getCurrent()
																		.getUser()
																		.getProduct())
														.Select(tCommand, null));
						} catch (Exception ex) {
							
							LogContext.GetCurrent().Write("ParseAPFControlInfo",LogLevel.Error, ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage(), ex);

							gExceptionCtlList.add(tCtlID);
							// Clearing the command after a failure keeps the List child from being
							// built on a null result.
							tCommand = "";
						}

						if (tCommand.trim().equals("") == false) {
							Element tListEle = gDocument.createElement("List");
							tIDRoot.appendChild(tListEle);

							tTmpEleList = GetElementListWithLIST(tResultArr);

							for (int i = 0; i < tTmpEleList.size(); i++)
								tListEle.appendChild(tTmpEleList.get(i));
						}

						List<Element> tTmpEleList1 = new ArrayList<Element>();
						tTmpEleList1.add(tIDRoot);
						InsertStateAttributeByFieldProperty(pAPFCtl,
								tTmpEleList1, null, false);

						tElementList.add(tIDRoot);
					}
					break;
				// No element is returned for this type; the rows are published on gDrareNorHashMap
				// as APFQueryDataTable, keyed by program ID and then control ID, with DataTableID
				// naming the table.
				case DATATABLE:
					if (tCtlID.equals("") == false) {

						tCommand = ReplaceCommand(pAPFCtl, false);
						try {
							if (tCommand.trim().equals("") == false)
								tResultArr = ConvertTool
										.GetCursorItems(
												LocalRepository
														.GetCurrent()
														.GetProductDatabase(
																IdentityContext
																		.getCurrent()
																		.getUser()
																		.getProduct())
														.Select(tCommand, null));
						} catch (Exception ex) {
							gExceptionCtlList.add(tCtlID);
							tCommand = "";
						}

						if (tCommand.trim().equals("") == false) {

							HashMap<String, CharSequence[][]> tTableDataArr = null;
							HashMap<String, HashMap<String, CharSequence[][]>> tTableDataHM = null;
							// DataTable Id
							tTableDataArr = new HashMap<String, CharSequence[][]>();
							tTableDataArr.put(tCtlID, tResultArr);
							// Program Id
							tTableDataHM = new HashMap<String, HashMap<String, CharSequence[][]>>();
							tTableDataHM.put(gDrareNorHashMap.ProgramID,
									tTableDataArr);

							gDrareNorHashMap.DataTableID = tCtlID;
							gDrareNorHashMap.APFQueryDataTable = tTableDataHM;
						}

					}
					break;
				// Tree, repeater and grid views share the rendering of one DataRow per result row,
				// wrapped in a DataTable under the control element.
				case TREEVIEW:
				case DATAREPEATER:
				case GRIDVIEW:
					if (tCtlID.equals("") == false) 
					{
						tIDRoot = gDocument.createElement(tCtlID);

						tCommand = ReplaceCommand(pAPFCtl, false);
						try {
							if (tCommand.trim().equals("") == false)
								tResultArr = ConvertTool
										.GetCursorItems(
												LocalRepository
														.GetCurrent()
														.GetProductDatabase(
																IdentityContext
																		.getCurrent()
																		.getUser()
																		.getProduct())
														.Select(tCommand, null));
						} catch (Exception ex) {
							gExceptionCtlList.add(tCtlID);
							tCommand = "";
						}

						if (tCommand.trim().equals("") == false) {

							tTmpEleList = GetElementListWithGRIDVIEW(tResultArr);

							Element tDTEle = gDocument
									.createElement("DataTable");
							tIDRoot.appendChild(tDTEle);

							for (int i = 0; i < tTmpEleList.size(); i++)
								tDTEle.appendChild(tTmpEleList.get(i));
						}

						List<Element> tTmpEleList2 = new ArrayList<Element>();
						tTmpEleList2.add(tIDRoot);
						InsertStateAttributeByFieldProperty(pAPFCtl,
								tTmpEleList2, null, false);

						tElementList.add(tIDRoot);
					}
					break;
				// For single-value controls the query rows do not become children;
				// InsertStateAttributeByFieldProperty flattens them into the Value child. A failed
				// query leaves tResultArr null, so any Value from the field properties stays.
				case OPENQUERY:
				case TEXTBOX:
				case DDLIST:
				case BUTTON:
				case MEDIA:
					if (tCtlID.equals("") == false) {
						tIDRoot = gDocument.createElement(tCtlID);

						List<Element> tTmpEleList2 = new ArrayList<Element>();
						tTmpEleList2.add(tIDRoot);
						
						tCommand = ReplaceCommand(pAPFCtl, false);
						try {
							if (tCommand.trim().equals("") == false)
								tResultArr = ConvertTool
										.GetCursorItems(
												LocalRepository
														.GetCurrent()
														.GetProductDatabase(
																IdentityContext
																		.getCurrent()
																		.getUser()
																		.getProduct())
														.Select(tCommand, null));
						} catch (Exception ex) {
							gExceptionCtlList.add(tCtlID);
						}

						boolean pIsChain = false;
						// A TEXTBOX named PartData gets "column=value" pairs in its Value instead
						// of bare values.
						if (pAPFCtl.Type.equals(APFControl.EnumAPFControlType.TEXTBOX) && tCtlID.trim().equals("PartData")) {
							pIsChain = true;
						}
						InsertStateAttributeByFieldProperty(pAPFCtl, tTmpEleList2, tResultArr, pIsChain);
						tElementList.add(tIDRoot);
					}
					break;
				case COMMAND:
					if (tCtlID.equals("") == false) {

						// Multiple-statement support masks semicolons inside substituted values.
						// Example: a parameter value "x;y" survives the split as one literal, and
						// the masked text is turned back into ';' in the statement that holds it.
						tCommand = ReplaceCommand(pAPFCtl, true);

						List<String> SQLList = new ArrayList<String>();
						// Empty pieces, such as the one after a trailing ';', are dropped.
						for (String SQLCommand : tCommand.split("[;]")) {
							SQLCommand = SQLCommand.replace(SEMICOLON, ";");
							if (SQLCommand != null && !SQLCommand.equals(""))
								SQLList.add(SQLCommand);
						}

						//執行SQLCommand
						if (SQLList != null && SQLList.size() > 0) {
							
							//抽取經EventConvert.CheckSQLCommandIsAllow過濾後，有即時更新CollectionDB的SQLCommand。
							List<String> tExtraSQLList = EventConvert.CheckSQLCommandIsAllow(SQLList);
							
							String tProductDBOperatingType = null;
							Database tProductDB = LocalRepository.GetCurrent().GetProductDatabase(
									IdentityContext.getCurrent().getUser().getProduct());
							// All product statements share one transaction; the first failing
							// statement stops the rest.
							tProductDB.BeginTransaction();
							try {
								for (String tSQL : SQLList)
									tProductDB.ExecuteSQL(tSQL);
								
								tProductDBOperatingType = "success";    //作為後續CollectionDB操作的判斷值

							} catch (Exception ex) {

								gExceptionCtlList.add(tCtlID);
								
								if(gContext != null){
									Toast.makeText(gContext, gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "AppProcFlowManager_SQLErr")),
											Toast.LENGTH_SHORT).show();
								}

								LogContext.GetCurrent().Write("AppProcFlowMabager-ParseAPFControlInfo()-case:COMMAND.Product", LogLevel.Error, ex.getMessage(), ex);

								// On failure, the transaction ends without being marked
								// successful, and tProductDBOperatingType stays null, so the
								// collection statements are not run.
								tProductDB.EndTransaction();
							}

							Database tCollectionDB = null;
							String tCollectDBOperatingType = null;
							//執行經過濾後符合即時更新CollectionDB的SQLCommand
							if (tProductDBOperatingType != null && tExtraSQLList.isEmpty() == false) {
								
								// Collection statements run only after every product statement
								// succeeded and only when the filter returned at least one.
								tCollectionDB = LocalRepository.GetCurrent().GetCollectionDatabase();
								tCollectionDB.BeginTransaction();
								try{
									for (String tExtraSQLCommand : tExtraSQLList) {
										tExtraSQLCommand = ConvertTool.ConvertSqlSpecialChar(tExtraSQLCommand);
										tCollectionDB.ExecuteSQL(tExtraSQLCommand);
									}
									tCollectDBOperatingType = "success";
								}catch(Exception ex){
									// A collection failure ends both transactions without marking
									// either successful, so the product changes are not committed
									// either.
									tCollectionDB.EndTransaction();
									tProductDB.EndTransaction();
									
									gExceptionCtlList.add(tCtlID);
									
									if(gContext != null){
										Toast.makeText(gContext, gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "AppProcFlowManager_SQLErr")),
												Toast.LENGTH_SHORT).show();
									}
									
									LogContext.GetCurrent().Write("AppProcFlowMabager-ParseAPFControlInfo()-case:COMMAND.CollectionDB", LogLevel.Error, ex.getMessage(), ex);
								}
							}
							
							// Both transactions are committed together only when both succeeded.
							// When there were no collection statements, only the product
							// transaction is committed.
							if (tCollectDBOperatingType!=null && tProductDBOperatingType!=null) {
								tCollectionDB.SetTransactionSuccessful();
								tProductDB.SetTransactionSuccessful();
								tCollectionDB.EndTransaction();
								tProductDB.EndTransaction();
							}else{
								if (tProductDBOperatingType!=null) {
									tProductDB.SetTransactionSuccessful();
									tProductDB.EndTransaction();
								}
							}
							
						}
						
						// The control element is returned whatever the outcome of the statements,
						// carrying its field properties.
						tIDRoot = gDocument.createElement(tCtlID);

						List<Element> tTmpEleList2 = new ArrayList<Element>();
						tTmpEleList2.add(tIDRoot);
						InsertStateAttributeByFieldProperty(pAPFCtl, tTmpEleList2, null, false);
						tElementList.add(tIDRoot);
					}
					break;
				case JAVASCRIPT:
					// Scripts run only in the condition pass driven by ExcuteAPFControl; the
					// property-list pass skips them.
					if (pType.equals("Condition")) {

						tCommand = ReplaceCommand(pAPFCtl, true);  //從APFControl中替換Table、Parameter後的JS語法。

						// Each ';'-separated statement runs on its own, with ';' added back when
						// missing. Only statements carrying the JS helper marker are launched.
						String[] tJSCmdArr = tCommand.split("[;]");
						for (String JSCommand : tJSCmdArr) {

							JSCommand = JSCommand.replace(SEMICOLON, ";");
							if (JSCommand.contains(";") == false) {
							    JSCommand += ";";
                            }
							if (JSCommand != null
									&& JSCommand.contains("drarenorJS")) {  //drarenorJS輔助JavaScript語法
								
								// A "jscmd" of "drarenorAbort" makes the result false and shows
								// "jsmsg" when it is present. Each launched statement sets the
								// flag again, so the value returned is that of the last one.
								HashMap<String, Object> tHMap = EventConvert.LaunchJSLogic(gDrareNorHashMap, JSCommand);
								if (tHMap != null) {
									
									//檢查HashMap中是否有作為控制執行流程的命令。
									if(tHMap.containsKey("jscmd") && tHMap.get("jscmd").equals("drarenorAbort")){
										if(tHMap.containsKey("jsmsg") && !tHMap.get("jsmsg").equals(""))
											Utility.InvokeUIThreadAlertDialog(gContext, tHMap.get("jsmsg").toString());
										tResultBool = false;
									}else{
										tResultBool = true;
									}
								
									//移除jsresult、jscmd、jsmsg不進行連動控制項
									tHMap.remove("jsresult");
									tHMap.remove("jscmd");
									tHMap.remove("jsmsg");
						
									ControlFormUpdater.UpdateSpecifyControlValueFromMap(tHMap,gDrareNorHashMap, true);
									
								}else{
									// A null result from the launcher counts as a failed script
									// and stops the flow.
									tResultBool = false;
									Utility.InvokeUIThreadAlertDialog(gContext, ResourceWrapper.GetString(gContext, "Render_JSRunningFail"));
								}

							}
						}
					}
					break;
				default:
					break;
				}

			} catch (Exception ex){			
			}
		}

		// True unless a script aborted or failed.
		return tResultBool;
	}// end ParseAPFControlInfo

	/***
	 * 取得回傳Element清單(ProductToMCloud)ResultData節點內容
	 * 
	 * @param pType
	 *            產品別
	 * @param pServiceName
	 *            服務名稱(Useage="release|edit|save"組成)
	 * @return List<Element>
	 */
	public List<Element> GetResultDataElementList(String pType,
			String pServiceName) {

		// Builds the ResultData content: the first grid-like control found gives one DataTable
		// element, followed by its field property elements as siblings.
		List<Element> tElementList = null;

		if (gAppProcFlowList != null
				&& gAppProcFlowList.containsKey(pServiceName)) {

			DocumentBuilderFactory tDBFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder tDBuilder = null;
			try {
				tDBuilder = tDBFactory.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
			}
			// A new document replaces any document created by an earlier list build in this
			// request.
			gDocument = tDBuilder.newDocument();

			APFProcessXML tAPFProc = gAppProcFlowList.get(pServiceName);
			gProgramSubTitle = tAPFProc.SubTitleName;
			gStatus = tAPFProc.Status;

			HashMap<String, APFControl> tAPFCtlHMap = tAPFProc.Controls;

			tElementList = new ArrayList<Element>();

			if (tAPFCtlHMap == null || tAPFCtlHMap.size() <= 0)
				return tElementList;

			List<Element> tTmpEleList;

			String tCtlID;
			String tCommand;
			CharSequence[][] tResultArr = null;
			Iterator<APFControl> tIter = tAPFCtlHMap.values().iterator();

			// Only the first grid, repeater or tree control found is used; when several exist,
			// HashMap order decides which one.
			boolean tMatchAndDone = false;

			while (tIter.hasNext() && tMatchAndDone == false) {
				try {
					APFControl tAPFCtl = tIter.next();

					switch (tAPFCtl.Type) {

					case GRIDVIEW:
					case DATAREPEATER:
					case TREEVIEW:
						tCommand = ReplaceCommand(tAPFCtl, false);
						// The ID is left empty, so a failed query records "" in the exception
						// list.
						tCtlID = "";

						tResultArr = null;
						try {
							if (tCommand.trim().equals("") == false)
								tResultArr = ConvertTool
										.GetCursorItems(
												LocalRepository
														.GetCurrent()
														.GetProductDatabase(
																IdentityContext
																		.getCurrent()
																		.getUser()
																		.getProduct())
														.Select(tCommand, null));
						} catch (Exception ex) {
							gExceptionCtlList.add(tCtlID);
							tCommand = "";
						}

						if (tCommand.trim().equals("") == false) {
							
							// Row 0 of the result is the header, and each later row becomes a
							// DataRow.
							tTmpEleList = GetElementListWithGRIDVIEW(tResultArr);

							Element tDTEle = gDocument.createElement("DataTable");
							for (int i = 0; i < tTmpEleList.size(); i++)
								tDTEle.appendChild(tTmpEleList.get(i));

							tTmpEleList = new ArrayList<Element>();

							tTmpEleList.add(tDTEle);
						} else
							tTmpEleList = new ArrayList<Element>();

						// This overload adds the field property elements to the list as siblings
						// after the DataTable, not inside it.
						InsertStateAttributeByFieldProperty(tAPFCtl,
								tTmpEleList);

						tElementList.addAll(tTmpEleList);
						// Set even when the query failed, so no second control is tried.
						tMatchAndDone = true;  //DataTable只會對到單一ID
						
						break;

					default:
						break;
					}
				} catch (Exception ex) {
					
					LogContext.GetCurrent().Write("GetResultDataElementList",LogLevel.Error, 
							ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage(), 
							ex);
				}
				
			}
		}
		return tElementList;
	}// end GetResultDataElementList

	/***
	 * 取代APFControl.Command內的參數
	 * 
	 * @param pAPFCtl
	 *            APFControl
	 * @param pIsSupportMultiple
	 *            是否支援特殊字元暫時取代(';' <->"├SeMiCoLoN┤")
	 * @return String
	 */
	private String ReplaceCommand(APFControl pAPFCtl, boolean pIsSupportMultiple) {

		// Table placeholders are replaced first, then parameter placeholders. Each key is replaced
		// literally wherever it occurs. Example: Parameters {"@Name" → "txtName"}, with txtName
		// holding "O'Neil", puts O''Neil wherever "@Name" appears.
		String tRsltStr = "";

		if (pAPFCtl != null) {
			
			tRsltStr = pAPFCtl.Command;
			
			Iterator<String> tIter = null;
			if (pAPFCtl.Tables != null) {
				
				tIter = pAPFCtl.Tables.keySet().iterator();
				while (tIter.hasNext()) {
					
					String tKey = tIter.next();
					String tValue = pAPFCtl.Tables.get(tKey);
					String tParamChanged = FindValueByFormattedType(tValue);
					
                    // Quotes are doubled before CheckMultiSelectSQL, so the quotes that wrap each
                    // multi-select item are not doubled as well.
                    tParamChanged = tParamChanged.replace("'", "''");

					tParamChanged = CheckMultiSelectSQL(tValue ,tParamChanged);
					
                    if (pIsSupportMultiple) {
                        tParamChanged = tParamChanged.replace(";", "├SeMiCoLoN┤");
                    }

					// The raw key, not a pattern, is replaced, so every occurrence changes.
					tRsltStr = tRsltStr.replace(tKey, tParamChanged);
								
				}
			}

			if (pAPFCtl.Parameters != null) {
				tIter = pAPFCtl.Parameters.keySet().iterator();
				while (tIter.hasNext()) {
					
					String tKey = tIter.next();
					String tValue = pAPFCtl.Parameters.get(tKey);
					
					// The same resolution and quote handling as for tables, applied to parameter
					// placeholders.
					String tParamChanged = FindValueByFormattedType(tValue).replace("'","''");
				
					tParamChanged = CheckMultiSelectSQL(tValue ,tParamChanged);  // for multiselect
					
                    if (pIsSupportMultiple) {
                        tParamChanged = tParamChanged.replace(";", "├SeMiCoLoN┤");
                    }
					
                    tRsltStr = tRsltStr.replace(tKey, tParamChanged);
				}								
			}
			
		}

		// The filled command always passes through ConvertSqlSpecialChar, including the empty
		// string when pAPFCtl is null.
		return ConvertTool.ConvertSqlSpecialChar(tRsltStr);
	}// end ReplaceCommand

	
	/**
	 * 判斷是否為可多選，若是判斷選取勾選資料大於1筆，則改變組SQL的語法。
	 * 
	 * @param pValue
	 * @return
	 */
	private String CheckMultiSelectSQL(String pKey ,String pValue){
		
		// pKey is the formatted reference, such as "grid1.WhereIn", and pValue is its resolved
		// value. Example: a multi-select grid with a single key field turns "A§B§C" into
		// "'A','B','C'", ready for an IN list.
		String tResult = pValue;
		boolean tNeedChange = false;

		// The rewrite applies only to references ending in ".wherein" in any letter case, that are
		// not fixed, user, config or search references, and whose part before the first dot names
		// a registered control.
		if (pValue != null && !pValue.equals("") && pKey.toLowerCase().endsWith(".wherein") && !pKey.startsWith("#") && !pKey.startsWith("$") && !pKey.startsWith("|") && 
				!pKey.equals("SearchCondition") && !pKey.endsWith(".SearchCondition") && gDrareNorHashMap != null && gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(pKey.split("[.]")[0])) {
			
			IView tView = gDrareNorHashMap.GetDrareNorControlsHashMap().get(pKey.split("[.]")[0]);

			if (tView != null && tView instanceof DrareNorAdvGridView) {
				
				DrareNorTransferData tData = tView.GetValue();
				
				if (tData.FieldHMap.get("MultiSelect").toLowerCase().equals("true")) {  //該元件存在於多選狀態執行Value?WhereIn

					// A grid qualifies only with a single primary key field; an empty PKeyField or
					// a "§"-joined compound key keeps the value unchanged.
					if (!tData.FieldHMap.get("PKeyField").equals("") && !tData.FieldHMap.get("PKeyField").contains("§")) {
	
						tNeedChange = true;
					}
				}					
			}else if(tView != null && tView instanceof DrareNorOpenQuery){
				
				DrareNorTransferData tData = tView.GetValue();
				
				if (tData.FieldHMap.get("MultiSelect").toLowerCase().equals("true")) {  //該元件存在於多選狀態執行Value?WhereIn
		
					// For an open query, the multi-select setting alone is enough.
					tNeedChange = true;
				}				
			}else if(tView != null && tView instanceof DrareNorTreeView){
				
				// Tree views expose MultiSelect through GetValueByKey, and a missing key leaves
				// the value unchanged.
				String tMultiSelect = tView.GetValue().GetValueByKey("MultiSelect");
				
				if(tMultiSelect != null && tMultiSelect.toLowerCase().equals("true") ){
					tNeedChange = true;
				}
			}
		}
		
		// An empty value never reaches here with tNeedChange set, so "''" is never produced.
		if(tNeedChange)
			tResult = "'" + tResult.replace("§", "','") + "'";

		return tResult;
	}//end CheckMultiSelectSQL
	
	/**
	 * 取得CursorItems的Element清單
	 * 
	 * @param pArr
	 *            CharSequence[][] CursorItems
	 * @return List<Element> Element清單
	 */
	private List<Element> GetElementListWithALL(CharSequence[][] pArr) {

		// Needs exactly a header row and one data row; any other shape gives an empty list.
		// Example: [[Name, Qty], [Pen, 3]] gives <Name><Value>Pen</Value></Name> and
		// <Qty><Value>3</Value></Qty>.
		List<Element> tEleList = new ArrayList<Element>();

		if (pArr != null && pArr.length == 2) {

			for (int i = 0; i < pArr[0].length; i++) {

				Element tEle = gDocument.createElement(pArr[0][i].toString());

				Element tValEle = gDocument.createElement("Value");
				tEle.appendChild(tValEle);

				CDATASection tCDATA = gDocument
						.createCDATASection(pArr[1][i].toString());
				tValEle.appendChild(tCDATA);

				tEleList.add(tEle);
			}
		}

		return tEleList;
	}// end GetElementListWithALL

	/**
	 * 取得CursorItems的Element清單
	 * 
	 * @param pArr
	 *            CharSequence[][] CursorItems
	 * @return List<Element> Element清單
	 */
	private List<Element> GetElementListWithLIST(CharSequence[][] pArr) {

		List<Element> tEleList = new ArrayList<Element>();

		// Needs at least one data row and two columns.
		if (pArr != null && pArr.length >= 2 && pArr[0].length >= 2) {

			String tColumnName;
			String tLowerColumnName;
			int tMatchCount = 0;

			for (int j = 0; j < pArr[0].length; j++) {
				tLowerColumnName = pArr[0][j].toString().trim().toLowerCase();
				if (tLowerColumnName.equals("value")
						|| tLowerColumnName.equals("text"))
					tMatchCount++;

				if (tMatchCount == 2)
					break;
			}

			// The header must hold both a "value" and a "text" column, in any letter case;
			// otherwise no items are produced.
			if (tMatchCount != 2) // 必需要有Value以及Text的欄位名稱資料
				return tEleList;

			Element tEle;

			Element tItem;
			CDATASection tCDATA;
			// Each data row becomes an Item. The value and text columns map to Value and Text, and
			// every other column keeps its own trimmed name as tag.
			for (int i = 1; i < pArr.length; i++) {

				tItem = gDocument.createElement("Item");

				for (int j = 0; j < pArr[0].length; j++) {
					tColumnName = pArr[0][j].toString().trim();
					tLowerColumnName = tColumnName.toLowerCase();

					if (tLowerColumnName.equals("value")) {
						tEle = gDocument.createElement("Value");
						tCDATA = gDocument
								.createCDATASection(pArr[i][j].toString());
						tEle.appendChild(tCDATA);
						tItem.appendChild(tEle);
					} else if (tLowerColumnName.equals("text")) {
						tEle = gDocument.createElement("Text");
						tCDATA = gDocument
								.createCDATASection(pArr[i][j].toString());
						tEle.appendChild(tCDATA);
						tItem.appendChild(tEle);
					} else {
						tEle = gDocument.createElement(tColumnName);
						tCDATA = gDocument
								.createCDATASection(pArr[i][j].toString());
						tEle.appendChild(tCDATA);
						tItem.appendChild(tEle);
					}
				}

				tEleList.add(tItem);
			}
		}

		return tEleList;
	}// end GetElementListWithLIST

	/**
	 * 取得CursorItems的Element清單
	 * 
	 * @param pArr
	 *            CharSequence[][] CursorItems
	 * @return List<Element> Element清單
	 */
	private List<Element> GetElementListWithGRIDVIEW(CharSequence[][] pArr) {

		// Needs at least a header and one data row; a header-only result gives an empty DataTable.
		List<Element> tEleList = new ArrayList<Element>();

		if (pArr != null && pArr.length >= 2 && pArr[0].length > 0) {

			Element tDataRow;
			Element tEle;
			CDATASection tCDATA;

			for (int i = 1; i < pArr.length; i++) {

				tDataRow = gDocument.createElement("DataRow");

				for (int j = 0; j < pArr[0].length; j++) {
					// Column names become tag names, so they must be valid XML names, or
					// createElement throws.
					tEle = gDocument.createElement(pArr[0][j].toString());
					tCDATA = gDocument.createCDATASection(pArr[i][j].toString());
					tEle.appendChild(tCDATA);
					tDataRow.appendChild(tEle);
				}

				tEleList.add(tDataRow);
			}
		}

		return tEleList;
	}// end GetElementListWithGRIDVIEW

	/***
	 * 根據APFControl.FieldProperty來初始化Element的Attribute
	 * 
	 * @param pAPFCtl
	 *            APFControl
	 * @param pElementList
	 *            回傳Element清單
	 */
	private void InsertStateAttributeByFieldProperty(APFControl pAPFCtl,
			List<Element> pElementList, CharSequence[][] pArr, boolean pIsChain) {

		// 主要負責由FieldProperty產生XML之外的屬性組，利於手機端判斷其屬性

		if (pAPFCtl != null && pElementList != null) {

			// Only the list element whose node name equals pAPFCtl.ID is decorated. Each field
			// property becomes a child element: its "@Value" entry becomes the text content and
			// its other entries become attributes. Example: {"Visible": {"@Value": "false", "x":
			// "1"}} gives <Visible x="1">false</Visible>.
			HashMap<String, HashMap<String, String>> tFieldPropHMap = pAPFCtl.FieldPropertyHMap;

			int i;
			String tCtlID = pAPFCtl.ID;

			// Elements with the same node name collapse to the last one.
			HashMap<String, Element> tEleHMap = new HashMap<String, Element>(); // ID,
			// Element;

			for (i = 0; i < pElementList.size(); i++) {

				Element tEle = pElementList.get(i);
				String tTmpID = tEle.getNodeName();
				tEleHMap.put(tTmpID, tEle);
			}

			// When the ID does not match any element name, nothing is added, including the
			// PartData Value.
			if (tCtlID.equals("") == false && tEleHMap.containsKey(tCtlID)) {
				Element tEle = tEleHMap.get(tCtlID);
				
				Element tAttEle;
				Text tAttTxt;
				HashMap<String, String> tHMap;
				String tKey;
				
				Iterator<String> tIter = tFieldPropHMap.keySet().iterator();
				String tAttrValue;
				while(tIter.hasNext()) {

					boolean tNeedAppend = true;

					try {
						
						String tAttrKey = tIter.next().trim();
						
						tAttEle = gDocument.createElement(tAttrKey);
						tHMap = tFieldPropHMap.get(tAttrKey);
						
						
						Set<String> tKeySet = tHMap.keySet();
						for (String aKeySet : tKeySet) {
							tKey = aKeySet;
							
							// For the "Value" property, "@Value" is a reference resolved like a
							// command parameter; for every other property it is copied as written.
							if (tKey.equals("@Value")) {
								
								tAttrValue = tHMap.get("@Value");
								
								String tValue = tAttrValue;

								if (tAttrKey.equals("Value")) {
									
									// A Value property with an empty "@Value" is not appended at
									// all.
									if (tAttrValue.equals("")) {
										tNeedAppend = false;
										continue;
									} else {
										tValue = FindValueByFormattedType(tAttrValue);
										
										tValue = CheckMultiSelectSQL(tAttrValue ,tValue);
									}
								}
								
								tAttTxt = gDocument.createTextNode(tValue);
								tAttEle.appendChild(tAttTxt);
								
							} else
								tAttEle.setAttribute(tKey, tHMap
										.get(tKey));
						}
						
						if (tNeedAppend == true)
							tEle.appendChild(tAttEle);
						
					} catch (Exception ex) {
					}
				}
				
				// 新增依據Value資料產生選後即時Return PartData資料
				if (pArr != null && pArr.length >= 1) {
					// Rows after the header are joined with "§", and the columns within a row with
					// the literal text "&amp;" (inside CDATA). Example: header [A, B] with rows
					// [1, 2] and [3, 4] gives "A=1&amp;B=2§A=3&amp;B=4" when chained, and
					// "1&amp;2§3&amp;4" otherwise. A header-only array gives an empty Value.
					StringBuilder tValueStrBulder = new StringBuilder();
					TimerLogService.StartTimeUnit("PartDataLog","Table->String PartData");
					for (i = 1; i < pArr.length; i++) {
						for(int j = 0 ; j < pArr[0].length ; j++)
						{
							// 組裝參數
							String tColName = pArr[0][j].toString();
							String tColValue = pArr[i][j].toString();
							if (pIsChain) {
								tValueStrBulder.append(String.format("%s=%s&amp;", tColName,tColValue));
							}else {
								tValueStrBulder.append(String.format("%s&amp;", tColValue));
							}
						}
						
						// 移除 Param 最後多餘的"&amp;"
						if (tValueStrBulder.toString().endsWith("&amp;")) {
							// Five characters are the length of "&amp;", so only the last
							// separator of the row is removed.
							tValueStrBulder.delete(tValueStrBulder.toString().length() - 5, tValueStrBulder.length());
						}
						// 新增一組間隔符號"§"
						tValueStrBulder.append("§");
					}
					
					String tValueStr = tValueStrBulder.toString();
					TimerLogService.EndTimeUnit("PartDataLog");
					// 移除 Param 最後多餘的"§"
					if (tValueStr.endsWith("§")) {
						// Drops the "§" added after the final row.
						tValueStr = tValueStr.substring(0, tValueStr.length() - 1);
					}
					
					Element tValueEle;
					try{
						// Any Value produced from the field properties is removed first, so the
						// element ends up with exactly one Value, holding the query rows.
						tValueEle = (Element) tEle.getElementsByTagName("Value").item(0);
	                    if (tValueEle != null) {
	                        tEle.removeChild(tValueEle);
	                    }
					}catch(Exception e){}
					 
					tValueEle = gDocument.createElement("Value");
					CDATASection tCDATA = null;
					tCDATA = gDocument.createCDATASection(tValueStr);
					tValueEle.appendChild(tCDATA);
					tEle.appendChild(tValueEle);
				}
				
			}// end if
		}
	}// end InsertStateAttributeByFieldProperty

	/**
	 * 根據APFControl.FieldProperty來初始化Element的Attribute
	 * 
	 * @param pAPFCtl
	 *            APFControl
	 * @param pElementList
	 *            回傳Element清單
	 */
	private void InsertStateAttributeByFieldProperty(APFControl pAPFCtl,
			List<Element> pElementList) {

		// 主要負責由FieldProperty產生XML之外的屬性組，利於手機端判斷其屬性

		if (pAPFCtl != null && pElementList != null) {

			// Same conversion of properties into elements as the four-argument overload, but the
			// new elements are appended to the list itself instead of being attached to a matching
			// element, and failures are logged instead of ignored.
			HashMap<String, HashMap<String, String>> tFieldPropHMap = pAPFCtl.FieldPropertyHMap;

			Element tAttEle;
			Text tAttTxt;
			HashMap<String, String> tHMap;
			String tKey;

			Iterator<String> tIter = tFieldPropHMap.keySet().iterator();
			String tAttrValue;
			while (tIter.hasNext()) {
				try {

					boolean tNeedAppend = true;

					// Unlike the other overload, the property name is used without trimming.
					String tAttrKey = tIter.next();

					tAttEle = gDocument.createElement(tAttrKey);
					tHMap = tFieldPropHMap
							.get(tAttrKey);

					Set<String> tKeySet = tHMap.keySet();
					for (String aKeySet : tKeySet) {
						tKey = aKeySet;

						if (tKey.equals("@Value")) {
							tAttrValue = tHMap.get("@Value");

							String tValue = tAttrValue;
							if (tAttrKey.equals("Value")) {

								if (tAttrValue.equals("")) {
									tNeedAppend = false;
									continue;
								} else {
									
									tValue = FindValueByFormattedType(tAttrValue);
									
									tValue = CheckMultiSelectSQL(tAttrValue ,tValue);									
								}
							}

							tAttTxt = gDocument.createTextNode(tValue);
							tAttEle.appendChild(tAttTxt);
						} else {
							tAttEle.setAttribute(tKey,
									tHMap.get(tKey));
						}
					}

					// Elements are added while the list is being filled, so they follow any
					// DataTable already in it.
					if (tNeedAppend == true)
						pElementList.add(tAttEle);

				} catch (Exception ex) {
					LogContext
							.GetCurrent()
							.Write("AppProcFlowManager-InsertStateAttributeByFieldProperty",
									LogLevel.Error, ex.getMessage(), ex);
				}
			}
		}

	}// end InsertStateAttributeByFieldProperty

	/***
	 * 取得APFProcessXML的Link屬性值
	 * 
	 * @param pServiceName
	 * @return
	 */
	private String GetAPFProcessLinked(String pServiceName) {

		// Returns the process's Link, or "" when the service is unknown or the lookup throws.
		String tLink = "";
		try {
			if (gAppProcFlowList != null
					&& gAppProcFlowList.containsKey(pServiceName)) {
				APFProcessXML tAPFProc = gAppProcFlowList.get(pServiceName);
				tLink = tAPFProc.Link;
			}
		} catch (Exception e) {
		}

		return tLink;
	}// end GetAPFProcessLinked

	private String FindValueByFormattedType(String pFormatedValue) {
		
		// Resolution depends on the prefix: "#" gives a literal, "$" user class data, "|" a key of
		// the current program's JSON config. Then come "SearchCondition", "X.SearchCondition" and
		// "X?key", which reads a named value from control X. Anything else is a control ID, with
		// the extra and association maps as fallback and override. Every failure yields "".
		String tValue = "";
		try
		{
		
			if (pFormatedValue.startsWith("#")) { // 固定值
				
				// Example: "# 10 " gives "10".
				tValue = pFormatedValue.substring(1).trim();
				
			} else if (pFormatedValue.startsWith("$")) { // 使用者類別資料
				
				String tKey = pFormatedValue.substring(1).trim();
				
				HashMap<String, Object> tUsrClassHMap = IdentityContext.getCurrent().getUser().getUserClassData();
				
				if (tUsrClassHMap.containsKey(tKey))
				{
					try
					{
						tValue = tUsrClassHMap.get(tKey).toString();					
					}
					catch (Exception ex){}
				}
			} else if (pFormatedValue.startsWith("|")) { // Config內容
				
				String tKey = pFormatedValue.substring(1).trim();
				
				String config = null;
				
				try
				{
					// Without a current context, the config read is skipped and "" is returned.
					if (Utility.CurrentContext == null)
					{
						return tValue;
					}
					
					config = ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.Statistics, IdentityContext.getCurrent().getUser().getProgramId());
				}
				catch(Exception ex)
				{
					LogContext.GetCurrent().Write("AppProcFlowManager-FindValueByFormattedType", LogLevel.Error, ex.getMessage(), ex);
					return tValue;
				}
				
				try
				{
					// A missing key or text that is not JSON leaves the value empty.
					JSONObject configJSON = new JSONObject(config);
					tValue = configJSON.getString(tKey);
				}
				catch (Exception e)
				{}

			} else if (pFormatedValue.trim().equals("SearchCondition")) { 
				
				tValue = SearchKeyWord; //回復Gridview搜尋條件
				
			} else if (pFormatedValue.trim().contains(".SearchCondition")) { 
				
				String[] tCtlCondArr = pFormatedValue.split("[.]");
				
				// Exactly one dot is required: "grid1.SearchCondition" works, while
				// "a.b.SearchCondition" yields "".
				if (tCtlCondArr != null && tCtlCondArr.length == 2) {
					
					try{ // searching condition on ADVGridView

						IView tIView = gDrareNorHashMap.GetDrareNorControlsHashMap().get(tCtlCondArr[0]);
						
						if (tIView instanceof DrareNorAdvGridView) {
							tValue = gDrareNorHashMap.GetDrareNorControlsHashMap().get(tCtlCondArr[0]).GetValue().GetValueByKey("SearchCondition"); //取Gridview控制項中的GetValueByKey("SearchCondition")
						}else{
							tValue = SearchKeyWord; //回復Gridview搜尋條件
						}
					}catch(Exception ex){
						LogContext.GetCurrent().Write("FindValueByFormattedType",LogLevel.Error, ex.getMessage(), ex);
					}
				}

			} else if (pFormatedValue.contains("?")) { 
				
				String[] tValueArr =  pFormatedValue.split("[?]");
				
				// Exactly one '?' is required. Example: "grid1?PKeyField" reads grid1's value for
				// PKeyField.
				if(tValueArr != null && tValueArr.length == 2){
					
					try{
						
						// tValue is still "" at this point, so only the presence of the control
						// decides.
						if(gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tValueArr[0]) && (tValue==null || tValue.equals(""))){
							tValue = gDrareNorHashMap.GetDrareNorControlsHashMap().get(tValueArr[0]).GetValue().GetValueByKey(tValueArr[1]);					
						}
						
					}catch(Exception ex){
						LogContext.GetCurrent().Write("AppProcFlowManager-ReplaceCommand", LogLevel.Error, ex.getMessage(), ex);
						tValue = "";
					}
					
				}
								
			} else {
				
				// 去除結尾的.wherein後再取控制項ID
				if (pFormatedValue.toLowerCase().endsWith(".wherein")) {
					
					// Example: "grid1.WhereIn" becomes "grid1", so the multi-select value is taken
					// from the grid control.
					pFormatedValue = pFormatedValue.substring(0, pFormatedValue.toLowerCase().lastIndexOf(".wherein"));
				}
				
				if (gDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(pFormatedValue)) {
				
					tValue = gDrareNorHashMap.GetDrareNorControlsHashMap().get(pFormatedValue).GetValue().toString();
				}
				
				// 納入參數擴充元件的資料
				if(gExtraAssociValueHMap != null){
					// Order of precedence: control value first, then the extra map only when that
					// is empty, then the association map, which overrides both whenever it has the
					// key.
					if(tValue.equals("") && gExtraAssociValueHMap.containsKey(pFormatedValue)){
						try{
							tValue = gExtraAssociValueHMap.get(pFormatedValue).toString();
						}catch(Exception ex){
							LogContext.GetCurrent().Write("AppProcFlowManager-ReplaceCommand", LogLevel.Error, ex.getMessage(), ex);
							tValue = "";
						}
					}//end if
				}
				
				// 儲存JS回傳值
				if (gAssociationValueHMap != null && gAssociationValueHMap.containsKey(pFormatedValue)) {
					// A null entry throws here, and the catch turns it into "".
					try {
						tValue = gAssociationValueHMap.get(pFormatedValue).toString();
					}catch(Exception ex) {
						LogContext.GetCurrent().Write("AppProcFlowManager-ReplaceCommand", LogLevel.Error, ex.getMessage(), ex);
						tValue = "";
					}
				}
			}//end if

		}
		catch(Exception ex)
		{
			// Any unexpected failure, including a null pFormatedValue, resolves to "".
			tValue = "";
			LogContext.GetCurrent().Write("AppProcFlowManager-FindValueByFormattedType", LogLevel.Error, ex.getMessage(), ex);
		}
		
		return tValue;

	}

	/**
	 * 判斷是否APProcessFlow將ServiceName設定為Process
	 * 
	 * @param pServiceName
	 *            服務名稱(Useage="release|edit|save"組成)
	 * @return
	 */
	public boolean ExistAPFProcess(String pServiceName) {
		// A null service name is looked up as "".
		String s = (pServiceName == null) ? "" : pServiceName;
		return gAppProcFlowList.containsKey(s);
	}// end ExistAPFProcess

	/**
	 * 執行digiwinJS
	 * 
	 * @param pAPFItem
	 *            APFConditionItem
	 * @return boolean
	 */
	private boolean ProcessJS(APFConditionItem pAPFItem) {
		
		// Only items whose JSCommand carries the JS helper marker are run. Items without it return
		// true and keep their existing Value.
		boolean tJSProcessResultType = true;
		
		if (pAPFItem.JSCommand.contains("drarenorJS")) {   //drarenorJS工具類Javascript條件判斷

			HashMap<String, Object> tResultMap = new HashMap<String, Object>();

			String tJSCmd = pAPFItem.JSCommand;

			// Arguments are the text between the first "(" and the first ")", split on "∥"; each
			// argument is replaced by its resolved value before launch.
			Object[] tParamArr = ConvertTool.Split(tJSCmd.substring(tJSCmd.indexOf("(") + 1, tJSCmd.indexOf(")")), "∥").toArray();
			
			for (Object tObj : tParamArr) {
				String tControlValue = ConvertTool.FindValueByFormattedType(tObj.toString(), gDrareNorHashMap);
				// replace changes every occurrence of the argument text in the whole command, not
				// only the one inside the parentheses.
				tJSCmd = tJSCmd.replace(tObj.toString(), tControlValue);
			}

			// A null result or one without "jsresult" shows an alert and returns false. Otherwise
			// the result becomes the item's Value ahead of its condition check.
			tResultMap = EventConvert.LaunchJSLogic(gDrareNorHashMap, tJSCmd);
			
			if (tResultMap == null) {
				
				Utility.InvokeUIThreadAlertDialog(gContext, ResourceWrapper.GetString(gContext, "Render_JSRunningFail"));
				tJSProcessResultType = false;
				
			} else if (tResultMap.containsKey("jsresult") == false) {
				
				Utility.InvokeUIThreadAlertDialog(gContext, ResourceWrapper.GetString(gContext, "Render_JSReturnFail"));
				tJSProcessResultType = false;
				
			} else
				pAPFItem.Value = tResultMap.get("jsresult").toString();
		}
		return tJSProcessResultType;
	}// end ProcessJS

	/***********************
	 * 執行客製化控制項更新項目
	 * 
	 * @param pAPFCtrlMap
	 *            APFControl清單
	 * @param pControlMap
	 *            控制項清單
	 * @return
	 */
	private boolean ExcuteAPFControl(HashMap<String, APFControl> pAPFCtrlMap, HashMap<String, IView> pControlMap) {

		// Runs each condition control in the "Condition" pass, so commands and scripts execute,
		// then pushes the returned elements into the matching controls. A script abort stops with
		// false. The first control that returns no elements ends the pass with true, so a
		// JAVASCRIPT or DATATABLE control ends it too.
		boolean tExcuteResult = true;

		try {
			if (pAPFCtrlMap != null) {

				Iterator<APFControl> tIter = pAPFCtrlMap.values().iterator();
				List<Element> tElementList;
				String tCtlID;
				while (tIter.hasNext()) {

					tElementList = new ArrayList<Element>();

					APFControl tAPFCondCtl = tIter.next();
					tCtlID = tAPFCondCtl.ID;

					// Runs commands and scripts for this control and collects the elements to push
					// into controls.
					if (ParseAPFControlInfo(tElementList, tAPFCondCtl,
							"Condition") == false) {
						tExcuteResult = false;
						break;
					}

					// 沒有傳回任何Element時結束處理
					if (tElementList.isEmpty()) {
						tExcuteResult = true;
						break;
					}

					// 觸發事件的GridView直接以全部傳回的Element更新
					if (gEventTriggerView != null
							&& gEventTriggerView.GetID().equals(tCtlID)
							&& tAPFCondCtl.Type.equals(APFControl.EnumAPFControlType.GRIDVIEW)) {
						// The triggering grid is refreshed from each returned element's children
						// directly, and the generic lookup below is skipped.
						for (Element tElement : tElementList) {
							ControlFormUpdater.UpdateControlValue(
									XmlParser.GetNCElementList(tElement),
									gEventTriggerView, gDrareNorHashMap);
						}

						continue;
					}

					// An ALL control with an empty ID is accepted, because each of its elements is
					// named after its own target control.
					if (pControlMap.containsKey(tCtlID)
							|| (tCtlID.equals("") && tAPFCondCtl.Type
									.equals(APFControl.EnumAPFControlType.ALL))) {

						try {

							IView tIView;
							for (Element ControlEle : tElementList) {

								//將ControlID回復成實際的ID以利服務端進行更新
								if (tAPFCondCtl.Type.equals(APFControl.EnumAPFControlType.ALL)) {
									// For ALL, each element's tag is the control ID to update.
									tCtlID = ControlEle.getTagName();									
								}
								
								// Elements naming a control not in pControlMap are skipped.
								tIView = pControlMap.get(tCtlID);
								
								if(tIView != null)
									ControlFormUpdater.UpdateControlValue(
											XmlParser.GetNCElementList(ControlEle),
											tIView, gDrareNorHashMap);

							}

						} catch (Exception ex) {
						}
					}

				}
			}
		} catch (Exception e) {
		}

		return tExcuteResult;
	}

}// end class AppProcFlowManager
