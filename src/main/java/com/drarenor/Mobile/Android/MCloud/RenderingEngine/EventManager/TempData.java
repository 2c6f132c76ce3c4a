/*
 * Holds the state of one screen: its key, layout and exchange XML, associations, title, list
 * position and the control and data-row values captured for it. It is Serializable, and
 * HistoryManager stores instances by PKey. GetMCloudToProdControlValues turns M2PXML into a map
 * from element name to text.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager.Association;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TempData implements Serializable {
	 private static final long serialVersionUID=7060210544600464481L;
	/// <summary>
	/// Key值
	/// </summary>	
	public String PKey="";
	
	/// <summary>
	/// UI排版資料(原始XML資料內容)
	/// </summary>	
	public String LayoutXML="";
	
	/// <summary>
	/// 最新的Prod to M XML
	/// </summary>	
	public String LatestP2MXML="";
	
	/// <summary>
	/// 關聯
	/// </summary>	
	public List<Association> AssociationList=null;

	/// <summary>
	/// 是否為Callback Refresh
	/// </summary>	
	public boolean IsCallBackRefresh=false;

	/// <summary>
	/// 是否為AutoRestore
	/// </summary>	
	public boolean IsAutoRestore=false;

	/// <summary>
	/// Transaction Time Out
	/// </summary>	
	public int TransactionTimeOut=20000;
	
	/// <summary>
	/// 作業標題
	/// </summary>	
	public String Title="";

	/// <summary>
	/// 要送回的值
	/// </summary>	
	public String M2PXML="";
	
	/// <summary>
	/// 清單作業位置
	/// </summary>	
	public int Position=0;
	
	/// <summary>
	/// 資料項目的內容值
	/// </summary>	
	public HashMap<String, Object> DataRowValueHMap=new HashMap<String, Object>();
	
	/// <summary>
	/// 控制項目的內容值
	/// </summary>	
	public HashMap<String, Object> ControlValueHMap=new HashMap<String, Object>();
	
	/**
	 * HistoryManager matches and rewinds states by this key.
	 */
	public TempData(String pPKey) {
		this.PKey=pPKey;
	}
	
	/// <summary>
	/// 取得轉換後的控制項資料
	/// </summary>
	/// <returns>控制項內容</returns>
	public HashMap<String, Object> GetMCloudToProdControlValues() {
		// Returns null when M2PXML is null or empty, and an empty map when the element list is
		// null. After a parse error it logs the error and returns whatever was read before the
		// failure.
		HashMap<String, Object> tCtlValueHMap=null;
		if (this.M2PXML!=null && !this.M2PXML.equals("")) {
			tCtlValueHMap=new HashMap<String, Object>();
			try {
				// Newlines are removed before parsing, and the stripped text is written back into
				// M2PXML, so the field itself changes on the first call.
				this.M2PXML=this.M2PXML.replace("\n", "");
				Document tDoc=XmlParser.GetXMLStringToDocument(this.M2PXML);
				List<Element> tEleList=XmlParser.GetNCElementList(XmlParser.GetFirstNElementByTagName(tDoc.getDocumentElement(), "Controls"));
				if (tEleList!=null) {
					for (int i = 0; i < tEleList.size(); i++) {
						Element tEle=tEleList.get(i);
						String tEleName=tEle.getNodeName();
						String tValue=XmlParser.GetNTextValue(tEle);
						// Each element's tag name is the key and its text the value; a repeated
						// tag name keeps only the last text.
						tCtlValueHMap.put(tEleName, tValue);
					}
				}
			} catch (Exception ex){
				 LogContext.GetCurrent().Write("GetMCloudToProdControlValues", LogLevel.Error, (ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage()), ex);
			}
		}
		return tCtlValueHMap;
	}
}
