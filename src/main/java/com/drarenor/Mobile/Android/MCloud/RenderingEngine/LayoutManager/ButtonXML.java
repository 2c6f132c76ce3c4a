package com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager;

import java.util.HashMap;

/// <summary>
/// UI排版設定檔Button資料
/// </summary>	
public class ButtonXML {
	/// <summary>
	/// ID
	/// </summary>	
	public String ID="";
	/// <summary>
	/// 按鈕內容名稱
	/// </summary>
	public String Text;
	/// <summary>
	/// 背景顏色
	/// </summary>	
	public String BackColor="";
	/// <summary>
	/// 圖片icon
	/// </summary>	
	public String IconImage="";
	/// <summary>
	/// 是否顯示類型
	/// </summary>
	public boolean Visible;
	/// <summary>
	/// 是否有啟用
	/// </summary>
	public boolean Enable;
	/// <summary>
	/// 排版編號
	/// </summary>
	public int Index;	
	/// <summary>
	/// 是否為圓形
	/// </summary>	
	public boolean UseCircle=false;
	/// <summary>
	/// 事件內容
	/// </summary>	
	public HashMap<DrareNorEnums.EnumDrareNorMobileEventType, DrareNorEvent> Events=new HashMap<DrareNorEnums.EnumDrareNorMobileEventType, DrareNorEvent>();
}
