package com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// UI排版區塊設定檔區塊資料
/// </summary>	
public class AreaXML {
	
	/// <summary>
	/// 排版類型
	/// </summary>	
	public String Type="";
	
	/// <summary>
	/// 背景顏色
	/// </summary>	
	public String BackColor="";
	
	/// <summary>
	/// 子清單
	/// </summary>	
	public List<AreaXML> Children=null;
	
	/// <summary>
	/// 編號
	/// </summary>	
	public int Index;
	
	/// <summary>
	/// UI排版區塊設定檔區塊資料
	/// </summary>
	public AreaXML(){
		// Starts as an empty list, so a leaf area has no children rather than null unless a caller
		// assigns null.
		this.Children=new ArrayList<AreaXML>();
	}
}
