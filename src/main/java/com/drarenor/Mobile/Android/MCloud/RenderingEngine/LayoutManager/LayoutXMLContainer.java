package com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager;

import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumAreaChildrenType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Title      : 儲存解析LayoutXML存放物件類別
 * Description:
 */
public class LayoutXMLContainer
{
	/**
	 * ProductName
	 */
	public String ProductName;
			
	/**
	 * Program ID
	 */
	public String ProgramID;
		
	/**
	 * Program版本
	 */
	public String Version;	
	
	/**
	 * Program型別
	 */
	public String ProgramType;
	
	/**
	 * Program圖示
	 */
	public String ProgramIcon;

	/**
	 * Program名稱
	 */
	public String ProgramName;
	
	/**
	 * 畫面大小
	 */
	public String ScreenSize;
		
	/**
	 * 是否使用BarCodeDevice
	 */
	public boolean BarcodeDeviceEnable =false;
	
	/**
	 * IsApp
	 */
	public boolean IsApp = true;
	
	
	/**
	 * IsAllOffline
	 */
	public boolean IsAllOffline = false;
	
	/**
	 * IsMultipleViews
	 */
	public boolean MultipleViews = false;
	
	/**
	 * TransactionTimeOut
	 */
	public int TransactionTimeOut = 20000;
	
	/**
	 * 區域控制項Collection
	 */
	public List<AreaXML> AreaControls = new ArrayList<AreaXML>();
	
	/**
	 * DrareNorControl
	 */
	public HashMap<EnumAreaChildrenType,List<ControlXML>> DrareNorControls = new HashMap<EnumAreaChildrenType,List<ControlXML>>();
	
	/**
	 * ToolBarControl
	 */
	public HashMap<EnumAreaChildrenType,List<ButtonXML>> ToolBarControls = new HashMap<EnumAreaChildrenType,List<ButtonXML>>();
	
	/**
	 * 專屬App後端BLL的流程設定檔HashMap
	 */
	public HashMap<String,APFProcessXML> AppProFlowProcess = new HashMap<String,APFProcessXML>();
	
	/**
	 * APFCondition動態數據條件HashMap
	 */
	public HashMap<String,APFCondition> APFCondition = new HashMap<String,APFCondition>();
	
	/**
	 * 建構函式
	 */
	public LayoutXMLContainer()
	{
		
	}
}
