/*
 * Hosts a WebView page and exchanges control data with it through the TransactService of a
 * HybridContext. InitWebView must run before SetValue or GetValue, because both use the context it
 * creates. SetValue pushes the stored content value to the page. GetValue only starts an
 * asynchronous fetch; the result comes back through the completed handler, is parsed into transfer
 * data tagged with this control's ID, and is passed to the listener given to SetEvent.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.drarenor.ActionEventHandler;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.ControlData.HybridControlData;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.IAsyncGetControlSettingCompeletedEvent;
import com.drarenor.Mobile.Hybridizing.Accesses.DefaultHybridContextFactory;
import com.drarenor.Mobile.Hybridizing.HybridContext;
import com.drarenor.Mobile.Hybridizing.TransactService;
import com.drarenor.Mobile.Hybridizing.TransactServiceGetControlSettingCompletedEventArgs;
import com.drarenor.Mobile.Hybridizing.TransactServiceSetControlSettingCompletedEventArgs;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DrareNorHybridControl extends DrareNorControl
{
	/**
	 * The context is cast to Activity in InitWebView, so this control must be built with an
	 * Activity.
	 */
	private Context gContext = null;
    private HybridContext gHybridContext = null;
	private WebView gWebView = null;
    private IAsyncGetControlSettingCompeletedEvent gAsyncGetControlSettingCompeletedEvent = null;

    public DrareNorHybridControl(Context pContext)
	{
		super(pContext);
		gContext = pContext;
		Initialize();
	}
	
	@Override
	public void SetValue()
	{
		String tControlValue = ((HybridControlData)gControlData).GetControlContentValue();
		
		// An empty stored value sends nothing to the page.
		if(!tControlValue.equals(""))
		{
			SetControlSettingAsync(tControlValue);
		}	
	}

	@Override
	public void Render() 
	{
	
	}
	
	private void Initialize()
	{
		gControlData = new HybridControlData();
	}
	
	public WebView InitWebView(String pUrl)
	{
		// The address comes from the control data through GetUrl, not from the argument.
		String tUrl = GetUrl();
		
		gWebView = new WebView(gContext);
		
		gHybridContext = DefaultHybridContextFactory.Create(gWebView, (Activity)gContext);
		
		// Both completion events are routed to the private handlers below, which then call the
		// public completion methods.
		gHybridContext.getService(TransactService.class).getControlSettingCompleted().add(new ActionEventHandler.Type1<TransactServiceGetControlSettingCompletedEventArgs>()
		{
			public void raise(TransactServiceGetControlSettingCompletedEventArgs eventArg) 
			{
				transactService_getControlSettingCompleted(eventArg);
			}
		});
		
		gHybridContext.getService(TransactService.class).setControlSettingCompleted().add(new ActionEventHandler.Type1<TransactServiceSetControlSettingCompletedEventArgs>()
		{
			public void raise(TransactServiceSetControlSettingCompletedEventArgs eventArg)
			{
				transactService_setControlSettingCompleted(eventArg);
			}
		});
		
		LogContext.GetCurrent().Write("DrareNorHybridControl.InitWebView()", LogLevel.Debug, "載入網頁" + tUrl);
		gWebView.loadUrl(tUrl);
		
		RelativeLayout.LayoutParams tRelaytiveLayout = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		addView(gWebView, tRelaytiveLayout);

        return gWebView;
	}
	
	public void SetControlSettingAsync(String pControlSetting)
	{
		gHybridContext.getService(TransactService.class).SetControlSettingAsync(pControlSetting);
	}
	
	@Override
	public DrareNorTransferData GetValue()
	{
		// The result is always null here; the real data arrives later through the listener set by
		// SetEvent.
		GetControlSettingAsync();
		
		return null;
	}

	public DrareNorTransferData GetControlValue()
	{
		return gControlData.GetValue();
	}
	
	private void GetControlSettingAsync()
	{
		gHybridContext.getService(TransactService.class).GetControlSettingAsync();
	}
	
	private void transactService_getControlSettingCompleted(TransactServiceGetControlSettingCompletedEventArgs eventArgs) 
	{
		if (eventArgs == null) throw new IllegalArgumentException();

        if (!eventArgs.getCancelled()) 
        {
            String s = "GetControlSetting:Completed=" + eventArgs.getControlSetting();
        } 
        else 
        {
        	String s = "GetControlSetting:Exception=" + eventArgs.getError().getMessage();
        }
        
        GetControlSettingCompleted(eventArgs);
    }
	
   private void transactService_setControlSettingCompleted(TransactServiceSetControlSettingCompletedEventArgs eventArgs) 
   {
        if (eventArgs == null) throw new IllegalArgumentException();

        if (eventArgs.getCancelled()) 
        {
            String s = "SetControlSetting:Exception=" + eventArgs.getError().getMessage();
        }
        
        SetControlSettingCompleted(eventArgs);
    }

    public void SetControlSettingCompleted(TransactServiceSetControlSettingCompletedEventArgs pEventArgs) 
    {
        if (pEventArgs == null) throw new IllegalArgumentException();

        if (pEventArgs.getCancelled())
        {
            pEventArgs.getError().getMessage();
        }
    }
    
    /**
     * A null argument throws. When the fetch was cancelled, the error message is passed to
     * ParseJSON in place of the setting, so the transfer data usually keeps its defaults.
     */
    public void GetControlSettingCompleted(TransactServiceGetControlSettingCompletedEventArgs pEventArgs) 
    {
        if (pEventArgs == null) throw new IllegalArgumentException();

        String tControlSetting = null;

        if (!pEventArgs.getCancelled())
        {
            tControlSetting = pEventArgs.getControlSetting();
        }
        else
        {
        	tControlSetting = pEventArgs.getError().getMessage();
        }
        
        DrareNorTransferData tTransferData = ParseJSON(tControlSetting);
    	tTransferData.ControlID = GetID();
        
        //Raise Event.        
        gAsyncGetControlSettingCompeletedEvent.AsyncGetControlSettingCompeletedEvent(tTransferData, tControlSetting);
    }
    
    @Override
	public void SetEvent(IAsyncGetControlSettingCompeletedEvent pAsyncGetControlSettingCompeletedEvent)
	{
		// A null listener is rejected, so the field is only ever replaced by a non-null value.
		if(pAsyncGetControlSettingCompeletedEvent == null)
			throw new IllegalArgumentException();
		else
			gAsyncGetControlSettingCompeletedEvent = pAsyncGetControlSettingCompeletedEvent;
	}
    
    /**
     * Expects an object with a "Controls" object and an optional "TransactTimeout" in seconds. For
     * example, {"Controls":{"A":"1"},"TransactTimeout":30} gives FieldHMap "Controls"="<A>1</A>"
     * and a TransactTimeout of 30000. A JSONException leaves every field at its default, because
     * the fields are assigned only after parsing succeeds. Tag order follows HashMap iteration, so
     * it is not fixed.
     */
    private DrareNorTransferData ParseJSON(String pControlSetting)
	{
		HashMap<String, Object> tHM = new HashMap<String, Object>();
		DrareNorTransferData tData = new DrareNorTransferData();
		
		try 
		{
			JSONObject tJsonObject = new JSONObject(pControlSetting);
			
			JSONObject tJsonControls = tJsonObject.getJSONObject("Controls");
			for (Iterator<?> tControlsKeyIterator = tJsonControls.keys(); tControlsKeyIterator.hasNext(); )
			{
				String tControlKey = (String)tControlsKeyIterator.next();
				String tControlValue = tJsonControls.getString(tControlKey);
				tHM.put(tControlKey, tControlValue);
			}

			// Seconds are converted to milliseconds; a missing key gives 0.
			int transactTimeout = 0;
			if (tJsonObject.has("TransactTimeout"))
				transactTimeout = tJsonObject.getInt("TransactTimeout") * 1000;

            StringBuilder tBuilder = new StringBuilder();
            for (Map.Entry<String, Object> tEntry : tHM.entrySet())
            {
                 tBuilder.append(String.format("<%s>%s</%s>", 
                		 tEntry.getKey(), tEntry.getValue(), tEntry.getKey()));
            }

            String tControlValue = tBuilder.toString();
            
            tData.FieldHMap.put("Controls", tControlValue);
            tData.TransactTimeout = transactTimeout;
            tData.TempTransMap = tHM; 
		}
		catch (JSONException e) 
		{
		}

		return tData;
	}
    
	private String GetUrl()
	{
		String tUri = ((HybridControlData)gControlData).GetUri();
		
		if(tUri.trim().toLowerCase().startsWith("http")) 
		{
			LOG.v("HybridControl url", tUri);
		}
		else
		{
			String tResPath = LocalRepository.GetCurrent().GetControlResourceDirectory(
					IdentityContext.
                    getCurrent().getUser().getProduct(), IdentityContext.
                    getCurrent().getUser().getProgramId(), GetID()).Get(tUri, true).GetFilePath();
			
			tUri = "file://" + tResPath;
			
			LOG.v("HybridControl url", tUri);
		}
		
		return tUri;
	}	
}
