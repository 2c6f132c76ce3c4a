package com.drarenor.Mobile.Android.MCloud;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CallMonitorDAO {

	private Context gContext = null;

	public CallMonitorDAO(Context pContext) {
		gContext = pContext;
	}

	public List<CallMonitorVO> GetAllCallLog() {

		List<CallMonitorVO> tList = new ArrayList<CallMonitorVO>();

		Cursor tCursor = gContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, "date DESC");

		tCursor.moveToFirst();

		for (int i = 0; i < tCursor.getCount(); i++) {

			CallMonitorVO tCallMonitorVO = new CallMonitorVO();

			tCallMonitorVO
					.setCallLogNumber(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER)));

			if (tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME)) == null) {
				
				tCallMonitorVO.setCallLogName(String.format("(%s)",
						gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "CallMonitorDAO_NoNumber"))));
				
			} else {
				tCallMonitorVO
						.setCallLogName(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME)));
			}

			SimpleDateFormat tSDF = new SimpleDateFormat("yyyyMMddHHmmss");

			Date date = new Date(Long.parseLong(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.DATE))));

			String tTime = tSDF.format(date);

			tCallMonitorVO.setCallLogDate(tTime);

			tCallMonitorVO.setCallLogDuration(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.DURATION)));

			tList.add(tCallMonitorVO);
			
			tCursor.moveToNext();
		}

		tCursor.close();

		return tList;

	}

	public List<CallMonitorVO> GetInComing() {

		List<CallMonitorVO> tList = new ArrayList<CallMonitorVO>();

		Cursor tCursor = gContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, CallLog.Calls.TYPE
				+ " =" + CallLog.Calls.INCOMING_TYPE, null, "date DESC");

		tCursor.moveToFirst();

		for (int i = 0; i < tCursor.getCount(); i++) {

			CallMonitorVO tCallMonitorVO = new CallMonitorVO();

			tCallMonitorVO
					.setCallLogNumber(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER)));

			if (tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME)) == null) {
				
				tCallMonitorVO.setCallLogName(String.format("(%s)",
						gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "CallMonitorDAO_NoNumber"))));
				
			} else {
				tCallMonitorVO
						.setCallLogName(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME)));
			}

			SimpleDateFormat tSDF = new SimpleDateFormat("yyyyMMddHHmmss");

			Date date = new Date(Long.parseLong(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.DATE))));

			String tTime = tSDF.format(date);

			tCallMonitorVO.setCallLogDate(tTime);

			tCallMonitorVO.setCallLogDuration(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.DURATION)));

			tList.add(tCallMonitorVO);
			
			tCursor.moveToNext();
		}

		tCursor.close();

		return tList;
	}

	public List<CallMonitorVO> GetOutGoing() {

		List<CallMonitorVO> tList = new ArrayList<CallMonitorVO>();

		Cursor tCursor = gContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, CallLog.Calls.TYPE
				+ " =" + CallLog.Calls.OUTGOING_TYPE, null, "date DESC");

		tCursor.moveToFirst();

		for (int i = 0; i < tCursor.getCount(); i++) {

			CallMonitorVO tCallMonitorVO = new CallMonitorVO();

			tCallMonitorVO
					.setCallLogNumber(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER)));

			if (tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME)) == null) {
				
				tCallMonitorVO.setCallLogName(String.format("(%s)",
						gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "CallMonitorDAO_NoNumber"))));
			
			}else {
				tCallMonitorVO
						.setCallLogName(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME)));
			}

			SimpleDateFormat tSDF = new SimpleDateFormat("yyyyMMddHHmmss");

			Date date = new Date(Long.parseLong(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.DATE))));

			String tTime = tSDF.format(date);

			tCallMonitorVO.setCallLogDate(tTime);

			tCallMonitorVO.setCallLogDuration(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.DURATION)));

			tList.add(tCallMonitorVO);
			
			long tCDate = Long.parseLong(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.DATE)));
			
			long tCDuration = Long.parseLong(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.DURATION)));
			
			tCDate += tCDuration * 1000;
			
			Date tNDate = new Date(tCDate);
			
			String tNDateTime = tSDF.format(tNDate);
			
			tCallMonitorVO.SetCallLogEndDate(tNDateTime);
			
			tCursor.moveToNext();
		}

		tCursor.close();
		
		
		return tList;
	}

	public List<CallMonitorVO> GetMissed() {

		List<CallMonitorVO> tList = new ArrayList<CallMonitorVO>();

		Cursor tCursor = gContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, CallLog.Calls.TYPE +
				" =" + CallLog.Calls.MISSED_TYPE, null, "date DESC");

		tCursor.moveToFirst();

		for (int i = 0; i < tCursor.getCount(); i++) {

			CallMonitorVO tCallMonitorVO = new CallMonitorVO();

			tCallMonitorVO
					.setCallLogNumber(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER)));

			if (tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME)) == null) {
				
				tCallMonitorVO.setCallLogName(String.format("(%s)",
						gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "CallMonitorDAO_NoNumber"))));
				
			} else {
				tCallMonitorVO
						.setCallLogName(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME)));
			}

			SimpleDateFormat tSDF = new SimpleDateFormat("yyyyMMddHHmmss");

			Date date = new Date(Long.parseLong(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.DATE))));

			String tTime = tSDF.format(date);

			tCallMonitorVO.setCallLogDate(tTime);

			tCallMonitorVO.setCallLogDuration(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.DURATION)));

			tList.add(tCallMonitorVO);
			
			tCursor.moveToNext();
			
		}

		tCursor.close();
		
		return tList;
	}

	
	public List<CallMonitorVO> QueryByCompoundCondition(Map<String, String[]> pMap) {
		
		String tWhere = GetWhereCondition(pMap);
		

		List<CallMonitorVO> tList = new ArrayList<CallMonitorVO>();
		
		Cursor tCursor = gContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, tWhere, null, "date DESC");

		tCursor.moveToFirst();

		for (int i = 0; i < tCursor.getCount(); i++) {

			CallMonitorVO tCallMonitorVO = new CallMonitorVO();

			tCallMonitorVO
					.setCallLogNumber(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER)));

			if (tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME)) == null) {
				
				tCallMonitorVO.setCallLogName(String.format("(%s)",
						gContext.getResources().getString(ResourceWrapper.GetIDFromString(gContext, "CallMonitorDAO_NoNumber"))));
				
			} else {
				tCallMonitorVO
						.setCallLogName(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME)));
			}

			SimpleDateFormat tSDF = new SimpleDateFormat("yyyyMMddHHmmss");

			Date date = new Date(Long.parseLong(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.DATE))));

			String tTime = tSDF.format(date);

			tCallMonitorVO.setCallLogDate(tTime);

			tCallMonitorVO.setCallLogDuration(tCursor.getString(tCursor.getColumnIndexOrThrow(CallLog.Calls.DURATION)));

			tList.add(tCallMonitorVO);
			
			tCursor.moveToNext();
		}

		tCursor.close();

		return tList;
	
	}
	
	public static String Get_Condition_For_SQLite(String pKey, String pValue)
	{
		String aCondition = null;
		
		if ("type".equals(pKey))
		{
			//Integer
			aCondition = pKey +"=" + pValue;
		}
		else if ("number".equals(pKey))
		{
			//String, single quotes escaped for SQLite
			aCondition = pKey +"='" + pValue.replace("'", "''") + "'";
		}
		else if ("date".equals(pKey))
		{
			//DateTime
			aCondition = pKey + " >= " + pValue;
		}
		
		return aCondition+" ";
	}
	
	public static String GetWhereCondition(Map<String, String[]> pMap)
	{
		Set<String>          tKeys = pMap.keySet();
	      
		StringBuffer whereCondition = new StringBuffer();
			
		int  tCount = 0;
			
		for(String key : tKeys)
		{
			String value = pMap.get(key)[0];
				
			if (value != null && value.trim().length() != 0 && !"action".equals(key))
			{
				tCount++;
				String tCondition = Get_Condition_For_SQLite(key,value.trim());
				
				if (tCount ==1)
				{
					whereCondition.append(tCondition);
				}
				else
				{
				   whereCondition.append(" and "+ tCondition);
				}
			}
		}

		return whereCondition.toString();
	}
	
}
