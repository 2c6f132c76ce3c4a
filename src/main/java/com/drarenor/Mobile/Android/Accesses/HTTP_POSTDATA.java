/*
 * Holds the fields of one mobile POST request and converts them to and from their wire form.
 * DataUpdating copies values out of a map keyed by wire names, which are mostly the field name
 * with a p prefix. toString and ToMap write the non-null fields back out under those same names,
 * as key┬value€ text or as a map. ToMMKeyMap puts the toString text, unencrypted, under the single
 * key MMKey, the same envelope EncodeSendProvider builds after encrypting.
 */
package com.drarenor.Mobile.Android.Accesses;

import java.util.HashMap;
import java.util.Iterator;

/**********************************************************************************
 * HTTP_POSTDATA
 * description : POST資料結構
 ***********************************************************************************/
public class HTTP_POSTDATA
{
	/** 取號碼**/
    public String CheckNum = null;
    /** Action**/
    public String MobileAction = null;
    /** TenantID**/
    public String TenantID = null;
    /** UserID**/
    public String UserID = null;
    /** Password**/
    public String Password = null;
    /** Data**/
    public String Data = null;
    /** 執行條件或Uri**/
    public String Params = null;
    /** 本地化語言種類**/
    public String Lang = null;
    /** UserAgent**/
    public String UserAgent = null;
    /** DeviceType**/
    public String DeviceType = null;
    /** DeviceID**/
    public String DeviceID = null;

    /**
     * All fields start null, so toString yields an empty string and ToMap an empty map until
     * values are set.
     */
    public HTTP_POSTDATA()
    {

    }

    /**************************************************************** 
	 *DataUpdating()
	 *description : 資料更新處理
	 ****************************************************************/
    public void DataUpdating(HashMap<String, String> pPostDataHMap)
    {
    	// A null map leaves every field unchanged, and fields whose keys are missing from the map
    	// also keep their current values.
    	if (pPostDataHMap != null)
        {
        	String tKey;
            String tValue;
            Iterator<String> tKeyItr = pPostDataHMap.keySet().iterator();

            while (tKeyItr.hasNext())
            {
                // Keys are trimmed before comparison, and the value is then read back under the
                // trimmed key.
                tKey = tKeyItr.next().trim();
                
                tValue = pPostDataHMap.get(tKey);

                // Unknown keys are ignored, and a known key whose value is null resets that field
                // to null.
                if (tKey.equals("CheckNum"))
                    this.CheckNum = tValue;
                else if (tKey.equals("MobileAction"))
                    this.MobileAction = tValue;
                else if (tKey.equals("pTenantID"))
                    this.TenantID = tValue;
                else if (tKey.equals("pUserID"))
                    this.UserID = tValue;
                else if (tKey.equals("pPassword"))
                    this.Password = tValue;
                else if (tKey.equals("pData"))
                    this.Data = tValue;
                else if (tKey.equals("pParams"))
                    this.Params = tValue;
                else if (tKey.equals("pLang"))
                    this.Lang = tValue;
                else if (tKey.equals("UserAgent"))
                    this.UserAgent = tValue;
                else if (tKey.equals("pDeviceType"))
                    this.DeviceType = tValue;
                else if (tKey.equals("pDeviceID"))
                	this.DeviceID = tValue;
            }
        }
    }
    
    /**************************************************************** 
	 *toString()
	 *description : 轉換為字串
	 ****************************************************************/
    @Override
    public String toString()
    {
    	StringBuilder tStrBuilder = new StringBuilder();
    	
    	// Fields are written in this fixed order, unlike EncodeSendProvider.ToString, which
    	// follows HashMap order.
    	if(this.CheckNum != null)
        	tStrBuilder.append(String.format("%s┬%s€", "CheckNum", this.CheckNum));
        if (this.MobileAction != null)
            tStrBuilder.append(String.format("%s┬%s€", "MobileAction", this.MobileAction));
        if (this.TenantID != null)
            tStrBuilder.append(String.format("%s┬%s€", "pTenantID", this.TenantID));
        if (this.UserID != null)
        	tStrBuilder.append(String.format("%s┬%s€", "pUserID", this.UserID));
        if (this.Password != null)
        	tStrBuilder.append(String.format("%s┬%s€", "pPassword", this.Password));
        if (this.Data != null)
        	tStrBuilder.append(String.format("%s┬%s€", "pData", this.Data));
        if (this.Params != null)
        	tStrBuilder.append(String.format("%s┬%s€", "pParams", this.Params));
        if (this.Lang != null)
        	tStrBuilder.append(String.format("%s┬%s€", "pLang", this.Lang));
        if (this.UserAgent != null)
        	tStrBuilder.append(String.format("%s┬%s€", "UserAgent", this.UserAgent));
        if (this.DeviceType != null)
            tStrBuilder.append(String.format("%s┬%s€", "pDeviceType", this.DeviceType));
        if (this.DeviceID != null)
        	tStrBuilder.append(String.format("%s┬%s€", "pDeviceID", this.DeviceID));
     	
    	// Worked case: CheckNum=7 and Lang=en give CheckNum┬7€pLang┬en€, and the trailing € is cut
    	// to leave CheckNum┬7€pLang┬en; with every field null the result is empty and nothing is
    	// cut.
    	String tResult = tStrBuilder.toString();
    	//最後一組資料使用的€將其刪除
    	if(tResult.endsWith("€"))
    		tResult = tResult.substring(0, tResult.length() - 1);
    	
    	return tResult;
    }
    
	/**************************************************************** 
	 *ToMap()
	 *description : 轉換為Map
	 ****************************************************************/
    public HashMap<String, String> ToMap()
    {
    	// Uses the same key names DataUpdating reads, so passing this map back to DataUpdating
    	// restores the same non-null fields.
    	HashMap<String, String> tHMap = new HashMap<String, String>();
    	
    	if(this.CheckNum != null)
    		tHMap.put("CheckNum", this.CheckNum);
        if (this.MobileAction != null)
            tHMap.put("MobileAction", this.MobileAction);
        if (this.TenantID != null)
            tHMap.put("pTenantID", this.TenantID);
        if (this.UserID != null)
        	tHMap.put("pUserID", this.UserID);
        if (this.Password != null)
        	tHMap.put("pPassword", this.Password);
        if (this.Data != null)
        	tHMap.put("pData", this.Data);
        if (this.Params != null)
        	tHMap.put("pParams", this.Params);
        if (this.Lang != null)
        	tHMap.put("pLang", this.Lang);
        if (this.UserAgent != null)
        	tHMap.put("UserAgent", this.UserAgent);
        if (this.DeviceType != null)
            tHMap.put("pDeviceType", this.DeviceType);
        if(this.DeviceID != null)
        	tHMap.put("pDeviceID", this.DeviceID);
    	
    	return tHMap;
    }
    
    /**************************************************************** 
	 *ToMMKeyMap()
	 *description : 轉換為MMKey Map
	 ****************************************************************/
    public HashMap<String, String> ToMMKeyMap() throws Exception
    {
    	HashMap<String, String> tHMap = new HashMap<String, String>();
    	
    	// Worked case: with only Lang=en set, the result is {MMKey=pLang┬en}.
    	tHMap.put("MMKey", this.toString());
    	
    	return tHMap;
    }
}
