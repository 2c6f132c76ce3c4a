/*
 * Registers this device's stored push token with a push service over SOAP, either as a guest
 * (token plus device id) or as a member (token plus tenant and login), or unregisters the member.
 * Regist picks the path, queues a RegistInfo in gInfoList and submits gRegistThread to a
 * single-thread executor, which polls one entry per run so requests are handled in order.
 * UITransation builds the §-separated payload through the shared TransDataInfo cache, sends it and
 * records the outcome in config; Transation then posts member results to gHandler, which shows a
 * toast or, after an unregister, shuts the executor down.
 */
package com.drarenor.Mobile.Android.MCloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drarenor.IDisposable;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Net.WebService;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PushReceiver implements IDisposable{
	
	/**
	 * Request types accepted by Regist; any other value does nothing. UNREGIST_MEMBER is turned
	 * into a member request with IsRegist false.
	 */
	public static final int REGIST_GUEST = 0;
	public static final int REGIST_MEMBER = 1;
	public static final int UNREGIST_MEMBER = 3;
	
	private final static String GCM_TRANS_SEPARATOR = "§";
	private final static String GCM_DEVICE_TYPE = "android";
	private final static String MCLOUD_PUSHKEY = "YOUR_MCLOUD_PUSH_KEY";
	
	// Platform hostname verifier, captured before this class replaces the default
	private final static HostnameVerifier SYSTEM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
	
	//Process Result
	private final static int DEFAULT = 7;
	/**
	 * REGIST_FAIL marks a failed exchange in RegistInfo.ExAction; DEFAULT above is both the
	 * success marker and the initial value of DoAction and ExAction.
	 */
	private final static int REGIST_FAIL = 8;
	
	public final static int WHAT_REGISTPUSHTOKENFAIL = 23;
	public final static int WHAT_UNREGIST = 22;
	public final static int WHAT_REGISTFAIL = 25;
	public final static int WHAT_REGISTSUCCESS = 32;
	
	/**
	 * FIFO queue of pending requests; each Regist call that enqueues also submits one executor
	 * task, and each task polls exactly one entry.
	 */
	private LinkedList<RegistInfo> gInfoList = null;
	private HashMap<UUID, IPushReciverEvent> gReceiverEventMap = null;
	/**
	 * Single worker thread, so queued network exchanges and TransDataInfo updates run one after
	 * another, never in parallel.
	 */
	private ExecutorService gSingleExcutor = null;
	
	/**
	 * Last non-null context passed to Regist; gHandler uses it for toasts and resource lookups.
	 */
	private Context gContext = null;

	/**
	 * Shared across all requests; it caches the token, IDs and service URL after their first
	 * lookup.
	 */
	private TransDataInfo gTransDataInfo = null;
	
	public PushReceiver()
	{
		gInfoList = new LinkedList<PushReceiver.RegistInfo>();
		gReceiverEventMap = new HashMap<UUID, IPushReciverEvent>();
		gTransDataInfo = new TransDataInfo();
		gSingleExcutor = Executors.newSingleThreadExecutor();
	}	

	public void Regist(Context pContext, int pType)
	{
		Regist(pContext, pType, null);
	}

	/**
	 * A null context makes the call do nothing. An unregister is sent down the member path with
	 * IsRegist false, so the payload ends in false and Transation reports WHAT_UNREGIST.
	 */
	public void Regist(Context pContext, int pType, IPushReciverEvent pPushReceiverEvent)
	{
		if(pContext != null){
			
			gContext = pContext;
			RegistInfo tInfo = new RegistInfo();
			tInfo.DoAction = pType;
			tInfo.EventAction = pPushReceiverEvent;
			
			if(pType == REGIST_GUEST){
				RegistGuestToken(tInfo);
			}else if(pType == REGIST_MEMBER){
				RegistMemberToken(tInfo);
			}else if (pType == UNREGIST_MEMBER){
				tInfo.DoAction = REGIST_MEMBER;
				tInfo.IsRegist = false;
				RegistMemberToken(tInfo);
			}
		}
	}
	
	/**
	 * Guest requests made while no token is stored are dropped without any callback; queued guest
	 * requests never call EventAction either, because the guest branch of UITransation does not
	 * raise it.
	 */
	private void RegistGuestToken(RegistInfo pInfo){
		//Token不存在，直接return
		if(!ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID").equals("")){
			gInfoList.add(pInfo);
			gSingleExcutor.execute(gRegistThread);
		}
	}
	
	/**
	 * Only an unregister with no stored token and a listener fails at once. Any other case is
	 * queued: for example, an empty token with IsRegist false and a null EventAction is queued
	 * anyway and later fails in GetMemberTransData.
	 */
	private void RegistMemberToken(RegistInfo pInfo){
		//Token不存在且為取消註冊，通知註冊失敗
		if(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID").equals("") && 
				!pInfo.IsRegist && pInfo.EventAction != null){
			pInfo.EventAction.Raise(false);
		}else{
			gInfoList.add(pInfo);
			gSingleExcutor.execute(gRegistThread);
		}
	}
	
	/**
	 * Submitted to the executor as a plain Runnable and never started as a thread; each run takes
	 * the oldest queued request, and Transation ignores a null one.
	 */
	private Thread gRegistThread = new Thread(new Runnable() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void run() {
			RegistInfo tInfo = gInfoList.poll();
			
			Transation(tInfo);
		}
	});
	
	/**
	 * Runs the exchange synchronously on the worker thread, then maps member results: registering
	 * with ExAction DEFAULT gives WHAT_REGISTSUCCESS, registering with REGIST_FAIL gives
	 * WHAT_REGISTFAIL, and any unregister gives WHAT_UNREGIST whatever its outcome. Guest requests
	 * post nothing.
	 */
	private void Transation(RegistInfo pInfo){
		if(pInfo != null){
			UITransation(pInfo);
			
			if(pInfo.DoAction != REGIST_GUEST){
				Message tMsg = Message.obtain();
				
				if(pInfo.IsRegist && pInfo.ExAction == DEFAULT){
					tMsg.what = WHAT_REGISTSUCCESS;
				}else if(pInfo.IsRegist && pInfo.ExAction == REGIST_FAIL){
					tMsg.what = WHAT_REGISTFAIL;
				}else{
					tMsg.what = WHAT_UNREGIST;
				}
				
				gHandler.sendMessage(tMsg);
			}
		}
	}
	
	/**
	 * Runs on the executor thread and makes the blocking SOAP call. A response counts as success
	 * only if it contains <srvcode>000</srvcode>; the payload that was sent is then stored under
	 * RegisterID.Guest or RegisterID.Member. Any exception, such as a missing token or service
	 * URL, sets REGIST_FAIL and skips the member callback.
	 */
	private void UITransation(RegistInfo pInfo){
		if (pInfo != null) {
			try{
				if(pInfo.DoAction == REGIST_GUEST){
					if(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID").equals("")){
						LogContext.GetCurrent().Write("PushReceiver Regist Guest Token", LogLevel.Debug, "Not Found Google Token");
					}else{
						
						// The device id is read from config only while the cached guest data is
						// incomplete; after that the cached value is reused.
						if(!gTransDataInfo.HasGuestData()){
							gTransDataInfo.DeviceID = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "DeviceId");
						}
						
						String tTransData = gTransDataInfo.GetGuestTransData(pInfo.IsRegist);
						String tGuest_Result = SendRegIDToProvider(tTransData, gContext, true, gTransDataInfo.GetPushServiceURL(), "RegistGuestToken");
						
						// An empty result means the call threw or returned null, and the stored
						// guest payload is cleared.
						if(tGuest_Result.equals("")){
							pInfo.ExAction = REGIST_FAIL;
							ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID.Guest", "");
						}else{
							if(tGuest_Result.contains("<srvcode>000</srvcode>")){
								pInfo.ExAction = DEFAULT;
								ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID.Guest", tTransData);
							}else{
								pInfo.ExAction = REGIST_FAIL;
								ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID.Guest", "");
							}
						}
					}
				}else if(pInfo.DoAction == REGIST_MEMBER){
					// Tenant and login are refreshed on every register, but an unregister reuses
					// IDs cached by an earlier member request when they are complete; a null user
					// yields empty strings.
					if(pInfo.IsRegist || !gTransDataInfo.HasMemberData()){
						gTransDataInfo.TenatID = IdentityContext.getCurrent().getUser() == null ? "" : IdentityContext.getCurrent().getUser().getTenantID();
						gTransDataInfo.LoginID = IdentityContext.getCurrent().getUser() == null ? "" : IdentityContext.getCurrent().getUser().getUserId();
					}
					
					String tTransData = gTransDataInfo.GetMemberTransData(pInfo.IsRegist);
					// Up to three attempts (tCount 0, 1, 2); the first 000 response stops the
					// loop, so after three failures ExAction stays REGIST_FAIL. A successful
					// unregister also stores its false payload under RegisterID.Member.
					for(int tCount = 0;tCount <=2;tCount++){
						String tMember_Result = SendRegIDToProvider(tTransData, gContext, true, gTransDataInfo.GetPushServiceURL(), "RegistPNDevice");
						if(tMember_Result.contains("<srvcode>000</srvcode>")){
							pInfo.ExAction = DEFAULT;
							ConfigurationContext.getCurrent().setConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID.Member", tTransData);
							break;
						}else{
							pInfo.ExAction = REGIST_FAIL;
						}
					}
					
					// The listener runs on the executor thread, before Transation posts the
					// handler message.
					if(pInfo.EventAction != null){
						pInfo.EventAction.Raise(pInfo.ExAction == DEFAULT);
					}
				}	
				
			}catch(Exception ex){
				pInfo.ExAction = REGIST_FAIL;
			}
		}
	}
	
	/**
	 * Resets the process-wide HTTPS defaults, then calls the named SOAP operation at pPushSiteUrl
	 * with the parameters pKey and pTransData. It returns the result's toString, or an empty
	 * string when the result is null or any exception is thrown, so callers check the content
	 * instead of catching errors.
	 */
	private String SendRegIDToProvider(String pRegistration, Context pContext, boolean pDoRegist, String pPushSiteUrl, 
			                           String pServiceName){
		String tRslStr = "";
		
		try{
			InitHttpsConnect();
			
			String tTransData = pRegistration;
			
			HashMap<String, String> tParameters = new HashMap<String, String>();
			tParameters.put("pKey", MCLOUD_PUSHKEY);
			tParameters.put("pTransData", tTransData);
			
			WebService tWebService = new WebService();
			tWebService.Clear();
			tWebService.NameSpace = "http://tempuri.org/";
			tWebService.MethodName = pServiceName;
			tWebService.SoapAction = "http://tempuri.org/" + pServiceName;
			tWebService.Parameters = tParameters;
			tWebService.URI = pPushSiteUrl;
			
			Object tRsltObj = tWebService.CallRemoteService();
			
			if(tRsltObj != null){
				tRslStr = tRsltObj.toString();
			}
		}catch(Exception ex){
			// 寫入 System log
			LogContext.GetCurrent().Write("SendRegIDtoProvider", LogLevel.Error, ex.getMessage());
		}
		
		return tRslStr;
	}

	// Returns the platform's default X509 trust manager, or null if none is available
	private static X509TrustManager GetSystemTrustManager() {
		try {
			TrustManagerFactory tFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust store.
			tFactory.init((KeyStore) null);
			for (TrustManager tManager : tFactory.getTrustManagers()) {
				if (tManager instanceof X509TrustManager) {
					return (X509TrustManager) tManager;
				}
			}
		} catch (GeneralSecurityException e) {
		}
		return null;
	}

	/**
	 * Replaces the default SSL socket factory and hostname verifier for every HttpsURLConnection
	 * created afterwards in the process, not only for this call. Both wrappers print to stdout and
	 * then defer to the platform checks. If no system trust manager is found, nothing changes; if
	 * SSLContext setup fails, only the hostname verifier is replaced.
	 */
	private void InitHttpsConnect() {
		final X509TrustManager tSystemTM = GetSystemTrustManager();
		if (tSystemTM == null) {
			return;
		}
		
		X509TrustManager tXTM = new X509TrustManager() {
			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType)
					throws CertificateException {
				System.out.println("cert: " + chain[0].toString() +", authType: " + authType);
				tSystemTM.checkServerTrusted(chain, authType);
			}
			
			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType)
					throws CertificateException {				
			}
			
			@Override
			public X509Certificate[] getAcceptedIssuers() {				
				return tSystemTM.getAcceptedIssuers();
			}
		};
		
		HostnameVerifier tHNV = new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				System.out.println("hostname: " + hostname);
				return SYSTEM_HOSTNAME_VERIFIER.verify(hostname, session);
			}
		};
		
		SSLContext sslContext = null;
		
		try {
			sslContext = SSLContext.getInstance("TLS");
			X509TrustManager[] xtmArray = new X509TrustManager[] {tXTM};
			sslContext.init(null, xtmArray, new SecureRandom());
		} catch (GeneralSecurityException e) {
			
		}
		
		if (sslContext != null) {
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		}
		
		HttpsURLConnection.setDefaultHostnameVerifier(tHNV);
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this PushReceiver,
	 * so toasts and dispose run there rather than on the executor thread.
	 */
	private Handler gHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_UNREGIST: {
				dispose();
				break;
			}
			case WHAT_REGISTFAIL: {
				Toast.makeText(gContext, ResourceWrapper.GetString(gContext, "msgC2DRegMCloudFailed"), Toast.LENGTH_SHORT).show();
				break;
			}
			case WHAT_REGISTSUCCESS: {
				Toast.makeText(gContext, ResourceWrapper.GetString(gContext, "msgC2DRegMCloudSucess"), Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * One queued request: IsRegist selects register or unregister, DoAction the guest or member
	 * path, and ExAction the outcome that UITransation writes.
	 */
	private class RegistInfo{
		public boolean IsRegist = true;
		public int DoAction = DEFAULT;	
		public int ExAction = DEFAULT;
		public IPushReciverEvent EventAction = null;
	}

	private class TransDataInfo{
		public String Token = "";
		public String TenatID = "";
		public String LoginID = "";
		public String Device = "";
		public String DeviceID = "";
		public String DateTime = "";
		public String PushServiceURL = "";
		
		/**
		 * Member payload is Token§TenatID§LoginID§android§flag; for example, token T, tenant A and
		 * login U when registering give T§A§U§android§true. The token is read from config once and
		 * cached for later requests, and the method throws when none is stored.
		 */
		public String GetMemberTransData(boolean pIsRegist) throws Exception{
			
			if(Token.equals("")){
				Token = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID");
				
				if(Token.equals("")){
					LogContext.GetCurrent().Write("PushReceiver Regist Guest Token", LogLevel.Debug, "Not Found Google Token");
					throw new Exception("No Token");
				}
			} 
			
			return String.format("%s" + GCM_TRANS_SEPARATOR + "%s" + GCM_TRANS_SEPARATOR + "%s" + GCM_TRANS_SEPARATOR + "%s" + GCM_TRANS_SEPARATOR + "%s", 
					 Token, TenatID, LoginID, GCM_DEVICE_TYPE, String.valueOf(pIsRegist)); 
		}
		
		/**
		 * Guest payload is token, device id, android, the flag and a yyyyMMddhhmmss timestamp, for
		 * example T§D§android§true§ followed by the time digits.
		 */
		public String GetGuestTransData(boolean pIsRegist) throws Exception{
			
			if(Token.equals("")){
				Token = ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.PushNotification, "RegisterID");
				if(Token.equals("")){
					LogContext.GetCurrent().Write("PushReceiver Regist Guest Token", LogLevel.Debug, "Not Found Google Token");
					throw new Exception("No Token");
				}
			} 
			
			Date tDate =new Date(System.currentTimeMillis());
			SimpleDateFormat tSimpleDataFormat = new SimpleDateFormat("yyyyMMddhhmmss");
			
			return String.format("%s" + GCM_TRANS_SEPARATOR + "%s" + GCM_TRANS_SEPARATOR + "%s" + GCM_TRANS_SEPARATOR + "%s" + GCM_TRANS_SEPARATOR + "%s", 
					 Token, DeviceID, GCM_DEVICE_TYPE, String.valueOf(pIsRegist), tSimpleDataFormat.format(tDate));
		}

		public boolean HasGuestData(){
			boolean tType = true;
			
			if(Token.equals("") || DeviceID.equals("")){
				tType = false;
			}
			
			return tType;
		}
		
		public boolean HasMemberData(){
			boolean tType = true;
			
			if(Token.equals("") || TenatID.equals("") || LoginID.equals("")){
				tType = false;
			}
			
			return tType;
		}
		
		/**
		 * Fetched once from the identity middleware and cached; it throws when the URL is empty,
		 * which UITransation turns into REGIST_FAIL.
		 */
		public String GetPushServiceURL() throws Exception{
			if(PushServiceURL.equals("")){
			  PushServiceURL = IdentityContext.getCurrent().getMiddleware().getPushServiceUrl();
			  
				if(PushServiceURL.equals("")){
					LogContext.GetCurrent().Write("PushReceiver TransDataInfo", LogLevel.Debug, "Get PushServiceURL Fail");
					throw new Exception("No PushServiceURL");
				}
			}
			  
			return PushServiceURL;
		}
	}
	
	/**
	 * shutdown still lets already submitted tasks finish but accepts no new ones; clearing the
	 * field makes a second dispose do nothing.
	 */
	public void dispose()
	{
		if (null != gSingleExcutor) {
			gSingleExcutor.shutdown();
		}
		
		gSingleExcutor = null;
	}
}
