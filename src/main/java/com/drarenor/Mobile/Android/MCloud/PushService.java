/*
 * Keeps the app's per-program badge counts in step with the server from a background worker
 * thread. onStart stores the user map that identifies each request, and broadcasts on
 * PUSHRECEIVERBROADSTR drive the worker: Start sets the interval in minutes, FromPush forces a
 * round, and Logout ends the loop. Each round sends pending WaitPushLog entries through
 * CallService, parses the reply with ParsePushData and ParseBadgeNumberData, rewrites
 * ProgramsBgNumber in WriteBgNumberToDB, and then broadcasts arui.appmenubg.action. The worker
 * thread and the receiver share the g-prefixed flags; FromPush interrupts any earlier worker
 * before it starts a new one.
 */
package com.drarenor.Mobile.Android.MCloud;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;

import com.drarenor.Mobile.Accesses.LocalStoraging.Database;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.Accesses.SiteContext;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.DataManager;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Push请求服务 //Push后台服务类，该服务以广播的方式被唤醒，若需要Stop服务，请发送相应广播Push服务便可停止
 */
public class PushService extends Service {

    /**
     * Action the receiver registered in onCreate listens for; the extras Logout, FromPush and
     * Start on such broadcasts select what the worker does.
     */
    public static final String PUSHRECEIVERBROADSTR = "arui.pushbg.action";
    /**
     * Milliseconds per minute; gTimePeriodic * TimeUnit is the worker's sleep, e.g. 3 * 60000 =
     * 180000 ms.
     */
    private static final int TimeUnit = 60000;

    /**
     * Loop condition of the worker; Logout clears it, but a sleeping worker only sees that after
     * its current sleep ends.
     */
    private boolean gIsRun = true;
    /**
     * Set when a running worker is interrupted to make way for another, so that the old worker's
     * normal exit path does not call stopSelf.
     */
    private boolean gIsReStart = false;
    /**
     * Filled in onStart with Product and ProgramID forced; CallService clones it on each attempt,
     * so while it is null every attempt throws and the round returns an empty result.
     */
    private HashMap<String, Object> gUserMap = null; // 唯一标识用户的map
    private Thread gThread = null;
    /**
     * Minutes between rounds; 0 means rounds run only when a FromPush broadcast asks for one.
     */
    private int gTimePeriodic = 3; // 时间间隔
    /**
     * One-shot flag that lets UseThreadToCallService start a worker even when gTimePeriodic is 0;
     * it is cleared as soon as it is used.
     */
    private boolean gIsFromPush = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is driven only by start intents and
        // broadcasts.
        return null;
    }

    public void onCreate() {
        IntentFilter tFilter = new IntentFilter();
        tFilter.addAction(PUSHRECEIVERBROADSTR);
        // From API 33 a runtime receiver must declare its export state; RECEIVER_NOT_EXPORTED
        // limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(gReceiver, tFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            registerReceiver(gReceiver, tFilter);
        }
        super.onCreate();
    }

    public void onStart(Intent intent, int startId) {

        // Only a start intent carrying a UserMap keeps the service alive, and even then no worker
        // starts here; the next Start or FromPush broadcast starts one.
        if (intent != null && intent.getExtras().containsKey("UserMap")) {
            // Interrupting an earlier worker makes its sleep throw, and its catch block ends that
            // thread without calling stopSelf.
            if (gThread != null) {
                gThread.interrupt();
                gIsRun = true;
                gIsReStart = true;
            }
            gUserMap = (HashMap<String, Object>) intent.getExtras().getSerializable("UserMap");

            // Product and ProgramID are overwritten on the received map, so every request carries
            // these values whatever the sender put there.
            gUserMap.put("Product", "DRARENOR");

            gUserMap.put("ProgramID", "PUSHNOTIFYLOG");

        }
        else {
            stopSelf();
        }
        super.onStart(intent, startId);
    }

    public void onDestroy() {
        // Pairs with the registration in onCreate; this method does not touch gIsRun or the worker
        // thread.
        unregisterReceiver(gReceiver);
        LOG.i("Test", "PushService onDestory");
        super.onDestroy();
    }

    /**
     * Builds the request's control values from WaitPushLog. Each row becomes one item element,
     * e.g. MsgID 7 and Status 2 give <item serial="7" status="2" />, appended in cursor order. If
     * the query fails, the error is logged and WaitPNLogs is sent as an empty string.
     */
    private HashMap<String, Object> GetControlValue() {

        Database tCollDB = LocalRepository.GetCurrent().GetCollectionDatabase();

        String tValue = "";
        try {
            Cursor tCursor = tCollDB.Select("WaitPushLog", new String[] { "MsgID", "Status", "Isupload" }, null, null,
                    null, null, null);
            // For an empty table the count check skips the loop and tValue stays empty.
            tCursor.moveToFirst();
            if (tCursor.getCount() > 0) {
                for (int i = 0; i < tCursor.getCount(); i++) {
                    String tSerial = tCursor.getString(tCursor.getColumnIndex("MsgID"));
                    String tStatus = tCursor.getString(tCursor.getColumnIndex("Status"));
                    tValue += String.format("<item serial=\"%s\" status=\"%s\" />", tSerial, tStatus);
                    tCursor.moveToNext();
                }
            }

        }
        catch (Exception ex) {

            LogContext
                    .GetCurrent()
                    .Write(
                            "GetControlValue",
                            LogLevel.Error,
                            ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage(), ex);

        }
        HashMap<String, Object> tHMap = new HashMap<String, Object>();
        tHMap.put("lblProgramsList", "");
        tHMap.put("lblReadType", "1");
        tHMap.put("WaitPNLogs", tValue);
        tHMap.put("lblInterval", "4");

        return tHMap;
    }

    /**
     * Performs one server round trip with up to three attempts; any exception, such as a failed
     * transact or a null map making clone throw, uses up an attempt and the loop retries at once.
     */
    private String CallService(HashMap<String, Object> pHMap) {
        String tReslut = "";
        DataManager tDM = new DataManager();
        int retryCounts = 3;
        while (retryCounts > 0) {
            try {
                // A fresh shallow copy of the map is passed on each attempt.
                tDM.setBasicInformation((HashMap<String, Object>) pHMap.clone(), "GetPNProgramBgNumber", "5");
                HashMap<String, Object> tControlMap = GetControlValue();
                if (tControlMap != null) {
                    tDM.setControlsValue(tControlMap, null);
                }
                else {
                    tDM.setControlsValue(null, new HashMap<String, Object>());
                }
                SiteContext tSiteContext = ((SiteContext) ServiceLocator.GetInstace().GetService(
                        SiteContext.class.getName()));

                // The transact call is given a limit of 20000, and its reply document is turned
                // into a string before any unwrapping.
                Document tM2PDoc = (Document) tDM.GetM2PInfo(0);
                Document tResultDoc = tSiteContext.TransactService.Transact(tM2PDoc, 20000);
                tReslut = ConvertTool.ConvertDocumentToString(tResultDoc);
                DGWJSONObject tJSONObject = new DGWJSONObject();
                tJSONObject.SetCode("Success");
                tJSONObject.ProductToMCloud = tReslut;
                // Replies wrapped in an mmtransaction envelope are reduced to their first payload
                // element; other replies pass on unchanged.
                if (tReslut.contains("mmtransaction")) {
                    DataTransferManager tDTM = new DataTransferManager(tReslut);
                    List<Element> tList = tDTM.GetSpecificTagValueList("payload");
                    if (tList != null && tList.size() > 0) {
                        tReslut = XmlParser.elementToString(tList.get(0));
                        tJSONObject.ProductToMCloud = tReslut;
                        tJSONObject.SetCode(tDTM.GetMMTransactionTag("code"));
                    }
                }
                tReslut = tJSONObject.ProductToMCloud;
                // Pending log rows are deleted only after the reply has been processed, so a
                // failed attempt leaves them to be sent by the next attempt or round.
                if (tControlMap != null && !"".equals(tControlMap.get("WaitPNLogs"))) {
                    LocalRepository.GetCurrent().GetCollectionDatabase().ExecuteSQL("Delete From WaitPushLog");
                }
                // Zero ends the loop after a success. When all three attempts fail, the last value
                // tReslut held is returned, which is empty unless a failure came after it was
                // assigned.
                retryCounts = 0;
            }
            catch (Exception e) {
                retryCounts--;
            }
        }
        return tReslut;
    }

    /**
     * Returns the rows parsed from the advPNPrograms result control, or null when the reply has no
     * such control or cannot be parsed; exceptions are swallowed.
     */
    private List<List<String>> ParsePushData(String pP2M) {
        List<List<String>> tList = null;
        try {
            DataTransferManager tDTM = new DataTransferManager(pP2M);
            LinkedHashMap<String, Element> tRCP = tDTM.GetResultControlProperty();
            for (String tKey : tRCP.keySet()) {
                if (tKey.equals("advPNPrograms")) {
                    Element tElement = tRCP.get(tKey);
                    tList = ParseBadgeNumberData(tElement);
                }

            }
        }
        catch (Exception e) {
        }
        return tList;

    }

    /**
     * Turns each DataRow into its Product, ProgramID and Count texts, read in document order until
     * the first other element or empty value. Only lists of exactly three are kept, e.g. Product
     * A, ProgramID B, Count 4 gives [A, B, "4"], while a row stopped after Product is dropped.
     * WriteBgNumberToDB reads positions 0, 1 and 2, so the children must come in that order. An
     * exception, such as a child with no text node, abandons the remaining rows but keeps those
     * already added.
     */
    private List<List<String>> ParseBadgeNumberData(Element pElem) {

        List<List<String>> tResultList = new ArrayList<List<String>>();

        try {
            for (List<Element> tDataTableValue : XmlParser.GetNCElementList(pElem, "DataRow")) {

                List<String> tValueList = new ArrayList<String>();

                for (Element tDataRowValue : tDataTableValue) {

                    if (tDataRowValue.getNodeName().equals("Product")
                            && !tDataRowValue.getFirstChild().getNodeValue().equals("")) {

                        tValueList.add(tDataRowValue.getFirstChild().getNodeValue());

                    }
                    else if (tDataRowValue.getNodeName().equals("ProgramID")
                            && !tDataRowValue.getFirstChild().getNodeValue().equals("")) {

                        tValueList.add(tDataRowValue.getFirstChild().getNodeValue());

                    }
                    else if (tDataRowValue.getNodeName().equals("Count")
                            && !tDataRowValue.getFirstChild().getNodeValue().equals("")) {

                        tValueList.add(tDataRowValue.getFirstChild().getNodeValue());
                    }
                    else {
                        break;
                    }
                }
                if (tValueList.size() == 3) {
                    tResultList.add(tValueList);
                }
            }
        }
        catch (Exception e) {
        }
        return tResultList;
    }

    private void UseThreadToCallService() {

        // A worker starts only when there is an interval or a push asked for a round; with
        // interval 0 and no push, a Start broadcast does nothing.
        if (gTimePeriodic != 0 || gIsFromPush) {
            gIsFromPush = false;
            gThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        Intent tIntent = new Intent();
                        tIntent.setAction("arui.appmenubg.action");

                        Thread.sleep(500);
                        while (gIsRun) {
                            String tP2M = CallService(gUserMap);
                            WriteBgNumberToDB(ParsePushData(tP2M));
                            // Tells receivers of arui.appmenubg.action that ProgramsBgNumber has
                            // just been rewritten.
                            tIntent.putExtra("PushP2M", "UpdateBgNumber");
                            sendBroadcast(tIntent);
                            // With no interval only a push asks, and one round answers it; the
                            // service stays for the next push.
                            if (gTimePeriodic == 0) {
                                gIsReStart = false;
                                return;
                            }
                            // An interrupt during this sleep throws InterruptedException, which
                            // lands in the catch below.
                            Thread.sleep(gTimePeriodic * TimeUnit);

                        }
                        // Reached once gIsRun is false; the service stops itself unless a restart
                        // is in progress.
                        if (!gIsReStart) {
                            stopSelf();
                        }
                        else {
                            gIsReStart = false;
                        }
                    }
                    catch (Exception e) {
                        // An interrupted worker ends here without stopSelf, so the service keeps
                        // running.
                        gIsReStart = false;
                    }

                }

            });
            gThread.start();
        }

    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String EscapeSqlText(String pText) {
        return pText == null ? null : pText.replace("'", "''");
    }

    /**
     * Replaces the whole ProgramsBgNumber table with the parsed rows. The delete runs first, so a
     * null or empty list leaves the table empty. Product and ProgramID are quoted and escaped,
     * e.g. A'B is written as 'A''B', while Count is parsed to int and written unquoted. A
     * non-numeric count throws, is logged, and skips every row after it.
     */
    private void WriteBgNumberToDB(List<List<String>> pP2M) {

        try {

            LocalRepository.GetCurrent().GetCollectionDatabase().ExecuteSQL("Delete From ProgramsBgNumber");

            if (pP2M != null && !pP2M.isEmpty()) {

                for (int i = 0; i < pP2M.size(); i++) {
                    String tProduct = pP2M.get(i).get(0);
                    String tProgramID = pP2M.get(i).get(1);
                    int tCount = Integer.valueOf(pP2M.get(i).get(2));

                    LocalRepository
                            .GetCurrent()
                            .GetCollectionDatabase()
                            .ExecuteSQL(
                                    String.format(
                                            "REPLACE INTO ProgramsBgNumber ( Product,ProgramID,BgNumber ) VALUES ('%s','%s',%s);",
                                            EscapeSqlText(tProduct), EscapeSqlText(tProgramID), tCount));
                }

                // Empties the caller's list once all rows are written.
                pP2M.clear();

            }

        }
        catch (Exception ex) {

            LogContext
                    .GetCurrent()
                    .Write(
                            "WriteBgNumberToDB",
                            LogLevel.Error,
                            ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage(), ex);
        }

    }

    private BroadcastReceiver gReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {

            // Logout does not interrupt the worker; it exits at its next check of gIsRun, after
            // any current sleep.
            if (intent.getExtras().containsKey("Logout")) {
                gIsRun = false;
            }
            else if (intent.getExtras().containsKey("FromPush")) {
                // Any earlier worker is interrupted before a new one starts, and gIsFromPush lets
                // the new one start even when gTimePeriodic is 0.
                if (gThread != null) {
                    gThread.interrupt();
                    gIsRun = true;
                    gIsReStart = true;
                }
                gIsFromPush = true;
                UseThreadToCallService();
            }
            else if (intent.getExtras().containsKey("Start")) {
                gIsRun = true;
                if (intent.getExtras().containsKey("TimePeriodic")) {
                    String tPeriodic = intent.getExtras().getString("TimePeriodic");
                    // TimePeriodic must be empty, meaning push-only mode 0, or a whole number of
                    // minutes; other text makes Integer.valueOf throw inside onReceive.
                    gTimePeriodic = tPeriodic.equals("") ? 00 : Integer.valueOf(tPeriodic);
                }
                UseThreadToCallService();
            }

        }

    };

}
