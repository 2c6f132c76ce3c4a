/*
 * Calls a SOAP 1.1 web service through ksoap2. The caller sets the public fields first, then
 * CallRemoteService builds a request named MethodName in NameSpace and adds every Parameters entry
 * as a string property. It posts the request to URI with SoapAction and returns the envelope's
 * response. The call never reads Credential, ValidateType or ClassName. Clear nulls every field so
 * one instance can be reused for another call.
 */
package com.drarenor.Mobile.Android.MCloud.Net;

import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 網路服務
 */
public class WebService {
	/**
	 * 歸屬認證
	 */
	public String Credential = null;
	/**
	 * 認證類別, 比對方式
	 */
	public String ValidateType = null;
	/**
	 * Service的URI路徑
	 */
	public String URI = null;
	/**
	 * 名稱空間
	 */
	public String NameSpace = null;
	/**
	 * Service類別名稱
	 */
	public String ClassName = null;
	/**
	 * Web Service名稱
	 */
	public String MethodName = null;
	/**
	 * Web Service參數
	 */
	public HashMap Parameters = null;
	/**
	 * Web Service Action
	 */
	public String SoapAction = null;

	/**
	 * 清空資料
	 */
	public void Clear() {
		Credential = null;
		ValidateType = null;
		URI = null;
		NameSpace = null;
		ClassName = null;
		MethodName = null;
		Parameters = null;
		SoapAction = null;
	}

	/**
	 * 呼叫遠端服務
	 * 
	 * @return Web Service回傳的結果
	 * @throws Exception
	 *             連線失敗
	 */
	public Object CallRemoteService() throws Exception {
		Object tResult;
		LogContext.GetCurrent().Write("WebService.CallRemoteService()", LogLevel.Debug, "開始");
		SoapObject tRequest = new SoapObject(NameSpace, MethodName);
		// Each value is cast to String, so a non-String value throws ClassCastException before
		// anything is sent. The HashMap's iteration order decides the property order.
		if (Parameters != null) {
			Enumeration tEnum = Collections.enumeration(Parameters.keySet());
			while (tEnum.hasMoreElements()) {
				String tKey = tEnum.nextElement().toString();
				String tValue = (String) Parameters.get(tKey);
				PropertyInfo pi = new PropertyInfo();
				pi.setName(tKey);
				pi.setValue(tValue);
				pi.setType(String.class);
				tRequest.addProperty(pi);
			}
		}

		// 產生使用了Envelope的SoapSerializationEnvelope 實體
		// 使用SOAP 版本1.1
		SoapSerializationEnvelope tEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// 設定了dotNet 為true
		// C#所建立的Web Service預設輸出的為.NET 的編碼方式
		// 如要取得正確的資料則這邊需要設定為true
		tEnvelope.dotNet = true;

		tEnvelope.setOutputSoapObject(tRequest);

		tEnvelope.bodyOut = tRequest;

		try {

			// A new transport is created for each call. Network and SOAP fault exceptions reach
			// the caller unchanged, and the closing debug entry is written only on success.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URI);
			androidHttpTransport.call(SoapAction, tEnvelope);

			LogContext.GetCurrent().Write("WebService.CallRemoteService()", LogLevel.Debug, "結束");
			// The response object may be a SoapPrimitive or a SoapObject, depending on what the
			// service returns.
			tResult = tEnvelope.getResponse();

		} catch (Exception e) {

			throw e;
		}
		return tResult;
	}
}
