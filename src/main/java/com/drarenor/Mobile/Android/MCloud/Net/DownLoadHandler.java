/*
 * Downloads files from URLs that the identity middleware builds with getDownloadUrl.
 * DownloadCustomicon returns the downloaded bytes. DownloadMCloudFile writes them into the local
 * attachments directory and can post a system notification that opens the file in a viewer chosen
 * by its extension. Every request is a GET with an MCDown header from Utility.BuildDownloadParams.
 * The HTTP status of the latest response is stored in one instance field that
 * GetConnectResponseCode reads, so that getter only reflects downloads made earlier on the same
 * instance. The public methods log failures and return null or false instead of throwing.
 */
package com.drarenor.Mobile.Android.MCloud.Net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.Accesses.HttpClient;
import com.drarenor.Mobile.Android.Accesses.HttpRequest;
import com.drarenor.Mobile.Android.Accesses.HttpResponse;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 提供下載相關功能
 */
public class DownLoadHandler {
	/**
	 * Status code of the last response received by DownloadCustomicon or Download. It stays 0
	 * until a response arrives and is not reset when a later request fails before responding, so
	 * it may then still hold an earlier request's code.
	 */
	private int gURLResponseCode = 0;

	/**
	 * Splits the query on '&' and each pair on '=', then URL-decodes the value, so "a=1&b=x%20y"
	 * yields {a=1, b=x y}. A pair with no value, such as "a=", has no index 1 and throws
	 * ArrayIndexOutOfBoundsException. If a name appears twice, the later value overwrites the
	 * earlier one.
	 */
	private HashMap<String, String> GetQueryMap(String query) {
		String[] params = query.split("&");
		HashMap<String, String> map = new HashMap<String, String>();
		for (String param : params) {
			String name = param.split("=")[0];
			String value = param.split("=")[1];
			value = URLDecoder.decode(value);
			map.put(name, value);
		}
		return map;
	}

	/**
	 * 下載使用者客製化的圖示
	 * 
	 * @param pUrl
	 *            URL路徑
	 * @param pFileName
	 *            下載檔案名稱
	 * @return 下載的內容，失敗時為null
	 */
	public byte[] DownloadCustomicon(String pUrl, String pFileName) {
		try {

			// A blank URL or file name returns null before any network call. A null argument
			// throws NullPointerException here, which the outer catch logs and turns into null.
			if (pUrl.trim().equals("") || pFileName.trim().equals(""))
				return null;

			// Turns HTML-escaped ampersands back into '&' so the query separators survive, e.g.
			// "a=1&amp;b=2" becomes "a=1&b=2".
			pUrl = pUrl.trim().replace("&amp;", "&");
			String tUrl = IdentityContext.getCurrent().getMiddleware().getDownloadUrl(pUrl, pFileName);
			try {
				URL tFileUrl = new URL(tUrl);
				HttpRequest request = new HttpRequest(tFileUrl);
				request.setMethod(HttpRequest.HttpMethod.GET);
				request.setHeader("MCDown", Utility.BuildDownloadParams());
				HttpClient client = new HttpClient();
				HttpResponse response = client.send(request);
				gURLResponseCode = response.getStatusCode();
				return response.getContent();
			} catch (Exception ex) {
				LogContext.GetCurrent().Write("DownloadHandler.DownloadCustomicon", LogLevel.Error, ex.getMessage(), ex);

				// Rethrown so the outer catch logs it a second time and the method returns null.
				throw ex;
			}

		} catch (Exception ex) {
			LogContext.GetCurrent().Write("DownLoadHandler.DownloadCustomicon", LogLevel.Error, ex.getMessage(), ex);
		}
		return null;
	}

	/**
	 * 下載雲端路徑檔案至Application的Attachments資料夾
	 * 
	 * @param pContext
	 *            Activity Context
	 * @param pUrl
	 *            下載的自訂頁面中控制項的CallBackData的值
	 * @param pFileName
	 *            下載的自訂頁面中控制項的FilePath的值
	 * @param pIsNotify
	 *            是否通知
	 * @return 是否成功
	 */
	public boolean DownloadMCloudFile(Context pContext, String pUrl, String pFileName, boolean pIsNotify) {
		try {

			// Blank input returns false without touching storage or the network.
			if (pUrl.trim().equals("") || pFileName.trim().equals(""))
				return false;

			// After the ampersands are unescaped, the steps below resolve the attachment path,
			// build the download URL, write the file, and notify only when pIsNotify is set. Any
			// exception from these steps, including one that Download rethrows, ends in the catch
			// and yields false.
			pUrl = pUrl.trim().replace("&amp;", "&");

			// 下載檔案路徑建構
			String tFilePath = LocalRepository.GetCurrent().GetAttachmentsDirectory().Get(pFileName, true).GetFilePath();
			// 下載檔案路徑建構成功

			// 下載檔案路徑的URL位置
			String tFileUrl = IdentityContext.getCurrent().getMiddleware().getDownloadUrl(pUrl, pFileName);
			// !下載檔案路徑的URL位置

			// 下載檔案
			Download(tFileUrl, tFilePath);
			// !下載檔案

			// 是否需要通知下載完成
			if (pIsNotify)
				Notify(pContext, LocalRepository.GetCurrent().GetAttachmentsDirectory().Get(pFileName, false).GetFilePath().toString(), pFileName);
			// !是否需要通知下載完成

			return true;
		} catch (Exception ex) {
			LogContext.GetCurrent().Write("DownloadHandler.DownloadMCloudFile", LogLevel.Error, ex.getMessage(), ex);
		}
		return false;
	}

	/**
	 * 建構MCloud下載URL路徑(by 下載的自訂頁面中控制項的CallBackData的值與FilePath的值)
	 * 
	 * @param pUrl
	 *            下載的自訂頁面中控制項的CallBackData的值
	 * @param pFileName
	 *            下載的自訂頁面中控制項的FilePath的值
	 * @return 建構後的URL
	 */
	public String CombineMCloudURL(String pUrl, String pFileName) {
		// Returns an empty string, not null, when either argument is blank. Otherwise it returns
		// the same URL the download methods request, after the same &amp; unescaping.
		String tFileUrl = "";
		
		if (!pUrl.trim().equals("") && !pFileName.trim().equals("")) {
			pUrl = pUrl.trim().replace("&amp;", "&");			
			tFileUrl = IdentityContext.getCurrent().getMiddleware().getDownloadUrl(pUrl, pFileName);
		}
		
		return tFileUrl;
	}

	/**
	 * 建構Download所需資訊，並透過HttpClient下載
	 * 
	 * @param pUrl
	 *            MCloud下載路徑的URL
	 * @param pFilePath
	 *            要存的實體路徑
	 * @throws Exception
	 */
	private void Download(String pUrl, String pFilePath) throws Exception {
		try {
			URL tFileUrl = new URL(pUrl);
			HttpRequest request = new HttpRequest(tFileUrl);
			request.setMethod(HttpRequest.HttpMethod.GET);
			request.setHeader("MCDown", Utility.BuildDownloadParams());
			HttpClient client = new HttpClient();
			HttpResponse response = client.send(request);

			// The status code is stored but not tested, so whatever content the response carries
			// is written to pFilePath.
			gURLResponseCode = response.getStatusCode();
			// Creates or truncates the file at pFilePath. The whole body is already in memory, and
			// the loop copies it in 1024-byte chunks, e.g. a 2500-byte body is written as 1024,
			// 1024 and 452 bytes.
			FileOutputStream tOStream = new FileOutputStream(new File(pFilePath));
			InputStream tInput = new ByteArrayInputStream(response.getContent());
			byte[] tBuffer = new byte[1024];

			while (true) {
				int tLen = tInput.read(tBuffer);
				if (tLen == -1) {
					break;
				}
				tOStream.write(tBuffer, 0, tLen);
			}

			tOStream.close();
			tInput.close();
		} catch (Exception ex) {
			LogContext.GetCurrent().Write("DownloadHandler.Download", LogLevel.Error, ex.getMessage(), ex);
			// Rethrown after logging so that DownloadMCloudFile returns false.
			throw ex;
		}
	}

	/**
	 * 辨別檔案類型的並回傳Intent
	 * 
	 * @param pFolder
	 *            該檔案的資料夾實體路徑
	 * @param pFileName
	 *            檔案名稱
	 * @return 該檔案的類型Intent
	 */
	private Intent IdentifyOpenFile(String pFolder, String pFileName) {
		Intent intent = new Intent("android.intent.action.VIEW");
		File f1 = new File(String.format("%s%s", pFolder, pFileName));
		String vlowerFileName = pFileName.toLowerCase();

		if (vlowerFileName.endsWith("mpg") || vlowerFileName.endsWith("mp4")) {
			intent.setDataAndType(Uri.fromFile(f1), "video/*");
		} else if (vlowerFileName.endsWith("mp3")) {
			intent.setDataAndType(Uri.fromFile(f1), "audio/*");
		} else if (vlowerFileName.endsWith("bmp") || vlowerFileName.endsWith("gif") || vlowerFileName.endsWith("jpg") || vlowerFileName.endsWith("png")) {
			intent.setDataAndType(Uri.fromFile(f1), "image/*");
		} else if (vlowerFileName.endsWith("txt") || vlowerFileName.endsWith("html")) {
			intent.setDataAndType(Uri.fromFile(f1), "text/*");
		} else if (vlowerFileName.endsWith("pdf")) {
			intent.setDataAndType(Uri.fromFile(f1), "application/pdf");
		} else if (vlowerFileName.endsWith("doc") || vlowerFileName.endsWith("docx")) {
			intent.setDataAndType(Uri.fromFile(f1), "application/msword");
		} else if (vlowerFileName.endsWith("xls") || vlowerFileName.endsWith("xlsx")) {
			intent.setDataAndType(Uri.fromFile(f1), "application/vnd.ms-excel");
		} else if (vlowerFileName.endsWith("ppt") || vlowerFileName.endsWith("pptx")) {
			intent.setDataAndType(Uri.fromFile(f1), "application/vnd.ms-powerpoint");
		} else if (vlowerFileName.endsWith("apk")) {
			intent.setDataAndType(Uri.fromFile(f1), "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(f1), "application/*");
		}
		return intent;
	}

	/**
	 * 通知檔案下載完成
	 * 
	 * @param context
	 *            Activity Context
	 * @param folder
	 *            實體資料夾路徑
	 * @param filename
	 *            檔案名稱
	 */
	private void Notify(Context context, String folder, String filename) {
		long when = System.currentTimeMillis();
		// 載入下載完成的ICON、通知內容，與顯現時間
		Notification notification = new Notification(ResourceWrapper.GetIDFromDrawable(context, "icon"), filename, when);

		// 點選後自動移除通知
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// The title string resource is found by name through ResourceWrapper using context, but
		// its text is read from Utility.CurrentContext's resources.
		CharSequence contentTitle = Utility.CurrentContext.getResources().getString(ResourceWrapper.GetIDFromString(context, "DownLoadHandler_DownLoadComplete"));
		CharSequence contentText = filename;
		// 開啟檔案的Intent，路徑中若含檔名則先移除
		Intent notificationIntent = IdentifyOpenFile(folder.contains(filename) ? folder.replace(filename, "") : folder, filename);
		// The caller passes the full file path as folder, and removing filename from it leaves the
		// directory that IdentifyOpenFile joins back to the name.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

		Uri vConnUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(ResourceWrapper.GetIDFromDrawable(context, "icon")).setVibrate(new long[] { 0, 100, 200, 300 }).setSound(vConnUri)
				.setAutoCancel(true).setContentTitle(contentTitle).setContentText(contentText)
				.setContentIntent(contentIntent);

		NotificationManager tNotMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 1 makes each new download-complete notification replace the previous one
		// instead of stacking.
		tNotMgr.notify(1, mBuilder.build());
	}

	/**
	 * 取得下載的連線回應碼
	 * 
	 * @return int型別 回應碼
	 */
	public int GetConnectResponseCode() {
		// Returns 0 if no request on this instance has received a response yet.
		return gURLResponseCode;
	}
}
