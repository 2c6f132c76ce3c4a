/*
 * Fetches a database file and hands it to the local repository, as either the basic database or
 * the product database of gProduct. SetupProdToMCloudSource parses the incoming text with
 * DataTransferManager, takes its version and calls DownLoadProductDB. That method picks the
 * source: a FileLink fetched directly or through the middleware download URL, or Base64 BinaryData
 * carried in the map. The resulting stream goes to GetProductDatabase or GetBasicDatabase, which
 * wrap it in a DatabaseSynchronizationCompositeData whose handlers, registered by
 * SetEventListener, drive the optional ProgressDialog and write gRsltMsg, the message these
 * methods return. ProgressDialog must be assigned before a download for progress to show.
 */
package com.drarenor.Mobile.Android.MCloud.Synchronize;

import android.content.Context;

import com.drarenor.ActionEventHandler;
import com.drarenor.Mobile.Accesses.LocalStoraging.Database;
import com.drarenor.Mobile.Accesses.LocalStoraging.DatabaseSynchronizationCompositeData;
import com.drarenor.Mobile.Accesses.LocalStoraging.DatabaseSynchronizationCompositeEventArgs;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorProgressBar;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.Net.IsExternalNetwork;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.kobjects.base64.Base64;

/**
 * 
 *         <p>
 *         同步資料取得與解壓處理
 *         </p>
 * 
 */
public class SyncPitchData
{
    // Context物件(顯示屬於此Activity的Dialog)
    private Context gContext = null;
    // 從設定檔案設定的設定內容，會根據此內容而設定
    private DataTransferManager gDataTransManager = null;
    // 資料庫名稱
    private String gDBFileName = null;
    // 相對於此資料庫的產品代號
    private String gProduct = null;
    // 資料庫版本
    private String gVersion = null;
    // 顯示匯出、同步時的進度Progress
    public DrareNorProgressBar ProgressDialog = null;
    // 控制執行結果(成功或失敗)
    private String gRsltMsg = null;
    
    /**
     * 建構元
     * 
     * @param pContext
     *            Context物件
     * @param pDBFileName
     *            資料庫名稱
     * @param pProduct
     *            產品代號
     * @param pVersion
     *            資料庫版本
     */
    public SyncPitchData(Context pContext, String pDBFileName, String pProduct,
            String pVersion)
    {
        // gDataTransManager stays null until SetupProdToMCloudSource or DownLoadProductDB creates
        // one.
        this.gContext = pContext;
        this.gDBFileName = pDBFileName;
        this.gProduct = pProduct;
        this.gVersion = pVersion;
    }
    
    /**
     * Clears the context, names and manager, but not ProgressDialog or gRsltMsg. Call no download
     * method afterwards, since gDBFileName.contains would be reached with a null name.
     */
    public void Dispose()
    {
        this.gContext = null;
        this.gDataTransManager = null;
        this.gDBFileName = null;
        this.gProduct = null;
        this.gVersion = null;
    }
    
    @SuppressWarnings("unchecked")
    public String SetupProdToMCloudSource(String pProdToMCloud)
    {
        // The result stays "100" when pProdToMCloud is null or empty, because then no branch runs
        // and nothing is downloaded.
        String tResult = "100";
        
        try
        {
            // Resets the manager so one from an earlier call never carries into this one.
            this.gDataTransManager = null;
            if (pProdToMCloud != null && !pProdToMCloud.equals(""))
            {
                this.gDataTransManager = new DataTransferManager(pProdToMCloud);
                // When parsing fails, the manager's own message is returned and no download is
                // attempted.
                if (!this.gDataTransManager.GetResult())
                {
                    tResult = this.gDataTransManager.GetMessage();
                }
                else
                {
                    HashMap<String, String> tBasic = this.gDataTransManager.GetBasicDBInfo();
                    // gVersion is overwritten before the download starts, so GetVersion reports
                    // this version even if the download then throws.
                    this.gVersion = tBasic.get("Version");
                    
                    // 1.下載資料庫
                    tResult = this.DownLoadProductDB(tBasic);
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception, including a failed HTTP status thrown by DownLoadProductDB, becomes
            // one fixed failure text plus a log entry. Callers only see the returned string.
            tResult = "同步失敗";
            LogContext.GetCurrent().Write("SyncPitchData.SetDataSource",
                    LogLevel.Error, ex.getMessage(), ex);
        }
        
        return tResult;
    }
    
    /**
     * 下載產品DB
     * 
     * @param pInfoMap
     *            下載資訊(FileLink、BinaryData、Result等)
     * @return 處理結果訊息
     * @throws Exception
     */
    public String DownLoadProductDB(HashMap<String, String> pInfoMap)
            throws Exception
    {
        LogContext.GetCurrent().Write("SyncPitchData.DownLoadProductDB()",
                LogLevel.Debug, "開始");
        
        String tResult = "";
        // 下載結果
        InputStream tInput = null;
        
        // When this method is called directly without SetupProdToMCloudSource, a manager is built
        // from a fixed reply whose Result is true. Any error from that construction is ignored.
        if (this.gDataTransManager == null)
        {
            try
            {
                String tTempValue = "<ProductToMCloud><Data><Message/><Result>true</Result><Status/><ResultControlProperty/><ResultData/></Data></ProductToMCloud>";
                // 設定 暫存物件
                this.gDataTransManager = new DataTransferManager(tTempValue);
            }
            catch (Exception e)
            {
            }
        }
        
        // A map with no Result key counts as success. Otherwise Boolean.valueOf decides, ignoring
        // case: "TRUE" proceeds, while "false" or "yes" skips every branch and returns "" without
        // the closing debug log.
        if (!pInfoMap.containsKey("Result")
                || Boolean.valueOf(pInfoMap.get("Result")))
        {
            // FileLink
            if (pInfoMap.get("FileLink") != null
                    && !pInfoMap.get("FileLink").equals(""))
            {
                // The middleware host is the part of the user-entered URL before "@", if there is
                // one, then before the first ":". For example, "host:8080@rest" gives "host", and
                // "host:80" gives "host".
                String tIp = ConvertTool.FileLinkToIp(pInfoMap.get("FileLink"));
                String tMSIp = null;
                String userInputeUrl = IdentityContext.getCurrent()
                        .getMiddleware().getUserInputUrl();
                if (userInputeUrl.contains("@"))
                {
                    tMSIp = userInputeUrl.substring(0,
                            userInputeUrl.indexOf("@")).split("[:]")[0];
                }
                else
                {
                    tMSIp = userInputeUrl.split("[:]")[0];
                }
                
                // The middleware download path is used only when the file's host is an
                // inner-network address and differs from the middleware host. Every other link is
                // fetched directly.
                if (!tIp.equals(tMSIp)
                        && IsExternalNetwork.isInnerIP(tIp))
                {
                    tResult = DownLoadProductDBFromInnerIP(pInfoMap.get("FileLink"));
                }
                else
                {
                    URL tFileLink = new URL(pInfoMap.get("FileLink"));
                    
                    HttpURLConnection tConnection = (HttpURLConnection) tFileLink.openConnection();
                    
                    tConnection.setDoInput(true);
                    tConnection.connect();
                    
                    // Any status other than 200 throws an Exception whose message is the status
                    // code; SetupProdToMCloudSource turns it into its failure text.
                    if (tConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                    {
                        tInput = tConnection.getInputStream();
                        
                        if (this.ProgressDialog != null)
                        {
                            // 設定progreesDialog, ContentLength顯示載入檔案大小(Bytes)
                            this.ProgressDialog.Title = ResourceWrapper.GetString(
                                    gContext, "ProgressBar_Title_Download");
                            this.ProgressDialog.Description = "下載"
                                    + this.gProduct + ".db";
                            
                            // Resets the bar, then blocks the calling thread, polling every 100
                            // ms, until CheckIsComplete returns true. Only then is Max set to the
                            // byte length.
                            this.ProgressDialog.SetBarParams(0, 1, 1, 1);
                            this.ProgressDialog.SetIndeterminate(false);
                            
                            while (!this.ProgressDialog.CheckIsComplete())
                            {
                                Thread.sleep(100);
                            }
                            
                            // getContentLength returns -1 when the server sends no length, so Max
                            // can be negative.
                            this.ProgressDialog.Max = tConnection.getContentLength();
                        }
                        // A file name containing "DrareNorBasic" replaces the basic database; any
                        // other name replaces the product database of gProduct.
                        if (gDBFileName.contains("DrareNorBasic"))
                        {
                            // Which repository slot is replaced depends only on gDBFileName, not
                            // on anything in pInfoMap.
                            tResult = GetBasicDatabase(tInput);
                        }
                        else
                        {
                            tResult = GetProductDatabase(tInput);
                        }
                    }
                    else
                    {
                        throw new Exception(tConnection.getResponseCode() + "");// 連接HTTP失敗
                    }
                }
            }
            // DB直接傳回
            else if (pInfoMap.get("BinaryData") != null
                    && !pInfoMap.get("BinaryData").equals(""))
            {
                // DB直接傳回
                byte[] tBytes = Base64.decode(pInfoMap.get("BinaryData"));
                // Decoded BinaryData is always stored as the product database, whatever
                // gDBFileName says, unlike the FileLink path.
                tInput = new ByteArrayInputStream(tBytes);
                
                tResult = this.GetProductDatabase(tInput);
                
            }
            // Result為true 且 DB為空 且 FileLink為空
            else if (pInfoMap.get("Result") != null
                    && Boolean.valueOf(pInfoMap.get("Result"))
                    && (pInfoMap.get("BinaryData") == null || pInfoMap.get("BinaryData").equals(""))
                    && (pInfoMap.get("FileLink") == null || pInfoMap.get("FileLink").equals("")))
            {
                // 資料庫訊息說明ex:產品資料庫更新，新增N筆,更新N筆,刪除N筆
                // §success控制系統訊息
                
                tResult = tResult + "§success";
            }
            
            // Logged only when the Result check passed; a false Result returns before this.
            LogContext.GetCurrent().Write("SyncPitchData.DownLoadProductDB()",
                    LogLevel.Debug, "結束");
        }
        
        return tResult;
    }
    
    public String DownLoadProductDBFromInnerIP(String pFileLink)
            throws Exception
    {
        // The download URL is built from the full link and its last path segment; for
        // ".../files/a.db" the file name passed is "a.db".
        String pUrl = IdentityContext
                .getCurrent()
                .getMiddleware()
                .getDownloadUrl(pFileLink,
                        pFileLink.split("/")[pFileLink.split("/").length - 1]);
        URL tFileUrl = new URL(pUrl);
        HttpURLConnection tConn = (HttpURLConnection) tFileUrl.openConnection();
        tConn.setRequestMethod("GET");
        // Adds an MCDown header whose value comes from Utility.BuildDownloadParams.
        tConn.addRequestProperty("MCDown", Utility.BuildDownloadParams());
        tConn.setDoInput(true);
        tConn.connect();
        
        // A non-200 status throws a MalformedURLException with no message, not the status code.
        if (tConn.getResponseCode() != HttpURLConnection.HTTP_OK)
        {
            throw new MalformedURLException();
        }
        
        InputStream tInput = tConn.getInputStream();
        String tResult = "";
        // tFileLength stays 0 when no dialog is set, so the check after the import is skipped in
        // that case.
        int tFileLength = 0;
        if (this.ProgressDialog != null)
        {
            // 設定progreesDialog, ContentLength顯示載入檔案大小(Bytes)
            this.ProgressDialog.Title = ResourceWrapper.GetString(gContext,
                    "ProgressBar_Title_Download");
            this.ProgressDialog.Description = "下載" + this.gProduct + ".db";
            
            this.ProgressDialog.SetBarParams(0, 1, 1, 1);
            this.ProgressDialog.SetIndeterminate(false);
            
            while (!this.ProgressDialog.CheckIsComplete())
            {
                Thread.sleep(100);
            }
            
            // The same blocking wait runs first, so Max is set only after the dialog reports
            // complete.
            tFileLength = tConn.getContentLength();
            this.ProgressDialog.Max = tFileLength;
        }
        
        if (gDBFileName.contains("DrareNorBasic"))
        {
            tResult = GetBasicDatabase(tInput);
        }
        else
        {
            tResult = GetProductDatabase(tInput);
        }
        
        // Only an unknown length (-1) is pushed into Progress after the import. A dialog must
        // exist here, since tFileLength is only set when ProgressDialog is non-null.
        if (tFileLength < 0)
        {
            this.ProgressDialog.Progress = tFileLength;
            this.ProgressDialog.UpdateProgress();
        }
        return tResult;
    }
    
    // 取得產品資料庫(解壓縮前處理)

    private String GetProductDatabase(InputStream pInput) throws Exception
    {
        // The product database currently held for gProduct is wrapped with the stream, then stored
        // back under gProduct. The returned gRsltMsg is whatever the result or resource-string
        // handler last wrote; if neither ran, it keeps an earlier call's value or null.
        DatabaseSynchronizationCompositeData tDatabaseSynchronizationCompositeData = SetEventListener(
                pInput,
                LocalRepository.GetCurrent().GetProductDatabase(this.gProduct));
        
        LocalRepository.GetCurrent().SetProductDatabase(this.gProduct,
                tDatabaseSynchronizationCompositeData);
        
        return gRsltMsg;
    }
    
    // 取得基本資料庫(解壓縮前處理)
    private String GetBasicDatabase(InputStream pInput) throws Exception
    {
        // Same flow as GetProductDatabase, but it reads and replaces the repository's basic
        // database.
        DatabaseSynchronizationCompositeData tDatabaseSynchronizationCompositeData = SetEventListener(
                pInput, LocalRepository.GetCurrent().GetBasicDatabase());
        
        LocalRepository.GetCurrent().SetBasicDatabase(
                tDatabaseSynchronizationCompositeData);
        
        return gRsltMsg;
    }
    
    @SuppressWarnings("serial")
    private DatabaseSynchronizationCompositeData SetEventListener(
            InputStream pInput,
            Database pDatabase)
    {
        // The composite bundles product, file name, stream and current database. The handlers read
        // ProgressDialog when they are raised, not when they are registered, so a dialog assigned
        // later is still used.
        DatabaseSynchronizationCompositeData tDatabaseSynchronizationCompositeData = new DatabaseSynchronizationCompositeData(
                this.gProduct, this.gDBFileName, pInput, pDatabase);
        
        tDatabaseSynchronizationCompositeData.getProductDatabaseDownloadCount().add(
                new ActionEventHandler.Type1<DatabaseSynchronizationCompositeEventArgs>()
                {
                    
                    @Override
                    public void raise(
                            DatabaseSynchronizationCompositeEventArgs eventArgs)
                    {
                        // Each handler checks ProgressDialog for null and skips the dialog update
                        // when no dialog is set.
                        if (SyncPitchData.this.ProgressDialog != null)
                        {
                            // Copies the current download count into Progress.
                            SyncPitchData.this.ProgressDialog.Progress = eventArgs.getCurrentCount();
                            SyncPitchData.this.ProgressDialog.UpdateProgress();
                        }
                    }
                });
        
        tDatabaseSynchronizationCompositeData.getProductDatabaseDeCompressEventArgs().add(
                new ActionEventHandler.Type1<DatabaseSynchronizationCompositeEventArgs>()
                {
                    
                    @Override
                    public void raise(
                            DatabaseSynchronizationCompositeEventArgs eventArgs)
                    {
                        if (SyncPitchData.this.ProgressDialog == null)
                        {
                            return;
                        }
                        String tMessage = eventArgs.getMessage();
                        
                        // A "text,key" message shows the text followed by the resource string for
                        // the key. For example, "a.db,Key" shows "a.db" plus the string for Key.
                        // Without a comma it shows the text plus "...". Parts after a second comma
                        // are ignored.
                        if (tMessage.contains(","))
                        {
                            String[] tArray = tMessage.split(",");
                            SyncPitchData.this.ProgressDialog.Description = String.format(
                                    "%s%s",
                                    tArray[0],
                                    ResourceWrapper.GetString(
                                            SyncPitchData.this.gContext,
                                            tArray[1]));
                        }
                        else
                        {
                            SyncPitchData.this.ProgressDialog.Description = String.format(
                                    "%s...", tMessage);
                        }
                        // getMax and getProgress are cast to Long here, but passed uncast to
                        // SetBarParams below.
                        SyncPitchData.this.ProgressDialog.Max = (Long) eventArgs.getMax();
                        SyncPitchData.this.ProgressDialog.Progress = (Long) eventArgs.getProgress();
                        SyncPitchData.this.ProgressDialog.UpdateProgress();
                    }
                });
        
        tDatabaseSynchronizationCompositeData.getProductDatabaseProgressBarParamsEventArgs().add(
                new ActionEventHandler.Type1<DatabaseSynchronizationCompositeEventArgs>()
                {
                    
                    @Override
                    public void raise(
                            DatabaseSynchronizationCompositeEventArgs eventArgs)
                    {
                        if (SyncPitchData.this.ProgressDialog == null)
                        {
                            return;
                        }
                        // Forwards all four values from the event unchanged.
                        SyncPitchData.this.ProgressDialog.SetBarParams(
                                eventArgs.getProgress(), eventArgs.getMax(),
                                eventArgs.getCurrentCount(),
                                eventArgs.getTotalCount());
                    }
                });
        
        tDatabaseSynchronizationCompositeData.getProductDatabaseProgressCountEventArgs().add(
                new ActionEventHandler.Type1<DatabaseSynchronizationCompositeEventArgs>()
                {
                    
                    @Override
                    public void raise(
                            DatabaseSynchronizationCompositeEventArgs eventArgs)
                    {
                        if (SyncPitchData.this.ProgressDialog == null)
                        {
                            return;
                        }
                        // Sets Progress to 1 whatever the event carries.
                        SyncPitchData.this.ProgressDialog.Progress = 1;
                        SyncPitchData.this.ProgressDialog.UpdateProgress();
                    }
                });
        
        tDatabaseSynchronizationCompositeData.getProductDatabaseProgressDescriptionEventArgs().add(
                new ActionEventHandler.Type1<DatabaseSynchronizationCompositeEventArgs>()
                {
                    
                    @Override
                    public void raise(
                            DatabaseSynchronizationCompositeEventArgs eventArgs)
                    {
                        if (SyncPitchData.this.ProgressDialog == null)
                        {
                            return;
                        }
                        String tMessage = eventArgs.getMessage();
                        if (tMessage.contains(","))
                        {
                            String[] tArray = tMessage.split(",");
                            SyncPitchData.this.ProgressDialog.Description = String.format(
                                    "%s%s",
                                    tArray[0],
                                    ResourceWrapper.GetString(
                                            SyncPitchData.this.gContext,
                                            tArray[1]));
                        }
                        else
                        {
                            // Unlike the decompress handler, a message without a comma is used as
                            // a resource name, not as literal text.
                            SyncPitchData.this.ProgressDialog.Description = ResourceWrapper.GetString(
                                    SyncPitchData.this.gContext, tMessage);
                        }
                    }
                });
        
        tDatabaseSynchronizationCompositeData.getProductDatabaseProgressIndeterminateEventArgs().add(
                new ActionEventHandler.Type1<DatabaseSynchronizationCompositeEventArgs>()
                {
                    
                    @Override
                    public void raise(
                            DatabaseSynchronizationCompositeEventArgs eventArgs)
                    {
                        if (SyncPitchData.this.ProgressDialog == null)
                        {
                            return;
                        }
                        // Always switches the bar to determinate, whatever the event carries.
                        SyncPitchData.this.ProgressDialog.SetIndeterminate(false);
                    }
                });
        
        tDatabaseSynchronizationCompositeData.getProductDatabaseProgressTitleEventArgs().add(
                new ActionEventHandler.Type1<DatabaseSynchronizationCompositeEventArgs>()
                {
                    
                    @Override
                    public void raise(
                            DatabaseSynchronizationCompositeEventArgs eventArgs)
                    {
                        if (SyncPitchData.this.ProgressDialog == null)
                        {
                            return;
                        }
                        // The event message is used as a resource name for the title.
                        SyncPitchData.this.ProgressDialog.Title = ResourceWrapper.GetString(
                                SyncPitchData.this.gContext,
                                eventArgs.getMessage());
                    }
                });
        
        tDatabaseSynchronizationCompositeData.getProductDatabaseProgressUpdateProgressEventArgs().add(
                new ActionEventHandler.Type1<DatabaseSynchronizationCompositeEventArgs>()
                {
                    
                    @Override
                    public void raise(
                            DatabaseSynchronizationCompositeEventArgs eventArgs)
                    {
                        if (SyncPitchData.this.ProgressDialog == null)
                        {
                            return;
                        }
                        SyncPitchData.this.ProgressDialog.UpdateProgress();
                    }
                });
        
        tDatabaseSynchronizationCompositeData.getProductDatabaseResultEventArgs().add(
                new ActionEventHandler.Type1<DatabaseSynchronizationCompositeEventArgs>()
                {
                    
                    @Override
                    public void raise(
                            DatabaseSynchronizationCompositeEventArgs eventArgs)
                    {
                        // This handler sets the message the Get*Database methods return, and it
                        // runs whether or not a dialog exists. "db,Key§success" gives "db <string
                        // for Key>§success"; "db,Key" gives "db <string for Key>"; a message
                        // without a comma gives only the string for that resource name.
                        String tMessage = eventArgs.getMessage();
                        
                        if (tMessage.contains(","))
                        {
                            // [0]:DB名稱 [1]:ResourceString
                            String[] tArray = tMessage.split(",");
                            
                            if (tArray[1].contains("§success"))
                            {// 直接讀取資源檔(R.string.XXX)，跳過格式化
                                tArray[1] = tArray[1].replace("§success", "");
                                
                                SyncPitchData.this.gRsltMsg = String.format(
                                        "%s %s%s",
                                        tArray[0],
                                        SyncPitchData.this.gContext.getString(ResourceWrapper.GetIDFromString(
                                                SyncPitchData.this.gContext,
                                                tArray[1])), "§success");
                            }
                            else
                            {
                                SyncPitchData.this.gRsltMsg = String.format(
                                        "%s %s",
                                        tArray[0],
                                        SyncPitchData.this.gContext.getString(ResourceWrapper.GetIDFromString(
                                                SyncPitchData.this.gContext,
                                                tArray[1])));
                                
                            }
                        }
                        else
                        {
                            SyncPitchData.this.gRsltMsg = SyncPitchData.this.gContext.getString(ResourceWrapper.GetIDFromString(
                                    SyncPitchData.this.gContext, tMessage));
                        }
                        
                    }
                });
        
        tDatabaseSynchronizationCompositeData.getProductDatabaseVersionEventArgs().add(
                new ActionEventHandler.Type1<DatabaseSynchronizationCompositeEventArgs>()
                {
                    
                    @Override
                    public void raise(
                            DatabaseSynchronizationCompositeEventArgs eventArgs)
                    {
                        // 更新設定檔內的 DB 版本資訊
                        String[] tArray = eventArgs.getMessage().split(",");
                        // Stores the version in user configuration under the lowercased name. For
                        // example, "Sales,5" writes the key "pkg.sales" with the value "5".
                        String productDBname = String.format("pkg.%s",
                                tArray[0].toLowerCase());
                        
                        ConfigurationContext.getCurrent().setConfig(
                                Scope.UserPersistence, Category.Product,
                                productDBname, tArray[1]);
                    }
                });
        
        tDatabaseSynchronizationCompositeData.getResourceStringEventArgs().add(
                new ActionEventHandler.Type1<DatabaseSynchronizationCompositeEventArgs>()
                {
                    
                    @Override
                    public void raise(
                            DatabaseSynchronizationCompositeEventArgs eventArgs)
                    {
                        // Replaces gRsltMsg with the SyncPitchData_MultiDBInZip string. Whichever
                        // of this handler and the result handler runs last decides the returned
                        // message.
                        SyncPitchData.this.gRsltMsg = SyncPitchData.this.gContext.getResources().getString(
                                ResourceWrapper.GetIDFromString(
                                        SyncPitchData.this.gContext,
                                        "SyncPitchData_MultiDBInZip"));
                    }
                });
        
        return tDatabaseSynchronizationCompositeData;
    }
    
    public String GetVersion()
    {
        // Returns the constructor's version, or the one SetupProdToMCloudSource read from the
        // basic info.
        return this.gVersion;
    }
}
