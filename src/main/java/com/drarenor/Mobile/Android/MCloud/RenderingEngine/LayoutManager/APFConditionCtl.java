package com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager;

/// <summary>
/// 排版設定條件要修改的控制項
/// </summary>
public class APFConditionCtl {
	/// 控制項ID
	private String gID="";
	
	/// <summary>
	/// 控制項是否要Enabled
	/// </summary>	
	public boolean Enable;
	/// <summary>
	/// 控制項是否要可視
	/// </summary>	
	public boolean Visible;
	
	/// <summary>
	/// 控制項的內容值
	/// </summary>	
	public String Value="";	
	
	/// <summary>
	/// 排版設定條件要修改的控制項
	/// </summary>
	/// <param name="pID">控制項項ID</param>
	/// <param name="pType">控制項類型</param>
	public APFConditionCtl(String pID,String pType) {
		// Only the ID is set here. Enable and Visible start false and Value empty until the caller
		// sets them.
		this.gID=pID;
	}
	
	/// <summary>
	/// 取得控制項ID
	/// </summary>
	/// <returns>控制項ID</returns>
	public String GetID() {
		return this.gID;
	}
}
