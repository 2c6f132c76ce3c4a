/*
 * Lets the user pick a default company for the products the activity was opened with, sends the
 * picks to the server and stores them locally. onCreate runs the shared run() on a worker thread
 * in query mode, which reads the product list, the matching company-name rows of the local
 * ApplicationConfig table and the user's persisted CompanySettings JSON, then posts to the handler
 * so the screen is built on the UI thread. Each entry of the setting map gets a spinner, filled
 * from a stored list, from a fixed list in the config value, or from a server call on reload.
 * Pressing back collects the selections and runs run() again in update mode, which posts them to
 * the server and, on success, writes them to the user's JSON and to ApplicationConfig before
 * finishing.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.Accesses.SiteContext;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorSpinner;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.NavigateControl;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.DataManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.ControlFormUpdater;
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
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 默认公司设置
 * 当CRM与非TIPTOP产品同时存在时，只显示一条记录“CRM\\ERP”，当CRM与TIPTOP同时存在时，显示两条记录：CRM和TIPTOP
 */
public class CompanySetting extends Activity implements Runnable {
    /**
     * Selects which branch run() takes; it is set on the UI thread just before each worker thread
     * starts, so the thread sees the mode meant for it.
     */
    private EnumProcessMode gProcessMode = EnumProcessMode.None;
    private enum EnumProcessMode {
        None, QueryDataBase, UpdateData
    }

    /**
     * Maps "<product>_CompanyName" to the company saved in the user's persisted JSON; empty values
     * are left out, and the map is passed as control values when a company list is fetched from
     * the server.
     */
    HashMap<String, Object> gUserConfig = null;
    /**
     * Maps each ConfigKey read from ApplicationConfig to its ConfigValue; a value starting with
     * "$service" or "$hand" decides how the matching spinner is filled.
     */
    HashMap<String, Object> gAppConfig = null;
    /**
     * Built by the back handler: spinner title to selected value, so a merged entry appears under
     * the key "CRM\\ERP" rather than a product name.
     */
    HashMap<String, Object> gUpdateConfig = null;

    /**
     * Message codes for gHandler, each matched by one case in handleMessage.
     */
    private final int WHAT_RENDERCLOSE = 0;
    private final int WHAT_SPINNER = 1;
    private final int WHAT_UPDATEDATA = 2;
    private final int WHAT_CLOSE = 3;
    /**
     * View ids used only as anchors, so the company container can sit below the navigation bar and
     * above the reload button.
     */
    private final int ID_NAVIGATECTRL = 11;
    private final int ID_BTNRELOAD = 12;

    private ArrayList<DrareNorSpinner> gSpnList = null;
    private DataManager gDataManager = null;

    private LinearLayout gContainer = null;
    private String gProduct = "";
    /**
     * Maps a spinner title to the product whose config fills it; a title equals its product except
     * for the merged "CRM\\ERP" title.
     */
    private HashMap<String, String> gSettingProduct = null;
    /**
     * Count of spinners still loading; -1 until Render sets it to the map size, and each loading
     * path lowers it and stops the waiting indicator at zero or below.
     */
    private int gProductCount = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before any content view is set, which here happens later in Render.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The Product extra holds the product names joined by "§", for example "CRM§X"; when it is
        // missing gProduct stays empty.
        if (getIntent().getStringExtra("Product") != null)
            gProduct = getIntent().getStringExtra("Product").toString().trim();

        // getExtras() must not be null here, so the launching intent has to carry extras.
        IdentityContext.getCurrent().getUser().setProduct(getIntent().getExtras().getString("USRPRODUCT"));
        IdentityContext.getCurrent().getUser().setProgramId(getIntent().getExtras().getString("USRPROGRAMID"));

        // The mode is set before the thread starts so run() takes the query branch; the progress
        // indicator is shown first and is stopped by the handler once Render has run.
        gProcessMode = EnumProcessMode.QueryDataBase;
        Thread tThread = new Thread(this);

        Utility.ShowProgressWaitingObject(this, null, getString(ResourceWrapper.GetIDFromString(this, "msgBuildProgList")));
        tThread.start();
    }

    @Override
    protected void onPause() {
        // Stops the waiting indicator so it is not left showing while the activity is paused.
        Utility.StopProgressWaitingObject(this);
        super.onPause();
    }

    /**
     * 循环遍历各产品，主要是CRM根据另一产品确认所需显示的设置项
     * 如果另一产品为TIPTOP，则CRM与TIPTOP各显示一项，否则显示CRM\\ERP
     * @param pProductArr
     */
    private void CheckProduct(String[] pProductArr) {
        // Fills gSettingProduct from the split product list. One product maps to itself. For two
        // products, the loop looks for "CRM" and checks the other entry: if it is the one specific
        // product named in the comparison, both get their own entry; otherwise one entry
        // "CRM\\ERP" maps to "CRM". Example: ["CRM","X"] gives {"CRM\\ERP" -> "CRM"}. Two products
        // without "CRM", or any other count, add no entry.
        int tProductCount = pProductArr.length;
        //如果产品只有一个
        if (tProductCount == 1)
            gSettingProduct.put(pProductArr[0], pProductArr[0]);
        else if (tProductCount == 2) {
            for (int i = 0; i < pProductArr.length; i++) {
                if (pProductArr[i].equals("CRM")) {
                    // With exactly two entries, 1 - i is the index of the other product (0 gives
                    // 1, 1 gives 0).
                    if (pProductArr[1 - i].equals("TIPTOP"))
                    {
                        gSettingProduct.put(pProductArr[i], pProductArr[i]);
                        gSettingProduct.put(pProductArr[1 - i], pProductArr[1 - i]);
                    }
                    else
                        //CRM选ERP公司
                        gSettingProduct.put("CRM\\ERP", pProductArr[i]);
                }
            }
        }
    }

    /**
     * 初始化
     */
    private void Initialize() {
        //获取产品
        String[] tProduct = gProduct.split("§");
        // Runs on the worker thread; the setting map must exist before CheckProduct writes to it,
        // and the container is only created here and laid out later by Render on the UI thread.
        gSettingProduct = new HashMap<>();
        CheckProduct(tProduct);
        GetAppConfigList(tProduct);
        GetUserConfigByShared(tProduct);
        gDataManager = new DataManager();
        gSpnList = new ArrayList<>();
        gContainer = new LinearLayout(this);
    }

    /* 在Acitvity中建立相关共用的组件 */
    private void Render() {
        // Called from the handler on the UI thread. It builds the navigation bar, the reload
        // button and the company container, then adds one spinner per setting entry with
        // pFirstTime true.
        RelativeLayout tRelativeLayout = new RelativeLayout(this);
        tRelativeLayout.setBackgroundColor(Color.WHITE);
        this.setContentView(tRelativeLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        //頂部導覽條
        NavigateControl tNaviCtl = new NavigateControl(this);
        tNaviCtl.SetLeftText(getResources().getString(ResourceWrapper.GetIDFromString(this, "NavigateControl_Menu")));
        tNaviCtl.SetLeftOnClickListener(gBtnBackHandler);
        tNaviCtl.Render();
        tNaviCtl.SetRightEnable(false);
        tNaviCtl.SetRightVisible(false);
        tNaviCtl.SetTitleName(getResources().getString(ResourceWrapper.GetIDFromString(CompanySetting.this, "CompanySetting_CompanySetting")));
        tNaviCtl.setId(ID_NAVIGATECTRL);
        // The bar height is a seventh of the display width, for example 1080 / 7 = 154 pixels.
        RelativeLayout.LayoutParams tReParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeCalculator.GetDisplayWidth(this)/7);
        tReParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tRelativeLayout.addView(tNaviCtl, tReParams);
        //底部重新載入鈕
        Button tBtnReload = new Button(this);
        tBtnReload.setText(getResources().getString(ResourceWrapper.GetIDFromString(CompanySetting.this, "CompanySetting_Reload")));
        tBtnReload.setTextSize(18);
        tBtnReload.setOnClickListener(gBtnReloadHandler);
        tBtnReload.setId(ID_BTNRELOAD);
        RelativeLayout.LayoutParams tReParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tReParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tRelativeLayout.addView(tBtnReload, tReParams1);
        //呈現資料（公司名稱）
        gContainer.setBackgroundColor(Color.WHITE);
        gContainer.setOrientation(LinearLayout.VERTICAL);
        gContainer.setPadding(0, 0, 0, 10);
        RelativeLayout.LayoutParams tReParams2= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tReParams2.addRule(RelativeLayout.BELOW, ID_NAVIGATECTRL);
        tReParams2.addRule(RelativeLayout.ABOVE, ID_BTNRELOAD);
        tRelativeLayout.addView(gContainer, tReParams2);
        final Iterator<String> tIter = gSettingProduct.keySet().iterator();
        // The countdown starts at the number of spinners about to be built, so the indicator is
        // stopped only after the last one has loaded.
        gProductCount = gSettingProduct.size();
        while (tIter.hasNext()) {
            String tKey = tIter.next();
            String tValue = gSettingProduct.get(tKey);
            GetSettingLayout(tKey, tValue, true);
        }
    }

    /**
     * 生成并设置相应布局
     * @param pTitle 标题
     * @param pProduct 产品
     * @param pFirstTime 是否是第一次运行，第一次则从本地配置读取列表，重新载入时向服务器重新获取
     */
    private void GetSettingLayout(String pTitle, String pProduct, boolean pFirstTime) {
        //生成DigiWinSpinner的实例
        DrareNorSpinner tSpnSettingValue = new DrareNorSpinner(CompanySetting.this);
        //设置存储在Spinner组件中的TEXT(GUI)
        tSpnSettingValue.SetAttribute("Title", pTitle);
        //设置组件（GUI）
        tSpnSettingValue.Render();
        // The tag holds the title, which later keys gUpdateConfig and is matched by
        // SaveApplicationConfigDB; the ID holds the product, which the WHAT_SPINNER handler
        // matches to find this spinner.
        tSpnSettingValue.setTag(pTitle);
        tSpnSettingValue.SetID(pProduct);
        //给Spinner组件设置VALUE
        tSpnSettingValue.SetValue();
        //将Spinner组件（GUI）添加至LinearLayout
        gContainer.addView(tSpnSettingValue, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //将产品的DigiWinSpinner实例存入List变量中
        gSpnList.add(tSpnSettingValue);
        //读取该产品的配置
        if (gAppConfig.containsKey(pProduct + "_CompanyName")) {
            // The value's form picks the branch: "$service§A=1,B=2" is a stored list, a bare
            // "$service" means the list comes from the server, and "$hand§A,B" is a fixed list of
            // plain strings.
            String tSettingType = gAppConfig.get(pProduct + "_CompanyName").toString();
            if (tSettingType.startsWith("$service")) {
                //如果使用服务
                IdentityContext.getCurrent().getUser().setProduct(pProduct);
                // On reload (pFirstTime false) or when no list is stored, the list is fetched from
                // the server on a separate thread.
                if (tSettingType.split("§").length > 1 && pFirstTime == true) {
                    //如果是第一次运行，则从数据库获取
                    GetListFromDB(pProduct, tSettingType.split("§") [1], tSpnSettingValue);
                } else {
                    //非第一次运行
                    final HashMap<String, Object> tUserData = IdentityContext.getCurrent().getUser().getUserClassData();
                    // One thread is started per product on reload; each posts a WHAT_SPINNER
                    // message carrying the element list and product, so the spinner is updated on
                    // the UI thread.
                    Thread tThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The product is taken from the user data map rather than pProduct,
                            // and that value is what the handler compares with the spinner IDs.
                            String tProduct = tUserData.get("Product").toString();
                            String tP2MInfo;
                            // Threads from the same reload share gDataManager, so the lock keeps
                            // one request built and sent at a time.
                            synchronized (gDataManager) {
                                tP2MInfo = GetCompanySettingData(null, "GetRefCompanyName", tUserData);
                            }
                            //取得結果
                            List<Element> tList = null;
                            try {
                                DataTransferManager tDTM = new DataTransferManager(tP2MInfo);
                                // If the call failed, tList stays null and is still posted, so the
                                // handler runs and the countdown is still lowered.
                                tList = XmlParser.GetNCElementList(tDTM.GetResultControlProperty().get(tProduct));
                            } catch (Exception ex) {
                                LogContext.GetCurrent().Write("GetCompanySettingData-CompanySetting", LogLevel.Error, ex.getMessage(), ex);
                            }
                            HashMap<String, Object> t_HMap = new HashMap<>();
                            t_HMap.put("ElementList", tList);
                            t_HMap.put("Product", tProduct);
                            Message tTmpMsg = new Message();
                            tTmpMsg.obj = t_HMap;
                            tTmpMsg.what = WHAT_SPINNER;
                            gHandler.sendMessage(tTmpMsg);
                        }
                    });
                    tThread.start();
                }
            } else if (tSettingType.startsWith("$hand")) {
                //如果使用紀錄在參數中
                String[] tTemp = tSettingType.split("§");
                if (tTemp.length == 2) {
                    // For example "$hand§A,B" gives tTemp[1] = "A,B" and the list ["A","B"]; a
                    // value without exactly one "§" leaves the spinner without values, though the
                    // countdown is still lowered.
                    String[] tConfigValueArr = tTemp[1].split("[,]");
                    List<String> tConfigValueList = new ArrayList<>();
                    for (int i = 0; i < tConfigValueArr.length; i++) {
                        tConfigValueList.add(tConfigValueArr[i]);
                    }
                    tSpnSettingValue.SetAttribute("Value", tConfigValueList);
                    tSpnSettingValue.SetValue();
                }

                gProductCount--;
                if (gProductCount <= 0)
                    Utility.StopProgressWaitingObject(CompanySetting.this);
            } else {
                // Any other config value shows an error dialog; cancel only stops the indicator,
                // confirm also closes the activity.
                new AlertDialog.Builder(CompanySetting.this)
                        .setTitle(getResources().getString(ResourceWrapper.GetIDFromString(CompanySetting.this, "CompanySetting_Wrong")))
                        .setMessage(getResources().getString(ResourceWrapper.GetIDFromString(CompanySetting.this, "CompanySetting_WrongMsg")))
                        .setNegativeButton(getResources().getString(ResourceWrapper.GetIDFromString(CompanySetting.this, "CompanySetting_Canceled")), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Utility.StopProgressWaitingObject(CompanySetting.this);
                            }
                        })
                        .setPositiveButton(getResources().getString(ResourceWrapper.GetIDFromString(CompanySetting.this, "CompanySetting_Confirm")), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Utility.StopProgressWaitingObject(CompanySetting.this);
                                CompanySetting.this.finish();
                            }
                        }).show();
            }
        }
    }

    /**
     * 从数据库中取出的配置值解析公司名称列表
     * @param pProduct
     * @param pConfigValue
     * @param tSpn
     */
    private void GetListFromDB(String pProduct, String pConfigValue, DrareNorSpinner tSpn) {
        // Parses "text=value" entries, for example "A=1,B=2" with product P gives items (P0, A, 1)
        // and (P1, B, 2); every comma-separated entry must contain "=". The first item is the one
        // saved as selected, since GetConfigValueString writes it first.
        String[] tCompanyArray = pConfigValue.split("[,]");
        List<ItemModel> tItemModelList = new ArrayList<>();
        for (int i = 0; i < tCompanyArray.length; i++) {
            ItemModel tItemModel = new ItemModel(pProduct + String.valueOf(i), tCompanyArray[i].split("[=]") [0], tCompanyArray[i].split("[=]") [1]);
            tItemModelList.add(tItemModel);
        }
        tSpn.SetAttribute("Value", tItemModelList);
        tSpn.SetValue();
        gProductCount--;
        if (gProductCount <= 0)
            Utility.StopProgressWaitingObject(this);
    }

    /**
     * 获取用户配置CompanySettings中各产品的公司名称，键为“产品_CompanyName”
     * @param pProductArr
     */
    private void GetUserConfigByShared(final String[] pProductArr) {
        // The JSON maps "<product>_CompanyName" to a company value. Invalid JSON leaves the map
        // empty, and a missing key throws and is skipped, so only products with a non-empty saved
        // value get an entry.
        gUserConfig = new HashMap<>();

        String values = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "CompanySettings");
        try {
            JSONObject jsonObject = new JSONObject(values);
            for (int i=0; i< pProductArr.length; i++) {
                try {
                    String value = jsonObject.getString(String.format("%s_CompanyName", pProductArr[i]));
                    if (!value.equals(""))
                        gUserConfig.put(pProductArr[i] + "_CompanyName", value);
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Reads, for each product, the ApplicationConfig rows whose trimmed Product is that product
     * and whose trimmed ConfigKey is "<product>_CompanyName". On any exception the error is logged
     * and Utility.CurrentApplicationConfig is cleared, keeping whatever rows were read before the
     * failure.
     */
    private void GetAppConfigList(String[] pProductArr) {
        final String tTableName = "ApplicationConfig";
        try {
            gAppConfig = new HashMap<>();
            for (int i = 0; i < pProductArr.length; i++) {
                StringBuffer tParam = new StringBuffer("trim(Product) = '");
                tParam.append(pProductArr[i]);
                tParam.append("' AND trim(ConfigKey) = '");
                tParam.append(pProductArr[i]);
                tParam.append("_CompanyName'");
                Cursor tCursor = LocalRepository.GetCurrent().GetBasicDatabase().Select(tTableName, new String[] {"ConfigKey", "ConfigValue"}, tParam.toString(), null, null, null, null);
                // The cursor is moved to its first row before reading, and the loop advances once
                // per counted row.
                tCursor.moveToFirst();
                if (tCursor.getCount() > 0) {
                    for (int j = 0; j < tCursor.getCount(); j++) {
                        gAppConfig.put(tCursor.getString(tCursor.getColumnIndex("ConfigKey")), tCursor.getString(tCursor.getColumnIndex("ConfigValue")));
                        tCursor.moveToNext();
                    }
                }
            }
        } catch (Exception ex) {
            LogContext.GetCurrent().Write("ReadAppConfig-CompanySetting", LogLevel.Error, ex.getMessage(), ex);
            Utility.CurrentApplicationConfig = null;
        }
    }

    /**
     * Sends one request for service pService and returns the response text, or null when the
     * device reports no network or when the call throws. Control values come from pDataHM when
     * given, otherwise from gUserConfig. When the response contains "mmtransaction", the first
     * "payload" element is returned in its place, so callers get the payload XML rather than the
     * wrapper.
     */
    private String GetCompanySettingData(HashMap<String, Object> pDataHM, String pService, HashMap<String, Object> pUserData) {
        String tRsltStr = null;
        // CheckNetworkState returns "None" when there is no connection; in that case no request is
        // made and null is returned.
        if (!CurrentDevice.CheckNetworkState(CompanySetting.this).equals("None")) {
            gDataManager.setBasicInformation(pUserData, pService, Utility.GetQueryCount());
            if (pDataHM != null)
                gDataManager.setControlsValue(pDataHM, null);
            else
                gDataManager.setControlsValue(null, gUserConfig);

            try {
                Document tM2PDoc = (Document) gDataManager.GetM2PInfo(0);
                SiteContext tSiteContext = (SiteContext) ServiceLocator.GetInstace().GetService(SiteContext.class.getName());
                // The 20000 is the timeout argument of Transact.
                Document tRslDoc = tSiteContext.TransactService.Transact(tM2PDoc, 20000);
                tRsltStr = ConvertTool.ConvertDocumentToString(tRslDoc);

                //update for error code
                DGWJSONObject tJSONObject = new DGWJSONObject();
                tJSONObject.SetCode("Success");
                tJSONObject.ProductToMCloud = tRsltStr;

                //對回傳資料作檢查，如果contain mmtransaction get out data,else get resonpone xml
                if (tRsltStr.contains("mmtransaction")) {
                    DataTransferManager tDTM = new DataTransferManager(tRsltStr);
                    List<Element> tList = tDTM.GetSpecificTagValueList("payload");
                    // A wrapper without a payload element leaves the full response as the result.
                    if(tList != null && tList.size()>0){
                        tRsltStr = XmlParser.elementToString(tList.get(0));
                        tJSONObject.ProductToMCloud = tRsltStr;

                        //get code
                        tJSONObject.SetCode(tDTM.GetMMTransactionTag("code"));
                    }
                }

                tRsltStr = tJSONObject.ProductToMCloud;
            }catch (Exception ex) {
                LogContext.GetCurrent().Write("GetCompanySettingData-CompanySetting", LogLevel.Error, ex.getMessage(), ex);
            }
        }
        return tRsltStr;
    }

    // ------------------------------------------------------
    /* 返回鍵事件 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same save flow as the navigation bar's left button and is
        // reported as handled, so the default finish does not run.
        boolean tResult = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gBtnBackHandler.onClick(null);
            tResult = true;
        } else {
            tResult = super.onKeyDown(keyCode, event);
        }
        return tResult;
    }

    // ------------------------------------------------------
    /* 行为事件 */
    // region 返回按鈕事件
    private View.OnClickListener gBtnBackHandler = new View.OnClickListener() {
        // Kept on the listener so the cancel button of the offline dialog can dismiss it.
        AlertDialog tAlertDialog = null;

        @Override
        public void onClick(View pView) {
            // The user's product is reset to "DRARENOR" before the selections are collected and
            // sent.
            IdentityContext.getCurrent().getUser().setProduct("DRARENOR");
            //使用者選擇的公司，鍵為Spinner的標題，值為選中的公司
            gUpdateConfig = new HashMap<>();
            // One entry per spinner, keyed by its tag (the title), so the merged case yields the
            // single key "CRM\\ERP".
            for (int i = 0; i < gSpnList.size(); i++) {
                DrareNorSpinner tDWSpn = gSpnList.get(i);
                gUpdateConfig.put(tDWSpn.getTag().toString(), tDWSpn.GetValue().toString());
            }
            //確認網路是否正常
            if (CurrentDevice.CheckNetworkState(CompanySetting.this).equals("None")) {
                // With no network the choice is not sent: cancel keeps the screen open, confirm
                // closes it without saving.
                tAlertDialog = new AlertDialog.Builder(CompanySetting.this)
                        .setTitle(CompanySetting.this.getString(ResourceWrapper.GetIDFromString(CompanySetting.this, "CompanySetting_Warning")))
                        .setMessage(CompanySetting.this.getString(ResourceWrapper.GetIDFromString(CompanySetting.this, "CompanySetting_NoConnectionSaveMsg")))
                        .setNegativeButton(CompanySetting.this.getString(ResourceWrapper.GetIDFromString(CompanySetting.this, "CompanySetting_Canceled")), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tAlertDialog.dismiss();
                            }
                        })
                        .setPositiveButton(CompanySetting.this.getString(ResourceWrapper.GetIDFromString(CompanySetting.this, "CompanySetting_Confirm")), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
                return;
            }
            // The update thread starts only when the indicator could be shown; the mode must be
            // set before start so run() takes the update branch.
            if (Utility.ShowProgressWaitingObject(CompanySetting.this, null, getString(ResourceWrapper.GetIDFromString(CompanySetting.this, "msgBuildProgList")))) {
                gProcessMode = EnumProcessMode.UpdateData;
                Thread tThread = new Thread(CompanySetting.this);
                tThread.start();
            }
        }
    };
    // endregion

    // region 重新載入事件
    private View.OnClickListener gBtnReloadHandler = new View.OnClickListener() {
        // Rebuilds every spinner with pFirstTime false, so "$service" products are fetched from
        // the server instead of from the stored list. The countdown is reset and the old spinners
        // removed first, otherwise the list would keep stale spinners that the save steps read by
        // index.
        @Override
        public void onClick(View pView) {
            if (Utility.ShowProgressWaitingObject(CompanySetting.this, null, getString(ResourceWrapper.GetIDFromString(CompanySetting.this, "msgBuildProgList")))) {
                gProductCount = gSettingProduct.size();
                //先刪除原來的Layout
                gContainer.removeAllViews();
                gSpnList.clear();
                final Iterator<String> tIter = gSettingProduct.keySet().iterator();
                while (tIter.hasNext()) {
                    String tKey = tIter.next();
                    String tValue = gSettingProduct.get(tKey);
                    GetSettingLayout(tKey, tValue, false);
                }
            }
        }
    };
    // endregion

    // region Handler事件
    private Handler gHandler = new Handler() {
        // Runs on the UI thread and receives the results of the worker threads, so the view
        // changes happen here.
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_RENDERCLOSE :
                    Render();
                    Utility.StopProgressWaitingObject(CompanySetting.this);
                    break;
                case WHAT_SPINNER :
                    HashMap<String, Object> tHashMap = (HashMap<String, Object>)msg.obj;
                    List<Element> tList = (List<Element>)tHashMap.get("ElementList");
                    String tProduct = tHashMap.get("Product").toString();
                    DrareNorSpinner tSpn = null;
                    for (DrareNorSpinner tTemp : gSpnList) {
                        // The spinner is found by the product stored with SetID; when none
                        // matches, tSpn stays null and the update exception is ignored.
                        if (tTemp.GetID().equals(tProduct)) {
                            tSpn = tTemp;
                            break;
                        }
                    }
                    try {
                        ControlFormUpdater.UpdateControlValue(tList, tSpn, null);
                    } catch (Exception e) {

                    }
                    // Lowered even when the update failed, so a failed product does not keep the
                    // indicator showing.
                    gProductCount--;
                    if (gProductCount <= 0)
                        Utility.StopProgressWaitingObject(CompanySetting.this);
                    break;
                case WHAT_UPDATEDATA:
                    Utility.StopProgressWaitingObject(CompanySetting.this);
                    CompanySetting.this.finish();
                    break;
                case WHAT_CLOSE:
                    Utility.StopProgressWaitingObject(CompanySetting.this);
                    break;
            }
        }
    };
    // endregion

    @Override
    public void run() {
        // Shared body for both worker threads, chosen by gProcessMode. The query branch prepares
        // data and asks the handler to render. The update branch sends the selections; only when
        // the server reports success and both saves succeed does it post WHAT_UPDATEDATA, which
        // closes the screen; otherwise WHAT_CLOSE only stops the indicator.
        Boolean tIsUpdated = false;
        Boolean tIsCallBack = true;
        switch (gProcessMode) {
            case QueryDataBase :
                Initialize();
                gHandler.sendEmptyMessage(WHAT_RENDERCLOSE);
                break;
            case UpdateData :
                // 將"公司名稱"送至Server，成功後儲存在User自己的Setting
                String tP2MXml;
                // The server expects one entry per real product, so the merged value is copied to
                // "CRM" and to the other product. Example: gProduct "CRM§X" becomes "§X" and then
                // "X", giving {CRM: v, X: v}.
                if (gUpdateConfig.containsKey("CRM\\ERP")) {
                    HashMap<String, Object> tUpdateData = new HashMap<>();
                    //將CRM\ERP的值，變更為Server需要的CRM值
                    tUpdateData.put("CRM", gUpdateConfig.get("CRM\\ERP"));

                    //去掉CRM後的另一個產品也使用CRM\ERP的值
                    tUpdateData.put(gProduct.replace("CRM", "").replace("§", ""), gUpdateConfig.get("CRM\\ERP"));
                    tP2MXml = GetCompanySettingData(tUpdateData, "User_CompanySetting", IdentityContext.getCurrent().getUser().getUserClassData());
                }
                else
                    tP2MXml = GetCompanySettingData(gUpdateConfig, "User_CompanySetting", IdentityContext.getCurrent().getUser().getUserClassData());
                //若取回回傳結果正確，則進行更新工作
                try {
                    // A null or unreadable response throws here; finish() is then called and
                    // tIsUpdated stays false, so WHAT_CLOSE is posted.
                    DataTransferManager tUpdateDTM = new DataTransferManager(tP2MXml);
                    tIsUpdated = tUpdateDTM.GetResult();
                } catch (Exception ex) {
                    finish();
                }
                if (tIsUpdated) {
                    // The user's JSON is written before the database; a false result from
                    // SaveApplicationConfigDB sends WHAT_CLOSE even though the JSON has already
                    // been saved.
                    SaveUserConfigInShared();
                    if (tIsCallBack)
                        tIsCallBack = SaveApplicationConfigDB();
                } else
                    tIsCallBack = false;
                if (tIsCallBack)
                    gHandler.sendEmptyMessage(WHAT_UPDATEDATA);
                else
                    gHandler.sendEmptyMessage(WHAT_CLOSE);
                break;
        }
    }

    /**
     * 保存用户设置至用户配置中
     */
    private void SaveUserConfigInShared() {

        // Merges the new choices into the persisted CompanySettings JSON (starting from an empty
        // object when the stored text is not valid JSON) and also writes each key through
        // Utility.setMyConfigInfo under "SETTING".
        String company = ConfigurationContext.getCurrent().getConfig(Scope.UserPersistence, Category.System, "CompanySettings");
        String[] tProduct = gProduct.split("§");

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(company);
        }
        catch (JSONException e) {
            jsonObject = new JSONObject();
        }

        for (int i = 0; i < tProduct.length; i++) {
            //CRM\ERP串成字串的情況，value取CRM\ERP的position
            int spinnerIndex = i;
            // In the merged case there is one spinner for two products, so a product index past
            // the list end falls back to spinner 0. Example: "CRM§X" with one spinner uses index 0
            // for both i = 0 and i = 1.
            if (i >= gSpnList.size())
                spinnerIndex = 0;

            if (gUpdateConfig.containsKey("CRM\\ERP")) {
                String companyKey = String.format("%s_CompanyName", tProduct[i]);
                try {
                    jsonObject.put(companyKey, gSpnList.get(spinnerIndex).GetValue().toString());
                }
                catch (JSONException e) {
                }
                Utility.setMyConfigInfo("SETTING", companyKey, gSpnList.get(spinnerIndex).GetValue().toString());
            }
            else {
                String companyKey = String.format("%s_CompanyName", tProduct[i]);
                try {
                    // Outside the merged case each product name must be a key in gUpdateConfig,
                    // since titles equal product names there.
                    jsonObject.put(companyKey, gUpdateConfig.get(tProduct[i]).toString());
                }
                catch (JSONException e) {
                }
                Utility.setMyConfigInfo("SETTING", companyKey, gUpdateConfig.get(tProduct[i]).toString());
            }
        }

        ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.System, "CompanySettings", jsonObject.toString());
    }

    /**
     * 保存公司设置至本地数据库ApplicationConfig
     * @return
     */
    private boolean SaveApplicationConfigDB() {
        // Writes "<product>_CompanyName" for each product in gProduct, updating the row or
        // inserting it when no row matched. Returns false as soon as an insert fails, or after the
        // error dialog when a product's config is not "$service". On an exception it logs, clears
        // Utility.CurrentApplicationConfig and returns the status of the last completed product.
        final String tTableName = "ApplicationConfig";
        Boolean tIsSaved = false;
        try {
            String[] tProduct = gProduct.split("§");
            for (int i = 0; i < tProduct.length; i++) {
                StringBuffer tWherePara = new StringBuffer("trim(Product) = '");
                tWherePara.append(tProduct[i]);
                tWherePara.append("' AND trim(ConfigKey) = '");
                tWherePara.append(tProduct[i]);
                tWherePara.append("_CompanyName'");
                // gSpnList follows the setting order, so the product's spinner is found by its tag.
                int tSpnIndex = i;
                for (int j = 0; j < gSpnList.size(); j++) {
                    // A title equals its product except in the merged case, where no tag matches
                    // and the index stays i.
                    if (tProduct[i].equals(gSpnList.get(j).getTag()))
                        tSpnIndex = j;
                }
                ContentValues tValue = new ContentValues();
                //檢查取出的設定資料型態
                if (gAppConfig.containsKey(tProduct[i] + "_CompanyName")
                        && gAppConfig.get(tProduct[i] + "_CompanyName").toString().startsWith("$service")) {
                    // In the merged case the single spinner at index 0 supplies the value for each
                    // product.
                    if (gUpdateConfig.containsKey("CRM\\ERP"))
                        tValue.put("ConfigValue", GetConfigValueString(0));
                    else
                        tValue.put("ConfigValue", GetConfigValueString(tSpnIndex));
                } else {
                    Utility.StopProgressWaitingObject(CompanySetting.this);
                    // This runs on the worker thread, so a Looper is prepared before the dialog is
                    // built. Looper.loop then blocks this thread while it handles the dialog's
                    // messages, and the save stops once the loop ends.
                    Looper.prepare();
                    final Looper tLooper = Looper.myLooper();
                    new AlertDialog.Builder(CompanySetting.this)
                            .setTitle(getResources().getString(ResourceWrapper.GetIDFromString(CompanySetting.this, "CompanySetting_Wrong")))
                            .setMessage(getResources().getString(ResourceWrapper.GetIDFromString(CompanySetting.this, "CompanySetting_CannotSaveData")))
                            .setPositiveButton(getResources().getString(ResourceWrapper.GetIDFromString(CompanySetting.this, "CompanySetting_Confirm")), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    tLooper.quit();
                                }
                            }).show();
                    Looper.loop();
                    return false;
                }
                // The update uses the same trimmed match as the read in GetAppConfigList.
                int tUpdateCount = LocalRepository.GetCurrent().GetBasicDatabase().Update(tTableName, tValue, tWherePara.toString(), null);
                if (tUpdateCount == 0) {
                    ContentValues tInsert = new ContentValues();
                    tInsert.put("Product", tProduct[i]);
                    tInsert.put("ConfigKey", tProduct[i] + "_CompanyName");
                    // The insert repeats the "$service" check; only that type reaches this point,
                    // so the value is always set here.
                    if (gAppConfig.containsKey(tProduct[i] + "_CompanyName")
                            && gAppConfig.get(tProduct[i] + "_CompanyName").toString().startsWith("$service")) {
                        if (gUpdateConfig.containsKey("CRM\\ERP"))
                            tInsert.put("ConfigValue", GetConfigValueString(0));
                        else
                            tInsert.put("ConfigValue", GetConfigValueString(tSpnIndex));
                    }
                    long tInsertCount = LocalRepository.GetCurrent().GetBasicDatabase().Insert(tTableName, null, tInsert);
                    //新增失敗則回傳false
                    if (tInsertCount == -1)
                        tIsSaved = false;
                    else
                        tIsSaved = true;
                } else
                    tIsSaved = true;
                if (!tIsSaved)
                    return tIsSaved;
            }
        } catch (Exception ex) {
            LogContext.GetCurrent().Write("UpdateUserConfig-CompanySetting", LogLevel.Error, ex.getMessage(), ex);
            Utility.CurrentApplicationConfig = null;
        }
        return tIsSaved;
    }

    /**
     * 组成配置值字符串，选中项排在首位，格式为“$service§文字=值,文字=值”
     * @param pIndex Spinner在gSpnList中的位置
     * @return
     */
    private String GetConfigValueString(int pIndex) {
        // Builds the value that GetSettingLayout later reads back: each item as "text=value", with
        // the selected item moved first. Example: items A=1 and B=2 with "2" selected gives
        // "$service§B=2,A=1", and on the next first-time open GetListFromDB lists B first.
        List<ItemModel> tItemsList = gSpnList.get(pIndex).GetItemModelList();
        List<String> tConfigValueList = new ArrayList<>();
        String tTempValue;
        //找出被選中的項目
        for (ItemModel tItem : tItemsList) {
            tTempValue = tItem.GetText() + "=" + tItem.GetValue();
            // Items are matched on value, not text; when several share the selected value, each is
            // moved to the front in turn, so the last one ends up first.
            if (gSpnList.get(pIndex).GetValue().toString().equals(tItem.GetValue()))
                tConfigValueList.add(0, tTempValue);
            else
                tConfigValueList.add(tTempValue);
        }
        return "$service§" + ConvertTool.CollectionAddDelimiterToString(tConfigValueList, ",");
    }
}
