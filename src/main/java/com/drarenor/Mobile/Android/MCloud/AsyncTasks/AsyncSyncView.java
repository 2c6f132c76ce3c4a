package com.drarenor.Mobile.Android.MCloud.AsyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.Accesses.SiteContext;
import com.drarenor.Mobile.Android.MCloud.Activities.SyncView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorProgressBar;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Device.DeviceInfo;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.DataTransferManager;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.DataManager;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.Synchronize.SyncPitchData;
import com.drarenor.Mobile.Android.MCloud.Synchronize.Synchronizer;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.CurrentMiddleware;
import com.drarenor.Mobile.Identity.CurrentUser;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.ServiceLocator;
import com.drarenor.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.w3c.dom.Document;

/**
 * <h1>AsyncSyncView</h1>
 * <p>同步畫面的背景作業</p>
 * Arguments: [0] Context, [1] DrareNorProgressBar (already open), [2] data, [3] type, [4] latch or
 * null (dbsync only).
 * <ul>
 * <li>"business": [2] is SyncView's LinkedHashMap of Collections rows. Each row not yet synchronized
 * sends its stored M2P through SiteContext.TransactService; the row map gets SyncStatus and Message,
 * and a row the site accepted is deleted from Collections.</li>
 * <li>"dbsync": [2] is {DBFile, Product, Version}. DrareNorBasic.db is synchronized through
 * Synchronizer.SynchronizeBasicDB (SyncDrareNorBasic); a product database is asked for with a
 * DataReturn M2P of service "SyncProductDB" (Product, ProductVersion) whose P2M names the patch
 * (FileLink/BinaryData, Version, Result) that SyncPitchData applies.</li>
 * </ul>
 * At the end the dialog closes, SyncView (when it is the context) shows the result through
 * RefreshTabHostContent, and the latch is counted down.
 */
public class AsyncSyncView extends AsyncTask<Object, Object, String>
{
	private static final int Timeout = 60000;
	private static final String BasicDatabaseName = "DrareNorBasic.db";

	private Context gContext = null;
	private DrareNorProgressBar gProgressDialog = null;
	private String gType = "";
	private CountDownLatch gCountDownLatch = null;

	@SuppressWarnings("unchecked")
	@Override
	protected String doInBackground(Object... pParams)
	{
		gContext = (Context) pParams[0];
		gProgressDialog = (DrareNorProgressBar) pParams[1];
		gType = (String) pParams[3];
		if (pParams.length > 4)
			gCountDownLatch = (CountDownLatch) pParams[4];

		try
		{
			if (gType.equals("business"))
				return SyncBusinessData((LinkedHashMap<String, HashMap<String, String>>) pParams[2]);
			else
				return SyncDatabase((HashMap<String, String>) pParams[2]);
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("AsyncSyncView.doInBackground()", LogLevel.Error, String.valueOf(ex.getMessage()), ex);
			return String.valueOf(ex.getMessage());
		}
	}

	@Override
	protected void onProgressUpdate(Object... pValues)
	{
		if (gProgressDialog != null)
		{
			gProgressDialog.Description = pValues[0].toString();
			gProgressDialog.UpdateProgress();
		}
	}

	@Override
	protected void onPostExecute(String pResult)
	{
		try
		{
			if (gProgressDialog != null)
				gProgressDialog.Close();
			if (gContext instanceof SyncView)
				((SyncView) gContext).RefreshTabHostContent(gType, pResult);
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("AsyncSyncView.onPostExecute()", LogLevel.Error, String.valueOf(ex.getMessage()), ex);
		}
		finally
		{
			if (gCountDownLatch != null)
				gCountDownLatch.countDown();
		}
	}

	/**
	 * Sends each row that is not yet SUCCESS; returns "<finished text> <succeeded>/<sent>".
	 */
	private String SyncBusinessData(LinkedHashMap<String, HashMap<String, String>> pDataHMap) throws Exception
	{
		SiteContext tSiteContext = (SiteContext) ServiceLocator.GetInstace().GetService(SiteContext.class.getName());
		List<HashMap<String, String>> tRows = new ArrayList<HashMap<String, String>>();
		for (HashMap<String, String> tRow : pDataHMap.values())
		{
			if (!DrareNorEnums.EnumSyncStatus.SUCCESS.toString().equals(tRow.get("SyncStatus")))
				tRows.add(tRow);
		}

		int tSuccessCount = 0;
		for (int i = 0; i < tRows.size(); i++)
		{
			HashMap<String, String> tRow = tRows.get(i);
			publishProgress(String.format("%s (%d/%d)", tRow.get("ProgramName"), i + 1, tRows.size()));
			try
			{
				Document tM2PDoc = XmlParser.GetXMLStringToDocument(tRow.get("MCloudToProduct"));
				Document tP2MDoc = tSiteContext.TransactService.Transact(tM2PDoc, Timeout);
				DataTransferManager tDataTransManager = new DataTransferManager(tP2MDoc);
				String tMessage = tDataTransManager.GetMessage();
				tRow.put("Message", tMessage == null ? "" : tMessage);
				if (tDataTransManager.GetResult())
				{
					LocalRepository.GetCurrent().GetCollectionDatabase().Delete("Collections", "trim(ID)=?", new String[] { tRow.get("Id") });
					tRow.put("SyncStatus", DrareNorEnums.EnumSyncStatus.SUCCESS.toString());
					tSuccessCount++;
				}
				else
				{
					tRow.put("SyncStatus", DrareNorEnums.EnumSyncStatus.FAILED.toString());
				}
			}
			catch (Exception ex)
			{
				LogContext.GetCurrent().Write("AsyncSyncView.SyncBusinessData()", LogLevel.Error, String.valueOf(ex.getMessage()), ex);
				tRow.put("SyncStatus", DrareNorEnums.EnumSyncStatus.FAILED.toString());
				tRow.put("Message", ex.getMessage() == null ? ex.toString() : ex.getMessage());
			}
		}

		return String.format("%s %d/%d", ResourceWrapper.GetString(gContext, "ProgressBar_Msg_SyncFinish"), tSuccessCount, tRows.size());
	}

	/**
	 * Downloads and applies the basic or a product database; returns the result text without the
	 * "§success" marker.
	 */
	private String SyncDatabase(HashMap<String, String> pInfo) throws Exception
	{
		String tDBFile = pInfo.get("DBFile");
		String tProduct = pInfo.get("Product");
		String tVersion = pInfo.get("Version");
		CurrentUser tUser = IdentityContext.getCurrent().getUser();

		Synchronizer tSync = new Synchronizer();
		tSync.ProgressDialog = gProgressDialog;

		if (tDBFile.equals(BasicDatabaseName))
		{
			HashMap<String, String> tParams = new HashMap<String, String>();
			tParams.put("pTenantID", tUser.getTenantID());
			tParams.put("pUserID", tUser.getUserId());
			tParams.put("pPassword", tUser.getEncryptedPassword());
			tParams.put("pTel", new DeviceInfo(gContext).GetPhoneNumber());
			tParams.put("pLang", Utility.transferToLanguageCode());
			DGWJSONObject tResult = tSync.SynchronizeBasicDB(Synchronizer.EnumSyncType.HttpRequest, tParams, gContext, "SyncDrareNorBasic", true);
			// Base64 is "link§<result>§success" on success.
			if (tResult.Base64 != null && tResult.Base64.endsWith("success"))
				return tResult.Base64.substring(tResult.Base64.indexOf("§") + 1).replace("§success", "");
			return tResult.Message;
		}

		HashMap<String, Object> tBasic = tUser.getUserClassData();
		tBasic.put("Product", tProduct);
		tBasic.put("ProductVersion", tVersion);
		DataManager tDataManager = new DataManager();
		tDataManager.setBasicInformation(tBasic, "SyncProductDB", Utility.GetQueryCount());
		String tM2PXmlStr = tDataManager.GetM2PInfo(tDataManager.XML);

		HashMap<String, String> tParams = new HashMap<String, String>();
		tParams.put("pData", tM2PXmlStr);
		tParams.put("pPhone", "");
		DGWJSONObject tResult = (DGWJSONObject) tSync.SynchronizeData(Synchronizer.EnumSyncType.HttpRequest, CurrentMiddleware.getSubMiddlewareUrl(), tParams, Timeout);
		if (tResult.ProductToMCloud == null)
			return tResult.Message;

		SyncPitchData tPitchData = new SyncPitchData(gContext, tDBFile, tProduct, tVersion);
		tPitchData.ProgressDialog = gProgressDialog;
		String tSyncResult = tPitchData.SetupProdToMCloudSource(tResult.ProductToMCloud);
		// As at login: a product synchronized successfully keeps the version the site reported.
		if (tSyncResult != null && tSyncResult.contains("success") && !StringHelper.isNullOrEmpty(tPitchData.GetVersion()))
			ConfigurationContext.getCurrent().setConfig(Scope.UserPersistence, Category.Product, String.format("pkg.%s", tProduct.toLowerCase()), tPitchData.GetVersion());
		return tSyncResult == null ? "" : tSyncResult.replace("§success", "");
	}
}
