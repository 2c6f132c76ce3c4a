/*
 * Keeps the page history for the Render activity and turns flow events into page changes. A
 * HistoryManager holds TempData entries keyed by "Product§ProgramID". The constructor either
 * restores that history from HistoryManager.ser in the temp directory or seeds it with the start
 * page. The InvokeAssociHandler listener dispatches CallworkGo, BackToPrevious and BackToHome: the
 * first two update the history and then call ProcessFlow, which collects association values into a
 * map for gRender.ProcessFlow, while BackToHome sets the activity result and finishes the
 * activity. DoSerialize writes the history to the same file that ReSerialize reads and then
 * deletes.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;

import com.drarenor.Mobile.Accesses.LocalStoraging.Directory;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.Activities.Render;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.NavigateControl;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.Association;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEvent;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 程式流程管理員(歷史紀錄歸檔、MapEditor之轉站資訊儲存與管理).
 */
public class FlowManager {

    /**
     * The activity that supplies resources, the handler, the event converter and the final
     * ProcessFlow call.
     */
    private Render gRender = null;
    /**
     * Null only until the constructor ends; every other method dereferences it without a check.
     */
    private HistoryManager gHistoryManager = null;

    /**
     * 帶入彼端所提供的相關資訊，設定<see cref="FlowManager"/>的基本資訊.
     *
     * @param pRender 橋接<see cref="Render"/>物件.
     * @param pHMap   起始頁需要的相關資訊.
     * @param pRestore 程式還原時呼叫此建構.
     */
    public FlowManager(Render pRender, HashMap<String, String> pHMap, boolean pRestore) {
        gRender = pRender;
        // The restore path only reads the saved HistoryManager, and pHMap is ignored. If reading
        // fails, the page starts from pHMap as without a restore.
        if(pRestore)
        {
            ReSerialize();
        }
        if(gHistoryManager == null)
        {
            gHistoryManager = new HistoryManager();
            Initialize(pHMap);
        }
    }

    private void Initialize(HashMap<String, String> pHMap) {
        LogContext.GetCurrent().Write("FlowManager.Initialize()", LogLevel.Debug, "");
        // The key joins product and program id with '§', and ProcessFlow later splits on that
        // character. For example, Product "A" and ProgramId "B01" give "A§B01"; a missing entry is
        // formatted as "null".
        TempData tTempData = new TempData(String.format("%s§%s", pHMap.get("Product"), pHMap.get("ProgramId")));
        tTempData.LayoutXML = pHMap.get("LayoutXml");
        // ModifyMode must be present in pHMap, because equals is called on its value. The saved
        // HISTORYXML is only kept as LatestP2MXML when ModifyMode is non-empty.
        if (!pHMap.get("ModifyMode").equals("") && pHMap.containsKey("HISTORYXML")) {
            tTempData.LatestP2MXML = pHMap.get("HISTORYXML");
        }
        // The start page becomes the first entry of the new history.
        gHistoryManager.AddToHistoryList(tTempData);
    }

    /**
     * 清除HistoryManager所有歷史紀錄.
     */
    public void ClearHistoryRecords() {
        // Both the in-memory history and the saved file are cleared, so a later restore cannot
        // bring back old pages.
        gHistoryManager.ClearAll();
        Directory tDirectory = LocalRepository.GetCurrent().GetTempDirectory();
        if (tDirectory.Exist("HistoryManager.ser"))
            tDirectory.Delete("HistoryManager.ser");
    }

    /**
     * 取得HistoryManager內目前已儲存的歷史紀錄數量.
     *
     * @return 數量.
     */
    public int GetHistorySize() {
        return gHistoryManager.GetHistorySize();
    }

    /**
     * When _BackToMenu is present it wins over _BackToMenuUpdateDBInfo, and only one of them
     * reaches the result intent. With a null map or neither key, no result is set. In every case
     * the history is cleared and the activity finishes.
     */
    private void ProcessBackToHome(HashMap<String, Object> pHMap) {
        if (pHMap != null && pHMap.get("_BackToMenu") != null) {
            Intent tIntent = new Intent();
            tIntent.putExtra("_BackToMenu", pHMap.get("_BackToMenu").toString());
            gRender.setResult(Activity.RESULT_OK, tIntent);
        }
        else if (pHMap != null && pHMap.get("_BackToMenuUpdateDBInfo") != null) {
            Intent tIntent = new Intent();
            Bundle tBundle = new Bundle();
            tIntent.putExtra("_BackToMenuUpdateDBInfo", pHMap.get("_BackToMenuUpdateDBInfo").toString());
            tIntent.putExtras(tBundle);
            gRender.setResult(Activity.RESULT_OK, tIntent);
            // Only the update-database branch stops the waiting progress objects.
            Utility.StopAllProgressWaitingObject();
        }
        gHistoryManager.ClearAll();
        gRender.finish();
    }

    private void ProcessBackToPrevious(boolean pNeedCallBackRefresh) {
        // The target is the entry before the current one; with none, the call falls through to
        // going home with a null map.
        TempData tTargetData = gHistoryManager.GetLastData();
        if (tTargetData == null) {
            ProcessBackToHome(null);
        }
        else {
            String tCallWorkFrom = "";
            List<Association> tAssociList = null;
            // The previous entry is passed to AddToHistoryList before GetCurrentData and
            // GetLastData are read, so those reads see the history after the move back.
            gHistoryManager.AddToHistoryList(tTargetData);
            // 上一頁是否需要執行RefreshBySystem指令
            boolean tIsBackRefresh = false;
            // A refresh runs only if the page was marked IsCallBackRefresh when it was left and
            // the caller asks for one. It then uses the saved association list and the key of the
            // new previous page. Otherwise tAssociList stays null and ProcessFlow passes a null
            // map on to the activity.
            if (tTargetData.IsCallBackRefresh && pNeedCallBackRefresh) {
                tAssociList = gHistoryManager.GetCurrentData().AssociationList;
                if (tAssociList == null)
                    tAssociList = new ArrayList<Association>();
                if (gHistoryManager.GetLastData() == null)
                    tCallWorkFrom = "";
                else
                    tCallWorkFrom = gHistoryManager.GetLastData().PKey;
                tIsBackRefresh = true;
            }
            // Empty H2B and B2H with isCallwork false mark this as a return, not a callwork.
            ProcessFlow(tAssociList, null, "", tCallWorkFrom, tTargetData.PKey, "", "", tIsBackRefresh, false);
        }
    }

    private void ProcessCallwork(String pProduct, String pProgramID, String pTargetProduct, String pTargetProgramID, DrareNorEvent pEvent, String pCallWorkSender, HashMap<String, Object> pExtraSrcHMap) {
        /* 目標layoutXML */
        String tLayoutXML = "";
        String tB2H = "";

        TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "FlowManager_ProcessCallwork_Start");
        // 從資料庫取得XML文件
        try {
            String tWhereCond = "trim(Product)=? AND trim(ProgramID)=?";
            // Reads the target's XMLContent from ProgramInfo using the trimmed product and program
            // id as bound parameters.
            Cursor tCursor = LocalRepository.GetCurrent().GetBasicDatabase().Select("ProgramInfo", new String[]{"XMLContent"}, tWhereCond, new String[]{pTargetProduct, pTargetProgramID}, null, null, null);
            CharSequence[][] tXML = ConvertTool.GetCursorItems(tCursor);
            // Only the second row of the converted cursor is read; fewer than two rows leaves the
            // layout empty.
            if (tXML != null && tXML.length >= 2) {
                tLayoutXML = tXML[1][0].toString();
            }
        }
        catch (Exception ex) {
            // After this error the layout stays empty, so the not-found message below is also
            // sent.
            String tErr = String.format("OnCallworkGo %s: PID=%s, AssociName=%s\n%s: %s", gRender.getResources().getString(ResourceWrapper.GetIDFromString(gRender, "EventConvert_CallWorkErr")), pProgramID, pEvent.AssociationName, gRender.getResources().getString(ResourceWrapper.GetIDFromString(gRender, "EventConvert_ErrMsg")), ex.getMessage());
            LogContext.GetCurrent().Write("EventConvert - ProcessOnCallworkGo", LogLevel.Error, tErr, ex);
            Utility.InvokeUIThreadToast(gRender, tErr, true);
        }

        // With no layout, a message with what = 2 and the not-found text goes to the activity
        // handler, and the history is left unchanged.
        if (tLayoutXML.equals(""))
        {
            Message tMsg = new Message();
            tMsg.obj = gRender.getString(ResourceWrapper.GetIDFromString(gRender, "msgUnfoundXML"));
            tMsg.what = 2;
            gRender.GetHandler().sendMessage(tMsg);
        }
        else
        {
            TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "FlowManager_ProcessCallwork_GetMapInfoData_Start");
            /* 本次轉向的目標TempData */
            TempData tTargetData = new TempData(String.format("%s§%s", pTargetProduct, pTargetProgramID));
            // The page being left; its flags decide whether a later return to it refreshes or
            // restores its layout.
            TempData tSrcData = gHistoryManager.GetCurrentData();
            /* 之後返回本頁，是否需要執行RefreshBySystem指令 */
            //IsCallBackRefresh
            boolean tIsCallRefresh = Utility.GetMapParser().GetIsCallBackRefresh(pProgramID, pEvent.AssociationName);
            tSrcData.IsCallBackRefresh = tIsCallRefresh;
            //PushNotify特殊特理(固定要Refresh)
            if(pEvent.AssociationName.equals("PUSHNOTIFYLOG") || pEvent.AssociationName.equals("DRARENOR_PUSHNOTIFYLOG"))
                tSrcData.IsCallBackRefresh = true;

            /* 之後返回本頁，是否需要復原Layout介面 */
            //IsAutoRestore
            boolean tIsAutoRestore = Utility.GetMapParser().GetIsAutoRestore(pProgramID, pEvent.AssociationName);
            tSrcData.IsAutoRestore = tIsAutoRestore;

            /* 轉站前夕Product已修改之資料，需儲存 */
            tSrcData.LatestP2MXML = gRender.GetEventConvert().GetLatestProductToMCloud();

            //關聯性清單
            List<Association> tAssociList = Utility.GetMapParser().GetAssociationList(pProgramID, pEvent.AssociationName, pTargetProduct);
            TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "FlowManager_ProcessCallwork_GetMapInfoData_End");
            /* 本次轉站，是否需要執行RefreshBySystem指令 */
            boolean tIsBackRefresh = false;
            /* 本次轉站，是否為Callwork */
            boolean tIsCallwork = false;
            /* 傳遞的本頁名稱 */
            String tCallWorkFrom = tSrcData.PKey;
            /* 目標頁的HeadToBody */
            String tH2B;
            // Two cases. If the target is already in the history, its saved entry is reused, H2B
            // comes from the live event converter, B2H comes from the map parser, and tIsCallwork
            // stays false. Otherwise a new entry is built and marked as a callwork.
            if (gHistoryManager.IsExist(tTargetData.PKey)) {
                /*來到本頁前，先帶入原建構時設定之TempData*/
                gHistoryManager.AddToHistoryList(tTargetData);

                tTargetData = gHistoryManager.GetCurrentData();
                /* 目標頁的BodyToHead */
                tB2H = Utility.GetMapParser().GetBodyToHead(pProgramID, pEvent.AssociationName);
                /* 目標頁的HeadToBody */
                tH2B = gRender.GetEventConvert().GetDrareNorHashMap().H2B;
                // When the mapping defines no associations, a page marked for refresh reuses its
                // own saved association list. Any other page gets a null list, so no value map is
                // built.
                if (tAssociList.size() == 0) {
                    if (tTargetData.IsCallBackRefresh) {
                        tIsBackRefresh = true;
                        if (gHistoryManager.GetLastData() != null)
                            tCallWorkFrom = gHistoryManager.GetLastData().PKey;
                        else
                            tCallWorkFrom = "";
                        tAssociList = tTargetData.AssociationList;
                        if (tAssociList == null)
                            tAssociList = new ArrayList<>();
                    }
                    else
                        tAssociList = null;
                }
            }
            else {
                TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "FlowManager_ProcessCallwork_GetLastedControlValue_Start");
                // Takes a snapshot of the current control values, leaving out media controls. The
                // refresh branch of ProcessFlow later reads it as the previous page's
                // ControlValueHMap. A failure keeps the earlier snapshot.
                try
                {
                    List<DrareNorEnums.EnumDrareNorControlsType> tExceptList = new ArrayList<>();
                    tExceptList.add(DrareNorEnums.EnumDrareNorControlsType.DrareNorMediaControl);
                    /* 將本次Information的資料重新取得一次值保存 */
                    tSrcData.ControlValueHMap = gRender.GetEventConvert().GetTransactValues(false, false, tExceptList, false);
                }
                catch(Exception ex)
                {
                    //Do nothing
                }
                TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "FlowManager_ProcessCallwork_GetLastedControlValue_End");

                tTargetData.LayoutXML = tLayoutXML;
                /* 取得本次轉站關聯性 */
                tTargetData.AssociationList = tAssociList;
                // From the listener this map is never null, because an empty map is substituted
                // there, so the new entry's DataRowValueHMap is set on every call from that path.
                if (pExtraSrcHMap != null) {
                    tTargetData.DataRowValueHMap = pExtraSrcHMap;
                }
                gHistoryManager.AddToHistoryList(tTargetData);

                /* 目標頁的HeadToBody */
                tH2B = Utility.GetMapParser().GetHeadToBody(pProgramID, pEvent.AssociationName);
                /* 本次轉站為Callwork */
                tIsCallwork = true;
            }
            TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "FlowManager_ProcessCallwork_End");
            ProcessFlow(tAssociList, pExtraSrcHMap, pCallWorkSender, tCallWorkFrom, tTargetData.PKey, tH2B, tB2H, tIsBackRefresh, tIsCallwork);
        }
    }

    /**
     * With a null association list, tHMap stays null and the activity receives null. In the
     * refresh branch, values from the previous page's control snapshot are put first and the
     * current page's data-row values after them, so the latter win. For example, if both hold
     * RefName "X" mapped to TargetName "Y", then "Y" gets the data-row value.
     */
    private void ProcessFlow(List<Association> pAssociationList, HashMap<String, Object> pExtraSrcHMap, String pCallWorkSender, String pCallWorkFrom, String pTargetPKey, String pH2B, String pB2H, boolean pIsBackRefresh, boolean pIsCallwork) {
        TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "FlowManager_ProcessFlow_Start");
        // 取得關連性Item-Value
        HashMap<String, Object> tHMap = null;
        if (pAssociationList != null) {
            tHMap = new HashMap<String, Object>();
            if (pIsBackRefresh) {
                // 取得介面上的上一頁、本次頁面所有DataRow
                //CallBackNeedRefresh：上一頁和本頁各有解析過全部DataRow
                TempData tLastData = gHistoryManager.GetLastData();
                TempData tCurrentData = gHistoryManager.GetCurrentData();
                for (Association tAssociation : pAssociationList) {
                    // This relies on a non-null ControlValueHMap on the previous entry.
                    if (tLastData != null && tLastData.ControlValueHMap.containsKey(tAssociation.RefName)) {
                        tHMap.put(tAssociation.TargetName, tLastData.ControlValueHMap.get(tAssociation.RefName).toString());
                    }
                    if (tCurrentData.DataRowValueHMap != null && tCurrentData.DataRowValueHMap.containsKey(tAssociation.RefName)) {
                        tHMap.put(tAssociation.TargetName, tCurrentData.DataRowValueHMap.get(tAssociation.RefName));
                    }
                }
            }
            else {
                // On a forward move, the on-screen control value is put first and the extra source
                // value second, so the extra source wins for the same RefName.
                for (Association tAssociation : pAssociationList) {
                    if (gRender.GetEventConvert().GetDrareNorHashMap().GetDrareNorControlsHashMap().containsKey(tAssociation.RefName))
                        tHMap.put(tAssociation.TargetName, gRender.GetEventConvert().GetDrareNorHashMap().GetDrareNorControlsHashMap().get(tAssociation.RefName).GetValue());
                    /* 將外部資訊也填入 */
                    if (pExtraSrcHMap != null && pExtraSrcHMap.containsKey(tAssociation.RefName))
                        tHMap.put(tAssociation.TargetName, pExtraSrcHMap.get(tAssociation.RefName));
                }
            }
            // These two keys are written last and overwrite any association target that has the
            // same name.
            tHMap.put("CallWorkFrom", pCallWorkFrom);
            tHMap.put("CallWorkSender", pCallWorkSender);
        }

        // pTargetPKey must contain '§' with text after it, or index 1 is out of bounds. For
        // example, "A§B01" sets product "A" and program "B01".
        IdentityContext.getCurrent().getUser().setProduct(pTargetPKey.split("[§]")[0]);
        IdentityContext.getCurrent().getUser().setProgramId(pTargetPKey.split("[§]")[1]);
        //特殊endpoint
        if(pExtraSrcHMap != null && pExtraSrcHMap.containsKey("Bg_AssociationName")) {
            if (pExtraSrcHMap.get("Bg_AssociationName").equals("DRARENOR_PUSHNOTIFYLOG")) {
                //前頁為DIGIWIN_PUSHNOTIFYLOG_01
                if (gHistoryManager.GetLastData().PKey.split("§")[0].equals("DRARENOR") && gHistoryManager.GetLastData().PKey.split("§")[1].equals("PUSHNOTIFYLOG_01")) {
                    //有傳原通知訊息的MM_PT相關資訊，包括key值
                    if (pExtraSrcHMap.containsKey("Keyfield") && pExtraSrcHMap.get("Keyfield").toString().contains("MM_PT") && pExtraSrcHMap.get("Keyfield").toString().contains("MM_PID")) {
                        tHMap.put("Keyfield", pExtraSrcHMap);
                    }
                }
            }
        }
        TimerLogService.InsertRelayPoint(TimerLogService.TestTag, "FlowManager_ProcessFlow_End");
        // The activity receives the assembled map, which may be null.
        gRender.ProcessFlow(tHMap, pH2B, pB2H, pIsCallwork);
    }

    /**
     * 取得目前的程式層Flow的資料.
     * 
     * @return 目前<see cref="HistoryManager"/>物件的最後一筆<see cref="TempData"/>.
     */
    public TempData GetCurrentData() {
        return gHistoryManager.GetCurrentData();

    }

    /**
     * 取得目前的程式層Flow的前一筆資料.
     * 
     * @return 目前<see cref="HistoryManager"/>物件的次後一筆<see cref="TempData"/>.
     */
    public TempData GetLastData()
    {
        return gHistoryManager.GetLastData();
    }

    /**
     * 依歷史紀錄設定返回鈕文字.
     *
     * @param pNavigateControl 標題控制項.
     */
    public void SetLeftBtnText(NavigateControl pNavigateControl) {
        // Any exception is swallowed and leaves the button text as it was. The text is the
        // previous page's title when there is history, and the menu label otherwise.
        try {
                IView tIView = gRender.GetEventConvert().FindDrareNorControlByID("DrareNorLeftButton");
                tIView.SetValue();
            if (gHistoryManager.GetHistorySize() > 0) {
                pNavigateControl.SetLeftText(gHistoryManager.GetLastData().Title);
            } else {
                pNavigateControl.SetLeftText(gRender.getResources().getString(ResourceWrapper.GetIDFromString(gRender, "NavigateControl_Menu")));
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 儲存暫存歷史資料至手機.
     */
    public void DoSerialize() {
        // Before writing, the latest product data is copied onto the current entry so that a
        // restore includes unsaved edits.
        gHistoryManager.GetCurrentData().LatestP2MXML = gRender.GetEventConvert().GetLatestProductToMCloud();
        Directory tDirectory = LocalRepository.GetCurrent().GetTempDirectory();
        if (tDirectory.Exist("HistoryManager.ser"))
            tDirectory.Delete("HistoryManager.ser");

        try {
            // writeObject requires HistoryManager and everything it reaches to be Serializable.
            // Failures are swallowed and may leave no file, and the streams are closed only on
            // success.
            FileOutputStream tFOS = new FileOutputStream(tDirectory.Get("HistoryManager.ser", true).GetContent());
            ObjectOutputStream tOOS = new ObjectOutputStream(tFOS);
            tOOS.writeObject(gHistoryManager);

            tFOS.close();
            tOOS.close();
        }
        catch (FileNotFoundException ex) {
            return;
        }
        catch (IOException ex) {
            return;
        }
    }

    /**
     * On any read failure gHistoryManager stays null and the constructor builds a new history. The
     * finally block deletes the file after every attempt, so a saved history is restored at most
     * once.
     */
    private void ReSerialize() {
        File tFile = LocalRepository.GetCurrent().GetTempDirectory().Get("HistoryManager.ser", true).GetContent();
        try {
            FileInputStream tFIS = new FileInputStream(tFile);
            ObjectInputStream tOIS = new ObjectInputStream(tFIS);
            gHistoryManager = (HistoryManager)tOIS.readObject();

            tFIS.close();
            tOIS.close();
        }
        catch(FileNotFoundException e) {
            return;
        }
        catch(StreamCorruptedException e) {
            return;
        }
        catch(IOException e) {
            return;
        }
        catch(ClassNotFoundException e) {
            return;
        }
        finally {
            if(tFile.exists())
                tFile.delete();
        }
    }

    /**
     * A listener handed to the event converter, which picks the flow step to run from the enum
     * value.
     */
    public EventConvert.InvokeAssociation InvokeAssociHandler = new EventConvert.InvokeAssociation() {
        @Override
        public void OnInvokeAssociListener(HashMap<String, Object> pPArgsHMap, DrareNorEnums.EnumFlowProcess pEnumFlowProcess) {
            switch (pEnumFlowProcess) {
                case CallworkGo:
                    LogContext.GetCurrent().Write("FlowManager.OnInvokeAssociListener()", LogLevel.Debug, "CallworkGo");
                    // String.valueOf turns a missing key into the text "null". A missing
                    // TargetProgramID therefore passes the empty check below and reaches
                    // ProcessCallwork.
                    String tProduct = String.valueOf(pPArgsHMap.get("Product"));
                    String tProgramID = String.valueOf(pPArgsHMap.get("ProgramID"));
                    String tTargetProduct = String.valueOf(pPArgsHMap.get("TargetProduct"));
                    String tTargetProgramID = String.valueOf(pPArgsHMap.get("TargetProgramID"));
                    String tCallWorkSender = String.valueOf(pPArgsHMap.get("CallWorkSender"));
                    DrareNorEvent tEvent = (DrareNorEvent)pPArgsHMap.get("DrareNorEvent");
                    // 其他程式轉站而來的Default Value
                    HashMap<String, Object> tExtraSrcHMap;
                    // When no ExtraSource is given, an empty map is used, so ProcessCallwork
                    // always receives a non-null map.
                    if (pPArgsHMap.get("ExtraSource") == null)
                        tExtraSrcHMap = new HashMap<String, Object>();
                    else
                        tExtraSrcHMap = (HashMap<String, Object>)pPArgsHMap.get("ExtraSource");
                    //若此關聯性命名或是定義檔有問題，就不繼續執行，因為無法替換命名
                    if (tTargetProgramID.equals("")) {
                        if (gRender.GetHandler() != null)
                            gRender.GetHandler().sendEmptyMessage(0);
                        String tErr = String.format("%s", gRender.getResources().getString(ResourceWrapper.GetIDFromString(gRender, "EventConvert_NonAssociationNameFile")));
                        LogContext.GetCurrent().Write("EventConvert - ProcessOnCallworkGo", LogLevel.Error, tErr);
                        Utility.InvokeUIThreadToast(gRender, tErr, true);
                    }
                    else
                    {
                        ProcessCallwork(tProduct, tProgramID, tTargetProduct, tTargetProgramID, tEvent, tCallWorkSender, tExtraSrcHMap);
                    }
                    break;
                case BackToPrevious:
                    LogContext.GetCurrent().Write("FlowManager.OnInvokeAssociListener()", LogLevel.Debug, "BackToPrevious");
                    // NeedCallBackRefresh must be present, because unboxing a null Boolean throws.
                    boolean tNeedCallBackRefresh = (Boolean)pPArgsHMap.get("NeedCallBackRefresh");
                    ProcessBackToPrevious(tNeedCallBackRefresh);
                    break;
                case BackToHome:
                    LogContext.GetCurrent().Write("FlowManager.OnInvokeAssociListener()", LogLevel.Debug, "BackToHome");
                    ProcessBackToHome(pPArgsHMap);
                    break;
            }
        }
    };

}
