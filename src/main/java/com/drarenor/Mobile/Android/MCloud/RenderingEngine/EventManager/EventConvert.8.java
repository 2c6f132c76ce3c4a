package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import com.drarenor.Mobile.Android.Accesses.SiteContext;
import com.drarenor.Mobile.Android.MCloud.Activities.IRender;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorAdvGridView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.AppProcFlowManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.DataManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.CurrentDevice;
import com.drarenor.Mobile.Identity.CurrentUser;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.ServiceLocator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Turns UI events (paging, search, chat, auto post-back, back and home) into service calls. The
 * reply XML goes to ProcessProdToMCloudXML. Failures are rethrown as Error811 to Error816 codes,
 * and the cause is not kept.
 */
@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "UseSparseArrays" })
public class EventConvert {

    //#region Init

    private Context gContext = null;
    private DrareNorHashMap gDrareNorHashMap = null;
    private IView gEventTriggerView = null;
    private DataManager gDataManager = null;
    private InvokeAssociation gInvokeAssociation = null;

    // The last keyword used by a local search or paging call.
    private String gCurrentSearchKey = "";
    private HashMap<String, Object> gExtraAssociValueHMap = null;

    public HashMap<String, Object> gExtraInfoMap = null;
    // Async control values waiting to go out. Each online request drains this map.
    public HashMap<String, Object> gAsyncControlValueMap = null;

    //#endregion

    //#region 分頁事件

    private void ProcessPageWebService(String pSearchContent, int pNextPage, String pPageWebService, boolean pIsOpenQuery) throws Exception {

        // Loads one page of results for a paged query, either from the local flow or through a
        // server transaction. When the activity was started with MODIFYMODE "false", no service
        // may be called. The handler is sent message 0, if one is set, a toast is shown, and
        // nothing else runs.
        if (((Activity)gContext).getIntent().getExtras().containsKey("MODIFYMODE") && ((Activity)gContext).getIntent().getExtras().getString("MODIFYMODE").equals("false")) {
            if (((IRender)gContext).GetHandler() != null)
            	((IRender)gContext).GetHandler().sendEmptyMessage(0);
            Utility.InvokeUIThreadToast(gContext, gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "msgSimultaneousEditingCanNotCallService")), false);
            return;
        }

        // When the async values are not ready, the call ends quietly with no request and no error.
        boolean tContinue = GetAsyncValues(false);

        if (tContinue) {

            DGWJSONObject tDGWObj = null;

            // The local flow runs only when everything is offline and no service link is required.
            // Otherwise the request goes to the server, even if IsAllOffline is set.
            if (gDrareNorHashMap.IsAllOffline && !gDrareNorHashMap.NeedRunServiceLink) {

                AppProcFlowManager tAPFMgr = new AppProcFlowManager(gDrareNorHashMap, null, gExtraAssociValueHMap);
                tAPFMgr.SearchKeyWord = pSearchContent;

                String tRsltStr = tAPFMgr.GetAPFProductToMCloudXML("", pPageWebService, pIsOpenQuery);
                // The current search key is updated only on the local path.
                gCurrentSearchKey = pSearchContent;

                tDGWObj = new DGWJSONObject();
                tDGWObj.ProductToMCloud = tRsltStr;
                ProcessProdToMCloudXML(tDGWObj, tAPFMgr.GetExceptionCtlList());

            } else {

                // A user logged in offline, with offline login enabled, is asked to go online
                // before the network state is checked.
                if (Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin")) && IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline) {
                    TurnOnLineCheckDialog(false);
                }

                // With no network the call fails with Error812 before any request is built.
                if (CurrentDevice.CheckNetworkState(gContext).equals("None")) {
                    throw new Exception("Error812");
                }

                org.w3c.dom.Document tM2PDoc = null;
                Document tResultDoc = null;
                SiteContext tSiteContext = null;

                // Any failure while building the request is reported as Error811 and the original
                // exception is dropped. That includes reading the user, collecting control values,
                // resolving SiteContext and building the M2P document.
                try {

                    gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), pPageWebService, Utility.GetQueryCount());

                    // SearchCondition and PageNo are put after the control values, so they replace
                    // any control with the same key.
                    HashMap<String, Object> tCtlHMap = GetTransactValues(true, false, null, true);
                    tCtlHMap.put("SearchCondition", pSearchContent);
                    tCtlHMap.put("PageNo", pNextPage);
                    // Only a grid trigger adds its ID as OpenWinField.
                    if (gEventTriggerView instanceof DrareNorAdvGridView) {
                        tCtlHMap.put("OpenWinField", gEventTriggerView.GetID());
                    }

                    gDataManager.setControlsValue(tCtlHMap, BuildConfigControls(tCtlHMap, false));

                    // 取得非同步控項值.
                    HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
                    // The copy is taken before the clear so that clearing the shared field cannot
                    // empty the map handed to the data manager. Each pending async value is
                    // therefore sent with one request only. If the field is null, putAll throws,
                    // and the request fails as Error811.
                    tAsyncControlValueMap.putAll(gAsyncControlValueMap);
                    gAsyncControlValueMap.clear();
                    gDataManager.setAsyncControlsValue(tAsyncControlValueMap);

                    tDGWObj = new DGWJSONObject();

                    tSiteContext = (SiteContext) ServiceLocator.GetInstace().GetService(SiteContext.class.getName());

                    tM2PDoc = (org.w3c.dom.Document) gDataManager.GetM2PInfo(0);
                }
                catch (Exception e) {
                    throw new Exception("Error811");
                }

                try {

                    LogContext.GetCurrent().Write("EventConvert.ProcessPageWebService()", LogLevel.Debug, "發送M2P...");

                    tResultDoc = tSiteContext.TransactService.Transact(tM2PDoc, gDrareNorHashMap.TransactionTimeOut);

                    LogContext.GetCurrent().Write("EventConvert.ProcessPageWebService()", LogLevel.Debug, "收到回傳");
                }
                catch (Exception ex) {

                    String tErrCode;
                    // A "404" message from the transaction maps to Error814, and any other failure
                    // maps to Error813.
                    if (ex.getMessage().equals("404")) {
                        tErrCode = "Error814";
                    } else {
                        tErrCode = "Error813";
                    }

                    throw new Exception(tErrCode);
                }

                tDGWObj.ProductToMCloud = ConvertTool.ConvertDocumentToString(tResultDoc);
                tDGWObj.SetCode("Success");
                // By default the whole reply is the payload and the code is "Success". If the
                // reply text contains "mmtransaction" anywhere, the first payload element replaces
                // the text and the envelope's code tag replaces "Success". If there is no payload
                // element, the unwrapped reply and "Success" are kept.
                if (tDGWObj.ProductToMCloud.contains("mmtransaction")) {
                    DataTransferManager tDTM = new DataTransferManager(tDGWObj.ProductToMCloud);
                    List<Element> tList = tDTM.GetSpecificTagValueList("payload");
                    if (tList != null && tList.size() > 0) {
                        tDGWObj.ProductToMCloud = XmlParser.elementToString(tList.get(0));
                        tDGWObj.SetCode(tDTM.GetMMTransactionTag("code"));
                    }
                }

                try {
                    // Parsing errors are reported as Error815 when the reply had no P2M content
                    // ("P2M-null"), and as Error816 otherwise.
                    ProcessProdToMCloudXML(tDGWObj, null);
                }
                catch (Exception e) {
                    String tErrCode;
                    if (e.getMessage().equals("P2M-null")) {
                        tErrCode = "Error815";
                    } else {
                        tErrCode = "Error816";
                    }
                    throw new Exception(tErrCode);
                }
            }
        }
    }

    //#endregion

    //#region Search事件

    private void ProcessSearchWebService(String pSearchContent, int pSearchPageNo, String pSearchServiceName, boolean pIsOpenQuery) throws Exception {

        // Runs a search service with the same gates, branches and error codes as paging. Only the
        // service name and page number differ.
        if (((Activity)gContext).getIntent().getExtras().containsKey("MODIFYMODE") && ((Activity)gContext).getIntent().getExtras().getString("MODIFYMODE").equals("false")) {
            if (((IRender)gContext).GetHandler() != null)
            	((IRender)gContext).GetHandler().sendEmptyMessage(0);
            Utility.InvokeUIThreadToast(gContext, gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "msgSimultaneousEditingCanNotCallService")), false);
            return;
        }

        boolean tContinue = GetAsyncValues(false);

        if (tContinue) {

            DGWJSONObject tDGWObj = null;

            // The local flow is used only when everything is offline and no service link is
            // required.
            if (gDrareNorHashMap.IsAllOffline && !gDrareNorHashMap.NeedRunServiceLink) {
                AppProcFlowManager tAPFMgr = new AppProcFlowManager(gDrareNorHashMap, null, gExtraAssociValueHMap);
                tAPFMgr.SearchKeyWord = pSearchContent;

                String tRsltStr = tAPFMgr.GetAPFProductToMCloudXML("", pSearchServiceName, pIsOpenQuery);
                // As with paging, only the local path records the search key.
                gCurrentSearchKey = pSearchContent;

                tDGWObj = new DGWJSONObject();
                tDGWObj.ProductToMCloud = tRsltStr;

                ProcessProdToMCloudXML(tDGWObj, tAPFMgr.GetExceptionCtlList());

            } else {

                if (Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin")) && IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline) {
                    TurnOnLineCheckDialog(false);
                }

                if (CurrentDevice.CheckNetworkState(gContext).equals("None")) {
                    throw new Exception("Error812");
                }

                org.w3c.dom.Document tM2PDoc = null;
                Document tResultDoc = null;
                SiteContext tSiteContext = null;

                try {

                    gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), pSearchServiceName, Utility.GetQueryCount());

                    HashMap<String, Object> tCtlHMap = GetTransactValues(true, false, null, true);
                    tCtlHMap.put("SearchCondition", pSearchContent);
                    tCtlHMap.put("PageNo", pSearchPageNo);
                    if (gEventTriggerView instanceof DrareNorAdvGridView) {
                        tCtlHMap.put("OpenWinField", gEventTriggerView.GetID());
                    }

                    gDataManager.setControlsValue(tCtlHMap, BuildConfigControls(tCtlHMap, false));

                    // 取得非同步控項值.
                    HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
                    tAsyncControlValueMap.putAll(gAsyncControlValueMap);
                    gAsyncControlValueMap.clear();
                    gDataManager.setAsyncControlsValue(tAsyncControlValueMap);

                    tDGWObj = new DGWJSONObject();

                    tSiteContext = (SiteContext)ServiceLocator.GetInstace().GetService(SiteContext.class.getName());

                    tM2PDoc = (org.w3c.dom.Document) gDataManager.GetM2PInfo(0);
                }
                catch (Exception e) {
                    throw new Exception("Error811");
                }

                try {

                    LogContext.GetCurrent().Write("EventConvert.ProcessSearchWebService()", LogLevel.Debug, "發送M2P...");

                    tResultDoc = tSiteContext.TransactService.Transact(tM2PDoc, gDrareNorHashMap.TransactionTimeOut);

                    LogContext.GetCurrent().Write("EventConvert.ProcessSearchWebService()", LogLevel.Debug, "收到回傳");
                }
                catch (Exception ex) {

                    String tErrCode = "";
                    if (ex.getMessage().equals("404")) {
                        tErrCode = "Error814";
                    } else {
                        tErrCode = "Error813";
                    }

                    throw new Exception(tErrCode);
                }

                tDGWObj.ProductToMCloud = ConvertTool.ConvertDocumentToString(tResultDoc);
                tDGWObj.SetCode("Success");
                if (tDGWObj.ProductToMCloud.contains("mmtransaction")) {
                    DataTransferManager tDTM = new DataTransferManager(tDGWObj.ProductToMCloud);
                    List<Element> tList = tDTM.GetSpecificTagValueList("payload");
                    if (tList != null && tList.size() > 0) {
                        tDGWObj.ProductToMCloud = XmlParser.elementToString(tList.get(0));
                        tDGWObj.SetCode(tDTM.GetMMTransactionTag("code"));
                    }
                }

                try {
                    ProcessProdToMCloudXML(tDGWObj, null);
                }
                catch (Exception e) {
                    String tErrCode;
                    if (e.getMessage().equals("P2M-null")) {
                        tErrCode = "Error815";
                    } else {
                        tErrCode = "Error816";
                    }
                    throw new Exception(tErrCode);
                }
            }
        }
    }

    //#endregion

    //#region ChatRoom事件

    private void ProcessChatRoomOnClick(View v) throws Exception {

        if (Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin")) && IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline) {
            TurnOnLineCheckDialog(false);
        }

        // Chat has no local flow, so an all-offline app fails with Error812 just as if there were
        // no network.
        if (CurrentDevice.CheckNetworkState(gContext).equals("None") || gDrareNorHashMap.IsAllOffline) {
            throw new Exception("Error812");
        }

        org.w3c.dom.Document tM2PDoc = null;
        Document tResultDoc = null;
        DGWJSONObject tDGWObj = null;
        SiteContext tSiteContext = null;

        try {

            // The view tag is a list. Item 0 is the service name, and item 1 is an optional map of
            // chat values, where null means an empty map.
            @SuppressWarnings("unchecked")
			List<Object> tTagList = (List<Object>) v.getTag();

            gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), tTagList.get(0).toString(), Utility.GetQueryCount());

            @SuppressWarnings("unchecked")
			HashMap<String, Object> tChatInfoHMap = (tTagList.get(1) == null) ? new HashMap<String, Object>() : (HashMap<String, Object>) tTagList.get(1);

            Iterator<String> tIter = tChatInfoHMap.keySet().iterator();
            
            String tKey;
            while (tIter.hasNext()) {
                tKey = tIter.next();
                // Only values of existing keys are replaced, so the keySet iterator is never
                // structurally modified and keeps iterating. Afterwards every value is a String,
                // and a null value becomes "".
                tChatInfoHMap.put(tKey, (tChatInfoHMap.get(tKey)==null) ? "" : tChatInfoHMap.get(tKey).toString());
            }

            gDataManager.setControlsValue(tChatInfoHMap, BuildConfigControls(tChatInfoHMap, false));

            // 取得非同步控項值.
            HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
            tAsyncControlValueMap.putAll(gAsyncControlValueMap);
            gAsyncControlValueMap.clear();
            gDataManager.setAsyncControlsValue(tAsyncControlValueMap);

            tDGWObj = new DGWJSONObject();

            tSiteContext = (SiteContext)ServiceLocator.GetInstace().GetService(SiteContext.class.getName());

            tM2PDoc = (org.w3c.dom.Document)gDataManager.GetM2PInfo(0);
        }
        catch (Exception e) {
            throw new Exception("Error811");
        }

        try {
            tResultDoc = tSiteContext.TransactService.Transact(tM2PDoc, gDrareNorHashMap.TransactionTimeOut);
        }
        catch (Exception ex) {
            String tErrCode;
            if (ex.getMessage().equals("404")) {
                tErrCode = "Error814";
            } else {
                tErrCode = "Error813";
            }
            throw new Exception(tErrCode);
        }

        tDGWObj.ProductToMCloud = ConvertTool.ConvertDocumentToString(tResultDoc);
        tDGWObj.SetCode("Success");
        if (tDGWObj.ProductToMCloud.contains("mmtransaction")) {
            DataTransferManager tDTM = new DataTransferManager(tDGWObj.ProductToMCloud);
            List<Element> tList = tDTM.GetSpecificTagValueList("payload");
            if (tList != null && tList.size() > 0) {
                tDGWObj.ProductToMCloud = XmlParser.elementToString(tList.get(0));
                tDGWObj.SetCode(tDTM.GetMMTransactionTag("code"));
            }
        }
        try {
            ProcessProdToMCloudXML(tDGWObj, null);
        }
        catch (Exception e) {
            String tErrCode;
            if (e.getMessage().equals("P2M-null")) {
                tErrCode = "Error815";
            } else {
                tErrCode = "Error816";
            }
            throw new Exception(tErrCode);
        }

        ((IRender)gContext).GetHandler().sendEmptyMessage(0);
    }

    //#endregion

    //#region AutoPostBack事件

    private void ProcessAutoPostBackOnClick(View v) throws Exception {

        // When the async values are not ready, the post-back does nothing.
        boolean tContinue = GetAsyncValues(false);

        if (tContinue) {

            // Control values are collected before the branch, but only the online request sends
            // them.
            HashMap<String, Object> tCtlValueHMap = GetTransactValues(true, false, null, true);

            // Unlike paging and search, this branch ignores NeedRunServiceLink, so IsAllOffline
            // alone selects the local flow.
            if (gDrareNorHashMap.IsAllOffline) {
                AppProcFlowManager tAPFMgr = new AppProcFlowManager(gDrareNorHashMap, null, gExtraAssociValueHMap);

                String tID = ((IView)v).GetID();
                // The local service name comes from the sender's ID, for example "btnSave" gives
                // "btnSave_AutoPostBack".
                String tServiceName = String.format("%s_AutoPostBack", tID);

                String tRsltStr = tAPFMgr.GetAPFProductToMCloudXML("", tServiceName, false);

                DGWJSONObject tDGWObj = new DGWJSONObject();
                tDGWObj.ProductToMCloud = tRsltStr;

                ProcessProdToMCloudXML(tDGWObj, tAPFMgr.GetExceptionCtlList());

            } else {

                if (Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnableOfflineLogin")) && IdentityContext.getCurrent().getUser().getLoginMode() == CurrentUser.LoginMode.Offline) {
                    TurnOnLineCheckDialog(false);
                }

                if (CurrentDevice.CheckNetworkState(gContext).equals("None")) {
                    throw new Exception("Error812");
                }

                org.w3c.dom.Document tM2PDoc = null;
                Document tResultDoc = null;
                DGWJSONObject tDGWObj = null;
                SiteContext tSiteContext = null;

                try {

                    // Online, the service name is always "AutoPostBack" and the sender is
                    // identified by the APBSender value instead.
                    gDataManager.setBasicInformation(IdentityContext.getCurrent().getUser().getUserClassData(), "AutoPostBack", Utility.GetQueryCount());

                    String tID = ((IView)v).GetID();
                    tCtlValueHMap.put("APBSender", tID);

                    gDataManager.setControlsValue(tCtlValueHMap, BuildConfigControls(tCtlValueHMap, false));

                    // 取得非同步控項值.
                    HashMap<String, Object> tAsyncControlValueMap = new HashMap<String, Object>();
                    tAsyncControlValueMap.putAll(gAsyncControlValueMap);
                    gAsyncControlValueMap.clear();
                    gDataManager.setAsyncControlsValue(tAsyncControlValueMap);

                    tDGWObj = new DGWJSONObject();

                    tSiteContext = (SiteContext)ServiceLocator.GetInstace().GetService(SiteContext.class.getName());

                    tM2PDoc = (org.w3c.dom.Document)gDataManager.GetM2PInfo(0);
                }
                catch (Exception e) {
                    throw new Exception("Error811");
                }

                try {

                    LogContext.GetCurrent().Write("EventConvert.ProcessAutoPostBackOnClick()", LogLevel.Debug, "發送M2P...");

                    tResultDoc = tSiteContext.TransactService.Transact(tM2PDoc, gDrareNorHashMap.TransactionTimeOut);

                    LogContext.GetCurrent().Write("EventConvert.ProcessAutoPostBackOnClick()", LogLevel.Debug, "收到回傳");

                }
                catch (Exception ex) {
                    String tErrCode;
                    if (ex.getMessage().equals("404")) {
                        tErrCode = "Error814";
                    }
                    else {
                        tErrCode = "Error813";
                    }
                    // The original exception message is replaced by the mapped error code.
                    throw new Exception(tErrCode); //若有產生例外，直接將例外狀況回傳.
                }

                tDGWObj.ProductToMCloud = ConvertTool.ConvertDocumentToString(tResultDoc);
                tDGWObj.SetCode("Success");
                if (tDGWObj.ProductToMCloud.contains("mmtransaction")) {
                    DataTransferManager tDTM = new DataTransferManager(tDGWObj.ProductToMCloud);
                    List<Element> tList = tDTM.GetSpecificTagValueList("payload");
                    if (tList != null && tList.size() > 0) {
                        tDGWObj.ProductToMCloud = XmlParser.elementToString(tList.get(0));
                        tDGWObj.SetCode(tDTM.GetMMTransactionTag("code"));
                    }
                }

                try {
                    ProcessProdToMCloudXML(tDGWObj, null);
                }
                catch (Exception e) {
                    String tErrCode;
                    if (e.getMessage().equals("P2M-null")) {
                        tErrCode = "Error815";
                    }
                    else {
                        tErrCode = "Error816";
                    }
                    throw new Exception(tErrCode);
                }
            }
        }
    }

    //#endregion

    //#region 上一頁事件

    private void ProcessBackToPreviewOnClick(View v) throws Exception {
        HashMap<String, Object> tHMap = new HashMap<String, Object>();
        boolean tNeedCallBackRefresh = true;
        try {
            Object tTag = v.getTag();
            // Refresh after going back stays on unless the tag is exactly Boolean false. A null
            // tag or a tag of any other type keeps it on.
            if( tTag != null && tTag instanceof Boolean && !(Boolean)tTag ) {
                tNeedCallBackRefresh = false;
            }
        }catch(Exception ex) {
            //do nothing...
        }
        tHMap.put("NeedCallBackRefresh", tNeedCallBackRefresh);

        // Without a registered listener, going back has no effect.
        if (gInvokeAssociation != null) {
            gInvokeAssociation.OnInvokeAssociListener(tHMap, DrareNorEnums.EnumFlowProcess.BackToPrevious);
        }
    }

    //#endregion

    //#region 回首頁事件

    private void ProcessBackToHomeOnClick(View v) throws Exception {
        if (gInvokeAssociation != null) {
            // gExtraInfoMap is passed through as is and may be null.
            gInvokeAssociation.OnInvokeAssociListener(gExtraInfoMap, DrareNorEnums.EnumFlowProcess.BackToHome);
        }
    }

    //#endregion

}
