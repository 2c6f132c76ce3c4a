/*
 * Shows either a web address or Base64-encoded Html in a WebView, with a bottom toolbar for back,
 * forward and sharing the shown content. SetValue reads URI, Html and option keys from the
 * transfer data and hands them to InitWebView, which rebuilds the views and passes the chosen
 * value to LoadPage. LoadPage copies a local file or writes the Html into the TempHtml folder, and
 * that copy becomes gFile, which the share button sends as Base64. The page script reaches Java
 * through the "mcloud" bridge, and its login action runs only when the host of gPageUrl (set as
 * each page starts) matches the host of gValue. Two statics are shared with other classes: the
 * pending upload callback, and a flag saying whether a finger is down on the control.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarenor.Mobile.Android.MCloud.Activities.AppMenu;
import com.drarenor.Mobile.Android.MCloud.Activities.Render;
import com.drarenor.Mobile.Android.MCloud.ControlData.WebViewControlData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.drarenor.Mobile.java.Security.CloudCryptor;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class DrareNorWebViewControl extends DrareNorControl {

	/**
	 * Request code that all three openFileChooser variants pass to startActivityForResult; the
	 * hosting activity must match on it to answer the pending upload.
	 */
	public static final int FILECHOOSER_RESULTCODE = 20140707;
	/**
	 * Request code used when the MCRENDER bridge action starts Render for a result.
	 */
	public static final int WebViewActivity = 753;
	/**
	 * File-URL form of the TempHtml folder, used as base and history URL for inline Html so that
	 * relative links in it resolve against this folder.
	 */
	private final String gHtmlFilePath = "file:///sdcard/Download/TempHtml/";
	/**
	 * Filesystem folder that receives copied files and written Html; the copy and write methods
	 * create it on demand.
	 */
	private final String gAbsolutePath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Download/TempHtml";
	/**
	 * Static, so the callback outlives the chooser activity; each openFileChooser call overwrites
	 * it, so only the latest request can be answered.
	 */
	public static ValueCallback<Uri> UploadMessage_ForADWeb = null;
	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on this control; static, so all
	 * instances share one flag.
	 */
	public static boolean IsWebView = false;

	private WebView gWebView = null;
	private Button gBtnPre = null;
	private Button gBtnNext = null;
	private Button gBtnRight = null;// shares the current page through a SharedDialog

	/**
	 * The URI, or the decoded Html, that InitWebView chose; it stays "" while none is given.
	 */
	private String gValue = "";
	// The page that the view shows now, from the moment it starts to load.
	private String gPageUrl = "";
	/**
	 * Local copy used for sharing; null until CopyFile or WriteFileFromHtml succeeds.
	 */
	private File gFile = null;

	public DrareNorWebViewControl(Context pContext) {
		super(pContext);
		Initialize();

	}

	/**
	 * tParams must hold a non-null URI, because equals is called on it; Html is read only when URI
	 * is "" and must then be non-null too.
	 */
	public void InitWebView(HashMap<String, String> tParams) {

		// Each value handed on (Render, SetValue) builds the page anew.
		removeAllViews();
		gWebView = new WebView(gContext);
		gBtnPre = new Button(gContext);
		gBtnNext = new Button(gContext);
		gBtnRight = new Button(gContext);
		gBtnRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View pView) {
				String tFileName = "";
				String tFileData = "";
				String tInvokeType = "Browser;Email;Print";
				if (gValue.startsWith("http")) {
					tFileName = gValue.split("[/]")[(gValue.split("[/]").length - 1)];
					tFileData = gValue;
				} else {
					// A page whose copy failed has no file to share.
					if (gFile == null)
						return;
					tFileName = gFile.getName();
					tFileData = GetBase64Str();
				}
				SharedDialog tSharedDialog = new SharedDialog(gContext);
				tSharedDialog.SetInvokeType(tInvokeType);
				tSharedDialog.SetFileName(tFileName);
				tSharedDialog.SetValue(tFileData);
				tSharedDialog.show();

			}
		});
		// Without a navigation bar the share button stays INVISIBLE and keeps its space, while the
		// arrows become GONE.
		gBtnRight.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams tRelaytiveLayout = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tRelaytiveLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Keeps the WebView above the toolbar through id 555; the rule is resolved at layout, so
		// it may name the toolbar before it is added.
		tRelaytiveLayout.addRule(RelativeLayout.ABOVE, 555);
		this.addView(gWebView, tRelaytiveLayout);

		LinearLayout tToolBar = new LinearLayout(gContext);
		tToolBar.setOrientation(LinearLayout.HORIZONTAL);

		
		gBtnPre.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
				gContext, "leftarrow48hp"));
		gBtnNext.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(
				gContext, "rightarrow48hp"));
	

		tToolBar.addView(gBtnPre, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tToolBar.addView(gBtnNext, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		gBtnRight.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(gContext, "weblink48np"));
		tToolBar.addView(gBtnRight, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Must match the ABOVE rule given to the WebView.
		tToolBar.setId(555);
		RelativeLayout.LayoutParams tRelaytiveLayout1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tRelaytiveLayout1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.addView(tToolBar, tRelaytiveLayout1);

		gBtnPre.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View pView) {
				if (gWebView.canGoBack()) {
					gWebView.goBack();
				}
			}
		});

		gBtnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View pView) {
				if (gWebView.canGoForward()) {
					gWebView.goForward();
				}
			}
		});

		// Boolean.valueOf is true only for "true" in any case, so a missing or other value gives
		// false.
		final boolean tIsScriptEnabled = Boolean.valueOf(tParams
				.get("IsScriptEnabled"));
		final boolean tIsShowNavigationBar = Boolean.valueOf(tParams
				.get("ShowNavigationBar"));
		final String tURL = tParams.get("URI");
		String tHtml = tParams.get("Html");

		WebSettings tWebSttings = gWebView.getSettings();
		tWebSttings.setSupportZoom(true);
		tWebSttings.setBuiltInZoomControls(true);
		// With scripts off, page code cannot run, so the mcloud bridge below goes unused.
		tWebSttings.setJavaScriptEnabled(tIsScriptEnabled);
		tWebSttings.setDefaultTextEncodingName("utf-8");
		tWebSttings.setLoadWithOverviewMode(true);
		tWebSttings.setUseWideViewPort(true);

		if (tIsShowNavigationBar) {
			gBtnPre.setVisibility(View.VISIBLE);
			gBtnNext.setVisibility(View.VISIBLE);
			gBtnRight.setVisibility(View.VISIBLE);
		} else {
			gBtnPre.setVisibility(View.GONE);
			gBtnNext.setVisibility(View.GONE);
		}
		// This client records gPageUrl, which the bridge's login check depends on.
		gWebView.setWebViewClient(new DrareNorWebViewClient());
		// Page script sees this object as window.mcloud; only methods marked @JavascriptInterface
		// are reachable from it.
		gWebView.addJavascriptInterface(new JavaScriptInterface(gContext),
				"mcloud");

		// Each overload stores the callback in the static and starts a chooser. gContext must be
		// an Activity for these casts to work.
		gWebView.setWebChromeClient(new WebChromeClient() {

			// The undocumented magic method override
			// Eclipse will swear at you if you try to put @Override here
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				UploadMessage_ForADWeb = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				Bundle tExtras = new Bundle();
				// The WebView's callback is seldom Serializable; Render takes it from the static.
				if (UploadMessage_ForADWeb instanceof Serializable) {
					tExtras.putSerializable("UploadMessage",
							(Serializable) UploadMessage_ForADWeb);
				}
				i.putExtras(tExtras);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				((Activity) gContext)
						.startActivityForResult(
								Intent.createChooser(i, "File Chooser"),
								FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback uploadMsg,
					String acceptType) {
				UploadMessage_ForADWeb = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				Bundle tExtras = new Bundle();
				// The WebView's callback is seldom Serializable; Render takes it from the static.
				if (UploadMessage_ForADWeb instanceof Serializable) {
					tExtras.putSerializable("UploadMessage",
							(Serializable) UploadMessage_ForADWeb);
				}
				i.putExtras(tExtras);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				// The accept type is ignored; this variant offers every file type, while the other
				// two offer images only.
				i.setType("*/*");
				((Activity) gContext)
						.startActivityForResult(
								Intent.createChooser(i, "File Browser"),
								FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				UploadMessage_ForADWeb = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				((Activity) gContext).startActivityForResult(
						Intent.createChooser(i, "File Chooser"),
						FILECHOOSER_RESULTCODE);
			}
		});

		// A non-empty URI wins; Html is used only when URI is "".
		if (tURL.equals("")) {
			try {
				if (tHtml.equals("")) {
					tHtml = "";
				} else {
					// If the Base64 is bad, gValue keeps its earlier value; on a fresh control
					// that is "", so the empty-content dialog below also shows.
					tHtml = new String(Base64.decode(tHtml));
				}
				gValue = tHtml;
			} catch (Exception ex) {
				new AlertDialog.Builder(gContext).setMessage("Html\u8f49\u78bc\u932f\u8aa4!")
						.setPositiveButton(
								ResourceWrapper.GetString(gContext,
										"OpenQuery_Confirm"),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface pDialog,
											int pWhich) {
									}
								}).create().show();
			}
		} else {
			gValue = tURL;
		}
		// With nothing to show, only a dialog appears and the WebView stays blank.
		if (gValue.equals("")) {
			new AlertDialog.Builder(gContext)
					.setMessage("\u7db2\u5740\u5167\u5bb9\u70ba\u7a7a")
					.setPositiveButton(
							ResourceWrapper.GetString(gContext,
									"OpenQuery_Confirm"),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface pDialog,
										int pWhich) {
								}
							}).create().show();
		} else {
			LoadPage(gValue);
		}
	}

	private void Initialize() {
		gControlData = new WebViewControlData();
	}

	/**
	 * Left empty; loading happens through SetValue and InitWebView.
	 */
	public void Render() {

	}

	public void SetValue() {
		// A reply's URI or Html is handed on, so its page loads wherever the web view stands.
		DrareNorTransferData tData = GetValue();
		// GetValueByKey must return non-null strings here; when both URI and Html are empty, the
		// current page stays.
		if (!tData.GetValueByKey("URI").equals("") || !tData.GetValueByKey("Html").equals("")) {
			HashMap<String, String> tParams = new HashMap<String, String>();
			for (String tKey : new String[] { "URI", "Html", "IsScriptEnabled", "ShowNavigationBar" })
				tParams.put(tKey, tData.GetValueByKey(tKey));
			InitWebView(tParams);
		}
		SetAttribute("NeedClear", "true");
	}

	private void LoadPage(String pURL) {
		if (pURL.startsWith("http://") || pURL.startsWith("https://")) {
			gWebView.loadUrl(pURL);
		} else if (pURL.startsWith("file://")) {
			CopyFile(Uri.parse(pURL));
			gWebView.loadUrl(pURL);
		} else {
			Date tDate = new Date();
			SimpleDateFormat tSDF = new SimpleDateFormat("yyyyMMddHHmmss");
			String tFiletName = tSDF.format(tDate) + ".htm";
			WriteFileFromHtml(pURL, tFiletName);
			// The Html string itself is displayed; the written file serves only for sharing and as
			// the history URL.
			gWebView.loadDataWithBaseURL(gHtmlFilePath, pURL, "text/html",
					"UTF-8", gHtmlFilePath + tFiletName);
		}
	}

	/**
	 * Deletes an earlier copy with the same name so that the new copy replaces it; on any failure
	 * the exception is swallowed and gFile keeps its earlier value.
	 */
	private void CopyFile(Uri pUri) {
		File tSrcFile = GetFileFromUri(pUri);
		File tTarFile = new File(gAbsolutePath, tSrcFile.getName());
		if (tTarFile.exists()) {
			tTarFile.delete();
		}

		new File(gAbsolutePath).mkdirs();
		try (FileInputStream fis = new FileInputStream(tSrcFile);
				FileOutputStream fos = new FileOutputStream(tTarFile)) {
			int size;
			byte[] buffer = new byte[2048];
			// Copies in 2048-byte chunks until read returns -1 at end of file.
			while ((size = fis.read(buffer, 0, buffer.length)) != -1) {
				fos.write(buffer, 0, size);
			}
			gFile = tTarFile;
		} catch (Exception ex) {

		}
	}

	private File GetFileFromUri(Uri pUri) {
		File tResult = null;
		String tSrcPath = "";
		boolean tIsMediaUri = false;
		try {
			ContentResolver tContentResolver = gContext.getContentResolver();
			Cursor tCursor = tContentResolver.query(pUri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null,
					null, null);
			tCursor.moveToFirst();
			tSrcPath = tCursor.getString(0);
			tCursor.close();
			tIsMediaUri = true;
		} catch (Exception ex) {

		}

		if (!tIsMediaUri) {
			tSrcPath = pUri.getPath();
		}

		tResult = new File(tSrcPath);

		return tResult;
	}

	/**
	 * Reads all of gFile into memory and Base64-encodes it; returns "" on any error.
	 */
	private String GetBase64Str() {
		String tResult = "";
		try {
			FileInputStream tFIS = new FileInputStream(gFile);
			ByteArrayOutputStream tBAOS = new ByteArrayOutputStream();
			byte[] tBuffer = new byte[1024];
			int len;
			while ((len = tFIS.read(tBuffer)) > 0) {
				tBAOS.write(tBuffer, 0, len);
			}
			tResult = Base64.encode(tBAOS.toByteArray());
		} catch (Exception e) {
		}
		return tResult;
	}

	/**
	 * Writes only when no file of that name exists. Two Html loads in the same second share a
	 * name, so the second keeps the first's file, yet gFile still points at it.
	 */
	public void WriteFileFromHtml(String pHtmlCode, String pFileName) {
		try {
			final File tDir = new File(gAbsolutePath);
			if (!tDir.exists()) {
				tDir.mkdirs();
			}
			final File tOutputFile = new File(gAbsolutePath, pFileName);
			if (!tOutputFile.exists()) {
				BufferedWriter tWriter = new BufferedWriter(new FileWriter(
						tOutputFile));
				tWriter.write(pHtmlCode);
				tWriter.close();
			}
			gFile = tOutputFile;
		} catch (IOException ex) {
			LogContext.GetCurrent().Write("AppMenu - BackUpUserConfig()",
					LogLevel.Error, ex.toString());
		}
	}

	/**
	 * Only records the touch state; the super call decides interception, so child views still get
	 * their events.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			IsWebView = true;
			break;
		case MotionEvent.ACTION_UP:
			IsWebView = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			IsWebView = false;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	// releases the WebView once the zoom controls timeout has passed
	public void OnDestory() {
		// Cache, history and the two WebView databases are wiped at once; only the destroy waits.
		gWebView.clearCache(true);
		gWebView.clearHistory();
		gContext.deleteDatabase("webview.db");
		gContext.deleteDatabase("webviewCache.db");
		gWebView.cancelLongPress();
		gWebView.clearView();
		// ViewConfiguration gives this timeout in milliseconds.
		long timeout = ViewConfiguration.getZoomControlsTimeout();
		final Timer tTimer = new Timer();
		tTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// The WebView is destroyed on its own (UI) thread; the timer's thread then ends.
				tTimer.cancel();
				((Activity) gContext).runOnUiThread(new Runnable() {
					public void run() {
						gWebView.destroy();
						gWebView = null;
					}
				});
			}

		}, timeout);
	}

	private class DrareNorWebChromeClient extends WebChromeClient {

		/**
		 * Returning true stops the WebView from showing its own alert; the message appears in a
		 * native dialog with localized title and button.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {

			AlertDialog.Builder tBuilder = new AlertDialog.Builder(gContext);

			tBuilder.setTitle(ResourceWrapper.GetString(gContext,
					"WebView_Msg"));
			tBuilder.setMessage(message);
			tBuilder.setPositiveButton(
					ResourceWrapper.GetString(gContext, "WebView_Ok"),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).show();
			tBuilder.setCancelable(false);
			result.cancel();
			return true;
		}

	}

	private class DrareNorWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView pView, String pUrl) {
			super.onPageFinished(pView, pUrl);
		}

		@Override
		public void onPageStarted(WebView pView, String pUrl, Bitmap pFavicon) {
			super.onPageStarted(pView, pUrl, pFavicon);
			// Set at each page start, including redirects, so the bridge always sees the page that
			// is now loading.
			gPageUrl = pUrl;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView pView, String pUrl) {
			// Returning true means the link was handled here; false lets the WebView load it.
			boolean tResult = false;
			// tel: links open the dialer
			if (pUrl.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl));
				((Activity) gContext).startActivity(intent);
				tResult = true;
			}
			// mailto: links start the mail app
			else if (pUrl.startsWith("mailto:")) {
				String tMailTo = pUrl.substring(pUrl.indexOf("mailto:")
						+ "mailto:".length());
				Intent tIntent = new Intent(Intent.ACTION_SEND);
				tIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { tMailTo });
				tIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				tIntent.putExtra(Intent.EXTRA_TEXT, "");
				tIntent.setType("text/html");
				((Activity) gContext).startActivity(Intent.createChooser(
						tIntent, "\u9078\u64c7"));
				tResult = true;
			}
			else if (pUrl.startsWith("http://")
					|| pUrl.startsWith("https://")) {
				// Decoding first turns an encoded § back into the character, so the split below
				// can find it.
				String tUrl = URLDecoder.decode(pUrl);
				// a "§target=blank" suffix opens the link outside the WebView
				if (tUrl.split("[§]").length == 2) {
					if (tUrl.split("[§]")[1].contains("target=")
							&& tUrl.split("[§]")[1].replace("target=", "")
									.equals("blank")) {
						Intent tIntent = new Intent(Intent.ACTION_VIEW);
						tIntent.setData(Uri.parse(tUrl.split("[§]")[0]));
						((Activity) gContext)
								.startActivity(Intent.createChooser(tIntent,
										"\u9078\u64c7"));
						tResult = true;
					} else {
						// The default WebViewClient answer is false whatever URL is passed, so the
						// WebView goes on to load the link itself.
						tResult = super.shouldOverrideUrlLoading(pView,
								tUrl.split("[§]")[0]);
					}
				} else {
					tResult = super.shouldOverrideUrlLoading(pView, tUrl);
				}
			} else {
				tResult = super.shouldOverrideUrlLoading(pView, pUrl);
			}

			return tResult;
		}

	}


	/** The host of pUrl; "" for none, as for the app's own copy of the Html it was given. */
	private static String HostOf(String pUrl) {
		String tHost = pUrl == null ? null : Uri.parse(pUrl).getHost();
		return tHost == null ? "" : tHost;
	}

	/**
	 * Bridge object for page script; its own gContext field is given the same context as the
	 * control's.
	 */
	public class JavaScriptInterface {

		Context gContext;

		JavaScriptInterface(Context pContext) {

			gContext = pContext;

		}

		@JavascriptInterface
		public void gotoPageWithParams(String pUri, String pJsonData) {

			if (pUri.equals("MCLOGIN")) {
				// Only a page on the host that the form gave may store login data, not one
				// reached from it. gValue keeps the given URI (or Html, which has no host).
				if (!HostOf(gPageUrl).equalsIgnoreCase(HostOf(gValue))) {
					return;
				}

				HashMap<String, String> tLoginInfo = new HashMap<String, String>();
				try {
					// Lets the page pass single-quoted JSON, such as {'loginid':'u1'}, which
					// becomes {"loginid":"u1"}; a quote inside a value is swapped too.
					String s = pJsonData.replace("'", "\"").trim();
					JSONObject tLoginData = new JSONObject(s);

					tLoginInfo.put("UserID", tLoginData.get("loginid")
							.toString());
					// Only the password is stored encrypted. A missing key throws before
					// setConfig, so nothing is saved, yet the activity still finishes.
					tLoginInfo.put("Password", CloudCryptor.encrypt(tLoginData
							.get("pwd").toString()));
					tLoginInfo.put("Language", tLoginData.get("lang")
							.toString());
					tLoginInfo.put("MiddlewareUrl", tLoginData.get("server")
							.toString());

					ConfigurationContext.getCurrent().setConfig(
							Scope.UserCurrent, Category.LoginInfo, tLoginInfo);
				} catch (Exception ex) {

				}
				((Activity) gContext).finish();
			} else if (pUri.equals("MCMENU")) {

				// CLEAR_TOP brings an existing AppMenu forward and closes the activities above it.
				Intent tIntent = new Intent(Utility.CurrentContext,
						AppMenu.class);
				tIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				gContext.startActivity(tIntent);

			} else if (pUri.equals("MCRENDER")) {

				// Stay "" when the JSON lacks MMPT or MMPID or fails to parse.
				String tMM_PTValue = "";
				String tMM_PIDValue = "";

				try {
					String s = pJsonData.replace("'", "\"").trim();

					JSONObject obj = new JSONObject(s);

					tMM_PTValue = obj.get("MMPT").toString();
					tMM_PIDValue = obj.get("MMPID").toString();

				} catch (Exception ex) {

				}

				String tKey = "ADWebRender";

				JSONObject jsonObject = new JSONObject();

				try {
					jsonObject.put(tKey, String.format("MM_PT=%s\u251cMM_PID= %s",
							tMM_PTValue, tMM_PIDValue));
				} catch (JSONException e) {
				}

				// The key name and the JSON payload are both stored before Render starts, so they
				// are in place when it opens.
				ConfigurationContext
						.getCurrent()
						.setConfig(Scope.SystemPersistence,
								Category.PushNotification, "PushCastKey", tKey);

				ConfigurationContext
						.getCurrent()
						.setConfig(Scope.SystemPersistence,
								Category.PushNotification, "PushCast",
								jsonObject.toString());

				Intent tIntent = new Intent(gContext, Render.class);
				tIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				((Activity) gContext)
						.startActivityForResult(tIntent, WebViewActivity);
				((Activity) gContext).finish();

			}

		}
	}

}
