package com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager;

import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumDrareNorControlsType;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumDrareNorMobileEventType;

import java.util.HashMap;

/**
 * Title      : DrareNorMobile元件物件
 * Description:
 */
public class DrareNorType 
{
	/**
	 * KeyField
	 */
	public boolean KeyField = false;	
	
	/**
	 * RequiredField
	 */
	public boolean RequiredField = false;
	
	/**
	 * 控制項ID
	 */
	public String ID;
	
	/**
	 * 控制項名稱
	 */
	public String Title = "";	
	
	/**
	 * 物件型別
	 */
	public EnumDrareNorControlsType Type;	
	
	/**
	 * 強型別(DDLL)DataTable
	 */
	public String DataType = "";
		
	/**
	 * 預設鎖定(新增與初始化時啟用) Logo-視唯讀讓服務抓回
	 */
	public boolean DefaultLock = true;
	
	/**
	 * mobile ui 元件之"動作觸發器"
	 */
	public HashMap<EnumDrareNorMobileEventType,DrareNorEvent> Events = new HashMap<EnumDrareNorMobileEventType,DrareNorEvent>();
		
	/**
	 * 建構函式
	 */
	public DrareNorType()
	{
		
	}
	
	/**
	 * Object CheckHaveClickEvent 型別:boolean
	 * 是否有點擊事件
	 * @return boolean
	 */
	public boolean CheckHaveClickEvent()
	{
		// This returns true when there is no OnClick event at all. It returns false only when an
		// OnClick event exists but CheckHaveAction finds none of its three action fields set.
		boolean tRtnBool = true;
		
		// Events holds one DrareNorEvent per event type, so putting another OnClick event replaces
		// the previous one.
		DrareNorEvent tEvent = this.Events.get(EnumDrareNorMobileEventType.OnClick);
        if (tEvent != null)
        {
            tRtnBool = tEvent.CheckHaveAction();
        }            
		return tRtnBool;
	}
}
