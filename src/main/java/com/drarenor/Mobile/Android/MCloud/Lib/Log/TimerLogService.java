/*
 * Keeps named stopwatches in a static map keyed by tag and appends their results to a daily timing
 * log. StartTimeUnit first ends any running unit with the same tag, then creates and starts a new
 * TimeUnit. InsertRelayPoint records intermediate times, and EndTimeUnit stops the unit, writes it
 * through WriteToFile as a CSV row or a one-line text summary, and drops it from the map.
 * InitialTimeLogService has to run before units are started for relay points to be kept, since
 * each unit copies the CSV flag when it is created.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Log;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ATLog Service
 * <p>
 * 記錄各段時間log
 *
 */
public class TimerLogService
{	
	
	/**
	 * Holds the active units by tag; an entry lives from StartTimeUnit until EndTimeUnit or a
	 * clear removes it.
	 */
	private static HashMap<String, TimeUnit> 
		gTimeUnitsHMap = 
			new HashMap<String, TimeUnit>();
	
	/**
	 * This outer instance is needed only because TimeUnit is a non-static inner class.
	 */
	private static TimerLogService 
		gTimerLogger = 
			new TimerLogService();
	
	/**
	 * Holds the tags whose output is followed by an extra blank line in the log file.
	 */
	private static List<String> 
		gBreakLineTags = 
			new ArrayList<String>();
	
	public static String Break_Point_Tag = "_Break_Point_Tag";
	
	public static String TestTag = "TESTTAG";

	private static boolean IsWriteTimeCSVLog = false;
	
	public static void InitialTimeLogService()
	{
		// The flag is read once from resources; units created before this call, or while the
		// resource isn't "true", keep IsWriteCSVLog false and ignore relay points.
		IsWriteTimeCSVLog = ResourceWrapper.GetString(Utility.CurrentContext, "WriteTimeCSVLog").equals("true");
	}
	
	/**
	 * 開始計時
	 *
	 * @param pTag 	計時單位識別碼
	 *
	 * @param pDescription 	功能敘述
	 */
	public static void StartTimeUnit
	(
			String 	pTag,
			String 	pDescription
	)
	{
		StartTimeUnit(pTag, false, "", "", pDescription);
	}
	
	/**
	 * 開始計時
	 *
	 * @param pTag 	計時單位識別碼
	 * 
	 * @param pProgramID 	作業名稱
	 *
	 * @param pDescription 	功能敘述
	 */
	public static void StartTimeUnit
	(
			String 	pTag,
			String 	pProgramID,
			String 	pDescription
	)
	{
		StartTimeUnit(pTag, false, pProgramID, "", pDescription);
	}
	
	/**
	 * 開始計時
	 *
	 * @param pTag 	計時單位識別碼
	 * 
	 * @param pNewInst 	 	由pTag來判斷, 是否要先做清除動作才重新開始
	 *
	 * @param pProgramID 	   	作業名稱
	 *
	 * @param pActionName 		動作名稱(ex:New, Save, Select)
	 *
	 * @param pDescription 	   	功能敘述
	 */
	public static void StartTimeUnit
	(
			String 	pTag,
			boolean	pNewInst,
			String 	pProgramID,
			String 	pActionName,
			String 	pDescription
	)
	{
		//若有傳送Tag，要先關閉pool內的pTag計時器
		EndTimeUnit(pTag, "csv");
		
		if(pNewInst)
		{
			ClearTimeUnit(pTag);
		}
		
		// A blank or whitespace-only tag starts nothing.
		if (!pTag.trim().equals("") && !gTimeUnitsHMap.containsKey(pTag.trim()))
		{
			TimeUnit tTU = 
					gTimerLogger.new TimeUnit();
			tTU.ProgramID = pProgramID;
			tTU.ActionName = pActionName;
			tTU.Description = pDescription;
			tTU.IsWriteCSVLog = IsWriteTimeCSVLog;
			gTimeUnitsHMap.put(pTag, tTU);
			tTU.Start();
		}
	}
	
	/**
	 * 插入點，在計時器中，一條線段中當中插一點排除時間。
	 */
	public static void InsertRelayPoint
	(
			String 	pTag,
			String 	pRelayDescription
	)
	{
		if(gTimeUnitsHMap.containsKey(pTag.trim()))
		{
			TimeUnit tTU = gTimeUnitsHMap.get(pTag.trim());
			tTU.AddRelayPoint(pRelayDescription);
		}
	}
	
	/**
	 * 結束指定計時，輸出格式為 csv 或 txt
	 *
	 * @param pTag 	計時單位識別碼
	 * @param pOutputType 	輸出格式 (csv 以外皆輸出為 txt)
	 */
	public static void EndTimeUnit
	(
			String pTag,
			String pOutputType
	)
	{
		if (gTimeUnitsHMap.containsKey(pTag.trim()))
		{
			TimeUnit tTU = gTimeUnitsHMap.get(pTag.trim());
			if (tTU != null)
				tTU.Close();
			
			// Case and surrounding spaces are ignored, so "CSV " selects CSV; any other value,
			// including the "default" passed by the one-argument overload, gives text.
			if(pOutputType.toLowerCase().trim().equals("csv"))
			{
				WriteToFile(pTag, tTU.toStringCSV(), "csv");
			}
			else
			{
				WriteToFile(pTag, tTU.toString(), "txt");
			}
			
			//輸出完成後, 要進行此時間紀錄物件的移除
			gTimeUnitsHMap.remove(pTag.trim());
		}
	}
	
	/**
	 * 結束指定計時，輸出格式為：txt
	 *
	 * @param pTag 	計時單位識別碼
	 */
	public static void EndTimeUnit
	(
			String pTag
	)
	{
		EndTimeUnit(pTag, "default");
	}
	
	/**
	 * 改變測試活動名稱,預設為空白
	 * @param pTag
	 * @param pActionName
	 */
	public static void ChangeActionName
	(
			String pTag,
			String pActionName
	)
	{
		if (gTimeUnitsHMap.containsKey(pTag.trim()))
		{
			TimeUnit tTU = gTimeUnitsHMap.get(pTag.trim());
			tTU.ActionName = pActionName;
		}
	}
	
	/**
	 * 改變作業名稱
	 * @param pTag
	 * @param pProgramID
	 */
	public static void ChangeProgramID
	(
			String pTag,
			String pProgramID
	)
	{
		if (gTimeUnitsHMap.containsKey(pTag.trim()))
		{
			TimeUnit tTU = gTimeUnitsHMap.get(pTag.trim());
			tTU.ProgramID = pProgramID;
		}
	}
	
	public static void ChangePingTimes
	(
			String pTag,
			int pPingTimes
	)
	{
		// The change applies only to a unit still in the map; an unknown tag is ignored.
		if (gTimeUnitsHMap.containsKey(pTag.trim()))
		{
			TimeUnit tTU = gTimeUnitsHMap.get(pTag.trim());
			tTU.Ping = String.valueOf(pPingTimes);
		}
	}
	
	/**
	 * TimeUnit 實體，用來記錄計時單位的資料
	 *
	 */
	private class TimeUnit
	{
		/**
		 * Both times stay -1 until Start and Close set them from the wall clock in milliseconds.
		 */
		private long 
			gStartMillisTime = 
				-1;
		
		private long
			gEndMillisTime = 
				-1;
		
		private List<Long> 
			gMillisTimeSequence = 
				null;
		
		/**
		 * Holds relay times by normalised description in insertion order, which sets the order of
		 * the CSV columns.
		 */
		private LinkedHashMap<String, Long> 
			gMillisTimeHMap = 
				null;
		
		public String
			ProgramID = 
				"";
		public String
			ActionName = 
				"";
		public String
			Description = 
				"";
		public String
			Ping = 
				"0";
		public boolean
			IsWriteCSVLog = 
				false;
		
		public TimeUnit()
		{
			gMillisTimeSequence = 
					new ArrayList<Long>();
			gMillisTimeHMap = 
					new LinkedHashMap<String, Long>();
		}
		
		public void Start()
		{
			gStartMillisTime = 
					Calendar.getInstance().getTimeInMillis();
			gMillisTimeSequence.add(gStartMillisTime);
		}
		
		public void AddRelayPoint(String pRelayDescription)
		{
			// Relay points are recorded only when CSV logging was enabled at the time the unit was
			// created.
			if(IsWriteCSVLog)
			{
				long tTime = 
						Calendar.getInstance().getTimeInMillis();
				gMillisTimeSequence.add(tTime);
				
				//描述文字 正規化
				String tDescription = pRelayDescription.toLowerCase().trim();
				
				String tKey = tDescription;
				
				if(!gMillisTimeHMap.containsKey(tKey))
				{
					// A description not yet present is stored under its name with "1" appended,
					// for example "load" becomes "load1".
					tKey = tKey + "1";
				}
				
				gMillisTimeHMap.put(tKey, tTime);
			}
		}
		
		public void Close()
		{
			gEndMillisTime = 
					Calendar.getInstance().getTimeInMillis();
			gMillisTimeSequence.add(gEndMillisTime);
		}
		
		/**
		 * 取得 CSV 格式的各插入點經過時間
		 * @return
		 */
		public String toStringCSV()
		{
			String tResultStr = 
					"";
			
			List<String> tContentList = 
					new ArrayList<String>();
			
			// Each entry becomes a pair of name and seconds since Start; for example, a start at
			// 1000 ms and a relay at 3500 ms stored as "load1" give "load1,2.5".
			for (Map.Entry<String, Long> tEntry : gMillisTimeHMap.entrySet())
			{
				// An entry whose key holds Break_Point_Tag emits only the remaining name, with no
				// time value.
				if(tEntry.getKey().contains(Break_Point_Tag))
				{
					tContentList.add(tEntry.getKey().replace(Break_Point_Tag, ""));
					continue;
				}
				
				Long tLValue = 
						tEntry.getValue();
				double tDiffinS = (double)(tLValue - gStartMillisTime) / (double)1000;
				
				tContentList.add(tEntry.getKey());
				tContentList.add(""+tDiffinS);
			}
			
			for(int i = 0; i < tContentList.size(); i++)
			{
				tResultStr = 
						String.format("%s%s,", tResultStr, String.valueOf(tContentList.get(i)));
			}
			
			// This drops the trailing comma left by the join loop; an empty map gives an empty
			// string, which WriteToFile then skips.
			if(tResultStr.endsWith(","))
				tResultStr = 
					tResultStr.substring(0, tResultStr.length() - 1);
			
			return tResultStr;
		}
		
		@Override
		public String toString()
		{
			// Gives the total elapsed seconds; for example, start 1000 ms, end 4250 ms and
			// ProgramID "P01" give "[h]作業 P01- desc: 3.25(s)".
			double tDiffinS = (double)(gEndMillisTime - gStartMillisTime) / (double)1000;
			
			String tTypeHeadStr = "[h]";
			
			String tProgPart = "";
			if(!ProgramID.equals(""))
				tProgPart = String.format("作業 %s- ", ProgramID);
			
			String tRsltStr = 
					String.format("%s%s%s: %s(s)", tTypeHeadStr, tProgPart, Description, String.valueOf(tDiffinS));
			
			return tRsltStr;
		}
	}
	
	/**
	 * 新增結束測試的tag
	 * @param pTag
	 */
	public static void AddBreakLineTag
	(
			String pTag	
	)
	{
		if(!gBreakLineTags.contains(pTag.trim()))
			gBreakLineTags.add(pTag.trim());
	}
	
	/**
	 * 移除本來是測試結束的tag行
	 * @param pTag
	 */
	public static void RemoveLineTag
	(
			String pTag	
	)
	{
		if(gBreakLineTags.contains(pTag.trim()))
			gBreakLineTags.remove(pTag.trim());
	}
	
	/**
	 * 清空紀錄測試結束行的tags
	 */
	public static void ClearBreakLineTags()
	{
		gBreakLineTags.clear();
	}
	
	/**
	 * 寫入計時資料進入檔案
	 * @param pContent 紀錄的內容
	 */
	private static void WriteToFile
	(
			String pTag,
			String pContent,
			String pAppendType
	)
	{
		// Any failure, including an error while looking up the log directory, is swallowed so that
		// timing never disturbs the caller.
		try
		{
			String tAppendType;
			
			// A null or empty type means text; otherwise it is trimmed, lower-cased and given a
			// leading dot, so "CSV" becomes ".csv".
			if(pAppendType == null || pAppendType.equals(""))
			{
				tAppendType = "txt";
			}
			else
			{
				tAppendType = 
						pAppendType.trim().toLowerCase();
			}
			
			if(!tAppendType.startsWith("."))
			{
				tAppendType = 
						String.format(".%s", tAppendType);
			}
			
			// The file name is "t" plus today's yyyyMMdd date plus the extension, so a day's CSV
			// and text output go to separate files.
			String tLogFile = 
					String.format("%s%s",
        			LocalRepository.GetCurrent().GetLogDirectory().Get(
						String.format("t%s", new SimpleDateFormat("yyyyMMdd").format(
						Calendar.getInstance().getTime())), true).GetFilePath(), tAppendType);
			
			// Blank content writes nothing; otherwise the file is opened in append mode and each
			// record ends with a newline.
			if (pContent != null && !pContent.trim().equals(""))
			{
	            OutputStreamWriter tOutStream = 
	            		new OutputStreamWriter(new FileOutputStream(tLogFile, true));   
				tOutStream.write(pContent);
				tOutStream.write("\n");            
				
				if(gBreakLineTags.contains(pTag.trim()))
				{
					tOutStream.write("\n");    
				}
				tOutStream.close();
			}
		}
		catch(Exception ex)
        {
			//不做記錄
		}
	}
	
	/**
	 * 清空計時單位
	 *
	 * @param pTag	計時單位識別碼
	 */
	public static void ClearTimeUnit
	(
			String pTag
	)
	{
		// Discards the unit without writing it, unlike EndTimeUnit.
		if (gTimeUnitsHMap.containsKey(pTag.trim()))
			gTimeUnitsHMap.remove(pTag.trim());
	}
	
	/**
	 * 清空全部計時單位
	 */
	public static void Clear()
	{
		// Discards every active unit without writing any output; the break-line tags are kept.
		gTimeUnitsHMap.clear();
	}
}
