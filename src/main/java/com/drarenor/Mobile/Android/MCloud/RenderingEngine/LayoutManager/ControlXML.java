package com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/// <summary>
///  UI排版設定檔控制項設定資料
/// </summary>	
public class ControlXML {
	/// <summary>
	/// 編號
	/// </summary>	
	public int Index;
	/// <summary>
	/// ID
	/// </summary>	
	public String ID;
	/// <summary>
	/// Class
	/// </summary>	
	public String Class;
	/// <summary>
	/// DataType
	/// </summary>	
	public String DataType;
	/// <summary>
	/// KeyField
	/// </summary>	
	public boolean KeyField;
	/// <summary>
	/// RequiredField
	/// </summary>	
	public boolean RequiredField;
	/// <summary>
	/// GroupID
	/// </summary>	
	public String GroupID="";
	/// <summary>
	/// GroupList
	/// </summary>	
	public List<ControlXML> GroupList=null;
	/// <summary>
	/// Title(Control)
	/// </summary>	
	public HashMap<String, String> Title=null;
	/// <summary>
	/// Layout(Control)
	/// </summary>	
	public HashMap<String, String> Layout=null;
	/// <summary>
	/// Position(Control)
	/// </summary>	
	public HashMap<String, String> Position=null;
	/// <summary>
	/// Behavior(Control)
	/// </summary>	
	public HashMap<String, String> Behavior=null;
	/// <summary>
	/// Extensions(Control)
	/// </summary>	
	public HashMap<String, String> Extensions=null;
	/// <summary>
	/// DataItems
	/// </summary>	
	public LinkedHashMap<String, ItemModel> DataItems=null;
	/// <summary>
	/// ControlEvents
	/// </summary>	
	public HashMap<DrareNorEnums.EnumDrareNorMobileEventType, DrareNorEvent> ControlEvents=null;
	/// <summary>
	/// Validation
	/// </summary>	
	public HashMap<String[],String[]> Validations=null;
	
	/// <summary>
	///  UI排版設定檔控制項設定資料
	/// </summary>
	public ControlXML(){
		// Every collection starts empty. ID, Class and DataType stay null until set.
		this.Title=new HashMap<String, String>();
		this.Layout=new HashMap<String, String>();
		this.Position=new HashMap<String, String>();
		this.Behavior=new HashMap<String, String>();
		this.Extensions=new HashMap<String, String>();
		this.DataItems=new LinkedHashMap<String, ItemModel>();
		this.ControlEvents=new HashMap<DrareNorEnums.EnumDrareNorMobileEventType, DrareNorEvent>();
		// String[] keys hash by identity, not content. A lookup finds an entry only with the same
		// array object, not an equal one.
		this.Validations=new HashMap<String[],  String[]>();
		this.GroupList=new ArrayList<ControlXML>();
	}
	
	/// <summary>
	/// 取得延伸屬性內容
	/// </summary>
	/// <param name="pKey">識別碼</param>
	/// <returns>內容</returns>
	public String GetExtensionValue(String pKey) {
		// Returns "" when Extensions is null or the key is missing. A key mapped to null returns
		// null.
		String tRsltStr="";
		if (this.Extensions!=null) {
			try {
				if (this.Extensions.containsKey(pKey)) {
					tRsltStr = this.Extensions.get(pKey);
				}
			} catch (Exception ex){	
				 LogContext.GetCurrent().Write("GetExtensionValue", LogLevel.Error, (ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage()), ex);
			}
		}
		return tRsltStr;
	}
}
