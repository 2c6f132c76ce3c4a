/*
 * Configures the WebView that hosts the hybrid page and handles the browser chores around it.
 * These include navigation, email links, a progress dialog while pages load, an error dialog that
 * goes back, script alerts shown as native dialogs, file uploads through a system chooser, and
 * downloads passed to other apps. File upload is asynchronous: openFileChooser stores the page's
 * callback and starts a chooser under this class's request code. The activity's result, delivered
 * through activityResultArrived, then completes that callback. dispose removes the result handler.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarenor.ActionEventHandler;
import com.drarenor.Mobile.ActivityRequestCodeProvider;
import com.drarenor.Mobile.Hybridizing.HybridContext;
import com.drarenor.Mobile.Hybridizing.HybridService;
import com.drarenor.Mobile.IActivityResultDistributer;

import java.util.ArrayList;

public final class DefaultHybridContext extends HybridContext
{
	private WebView _browser = null;
	
	private Activity _activity = null;
	
	/**
	 * Callback of the pending upload. It is set by openFileChooser and cleared once a value is
	 * delivered.
	 */
	private ValueCallback<Uri> _uploadMsg = null;
	
	private ActionEventHandler.Type3<Integer, Integer, Intent> _activityResultArrivedEventHandler;
	
	/**
	 * True only between starting the chooser and receiving its matching result.
	 */
	private boolean _waitForResult = false;
	
	private long startLoadTime;
	/**
	 * Non-cancelable dialog, shown when a page starts and dismissed at 100% progress or when the
	 * page finishes, whichever comes first.
	 */
	private ProgressDialog progressbar;

	public DefaultHybridContext(WebView browser, Activity activity, ArrayList<HybridService> serviceList)
	{
		super(serviceList);
		
		startLoadTime = 0;
		if (browser == null)
			throw new IllegalArgumentException();
		
		if (activity == null)
			throw new IllegalArgumentException();
		
		_browser = browser;
		_activity = activity;
		progressbar = new ProgressDialog(_activity);
		progressbar.setCancelable(false);
		progressbar.setCanceledOnTouchOutside(false);
		// Browser setup and interface registration both rely on the fields assigned above, so they
		// run after those assignments.
		initializeBrowser();
		initializeContext();
		IActivityResultDistributer distributer = (activity instanceof IActivityResultDistributer ? (IActivityResultDistributer)activity: null);
		if (distributer != null)
		{
			_activityResultArrivedEventHandler = new ActionEventHandler.Type3<Integer, Integer, Intent>() {

				@Override
				public void raise(Integer requestCode, Integer resultCode, Intent data) {

					activityResultDistributer_activityResultArrived(requestCode, resultCode, data);
				}			
			};
			
			distributer.activityResultArrived().add(_activityResultArrivedEventHandler);			
		}
	}
	
	public void dispose()
	{
		IActivityResultDistributer distributer = (_activity instanceof IActivityResultDistributer ? (IActivityResultDistributer)_activity : null);
		if (distributer != null && _activityResultArrivedEventHandler != null)
		{
			distributer.activityResultArrived().remove(_activityResultArrivedEventHandler);			
		}
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initializeBrowser()
	{
		WebSettings browserSettings = _browser.getSettings();
	    browserSettings.setSupportZoom(false);	    
	    browserSettings.setBuiltInZoomControls(false);
	    browserSettings.setJavaScriptEnabled(true);
	    browserSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		browserSettings.setAppCacheEnabled(false);
		// LOAD_NO_CACHE makes each load fetch content from the network instead of a cached copy.
		browserSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			// On API 16 and later, script in file: pages cannot read other file: URLs. Older
			// versions lack this setting.
			browserSettings.setAllowFileAccessFromFileURLs(false); 
		}
	    
	    _browser.setWebViewClient(new WebViewClient()
	    {
	    	@Override
	    	public boolean shouldOverrideUrlLoading(final WebView view, String url)
	    	{
	    		if (url.startsWith("mailto:"))
	    		{
	    			String tMailTo = url.substring(url.indexOf("mailto:") + 7);
	    			Intent tIntent = new Intent(Intent.ACTION_SEND);
	    			tIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { tMailTo });
	    			tIntent.putExtra(Intent.EXTRA_SUBJECT, "");
	    			tIntent.putExtra(Intent.EXTRA_TEXT, "");
	    			tIntent.setType("text/html");
	    			_activity.startActivity(Intent.createChooser(tIntent,"Choose Email Client"));
	    		}
	    		else
	    			view.loadUrl(url);
	    		
	    		// Returning true tells the WebView the navigation was handled here, which is why
	    		// the else branch loads the URL itself.
	    		return true;
	    	}
	    	
	    	@Override
	    	public void onPageStarted(WebView view, String url, Bitmap favicon)
	    	{
	    		startLoadTime = System.currentTimeMillis();
	    		progressbar.show();
	    		progressbar.setTitle("loading");
	    		super.onPageStarted(view, url, favicon);
	    	}
	    	@Override
	    	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	    	{
	    		super.onReceivedError(view, errorCode, description, failingUrl);
	    		// Shows a non-cancelable dialog that includes errorCode. Its button asks the
	    		// activity, as an INavigationServiceProvider, to go back.
	    		AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
	    		 builder.setMessage("加载失败(errorCode:" + errorCode + ")，请稍候再试")
	    		       .setCancelable(false)
	    		       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    		    public void onClick(DialogInterface dialog, int id) {
	    		    	INavigationServiceProvider serviceProvider = (INavigationServiceProvider)_activity;
	    		    	if (serviceProvider != null)
	    		    	{
	    		    		serviceProvider.goBack();
	    		    	}
	    		    }
	    		});;
    		AlertDialog alert = builder.create();
    		alert.show();
	    	}
	    	@Override
	    	public void onPageFinished(WebView view, String url)
	    	{
	    		
	    		progressbar.dismiss();
	    	}
	    });
		
	    _browser.setWebChromeClient(new WebChromeClient()
	   {
		    public void onProgressChanged(WebView view, int newProgress)
		    {
		        // At 100 the dialog closes. Below 100 its bar and message follow the value, for
		        // example 40 shows loading:40%.
		        if (newProgress == 100)
		        {
		        	progressbar.dismiss();
		        }else
		        {
		        	progressbar.setProgress(newProgress);
		        	progressbar.setMessage("loading:"+newProgress+"%");
		        }
		        super.onProgressChanged(view, newProgress);
		    }
	    	
	    	@Override
	    	public boolean onJsAlert(WebView view, String url, final String message, JsResult result)
	    	{
	    		// Page alerts become native dialogs whose OK button only closes them.
	    		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(_activity);
				 
	            alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener()
	            {
	                @Override
	                public void onClick(DialogInterface dialog, int which)
	                {
	                }

	            });
	           
	            _activity.runOnUiThread(new Runnable()
	            {
					@Override
					public void run() {
						alertDialog.setMessage(message);
		                alertDialog.show();
					}
	            });
	            
	            // The JsResult is cancelled immediately, so page script carries on without waiting
	            // for the dialog to be closed.
	            result.cancel();
				return true;
	    	}
	    	
		    // File chooser callbacks invoked by older WebView versions
		    public void openFileChooser(ValueCallback<Uri> uploadMsg)
		    { 
		    	// Keeps the callback for the activity result, then starts a chooser for any
		    	// openable file type under this class's request code. The other two overloads
		    	// forward here and ignore acceptType and capture.
		    	_uploadMsg = uploadMsg; 
		    	
		    	int requestCode = ActivityRequestCodeProvider.getCurrent().getRequestCode(DefaultHybridContext.class);
		    	 Intent i = new Intent(Intent.ACTION_GET_CONTENT); 
		    	 i.addCategory(Intent.CATEGORY_OPENABLE); 
		    	 i.setType("*/*"); 
		    	 _waitForResult = true;
		    	 _activity.startActivityForResult( Intent.createChooser( i, "File Chooser" ), requestCode);
		    }

		    public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType )
		    {
		    	openFileChooser(uploadMsg);
		    }

		   public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
		   { 
			   openFileChooser(uploadMsg);
		   }
	   });
	     
	     _browser.setDownloadListener(new DownloadListener() {  
		      
		      public void onDownloadStart(String url, String userAgent,  
		                                  String contentDisposition, String mimetype,  
		                                  long contentLength) {  
		    	  
		    	  // Downloads are passed to an app that can view the URL. If no such app exists,
		    	  // the ActivityNotFoundException is caught and nothing happens.
		    	  Uri uri = Uri.parse(url);
		    	  Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    	  
		          try {
		              _activity.startActivity(intent);
		          } catch (ActivityNotFoundException e) {
		          }
		      }  
		    });

	}
	
	private void initializeContext()
	{
		Object hybridObject = new Object();
		// Registers a plain object under __drarenor_mobile, so the name exists in page script
		// while exposing no callable methods.
		_browser.addJavascriptInterface(hybridObject, "__drarenor_mobile");
	}
	
	private void activityResultDistributer_activityResultArrived(int requestCode, int resultCode, Intent data)
	{		
		// Ignores results that carry another request code or that arrive while no chooser is
		// pending.
		if (requestCode == ActivityRequestCodeProvider.getCurrent().getRequestCode(DefaultHybridContext.class)
				&& this._waitForResult)
		{					
			_waitForResult = false;
			
			Uri result = null;
			// A cancelled chooser or missing data leaves result null, which tells the page that no
			// file was chosen.
			if (data != null && resultCode == android.app.Activity.RESULT_OK)
			{
				result = data.getData();
			}
			
			_uploadMsg.onReceiveValue(result);
			// Dropping the reference lets the next upload install a fresh callback.
			_uploadMsg = null;			
		}
	}
}
