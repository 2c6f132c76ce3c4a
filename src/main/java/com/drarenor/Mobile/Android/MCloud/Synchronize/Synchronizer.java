package com.drarenor.Mobile.Android.MCloud.Synchronize;

import android.content.Context;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.Accesses.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorProgressBar;
import com.drarenor.Mobile.Android.MCloud.Exception.SynchronizeEx;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.DGWJSONObject;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Net.HTTP_POSTDATA;
import com.drarenor.Mobile.Android.MCloud.Net.WebService;
import com.drarenor.Mobile.Identity.CurrentMiddleware;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.Mobile.java.Security.CloudCryptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 同步處理: 基礎資料庫服務 (PackingBasicDB, SyncDrareNorBasic, ValidateAccount) 與資料請求。
 * <p>
 * Request: POST to the sub-site MobileUtility.aspx, form body MMKey=CloudCryptor("k┬v€k┬v")
 * built by Net/HTTP_POSTDATA, with MobileAction = the service name (DataReturn for SynchronizeData).
 * Reply: CloudCryptor of a JSON object {Code, Message, Base64} (services) or of the P2M XML
 * (SynchronizeData, whose pData M2P goes as JSON). Code s020 accepts the account and Base64 is then the link of the user's
 * basic database zip, which PackingBasicDB and SyncDrareNorBasic download through SyncPitchData.
 */
public class Synchronizer
{
	public enum EnumSyncType
	{
		HttpRequest,
	}

	private static final int Timeout = 30000;
	private static final String BasicDatabaseName = "DrareNorBasic.db";
	private static final String MCLOUD_PUSHKEY = "YOUR_MCLOUD_PUSH_KEY";

	/**
	 * Progress shown while the basic database is downloaded; may stay null.
	 */
	public DrareNorProgressBar ProgressDialog = null;

	/**
	 * Checks the account with the site and, for PackingBasicDB and SyncDrareNorBasic, installs the
	 * user's basic database. On success Base64 is "link§result" ending with "success".
	 * pIsLoggedIn is true when an already logged-in user is checked again; the exchange is the same.
	 */
	public DGWJSONObject SynchronizeBasicDB(EnumSyncType pType, HashMap<String, String> pParams, Context pContext, String pService, boolean pIsLoggedIn)
	{
		HashMap<String, String> tParams = new HashMap<String, String>(pParams);
		tParams.put("MobileAction", pService);

		String tReply;
		try
		{
			tReply = Post(CurrentMiddleware.getSubMiddlewareUrl(), tParams, Timeout);
		}
		catch (Exception ex)
		{
			return new SynchronizeEx().Get(ex, SynchronizeEx.SynchronizeEnum.HTTP);
		}
		if (tReply.trim().equals(""))
			return new SynchronizeEx().Get(new IOException("Empty reply"), SynchronizeEx.SynchronizeEnum.NODATA);

		DGWJSONObject tResult = new DGWJSONObject();
		try
		{
			JSONObject tJson = new JSONObject(CloudCryptor.decrypt(tReply));
			tResult.SetCode(tJson.optString("Code"));
			tResult.Message = tJson.optString("Message");
			tResult.Base64 = tJson.optString("Base64");
		}
		catch (Exception ex)
		{
			return new SynchronizeEx().Get(ex, SynchronizeEx.SynchronizeEnum.DECRYPTED);
		}

		// Any other code (s022 wrong account, m01, LogoutApp, Error) goes back as the site sent it.
		if (!tResult.GetCode().equals("s020"))
			return tResult;

		String tLink = tResult.Base64;
		if (!tLink.startsWith("http"))
			return new SynchronizeEx().Get(new IOException(tLink), SynchronizeEx.SynchronizeEnum.LINK);

		if (pService.equals("ValidateAccount"))
		{
			tResult.Base64 = String.format("%s§success", tLink);
			return tResult;
		}

		String tSyncResult;
		try
		{
			if (LocalRepository.GetCurrent().GetBasicDatabase() == null)
				LocalRepository.GetCurrent().SetBasicDatabase(false);

			SyncPitchData tPitchData = new SyncPitchData(pContext, BasicDatabaseName, "DRARENOR", "");
			tPitchData.ProgressDialog = ProgressDialog;
			HashMap<String, String> tInfo = new HashMap<String, String>();
			tInfo.put("FileLink", tLink);
			tInfo.put("BinaryData", "");
			tInfo.put("Result", "true");
			tSyncResult = tPitchData.DownLoadProductDB(tInfo);
		}
		catch (Exception ex)
		{
			return new SynchronizeEx().Get(ex, SynchronizeEx.SynchronizeEnum.URLHTTP);
		}
		if (tSyncResult == null || !tSyncResult.endsWith("success"))
			return new SynchronizeEx().Get(new Exception(tSyncResult), SynchronizeEx.SynchronizeEnum.DBFLOW);

		LogContext.GetCurrent().Write("Synchronizer.SynchronizeBasicDB()", LogLevel.Debug, tSyncResult);
		tResult.Base64 = String.format("%s§%s", tLink, tSyncResult);
		return tResult;
	}

	/**
	 * Posts pParams (pData = M2P) as a DataReturn request to pUrl; ProductToMCloud holds the P2M reply.
	 * An M2P in XML goes as JSON, as the transaction strategies send it.
	 */
	public Object SynchronizeData(EnumSyncType pType, String pUrl, HashMap<String, String> pParams, int pTimeout)
	{
		HashMap<String, String> tParams = new HashMap<String, String>(pParams);
		tParams.put("MobileAction", "DataReturn");
		String tM2P = tParams.get("pData");
		try
		{
			if (tM2P != null && tM2P.trim().startsWith("<") && tM2P.trim().endsWith(">"))
				tParams.put("pData", ConvertTool.XMLToJSON(tM2P));
		}
		catch (Exception ex)
		{
			return new SynchronizeEx().Get(ex, SynchronizeEx.SynchronizeEnum.NODATA);
		}

		DGWJSONObject tResult = new DGWJSONObject();
		String tReply;
		try
		{
			tReply = Post(pUrl, tParams, pTimeout);
		}
		catch (Exception ex)
		{
			return new SynchronizeEx().Get(ex, SynchronizeEx.SynchronizeEnum.HTTP);
		}
		try
		{
			tResult.ProductToMCloud = CloudCryptor.decrypt(tReply);
		}
		catch (Exception ex)
		{
			return new SynchronizeEx().Get(ex, SynchronizeEx.SynchronizeEnum.DECRYPTED);
		}
		return tResult;
	}

	/**
	 * Registers (pDoRegist) or unregisters the current member's push token at the push service.
	 */
	public static void SendRegIDToProvider(String pRegistration, Context pContext, boolean pDoRegist, String pPushSiteUrl)
	{
		try
		{
			String tTenantID = IdentityContext.getCurrent().getUser() == null ? "" : IdentityContext.getCurrent().getUser().getTenantID();
			String tLoginID = IdentityContext.getCurrent().getUser() == null ? "" : IdentityContext.getCurrent().getUser().getUserId();

			HashMap<String, String> tParameters = new HashMap<String, String>();
			tParameters.put("pKey", MCLOUD_PUSHKEY);
			tParameters.put("pTransData", String.format("%s§%s§%s§android§%s", pRegistration, tTenantID, tLoginID, String.valueOf(pDoRegist)));

			WebService tWebService = new WebService();
			tWebService.NameSpace = "http://tempuri.org/";
			tWebService.MethodName = "RegistPNDevice";
			tWebService.SoapAction = "http://tempuri.org/RegistPNDevice";
			tWebService.Parameters = tParameters;
			tWebService.URI = pPushSiteUrl;
			tWebService.CallRemoteService();
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("Synchronizer.SendRegIDToProvider()", LogLevel.Error, ex.getMessage(), ex);
		}
	}

	/**
	 * POSTs MMKey=CloudCryptor(HTTP_POSTDATA) form-encoded and returns the reply text.
	 */
	private String Post(String pUrl, HashMap<String, String> pParams, int pTimeout) throws Exception
	{
		HTTP_POSTDATA tPostData = new HTTP_POSTDATA();
		tPostData.DataUpdating(pParams);
		byte[] tBody = Utility.getPostDataString(tPostData.ToMMKeyMap());

		HttpURLConnection tConnection = (HttpURLConnection) new URL(pUrl).openConnection();
		try
		{
			tConnection.setConnectTimeout(pTimeout);
			tConnection.setReadTimeout(pTimeout);
			tConnection.setRequestMethod("POST");
			tConnection.setDoOutput(true);
			tConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream tOutput = tConnection.getOutputStream();
			tOutput.write(tBody);
			tOutput.close();

			if (tConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException(String.format("HTTP %d", tConnection.getResponseCode()));

			InputStream tInput = tConnection.getInputStream();
			ByteArrayOutputStream tContent = new ByteArrayOutputStream();
			byte[] tBuffer = new byte[4096];
			int tCount;
			while ((tCount = tInput.read(tBuffer)) != -1)
				tContent.write(tBuffer, 0, tCount);
			tInput.close();
			return new String(tContent.toByteArray(), "UTF-8");
		}
		finally
		{
			tConnection.disconnect();
		}
	}
}
