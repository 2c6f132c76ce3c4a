package com.drarenor.Mobile.Android.MCloud.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.NavigateControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.SharedDialog;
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
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class DrareNorWebViewActivity extends AbsBaseActivity{
	
	private WebView gWebView=null;
	private Button  gBtnPre=null;
	private Button  gBtnNext=null;
	private LinearLayout gTitlePanel= null;  
	/**
	 * The temp folder as a file URL; raw HTML is loaded with this as its base URL, so relative
	 * links in it resolve there.
	 */
	@SuppressLint("SdCardPath")
	private final String gHtmlFilePath="file:///sdcard/Download/TempHtml/";
	/**
	 * The temp folder as a file-system path, where CopyFile and WriteFileFromHtml write and which
	 * onDestroy deletes.
	 */
	private final String gAbsolutePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/TempHtml";
	private NavigateControl gNavigateControl=null;
	/**
	 * Result code set on every path that closes this activity, and the request code used when
	 * starting Render.
	 */
	public static final int WebViewActivity=753;
	/**
	 * First holds the decoded HTML or the URI given at start, then is replaced by each finished
	 * page's URL; the share button reads it to choose between sending a URL and sending gFile.
	 */
	private String gValue="";
	// The page that the view shows now, from the moment it starts to load.
	private String gPageUrl="";
	/**
	 * The local copy made by CopyFile or WriteFileFromHtml; it stays null for http pages and when
	 * copying fails.
	 */
	private File gFile=null;  
	private final static int FILECHOOSER_RESULTCODE=1;


	/**
	 * Upload callback waiting for the file chooser; openFileChooser sets it and onActivityResult
	 * answers and clears it.
	 */
	private ValueCallback<Uri> mUploadMessage;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(requestCode==FILECHOOSER_RESULTCODE){
			if (null == mUploadMessage) return;
	        // A cancelled chooser or a missing intent gives null, so the page's file input is
	        // still answered.
	        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
	        mUploadMessage.onReceiveValue(result);
	        // Cleared so that a later result that arrives without a new chooser stops at the null
	        // check above.
	        mUploadMessage = null;
	    }
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);		
		this.setContentView(ResourceWrapper.GetIDFromLayout(this, "webview_activity"));
		this.Initialize();
	}
	
	private void Initialize(){
		gTitlePanel=(LinearLayout)this.findViewById(ResourceWrapper.GetIDFromID(this, "WebViewActivityTitlePanel"));
		gWebView=(WebView)this.findViewById(ResourceWrapper.GetIDFromID(this, "WebViewActivityPanel"));
		gBtnPre=(Button)this.findViewById(ResourceWrapper.GetIDFromID(this, "BtnPreWebViewActivity"));
		gBtnNext=(Button)this.findViewById(ResourceWrapper.GetIDFromID(this, "BtnNextWebViewActivity"));

		this.SetNavigationControl();
		
		gBtnPre.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View pView) {
				if(gWebView.canGoBack()){
					gWebView.goBack();
				}
			}
    		
    	});
    	
		gBtnNext.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View pView) {
				if(gWebView.canGoForward()){
					gWebView.goForward();
				}
			}
    		
    	});
		
		String tURI="";
		String tHtml="";
		String tIsShowNavigationBar="";
		String tIsScriptEnable="true";
		
		// Expects the activity to be started with an extras bundle; "URI" takes precedence over
		// "Html" further down.
		if(this.getIntent().getExtras().containsKey("URI")){
			tURI=this.getIntent().getExtras().getString("URI");	
		}
		
		if(this.getIntent().getExtras().containsKey("Html")){
			tHtml=this.getIntent().getExtras().getString("Html");
		}
		
		if(this.getIntent().getExtras().containsKey("ShowNavigationBar")){
			tIsShowNavigationBar=this.getIntent().getExtras().getString("ShowNavigationBar");			
		}
		
		// Only the text "true", in any case, shows the back and forward buttons; a missing extra
		// leaves "" and hides them.
		if(tIsShowNavigationBar.toLowerCase().equals("true")){
			gBtnPre.setVisibility(View.VISIBLE);
			gBtnNext.setVisibility(View.VISIBLE);
		}
		else{
			gBtnPre.setVisibility(View.GONE);
			gBtnNext.setVisibility(View.GONE);
		}
		
 		
		WebSettings tWebSttings=gWebView.getSettings();
		tWebSttings.setSupportZoom(true);
		tWebSttings.setBuiltInZoomControls(true);
		// tIsScriptEnable is fixed to "true" here, so JavaScript is enabled.
		tWebSttings.setJavaScriptEnabled(tIsScriptEnable.toLowerCase().equals("false")==true ? false : true);
		tWebSttings.setDefaultTextEncodingName("utf-8");
		tWebSttings.setLoadWithOverviewMode(true); 
		tWebSttings.setUseWideViewPort(true);
		
		gWebView.setWebViewClient(new DrareNorWebViewClient());
		// Exposes the JavaScriptInterface to page scripts as the global object "mcloud".
		gWebView.addJavascriptInterface(new JavaScriptInterface(this), "mcloud");
		
		// The openFileChooser overloads match the signatures the WebView calls for an upload
		// field; the two-argument one accepts any file type and the others accept images only, and
		// each one's result comes back through onActivityResult.
		gWebView.setWebChromeClient(new WebChromeClient() {
			
				public void openFileChooser(ValueCallback<Uri> uploadMsg){
			        mUploadMessage = uploadMsg;
			        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			        i.addCategory(Intent.CATEGORY_OPENABLE);
			        i.setType("image/*");
			        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
			    }

			    public void openFileChooser(ValueCallback uploadMsg, String acceptType){
			        mUploadMessage = uploadMsg;
			        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			        i.addCategory(Intent.CATEGORY_OPENABLE);
			        i.setType("*/*");
			        startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
			    }

			    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			        mUploadMessage = uploadMsg;
			        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			        i.addCategory(Intent.CATEGORY_OPENABLE);
			        i.setType("image/*");
			        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

			    }
			

				
		});
		// Each download URL is handed to any app that can view it; if no app can, nothing happens.
		gWebView.setDownloadListener(new DownloadListener() {   
		        @Override   
		        public void onDownloadStart(String pUrl, String pUserAgent,   
		                String pContentDisposition, String pMimetype,   
		                long pContentLength) { 
		            Intent tIntent = new Intent(Intent.ACTION_VIEW);   
		            tIntent.setData(Uri.parse(pUrl));   
		            try {
		                startActivity(tIntent);
		            } catch (ActivityNotFoundException e) {
		            }
		        }   
		    });  

		String tStrFile="";
		if(tURI.equals("")){
				try{
					// The Html extra is Base64 text; it is decoded to bytes and then to a String
					// in the platform default charset.
					tStrFile=tHtml.equals("")==true ? "" : new String(Base64.decode(tHtml));
					gValue=tStrFile;
				}
				catch(Exception ex){
					// When decoding fails, gValue stays "", so the empty-content alert below also
					// opens; either button closes with the WebViewActivity result.
					new AlertDialog.Builder(this).setMessage("Html\u8f49\u78bc\u932f\u8aa4!") 
					.setPositiveButton(ResourceWrapper.GetIDFromString(this, "OpenQuery_Confirm"), new DialogInterface.OnClickListener() {   
					    public void onClick(DialogInterface pDialog, int pWhich) {  
					    	setResult(WebViewActivity); 
					    	finish(); 
						}   
					}) 
					.create().show();
			    }
				
		}
		else{
			gValue=tURI;
		}
		
		// Empty when neither extra was given, when Html was empty, or when decoding failed.
		if(gValue.equals("")){
			new AlertDialog.Builder(this).setMessage("\u7db2\u5740\u5167\u5bb9\u70ba\u7a7a")
			.setPositiveButton(ResourceWrapper.GetIDFromString(this, "OpenQuery_Confirm"), new DialogInterface.OnClickListener() {   
			    public void onClick(DialogInterface pDialog, int pWhich) {  
			    	setResult(WebViewActivity);
			    	finish(); 
				}   
			}) 
			.create().show();
		}
		else{
			LoadPage(gValue);
		}
	}
	@SuppressLint("SimpleDateFormat")
	private void LoadPage(String pURL){
	
		if(pURL.startsWith("http")){
		    gWebView.loadUrl(pURL);
		}
		else if(pURL.startsWith("file://"))
		{
			// The copy is made before loading so that gFile exists for sharing; the WebView still
			// loads the original URL.
			this.CopyFile(Uri.parse(pURL));
			gWebView.loadUrl(pURL);
		}
		else{
			// Raw HTML: save a timestamped copy so it can be shared later
			Date tDate = new Date();   	    
	        // Two pages saved in the same second get the same name, and WriteFileFromHtml then
	        // keeps the file that is already there.
	        SimpleDateFormat tSDF=new SimpleDateFormat("yyyyMMddHHmmss");  
	        String tFiletName=tSDF.format(tDate)+".htm";      
	        WriteFileFromHtml(pURL,tFiletName);
	        // The saved file's URL is passed as the history URL, and the temp folder is the base
	        // for relative links.
	        gWebView.loadDataWithBaseURL(gHtmlFilePath,pURL,"text/html","UTF-8",gHtmlFilePath+tFiletName);
		}
	}
	
	/**
	 * Resolves the source file, removes any same-named copy, and copies it in 2048-byte chunks;
	 * gFile is set only after the whole copy succeeds, and any error leaves gFile as it was.
	 */
	private void CopyFile(Uri pUri){
		File tSrcFile=this.GetFileFromUri(pUri);
		File tTarFile=new File(gAbsolutePath, tSrcFile.getName());
		if(tTarFile.exists()==true)
			tTarFile.delete();
		
		new File(gAbsolutePath).mkdirs();
		try(FileInputStream fis = new FileInputStream(tSrcFile);
		    FileOutputStream fos = new FileOutputStream(tTarFile)){
		    byte[] buffer = new byte[2048];
		    
		    int size = 0;
		    
		    while ((size = fis.read(buffer, 0, buffer.length)) != -1) {
		        fos.write(buffer, 0, size);
		    }
		    
		    gFile=tTarFile;
		}
		catch(Exception e){}
	}
	
	private File GetFileFromUri(Uri pUri){
		Boolean tIsStatusOK=false;
		String tSrcPath="";
		try{
			// Asks the content resolver for the MediaStore DATA column, which holds a file path
			// for media content URIs.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			ContentResolver tContentResolver = this.getContentResolver();
			Cursor cursor = tContentResolver.query(pUri,filePathColumn, null, null, null);
			// A null cursor or a missing column throws here or below, and the catch sends control
			// to the fallback.
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			tSrcPath = cursor.getString(columnIndex);
			cursor.close();
			tIsStatusOK=true;
		}
		catch(Exception e){}

		// Not a media content URI: use the path as is
		if(tIsStatusOK==false){
			tSrcPath=pUri.getPath();
		}
		
		return new File(tSrcPath);
	}
	
	/**
	 * Reads all of gFile into memory and Base64-encodes it; any failure, a null gFile included,
	 * returns "".
	 */
	private String GetBase64Str(){
		String tRtn="";
		try
		{
			FileInputStream tFIS=new FileInputStream(gFile);
			ByteArrayOutputStream tBAOS=new ByteArrayOutputStream();
            byte[] tBuffer=new byte[1024];
            int len = 0;
             while ((len = tFIS.read(tBuffer)) > 0) {
            	 tBAOS.write(tBuffer, 0, len);
             }
            tRtn=Base64.encode(tBAOS.toByteArray());
			
		}
		catch(Exception e){
			
		}
		
		return tRtn;
	}
	
    /**
     * Keeps gValue, gPageUrl and the title in step with navigation, and sends non-web links to
     * other apps.
     */
    private class DrareNorWebViewClient extends WebViewClient  
    {  
    	
    	
    	
    	@Override
    	public void onPageFinished(WebView pView,String pUrl){
    		// From here on, the share button sees this URL instead of the content given at start.
    		gValue=pUrl;
    		super.onPageFinished(pView,pUrl);
    		// The title bar follows the page's own title once loading ends.
    		gNavigateControl.SetTitleName(pView.getTitle());
    	}
    	
    	@Override
    	public void onPageStarted(WebView view, final String url, Bitmap favicon){
    		super.onPageStarted(view,url,favicon);
    		gPageUrl=url;
    	}
    	
    	/**
    	 * Returning true stops the WebView from loading the link; tel and mailto links, and http
    	 * links marked for an external app, return true, while everything else uses the base
    	 * WebViewClient's answer.
    	 */
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView pView,String pUrl){
    		
    		boolean tRtn=true;
    	    if (pUrl.startsWith("tel:")) {  
    	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri  
    	                .parse(pUrl));  
    	        startActivity(intent);
    	    } else if (pUrl.startsWith("mailto:")) {  
    	    		    
    	        String tMailTo=pUrl.substring(pUrl.indexOf("mailto:")+7);
    	        
    	        Intent tIntent=new Intent(android.content.Intent.ACTION_SEND);

    	        String[] tReceiver={tMailTo};
    	        
    	        tIntent.putExtra(android.content.Intent.EXTRA_EMAIL, tReceiver);  

    	        tIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
    	        tIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
    	        tIntent.setType("text/html"); 
    	        startActivity(Intent.createChooser(tIntent, "\u9078\u64c7"));
    	        

    	    } else if (pUrl.startsWith("http://")|| pUrl.startsWith("https://")) {  
    	    	
    	    	// A "§target=blank" suffix opens the URL in an external app
    	    	pUrl=URLDecoder.decode(pUrl);
    	    	if(pUrl.split("[§]").length==2){
    	    		if(!pUrl.split("[§]")[1].contains("target=") || !pUrl.split("[§]")[1].replace("target=", "").equals("blank")){
    	    			tRtn=super.shouldOverrideUrlLoading(pView, pUrl.split("[§]")[0]);
    	    		}
    	    		else{
    	    			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);  
    	    			intent.setData(Uri.parse(pUrl.split("[§]")[0]));  
    	    			startActivity(Intent.createChooser(intent, "\u9078\u64c7"));
    	    		}
    	    	}
    	    	else{
    	    		tRtn=super.shouldOverrideUrlLoading(pView, pUrl);
    	    	}
    	    }
    	    else{
    	    	tRtn=super.shouldOverrideUrlLoading(pView, pUrl);
    	    }
    	    return tRtn; 
    	}  
    	
    } 
    
    /** The host of pUrl; "" for none, as for the app's own copy of the Html it was given. */
    private static String HostOf(String pUrl){
    	String tHost=pUrl==null ? null : Uri.parse(pUrl).getHost();
    	return tHost==null ? "" : tHost;
    }
    
    public class JavaScriptInterface{
    	
    	Context gContext;
    	
    	JavaScriptInterface(Context c){
    		gContext=c;
    	}
    	
    	@JavascriptInterface
    	public void gotoPageWithParams(String pUri,String pJsonData){
    		if(pUri.equals("MCLOGIN")){
    			// Only a page on the host that the app opened may store login data, not one reached from it.
    			if(!HostOf(gPageUrl).equalsIgnoreCase(HostOf(getIntent().getStringExtra("URI")))){
    				return;
    			}
    			HashMap<String, String> tLoginInfo=new HashMap<String, String>();
    			try{
    				// Single quotes become double quotes so that a page may pass {'loginid':'a'};
    				// quotes inside values change too.
    				String tJsonData=pJsonData.replace("'", "\"").trim();
    				JSONObject tLoginData = new JSONObject(tJsonData);
    				// A missing key throws, the catch skips storing, and the activity still
    				// finishes below.
    				tLoginInfo.put("UserID", tLoginData.get("loginid").toString());
    				// The password is stored only after CloudCryptor.encrypt has processed it.
    				tLoginInfo.put("Password", CloudCryptor.encrypt(tLoginData.get("pwd").toString()));
    				tLoginInfo.put("Language", tLoginData.get("lang").toString());
    				tLoginInfo.put("MiddlewareUrl", tLoginData.get("server").toString());
    				ConfigurationContext.getCurrent().setConfig(Scope.UserCurrent, Category.LoginInfo, tLoginInfo);
       			}
    			catch(Exception e){}
    			((Activity)gContext).finish();
    		}
    		else if(pUri.equals("MCMENU")){
    			
    			Intent tIntent=new Intent(Utility.CurrentContext,AppMenu.class);
    			// With CLEAR_TOP, an AppMenu already in the task is brought forward and the
    			// activities above it are removed.
    			tIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			gContext.startActivity(tIntent);
    			
    		}
    		else if(pUri.equals("MCRENDER")){
    			// Stay "" when the JSON is bad or lacks a key.
    			String tMM_PTValue="";
    			String tMM_PIDValue="";
    			
    			try{
    				String tJsonData=pJsonData.replace("'", "\"").trim();
    				JSONObject tData = new JSONObject(tJsonData);
        			tMM_PTValue=tData.get("MMPT").toString();
    				tMM_PIDValue=tData.get("MMPID").toString();
    			}catch(Exception ex){
    			}
    			
    			String tKey = "ADWebRender";
    			
    			JSONObject jsonObject = new JSONObject();
    			try {
    				// With MMPT "A" and MMPID "7" the value is "MM_PT=A├MM_PID= 7", with a space
    				// after the second "=".
    				jsonObject.put(tKey,String.format("MM_PT=%s├MM_PID= %s", tMM_PTValue, tMM_PIDValue));
    			} catch (JSONException e) {
    			}

    			// The value and its key are both stored under PushNotification before Render
    			// starts.
    			ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.PushNotification,"PushCast", jsonObject.toString());
    			ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.PushNotification,"PushCastKey", tKey);
    			
    			Intent tIntent=new Intent(DrareNorWebViewActivity.this,Render.class);
    			tIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			
    			DrareNorWebViewActivity.this.startActivityForResult(tIntent, WebViewActivity);
         		
    			// This activity finishes right after starting Render.
    			DrareNorWebViewActivity.this.finish();
    			
    		}
    	}
    }
   
    private class DrareNorWebChromeClient extends WebChromeClient
	{

		/**
		 * Shows a page's alert() in the app's own dialog; returning true tells the WebView the
		 * alert is handled, and result.confirm() lets the script continue.
		 */
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		{
			AlertDialog.Builder tBuilder = new AlertDialog.Builder(DrareNorWebViewActivity.this);
			tBuilder.setTitle(ResourceWrapper.GetString(DrareNorWebViewActivity.this, "WebView_Msg"));
			tBuilder.setMessage(message).setPositiveButton(ResourceWrapper.GetString(DrareNorWebViewActivity.this, "WebView_Ok"), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					result.confirm();
				}
			}).show();
			tBuilder.setCancelable(false);

			return true;

		}

	}
	
	
	/**
	 * Builds the title bar: the left button closes with the WebViewActivity result, and the right
	 * (share) button is enabled but set invisible. The "Title" and "LeftButtonText" extras are
	 * applied after Render.
	 */
	private void SetNavigationControl(){
		gNavigateControl=new NavigateControl(this);	
		gNavigateControl.SetLeftOnClickListener(new View.OnClickListener() 
		{ 
			@Override 
			public void onClick(View pView) 
			{ 
			   DrareNorWebViewActivity.this.setResult(WebViewActivity);
			   DrareNorWebViewActivity.this.finish();
			} 
		});
		gNavigateControl.SetLeftEnable(true);
		gNavigateControl.SetLeftVisible(true);
		gNavigateControl.SetRightOnClickListener(new View.OnClickListener() 
		{ 
			@Override 
			public void onClick(View pView) 
			{ 
				String tFileName="";
				String tFileData="";
				// The SharedDialog is offered browser, email and print.
				String tInvokeType="Browser;Email;Print";
				if(gValue.startsWith("http")){
					tFileName=gValue.split("[/]")[gValue.split("[/]").length-1];
					tFileData=gValue;
				}
				else{
				    // A page whose copy failed has no file to share.
				    if(gFile==null)
				    	return;
				    tFileName=gFile.getName();
				    // Local pages are shared as the Base64 contents of the temp copy.
				    tFileData=GetBase64Str();
				}
				
				SharedDialog tSharedDialog=new SharedDialog(DrareNorWebViewActivity.this);
				tSharedDialog.SetInvokeType(tInvokeType);
				tSharedDialog.SetFileName(tFileName);
				tSharedDialog.SetValue(tFileData);
				tSharedDialog.show();  
			} 
		});
		gNavigateControl.SetRightImageSource(ResourceWrapper.GetIDFromDrawable(this, "backtohomepage"));
		gNavigateControl.SetRightEnable(true);
		gNavigateControl.SetRightVisible(false);
		gNavigateControl.Render();
		
		gNavigateControl.SetTitleName(this.getIntent().getExtras().getString("Title"));
		// This extra must be present, since equals is called on it; "" keeps the control's own
		// left text.
		String tLeftBtnText= this.getIntent().getExtras().getString("LeftButtonText");
		if(!tLeftBtnText.equals("")){
			gNavigateControl.SetLeftText(tLeftBtnText);
		}

		gTitlePanel.addView(gNavigateControl);
	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean tRtn=true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && gWebView.canGoBack()){
			gWebView.goBack();
		}
		else if((keyCode == KeyEvent.KEYCODE_BACK))
		{
			this.setResult(WebViewActivity); 
			this.finish();
		}
		else
		{
			tRtn=super.onKeyDown(keyCode, event);
		}
		
		return tRtn;

	}

	
	@Override
	public void onDestroy(){
		
		// Removes the files directly inside the temp folder and then the folder itself; a
		// subfolder that is not empty cannot be deleted, and then the folder stays.
		File tTempDir = new File(gAbsolutePath);  
	    if (tTempDir.exists()) {  
	        File[] tFileArray = tTempDir.listFiles();
	        if (tFileArray != null) {
	            for (File tFile : tFileArray) {  
	                if (tFile.exists())
	                    tFile.delete();  
	            }
	        }
	        tTempDir.delete();  
	    } 
		
		// Clears the cache (disk files included), the history and the WebView databases by name.
		gWebView.clearCache(true);
		gWebView.clearHistory();
		this.deleteDatabase("webview.db");
		this.deleteDatabase("webviewCache.db");
		
		
		gWebView.clearCache(true);
		gWebView.clearHistory();
		this.deleteDatabase("webview.db");
		this.deleteDatabase("webviewCache.db");

		
		gWebView.cancelLongPress();
		gWebView.clearView();
		
		// The WebView is destroyed after a delay equal to the zoom-controls timeout.
		long ninterval = ViewConfiguration.getZoomControlsTimeout(); 
		final Timer timer = new Timer(); 
		timer.schedule(new TimerTask() { 
		    @Override 
		    public void run() { 
		    	// The WebView is destroyed on its own (UI) thread; the timer's thread then ends.
		    	timer.cancel();
		    	runOnUiThread(new Runnable() {
		    		public void run() {
		    			gWebView.destroy(); 
		    			gWebView = null; 
		    		}
		    	});
		    } 
		} , ninterval);
		
		// Runs before the timer fires, so the WebView outlives the activity for that delay.
		super.onDestroy();
	}
	
	/**
	 * Creates the temp folder when needed and writes the HTML only if no file of that name exists,
	 * with FileWriter using the default charset; gFile then points at that file either way, and an
	 * IOException is logged and leaves gFile unchanged.
	 */
	public void WriteFileFromHtml(String pHtmlCode,String pFileName){  
       
        try{
	           File tDir=new File(gAbsolutePath);
    	       if(!tDir.exists()){
                tDir.mkdirs();    		       		
	           }
            
            File tOutputFile=new File(gAbsolutePath,pFileName);
            if(!tOutputFile.exists()){
               BufferedWriter tWriter=new BufferedWriter(new FileWriter(tOutputFile));
               tWriter.write(pHtmlCode);
               tWriter.close();
            }
            gFile=tOutputFile;
         }
         catch(IOException ex){
            LogContext.GetCurrent().Write("AppMenu - BackUpUserConfig()", LogLevel.Error, ex.toString(),ex);
       }
       
    }	
}
