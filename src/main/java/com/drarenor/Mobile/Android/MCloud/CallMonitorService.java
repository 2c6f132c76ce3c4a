package com.drarenor.Mobile.Android.MCloud;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.ActionManager;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CallMonitorService extends Service {

	private TelephonyManager gTM;

	private PhoneStateListener gListener;

	private String gLatitude = "";
	
	private String gLongitude = "";

	boolean gOutGoing = false;

	private int gStatusCode = 0;

	private int gPreviousState = 0;

	private List<CallMonitorVO> gList;

	@Override
	public void onCreate() {

		try
		{
        	LOG.i("restartservice", "CallMonitor-onCreate");
        	LOG.i("FLOW", "CallMonitor-onCreate");
        	Utility.RecoverAppProcedure(this);
			
			LogContext.GetCurrent().Write("CallMonitorService", LogLevel.Debug , "開始電話監控服務");
			
			gListener = new PhoneStateListener() {

				// -----------------------RING, OFFHOOK, IDLE
				@Override
				public void onCallStateChanged(int pState, String pIncomingNumber) {

					super.onCallStateChanged(pState, pIncomingNumber);

					if (pState == TelephonyManager.CALL_STATE_IDLE && gStatusCode == TelephonyManager.CALL_STATE_OFFHOOK) {
						gStatusCode = TelephonyManager.CALL_STATE_IDLE;
						
						try{
							Thread.sleep(2000);
						}catch(Exception ex){
							LogContext.GetCurrent().Write("PhoneState.Waiting", LogLevel.Error, ex.getMessage(), ex);
						}finally{
							ProcessPhoneMonitorProcedure();
						}
					}

					if (pState == TelephonyManager.CALL_STATE_OFFHOOK && gPreviousState == TelephonyManager.CALL_STATE_IDLE) {
						gOutGoing = true;
						gStatusCode = TelephonyManager.CALL_STATE_OFFHOOK;
					}
					
					gPreviousState = pState;
				}

			};

			gTM = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
			gTM.listen(gListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("CallMonitorService", LogLevel.Error , "建立電話監控服務產生錯誤", ex);
			this.stopSelf();
		}

	}

	@Override
	public void onStart(Intent pIntent, int pStartId) {

		LOG.i("restartservice", "CallMonitor-onStart");
		super.onStart(pIntent, pStartId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {

		// 移除监听
		LOG.i("restartservice", "CallMonitor-onDestroy");
		if (gTM != null)
		{
			gTM.listen(gListener, PhoneStateListener.LISTEN_NONE);
			LogContext.GetCurrent().Write("CallMonitorService", LogLevel.Debug , "關閉電話監控服務");
		}
		
		super.onDestroy();
	}

	private void ProcessPhoneMonitorProcedure() {
		if (gOutGoing) {
			gOutGoing = false;
			String phoneInfo = ConfigurationContext.getCurrent().getConfig(Scope.UserCurrent, Category.System, "PhoneInfo");
			String tPhoneNumber = "";
			try {
				JSONObject json = new JSONObject(phoneInfo);
				tPhoneNumber = json.getString("PhoneNumber");
				gLatitude = json.getString("Latitude");
				gLongitude = json.getString("Longitude");
			} catch (JSONException e) {
				
			}

			CallMonitorDAO callMonitorDAO = new CallMonitorDAO(getApplicationContext());
			gList = callMonitorDAO.GetOutGoing();
			String tRNumber = gList.get(0).getCallLogNumber().trim();
			if (tPhoneNumber.equals(tRNumber) || (tPhoneNumber.indexOf(",") != -1 && tPhoneNumber.indexOf(tRNumber) != -1)) {
				ActionManager.SyncPhoneCallInfo(getApplicationContext(), gList.get(0).getCallLogNumber(), gList.get(0).getCallLogDate(), gList.get(0).GetCallLogEndDate(), gList.get(0).getCallLogDuration(), gLatitude, gLongitude);
			}
		}
	}
}
