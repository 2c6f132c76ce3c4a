package com.drarenor.Mobile.Android.Accesses;

import com.drarenor.Mobile.Android.MMProtocol.TMMObject;
import com.drarenor.Mobile.Android.MMProtocol.TMMRequest;
import com.drarenor.Mobile.Android.MMProtocol.TMMVersion;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

public class TMMRequestBuilder
{
	private TMMObject gTMMObject = null;
	private String gDeviceType = null;
	private String gDeviceID = null;
	private String gDeviceVersion = null;
	
	public TMMRequestBuilder(TMMObject pObject)
	{
		this.gTMMObject = pObject;
	}
	
	public void SetDeviceVersion(String pVersion)
	{
		this.gDeviceVersion = pVersion;
	}
	
	public void SetDevice(String pDevice)
	{
		this.gDeviceType = pDevice;
	}
	
	public TMMRequest BuildTMMRequest()
	{
		//set request info.
		TMMRequest TMMRequest = new TMMRequest();
		// Whole seconds since the epoch, truncated, so 5999 milliseconds gives 5.
		TMMRequest.setTimestamp(System.currentTimeMillis() / 1000); 
		TMMRequest.setRequestId(ThriftUtiltiy.getDotNetGuidBytes(UUIDHelper.GetUUID())); 
		
		String[] tRequArr = "1.0.0.0".split("\\.");
		TMMVersion tRequestVersion = new TMMVersion(Integer.valueOf(tRequArr[0]), Integer.valueOf(tRequArr[1]), Integer.valueOf(tRequArr[2]), Integer.valueOf(tRequArr[3]));
		TMMRequest.setRequestVersion(tRequestVersion);
		
		TMMRequest.IntHeader = new HashMap<String, Integer>();
		// The device string must be a decimal integer; a null or non-numeric value throws
		// NumberFormatException here.
		TMMRequest.IntHeader.put("devicetype", Integer.valueOf(gDeviceType));
		
		//是否檢查版本
		if (XML2Thrift.gNeedCheckVersion && XML2Thrift.gVersionCode > 0) TMMRequest.IntHeader.put("needcheckversion", XML2Thrift.gVersionCode);
		
		TMMRequest.StringHeader = new HashMap<String, String>();
		TMMRequest.StringHeader.put("auth", "");
			
		String[] ttVersionArray = gDeviceVersion.split("\\.");                
 		
		TMMVersion tDeviceVersion = null;		
		
		if (ttVersionArray.length == 4)
		{ 	
			tDeviceVersion = new TMMVersion(Integer.parseInt(ttVersionArray[0]),
											Integer.parseInt(ttVersionArray[1]),
											Integer.parseInt(ttVersionArray[2]),
											Integer.parseInt(ttVersionArray[3]));		 
		}  
		
		//Headers 
		TMMRequest.VersionHeader = new HashMap<String, TMMVersion>();
		TMMRequest.VersionHeader.put("deviceversion", tDeviceVersion);
		
		// A new random id is made on every build, so deviceid differs from call to call. The copy
		// gives the buffer its own array.
		byte[] tUnByte = ThriftUtiltiy.getDotNetGuidBytes(UUID.randomUUID());
		ByteBuffer buffer = ByteBuffer.wrap(Arrays.copyOf(tUnByte, tUnByte.length));
		TMMRequest.UUIDHeader = new HashMap<String, ByteBuffer>();
		TMMRequest.UUIDHeader.put("deviceid", buffer);
		
		//Content.
		TMMRequest.Content = new HashMap<String, TMMObject>();
		TMMRequest.Content.put("TMMServiceRequest", gTMMObject);
		
		return TMMRequest;
	}
}
