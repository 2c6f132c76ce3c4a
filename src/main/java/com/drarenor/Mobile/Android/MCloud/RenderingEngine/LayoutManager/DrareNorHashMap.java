/*
 * Collects the per-program state built while parsing a layout: program identity and flags, three
 * maps from control ID to DrareNorType, two maps from ID to IView controls, process-flow and
 * condition maps, and a personal-data handler that is created lazily. Lookups by ID go through
 * FindDrareNorTypeByID, which searches the toolbar, control and config maps in that order. Control
 * IDs are trimmed on insert, so a later removal must use the trimmed form. SetB2H splits a dotted
 * value into two fields, and ClearHashTable empties the five ID maps.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.GlobalLang;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumDrareNorCallWorkMode;
import com.drarenor.Mobile.PPersonalMask.PPersonalDataHandler;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Title      : DrareNorHashTable
 * Description:
 */
public class DrareNorHashMap
{
	/**
	 * 取得的APFQueryDataTable
	 */
	public HashMap<String, HashMap<String, CharSequence[][]>> APFQueryDataTable = null;

	/**
	 * Program ID
	 */
	public String ProgramID;

	/**
	 * Program所屬的Product
	 */
	public String ProductName;

	/**
	 * DataTableID
	 */
	public String DataTableID;

	/**
	 * 是否為全離線模式
	 */
	public boolean IsAllOffline =false;
	/**
	 * 是否具有LBS控制項，如果有在Mobile.HTML註記
	 */
	public boolean ExistLBSControl = false;

	/**
	 * StatusRegisterHMap
	 */
	public HashMap<String, String> StatusRegisterHMap = new HashMap<String, String>();

	/**
	 * LocalRepository多語處理
	 */
	public GlobalLang GlobalLang;

	/**
	 * LocalRepository TimeOut設定
	 */
	public int TransactionTimeOut = 20000;

	/**
	 * 當前Service
	 */
	public String CurrentServiceName = "";

	/**
	 * 自訂modelID
	 */
	public String ModifyID = "";

	/**
	 * Poweron-HotKey-HString
	 */
	public boolean DynamicCallWork = false;

	/**
	 * Poweron-HotKey-DynamicCallWork
	 */
	public String DynamicCWAssociName = "";

	/**
	 * IsModifyMode
	 */
	public EnumDrareNorCallWorkMode CallWorkMode = EnumDrareNorCallWorkMode.None;

	/**
	 * PPersonalDataHandler
	 */
	private PPersonalDataHandler gPPDHandler = null;

	/**
	 * 設定執行服務鏈
	 */
	public boolean NeedRunServiceLink = false;

	/**
	 * 後端到前端的service
	 */
	public String H2B = "";

	/**
	 * 後端到前端的PID
	 */
	public String B2HPID = "";

	/**
	 * 後端到前端的CtlID
	 */
	public String B2HCtlID = "";
	
	public int ConditionStage = 0; //檔案狀態

	/**
	 * 選擇呼叫體PagedService(APFCallWorkSrv)
	 */
	public String PagedService = "";

	/**
	 * 選擇呼叫體SearchService(APFCallWorkSrv)
	 */
	public String SearchService = "";
	
	/**
	 * ToolBarHashMap
	 */
	public HashMap<String, DrareNorType> ToolBarHashMap = new HashMap<String, DrareNorType>();

	/**
	 * ControlHashMap
	 */
	public HashMap<String, DrareNorType> ControlHashMap = new HashMap<String, DrareNorType>();

	/**
	 * ConfigControlHashMap
	 */
	public HashMap<String, DrareNorType> ConfigControlHashMap = new HashMap<String, DrareNorType>();

	/**
	 * 專屬App後端BLL的流程設定檔HashMap
	 */
	public HashMap<String,APFProcessXML> AppProFlowProcess = new HashMap<String,APFProcessXML>();

	/**
	 * APFCondition動態數據條件HashMap
	 */
	public HashMap<String,APFCondition> APFConditionHMap = new HashMap<String,APFCondition>();
	
	/**
	 * DigiWin相關的Controls物件的HashTable
	 */
	private HashMap<String,IView> DrareNorControlsHashMap = new HashMap<String,IView>();

	/**
	 * DigiWin相關(非同步)使用的Controls物件的HashTable
	 */
	public HashMap<String,IView> DrareNorAsyncControlHashMap = new HashMap<String,IView>();

	/**
	 * 取得PPDHandler
	 * @return PPersonalDataHandler
	 */
	public PPersonalDataHandler GetPPersonalDataHandler()
	{
		// The handler is created on the first request, so callers always get one. A handler set
		// earlier through SetPPersonalDataHandler is returned as it is, and setting null makes the
		// next call create a new one.
		if(this.gPPDHandler == null)
		{
			this.gPPDHandler = new PPersonalDataHandler();
		}
		return this.gPPDHandler;
	}

	/**
	 * 設置PPDHandler
	 * @param pPPDHandler
	 * @return void
	 */
	public void SetPPersonalDataHandler(PPersonalDataHandler pPPDHandler)
	{
		this.gPPDHandler = pPPDHandler;
	}

	/**
	 * Object SetB2H 型別:void
	 * B2H設為CID與CTLID
	 * @param pB2H
	 * @return void
	 */
	public void SetB2H(String pB2H)
	{
		try 
		{
			// Splits on a literal dot, because "[.]" is a character class while a bare "." would
			// match any character. "P01.Btn1" gives B2HPID "P01" and B2HCtlID "Btn1", and "a.b.c"
			// has three parts, so both fields are cleared. String.split drops trailing empty
			// parts: "P01." yields one part and clears both, while ".Btn1" yields "" and "Btn1".
			if(pB2H != null && pB2H.contains("."))
			{
				String[] tB2HArr = pB2H.split("[.]");
				if(tB2HArr.length == 2)
				{
					this.B2HPID = tB2HArr[0].toString();
					this.B2HCtlID =tB2HArr[1].toString();
				}
				else
				{
					this.B2HPID = "";
					this.B2HCtlID = "";
				}
			}
			else
			{
				this.B2HPID = "";
				this.B2HCtlID = "";
			}
		} 
		catch (Exception ex) {}
	}

	/**
	 * FindDigiTypeByID 型別:DrareNorType
	 * 回傳DigiWinType物件
	 * @param pID
	 * @return DrareNorType
	 */
	public DrareNorType FindDrareNorTypeByID(String pID)
	{
		// Searches the toolbar map, then the control map, then the config map, and stops at the
		// first hit. An ID present in more than one map therefore resolves to the earlier map, and
		// null means no map has it.
		DrareNorType tDrareNorType = this.FindFromHashMap(this.ToolBarHashMap,pID);
		if (tDrareNorType == null)
		{
			tDrareNorType = this.FindFromHashMap(this.ControlHashMap,pID);
		}
		
		if(tDrareNorType == null)
		{
			tDrareNorType = this.FindFromHashMap(this.ConfigControlHashMap,pID);
		}
		return tDrareNorType;
	}

	/**
	 * InsertDrareNorControls 型別:void
	 * 加入DigiWinControls到HashTable
	 * @param pID
	 * @param pIView
	 * @return void
	 */
	public void InsertDrareNorControls(String pID,IView pIView)
	{
		// The map is recreated if it was null. The ID is trimmed, so " Btn1 " is stored under
		// "Btn1", and a second insert with the same trimmed ID replaces the earlier view. A null
		// ID throws NullPointerException.
		if (this.DrareNorControlsHashMap == null)
		{
			this.DrareNorControlsHashMap = new HashMap<String, IView>();
		}
		String s = pID.trim();
		this.DrareNorControlsHashMap.put(s, pIView);
	}

	/**
	 * InsertDrareNorAsyncControls 型別:void
	 * 加入DigiWinAsyncControlHashMap到HashTable
	 * @param pID
	 * @param pView
	 * @return void
	 */
	public void InsertDrareNorAsyncControls(String pID,IView pView)
	{
		if (this.DrareNorAsyncControlHashMap == null)
		{
			this.DrareNorAsyncControlHashMap = new HashMap<String, IView>();
		}
        String s = pID.trim();
		this.DrareNorAsyncControlHashMap.put(s, pView);
	}

	/**
	 * 取得DigiWinControlsHashMap
	 * @return HashMap<String,IView>
	 */
	public HashMap<String, IView> GetDrareNorControlsHashMap()
	{
		// Returns the map itself, so changes made through the returned map show up in this object.
		return this.DrareNorControlsHashMap;
	}

	/**
	 * 取得DigiWinAsyncControlsHashMap
	 * @return HashMap<String, IView>
	 */
	public HashMap<String, IView> GetDrareNorAsyncControlsHashMap()
	{
		return this.DrareNorAsyncControlHashMap;
	}

	/**
	 * 清空各HashTable
	 * @return void
	 */
	public void ClearHashTable()
	{
		// Only these five maps are emptied. The status register, process-flow and condition maps
		// keep their entries, and the scalar fields keep their values.
		this.ToolBarHashMap.clear();
		this.ControlHashMap.clear();
		this.ConfigControlHashMap.clear();
		this.DrareNorControlsHashMap.clear();
		this.DrareNorAsyncControlHashMap.clear();
	}

	/**
	 * Object FindFromHashMap 型別:DrareNorType
	 * DrareNorType物件
	 * @param pHashMap
	 * @param pID
	 * @return DrareNorType
	 */
	private DrareNorType FindFromHashMap(HashMap<String, DrareNorType> pHashMap,String pID)
	{
		// A linear scan that compares each key with equals, so its cost grows with map size. It
		// returns null when the map is null or no key matches.
		DrareNorType tRtnObj = null;
		if (pHashMap != null)
		{
			Iterator<String> tIter = pHashMap.keySet().iterator();
			String tKey;

			while (tIter.hasNext())
			{
				tKey = tIter.next();
	            if (tKey.equals(pID))
	            {
	                tRtnObj = pHashMap.get(tKey);
	                break;
	            }				
			}
		}
		return tRtnObj;
	}

	/**
	 * Object RemoveControlFromAllHashMap 型別:void
	 * 移除所有HashMap的控制項Item
	 * @param pID
	 * @return void
	 */
	public void RemoveControlFromAllHashMap(String pID)
	{
		// The entry is removed only from ControlHashMap and DrareNorControlsHashMap. The toolbar,
		// config and async maps keep it.
		if (this.ControlHashMap.containsKey(pID))
		{
			// pID is used as given, not trimmed, so it must match the trimmed key stored by
			// InsertDrareNorControls.
			this.ControlHashMap.remove(pID);
		}
		
		if (this.DrareNorControlsHashMap.containsKey(pID))
		{
			this.DrareNorControlsHashMap.remove(pID);
		}
	}

}
