/*
 * Each Create method except CreateGridView sets gIsNeedReSet, so a later ChartType attribute marks
 * ISCHARTTYPECHANGE in CacheDataMap; that is how the state notes a type change after drawing. The
 * drawing methods read pChartDataTable.ColorList by row or dimension index, so AssigningColors
 * must fill it for the same chart type first; it takes colors from the front of the shared palette
 * list. Pie rotation and selection state sits in fields such as CurrentSeriesIndex and
 * PieDisplayIndex. GetElement writes that state out, reading the pie lists from the TeeChart
 * field, and then ClearNecessaryVariable resets it.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import android.content.Context;
import android.view.View;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DataTableSource;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorAdvGridView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorChartControl.ChartDataTable;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTeeChart;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTeeChart.EnumChartType;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumDrareNorControlsType;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.events.SeriesMouseAdapter;
import com.talverex.teechart.styles.Area;
import com.talverex.teechart.styles.Bar;
import com.talverex.teechart.styles.CircularGauge;
import com.talverex.teechart.styles.Line;
import com.talverex.teechart.styles.MarksStyle;
import com.talverex.teechart.styles.Pie;
import com.talverex.teechart.styles.PointerStyle;
import com.talverex.teechart.styles.Radar;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.ValueList;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds a chart control's settings and data. String attributes are parsed into fields, chart
 * tables are drawn into a DrareNorTeeChart or a grid, and GetElement writes everything back as XML.
 * Attributes are cached so ReSetNewData can rebuild the state.
 */
public class ChartControlData extends ControlData {
	//圖表型態是否變更的CacheDataMap Key
	public static final String ISCHARTTYPECHANGE = "IsChartTypeCange";
	//圖表型態
	public EnumChartType CurrentType = EnumChartType.Line;
	//標題
	@SuppressWarnings("unused")
	public String Title = null;
	//最大、最小值
	public double MinValue = -Double.MAX_VALUE;
	/**
	 * The ±Double.MAX_VALUE defaults mean "no bound". CreateDashboard and CreateGridView test
	 * MinValue against -Double.MAX_VALUE to choose between it and zero as the start of their sums.
	 * CreateRadar moves a bound only when the data reaches it, and CreateGridView replaces
	 * MaxValue with the dashboard band total.
	 */
	public double MaxValue = Double.MAX_VALUE;
	//區段間隔
	public double Interval = 0;
	//期間名稱
	public String[] DimensionArr;
	/**
	 * These are display titles parallel to DimensionArr. The Create methods use DimenTitleArr[j]
	 * only when it has at least as many entries as DimensionArr; otherwise the raw dimension key
	 * becomes the label.
	 */
	public String[] DimenTitleArr;
	//顏色List
	private List<Color> gDimenColorList;
	//值名稱
	public String ValueField= "";
	//縱軸標題
	public String ValueAxisTitle = "";
	//橫軸標題
	public String DimAxisTitle = "";
	//Key值
	@SuppressWarnings("unused")
	public String IDField = "";
	//異常值狀態色
	private String gStateColor = "";
	//是否顯視Legend
	public boolean IsShowLegend = true;
	//顯示與隱藏虛擬值
	public boolean DataShown = false;
	//是否需要顏色填滿
	@SuppressWarnings("unused")
	private boolean ColorFilled = true;	
	//繪圖所需XML的 Dimension
	@SuppressWarnings("unused")
	private String gDimension = "";
	//繪圖所需XML的 DimenTitle
	@SuppressWarnings("unused")
	private String gDimenTitle = "";
	//繪圖所需XML的 DimenColor
	@SuppressWarnings("unused")
	public String DimenColor = "";
	//ChartDataTable List
	private List<ChartDataTable> gChartDataTableList = null;
	
	//建構通訊用的Context
	private Context gContext = null;
	
	//POV參數
	public String PointOfView = "";
	
	//是否要傳送PoV至下一層資訊
	public boolean ShowNextPV = false;
	//資訊來自上一層
	public boolean ShowPrePV = false;
	//顯示模擬值和通常改變值
	public boolean ShowSimGV = false;
	public boolean ShowComGV = true;
	/**
	 * SetAttribute puts this default back when it gets an empty string, so that path never leaves
	 * the name empty; RecoverVariableSetting does not touch it.
	 */
	public String POVServiceName = "POVWebService";
	
	//The Left Arrow TextArr of Dashboard
	public String[] LeftLabelArr = null;
	//Current Dashboard ValueList Index
	public int CurrentIdx = -1;
	//CustomColor
	public int[] RGBArr = null;
	//Current DimenIndex
	public int CurrentDimenIndex = -1;	
	//Current Pie Degree
	public int CurrentSeriesIndex = -1;
	//Current Pie Value Projection List
	public String CurrentPieListIndex = "";
	//Current Pie Degree Projection List
	public String CurrentPieDegreeListStr = "";
	//For Pie Create usage , 用來標記上次顯示的時期間
	public int PieDisplayIndex = -1;
	public String PieListIndex = null;
	public String PieDegreeListStr = null;
	//當前的TeeChart Reference
	public DrareNorTeeChart TeeChart = null;
	//期間Title的間距條件處理
	public String DimTitleInterval = "1§0";
	//是否要顯示隱藏期間的線條
	public boolean ShowSelected = true;
	//橫軸顯示的期間
	public String DimAxisStyle = "";
	//是否需要顯示縱軸值
	public boolean ShowValueAxis = true;
	//確認是否需要清空所有View
	public boolean IsNeedToClearAllViews = false;
	//param: SetFromMap 是否從Map進行設置ChartData
	private boolean gIsSetFromMap = false;
	//CacheDataMap
	public HashMap<String, Object> CacheDataMap = new HashMap<String, Object>();
	//isNeedReSet 是否進行重設新值
	private boolean gIsNeedReSet = false;
	
		/**
		 * This is the default palette: twenty six-digit hex codes separated by §. The constructor
		 * and ReSetNewData both parse it into gDimenColorList, because AssigningColors removes
		 * entries as it hands them out and a fresh parse gives a full palette again.
		 */
		private String DefDimenColor="E83828§F39800§00A0E9§8FC31F§954B9B§F5B62D§00ACB0§F19251§FFE86F§5DB75B§F79AB2§82CABF§954B9B§F5AB7A§009384§C6E56E§6ECDEA§ED74B1§007ECA§A3CF72";
	
	/**
	 * The context is kept only for building the grid view in CreateGridView. Parsing the default
	 * palette here means DimenColor and gDimenColorList hold values before any attribute arrives.
	 */
	public ChartControlData(Context pContext) {
		gContext = pContext;
		SetDimenColor(DefDimenColor);
	}
	
	/**
	 * Null keys or values are ignored, and only String and List values change state. For text,
	 * empty strings are skipped for ChartType, Title, the numeric bounds, Interval and several
	 * booleans, so current values survive. A non-numeric MinValue, MaxValue or Interval throws
	 * NumberFormatException to the caller. The boolean keys are accepted only when the text
	 * contains "true" or "false" (case-insensitive for legend and the GV flags, case-sensitive for
	 * NextPV and PrePV), so for example "yes" leaves the old value.
	 */
	@Override
	public void SetAttribute(String pKey, Object pValue) {
		if(pKey == null  || pValue == null) return;
		// Any value type is cached, before the type checks. While ReSetNewData is replaying the
		// cache, gIsSetFromMap stops entries from being written back.
		if(!gIsSetFromMap)  CacheDataMap.put(pKey, pValue);
		//If Object is String
		if(pValue instanceof String) {
			// EnumChartType.valueOf throws IllegalArgumentException for any text that is not a
			// constant name, and the exception leaves this method.
			if(pKey.equals("ChartType") && !pValue.equals("")) {
				LOG.i("Test", "SetChartType run : " + pValue.toString());
					// Unlike SetChartType, a type change here does not call
					// RecoverVariableSetting, so the other settings are kept.
					if(CurrentType != EnumChartType.valueOf(pValue.toString())) 
					CurrentType = EnumChartType.valueOf(pValue.toString());
				//如果已經設定過，代表已經用舊資料繪圖，準備要重新更新
				if(gIsNeedReSet) {
					// gIsNeedReSet is true only after a chart was drawn, so the first ChartType
					// after a draw records the flag even when the type is unchanged. Clearing
					// gIsNeedReSet means later ChartType values are not flagged until the next
					// draw. The cached Boolean is neither String nor List, so a replay ignores it.
					CacheDataMap.put(ISCHARTTYPECHANGE, true);
					gIsNeedReSet = false;
				}
			} else if (pKey.equals("Title") && !pValue.equals("")) 
				Title = pValue.toString();
			else if (pKey.equals("ValueField")) ValueField = pValue.toString(); 
			else if (pKey.equals("IDField")) IDField = pValue.toString();
			else if (pKey.equals("Dimension")) gDimension = SetDimension(pValue.toString());
			else if (pKey.equals("DimenTitle")) gDimenTitle = SetDimenTitle(pValue.toString());
			else if (pKey.equals("DimenColor")) SetDimenColor(pValue.toString());
			else if (pKey.equals("MinValue") && !pValue.toString().equals("")) MinValue = Double.valueOf(pValue.toString());
			else if (pKey.equals("MaxValue") && !pValue.toString().equals("")) MaxValue = Double.valueOf(pValue.toString());
			else if (pKey.equals("ValueAxisTitle")) ValueAxisTitle = pValue.toString();
			else if (pKey.equals("DimAxisTitle")) DimAxisTitle = pValue.toString();
			else if (pKey.equals("Interval") && !pValue.equals("")) Interval = Double.valueOf(pValue.toString());
			else if (pKey.equals("StateColor")) gStateColor = pValue.toString();
			else if (pKey.equals("IsShowLegend") && (pValue.toString().toLowerCase().contains("true") || pValue.toString().toLowerCase().contains("false")))
					IsShowLegend = Boolean.valueOf(pValue.toString());
			else if (pKey.equals("NextPV") && (pValue.toString().contains("true") || pValue.toString().contains("false")))
					ShowNextPV = Boolean.valueOf(pValue.toString());
			else if (pKey.equals("PrePV") && (pValue.toString().contains("true") || pValue.toString().contains("false")))
					ShowPrePV = Boolean.valueOf(pValue.toString());
			else if (pKey.equals("POVServiceName")) 
				POVServiceName = pValue.toString().equals("") ? "POVWebService" : pValue.toString();
			else if (pKey.equals("PointOfView")) PointOfView = pValue.toString();
			else if (pKey.equals("ShowSimGV") && (pValue.toString().toLowerCase().contains("true") || pValue.toString().toLowerCase().contains("false")))
					ShowSimGV = Boolean.valueOf(pValue.toString());
			else if (pKey.equals("ShowComGV") && (pValue.toString().toLowerCase().contains("true") || pValue.toString().toLowerCase().contains("false")))
					ShowComGV = Boolean.valueOf(pValue.toString());
			else if (pKey.equals("CurrentDimenIndex")) {
				// CurrentDimenIndex, CurrentSeriesIndex and PieDisplayIndex swallow parse
				// failures, so bad text keeps the previous index. These keys match the element
				// names GetElement writes, so its output can be fed back through here.
				try {
					CurrentDimenIndex = Integer.valueOf(pValue.toString());
				} catch (NumberFormatException e) {}
				
			} 
			else if (pKey.equals("CurrentSeriesIndex")) {
				try { CurrentSeriesIndex = Integer.valueOf(pValue.toString());
				} catch (NumberFormatException e) {}
			}
			else if (pKey.equals("CurrentPieListIndex")) {
				// CreatePie restores the saved value list from this string only when it contains
				// §, and then empties it.
				CurrentPieListIndex = pValue.toString();
			}
			else if (pKey.equals("CurrentPieDegreeList")) {
				// The key is "CurrentPieDegreeList", the same name GetElement uses, while the
				// field is CurrentPieDegreeListStr.
				CurrentPieDegreeListStr = pValue.toString();
			}
			else if (pKey.equals("PieDisplayIndex")) {
				try { PieDisplayIndex = Integer.valueOf(pValue.toString());
				} catch (NumberFormatException e) {}
			}
			//DimTitleInterval
			else if(pKey.equals("DimTitleInterval")) {
				// Empty text keeps the current value, "1§0" after a reset; ProcessDimTitleInterval
				// interprets it.
				if(!pValue.equals("")) 	DimTitleInterval = pValue.toString();
			}
			else if(pKey.equals("ShowSelected")) {
				// Boolean.valueOf returns false for anything except a case-insensitive "true", so
				// any other non-empty text turns ShowSelected off.
				if(!pValue.equals("")) 	ShowSelected = Boolean.valueOf(pValue.toString());
			}
			else if(pKey.equals("DimAxisStyle")) {
				// A non-empty DimAxisStyle takes priority over DimTitleInterval in
				// ProcessDimTitleInterval.
				DimAxisStyle = pValue.toString();
			}
			else if(pKey.equals("ShowValueAxis"))
				if(!pValue.equals("")) 	ShowValueAxis = Boolean.valueOf(pValue.toString());
		} else if(pValue instanceof List) {
			if(!gIsSetFromMap)  CacheDataMap.put(pKey, pValue);
			// The raw list is cast element by element to ChartDataTable inside
			// CompareChartDataTable, so a list of any other type fails there with
			// ClassCastException.
			CompareChartDataTable((List)pValue);
		}
	}

	//以CacheDataMap中的資料重新設定
	public void ReSetNewData() {
	//解決前次殘留的問題，將所有設定值回復原狀
		RecoverVariableSetting();
		//重設顏色
		gIsSetFromMap = true;
		// RecoverVariableSetting has just nulled gDimenColorList and DimenColor, so the default
		// palette is parsed again before the replay. A cached DimenColor then replaces it.
		SetDimenColor(DefDimenColor);
		// The loop runs over a copy because replaying a ChartType can put ISCHARTTYPECHANGE into
		// CacheDataMap during the loop. HashMap gives no fixed replay order.
		for (Map.Entry<String, Object> tEntry : new HashMap<String, Object>(CacheDataMap).entrySet()) 
			SetAttribute(tEntry.getKey(), tEntry.getValue());	
		gIsSetFromMap = false;
		// Once the cache is cleared, a second ReSetNewData with no SetAttribute calls in between
		// resets every setting to its default and replays nothing.
		CacheDataMap.clear();
	}
	
	public void Render() {
		
	}

	/**
	 * Writes one child element per setting under a new element named pID; pEnable is not written.
	 * TeeChart must be assigned before this call, because the pie lists are read from it without a
	 * null check.
	 */
	@Override
	public Element GetElement(Document pDocument, String pID, boolean pEnable,boolean pVisible) {
		LOG.i("Test", "Run on GetElementInfo");
		Element tEle = pDocument.createElement(pID);
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"ChartType",String.valueOf(this.CurrentType)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"ValueField",this.ValueField));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"IDField",this.IDField));
		// Visible comes from the argument, not from any field of this class.
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"Visible",String.valueOf(pVisible)));

		// These are the raw §-joined strings exactly as they were received, so SetDimension and
		// SetDimenTitle can split them again when they are read back.
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"Dimension",(gDimension)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"DimenTitle",(gDimenTitle)));

		// Even without a DimenColor attribute this holds the default palette string, because the
		// constructor parsed it.
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"DimenColor",(DimenColor)));

		// An unset bound is written as the text of ±Double.MAX_VALUE, for example
		// "1.7976931348623157E308", and Double.valueOf reads it back to the same marker.
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"MinValue",String.valueOf(this.MinValue)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"MaxValue",String.valueOf(this.MaxValue)));
		
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"ValueAxisTitle",this.ValueAxisTitle));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"DimAxisTitle",this.DimAxisTitle));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"Interval",String.valueOf(this.Interval)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"Title",this.Title));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"PointOfView",this.PointOfView));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"POVServiceName",this.POVServiceName));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"NextPV",String.valueOf(this.ShowNextPV)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"PrePV",String.valueOf(this.ShowPrePV)));
		
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"ShowSimGV",String.valueOf(this.ShowSimGV)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"ShowComGV",String.valueOf(this.ShowComGV)));
		
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"CurrentDimenIndex", String.valueOf(this.CurrentDimenIndex)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"CurrentSeriesIndex", String.valueOf(this.CurrentSeriesIndex)));
		// These two lists come from the live chart's current state, not from the CurrentPie
		// fields, which may already have been emptied after drawing.
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"CurrentPieListIndex", TeeChart.GetValueListToString(TeeChart.GetCurrentTeeChartNecessaryList("ValueList"))));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"CurrentPieDegreeList", TeeChart.GetValueListToString(TeeChart.GetCurrentTeeChartNecessaryList("DegreeList"))));
		LOG.i("Test", "CurrentPieListIndex  : " + TeeChart.GetValueListToString(TeeChart.GetCurrentTeeChartNecessaryList("ValueList")));
		LOG.i("Test", "CurrentPieDegreeList  : " + TeeChart.GetValueListToString(TeeChart.GetCurrentTeeChartNecessaryList("DegreeList")));
		
		// PieDisplayIndex records which dimension the pie showed. CreatePie uses it when it is not
		// -1 instead of searching SelectedDimen again.
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"PieDisplayIndex", String.valueOf(this.PieDisplayIndex)));
		
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"StateColor", String.valueOf(this.gStateColor)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"IsShowLegend", String.valueOf(this.IsShowLegend)));
		
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"ShowSelected", String.valueOf(this.ShowSelected)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"ShowValueAxis", String.valueOf(this.ShowValueAxis)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"DimAxisStyle", String.valueOf(this.DimAxisStyle)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"DimTitleInterval", String.valueOf(this.DimTitleInterval)));
		
		// Each table becomes one ChartDataTable element. CTableVisible is always written, while
		// the other string settings are left out when they are null or empty.
		if(gChartDataTableList != null && gChartDataTableList.size() >= 0)
			for(ChartDataTable tCDT : gChartDataTableList) {
				Element tChartDataTable = pDocument.createElement("ChartDataTable");
				tChartDataTable.appendChild(XmlParser.CreateElementText(pDocument,"CTableVisible", String.valueOf(tCDT.CTableVisible)));
				if(tCDT.ColumnsName != null && !tCDT.ColumnsName.equals(""))
					tChartDataTable.appendChild(XmlParser.CreateElementText(pDocument,"ColumnsName", tCDT.ColumnsName));
				if(tCDT.DisplayColumn != null && !tCDT.DisplayColumn.equals("")) 
					tChartDataTable.appendChild(XmlParser.CreateElementText(pDocument,"DisplayColumn", tCDT.DisplayColumn));
				if(tCDT.StructureStyle != null && !tCDT.StructureStyle.equals(""))
					tChartDataTable.appendChild(XmlParser.CreateElementText(pDocument,"StructureStyle", tCDT.StructureStyle));
				if(tCDT.HeaderFont != null && !tCDT.HeaderFont.equals(""))
					tChartDataTable.appendChild(XmlParser.CreateElementText(pDocument,"HeaderFont", tCDT.HeaderFont));
				if(tCDT.DataTarget != null && !tCDT.DataTarget.equals(""))
					tChartDataTable.appendChild(XmlParser.CreateElementText(pDocument,"DataTarget", tCDT.DataTarget));
				if(tCDT.SimValueFormat != null && !tCDT.SimValueFormat.equals(""))
					tChartDataTable.appendChild(XmlParser.CreateElementText(pDocument,"SimValueFormat", tCDT.SimValueFormat));
				if(tCDT.MySelectedColumn != null && !tCDT.MySelectedColumn.equals(""))
					tChartDataTable.appendChild(XmlParser.CreateElementText(pDocument,"MySelectedColumn", tCDT.MySelectedColumn));
				// Each row becomes a DataRow. Each column with a non-empty key becomes a CDATA
				// child named after that key, in the HashMap's iteration order.
				if(tCDT.DTSource != null) {
					if(tCDT.DTSource.GetRowItemList() != null) {
						Element tDataTable = pDocument.createElement("DataTable");
						List<ItemModel> tItemList  = tCDT.DTSource.GetRowItemList();
						for(int i = 0; i < tItemList.size(); i++) {
							Element tDataRow = pDocument.createElement("DataRow");
							ItemModel tItem = tItemList.get(i);
							HashMap<String, String> tColsHMap = tItem.GetColumnsHashMap();
							if(tColsHMap != null) {
								Iterator<String> tIter = tColsHMap.keySet().iterator();
								while(tIter.hasNext()) {
									String tKey = tIter.next();
									String tValue = tColsHMap.get(tKey);
									if(tKey != null && !tKey.equals(""))
										tDataRow.appendChild(XmlParser.CreateCDATAElementText(pDocument,tKey, tValue));	
								}
								
							}
							// AssociationName, WebServiceName and CallWorkMode must be non-null,
							// because equals is called on them directly; empty ones are left out.
							if(!tItem.AssociationName.equals(""))
								tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "AssociationName", tItem.AssociationName));
							if(!tItem.WebServiceName.equals(""))
								tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "WebServiceName", tItem.WebServiceName));
							if(!tItem.CallWorkMode.equals(""))
								tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "CallWorkMode", tItem.CallWorkMode));
							tDataTable.appendChild(tDataRow);
						}
						tChartDataTable.appendChild(tDataTable);
					}
				}
				tEle.appendChild(tChartDataTable);
			}
		// Clearing after serialization means the pie rotation and selection state exists only in
		// the returned XML. The next draw starts from defaults unless those values come back
		// through SetAttribute.
		ClearNecessaryVariable();
		return tEle;
	}

	//GetValue()
	@Override
	public DrareNorTransferData GetValue() {
		// Returns a new transfer object without filling any data into it.
		DrareNorTransferData tData = new DrareNorTransferData();
		return tData;
	}
	
	//解析顏色字串，並存入List
	public void SetDimenColor(String pDimenColor) {
		// A null or empty string keeps both the previous palette and DimenColor.
		if(pDimenColor != null && !pDimenColor.equals("")) {
			DimenColor = pDimenColor;
			gDimenColorList = new ArrayList<Color>();
			// The string is split on §; for example "FF0000§Red" gives two tokens and later two
			// list entries.
			String[] tDimenColorArr = pDimenColor.split("[§]");
			Color tColor = null;
			for(String i : tDimenColorArr) {
				try {	
					LOG.i("Test", "pDimenColor i :" + i);
					// Starting with a random color means a token that fails both parses still adds
					// one entry, so the list always has one color per token.
					tColor = Color.random();
					boolean tParseColor = false;
					try {
						// The first attempt adds a '#' prefix, so a bare hex token such as
						// "E83828" parses as "#E83828".
						tColor = Color.fromArgb(android.graphics.Color.parseColor(String.format("#%s", i.trim())));
						tParseColor = true;
					} catch(Exception ex) {
						LogContext.GetCurrent().Write("SetDimenColor", LogLevel.Error, ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage() , ex);
					}
					// If that fails, the trimmed, lowercased token is tried as a color name: "Red"
					// fails as "#Red" and logs an error, then parses as "red".
					if(!tParseColor)
						try {tColor = Color.fromArgb(android.graphics.Color.parseColor(i.trim().toLowerCase()));
						} catch(Exception ex) {
							LogContext.GetCurrent().Write("SetDimenColor", LogLevel.Error, ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage() , ex);
						}
				} catch(Exception ex) {
					LogContext.GetCurrent().Write("SetDimenColor", LogLevel.Error, ex.getMessage() == null ? "ex.getMessage() is null" : ex.getMessage() , ex);
				}
				// The entry is added whatever happened above, so list positions match token
				// positions, and AssigningColors depends on that.
				gDimenColorList.add(tColor);
			}
		}
	}
	
	//解析Dimension字串，並存入陣列
	public String SetDimension(String pDimensionValue) {
		// The return value is stored as gDimension. Null or empty input returns "" and leaves
		// DimensionArr as it was; "Q1§Q2§Q3" gives three entries.
		if(pDimensionValue != null  && !pDimensionValue.equals("")) 
			DimensionArr = pDimensionValue.split("[§]");
		else pDimensionValue = "";
		return pDimensionValue;
	}
	
	//解析DimenName字串，並存入陣列
	public String SetDimenTitle(String pDimensionValue) {
		// Works the same way as SetDimension, for the title array; empty input leaves the previous
		// DimenTitleArr in place.
		if(pDimensionValue != null && !pDimensionValue.equals(""))
			DimenTitleArr = pDimensionValue.split("[§]");
		else pDimensionValue = "";
		return pDimensionValue;
	}
	
	//設定圖表型態
	public void SetChartType(String ChartType) {
		LOG.i("Test", "SetChartType run : " + ChartType);
		// valueOf throws for unknown names. A real type change wipes all settings, including the
		// chart tables, while setting the same type keeps everything.
		if(CurrentType != EnumChartType.valueOf(ChartType)) {
			CurrentType = EnumChartType.valueOf(ChartType);
			RecoverVariableSetting(); //避免圖表切換前，次次殘留的資料變數，所以重新回復設定值。
		}
	}
	
	//解決前次殘留的問題，將所有設定值回復原狀
	private void RecoverVariableSetting() {
		// Resets axis, legend, label and pie-state fields to their declared defaults. CurrentType,
		// Title, PointOfView, POVServiceName, DataShown, TeeChart and CacheDataMap are not
		// changed.
		MinValue = -Double.MAX_VALUE;
		MaxValue = Double.MAX_VALUE;
		Interval = 0;
		ValueField= "";
		ValueAxisTitle = "";
		DimAxisTitle = "";
		IDField = "";
		ColorFilled = true;
		gStateColor = "";
		IsShowLegend = true;
		ShowSimGV = false;
		ShowComGV = true;
		DimTitleInterval = "1§0";
		ShowSelected = true;
		DimAxisStyle = "";
		ShowValueAxis = true;
		//每次將所有變數都清空一次，避免重設圖表的問題
		gDimension = "";
		gDimenTitle = "";
		DimenColor = "";
		DimensionArr = null;
		DimenTitleArr = null;
		// With the palette nulled, AssigningColors falls back to random colors or Color.ColorList
		// until SetDimenColor runs again.
		gDimenColorList = null;
		gChartDataTableList = null;
		LeftLabelArr = null;
		CurrentIdx = -1;
		CurrentDimenIndex = -1;
		CurrentSeriesIndex = -1;
		CurrentPieListIndex = "";
		CurrentPieDegreeListStr = "";
		PieDisplayIndex = -1;
		PieListIndex = null;
		PieDegreeListStr = null;
		ShowNextPV = false;
		ShowPrePV = false;
	}
	
	//將生成圖表時需要用到的變數清空
	public void ClearNecessaryVariable() {
		// Resets only the state for one draw: the pie rotation, value lists and selected indices.
		// The Line, Area, Bar and Dashboard methods call it after drawing, and GetElement calls it
		// after writing.
		CurrentDimenIndex = -1;
		CurrentPieDegreeListStr = "";
		CurrentPieListIndex = "";
		CurrentSeriesIndex = -1;
		PieDisplayIndex = -1;
		PieDegreeListStr = null;
		PieListIndex = null;
	}
	
	public EnumChartType GetCurrentType() {
		return CurrentType;
	}
	
	public boolean CheckChartDataTalbleListIsNull() {
		return gChartDataTableList == null;
	}
	
	/**
	 * Counts the rows of the last table only. A null list gives 0, while an empty list makes
	 * get(-1) throw; DTSource is non-null after InitChartDataTable.
	 */
	public int GetItemModelSize() {
		int tNum = 0;
		if(gChartDataTableList != null)
			 tNum = gChartDataTableList.get(gChartDataTableList.size() - 1).DTSource.GetRowItemList().size();
		return tNum;
	}
	
	/**
	 * Returns the field itself, so changes the caller makes to the list or its tables change this
	 * object's state.
	 */
	public List<ChartDataTable> GetChartDataTableList() {
		return gChartDataTableList;
	}
	
	//比較Create ChartData Table比較，如果是同樣的東東，則將新值Clone到New ChartData Table
	@SuppressWarnings("rawtypes")
	private void CompareChartDataTable(List pChartDataTableList) {
		// With no current list, or a different table count, the incoming list is given defaults
		// and adopted. For example, two stored tables and three incoming ones means the new list
		// replaces the old.
		if(gChartDataTableList == null || pChartDataTableList == null || gChartDataTableList.size() != pChartDataTableList.size()){
			InitChartDataTable(pChartDataTableList);
			// The caller's list object becomes the internal list, not a copy of it.
			gChartDataTableList = pChartDataTableList;
		} else {
			//數量相同時，只將非null的新值更新到原有的ChartDataTable
			for(int i = 0; i < pChartDataTableList.size(); i++) {
					// With equal counts the tables are merged by position. Only non-null incoming
					// fields overwrite, so a partial update keeps earlier values, including a grid
					// view that CreateGridView stored.
					if(((ChartDataTable)pChartDataTableList.get(i)).ColorList != null)
						gChartDataTableList.get(i).ColorList =  ((ChartDataTable)pChartDataTableList.get(i)).ColorList;
					if(((ChartDataTable)pChartDataTableList.get(i)).ColumnsName != null)
						gChartDataTableList.get(i).ColumnsName =  ((ChartDataTable)pChartDataTableList.get(i)).ColumnsName;
					if(((ChartDataTable)pChartDataTableList.get(i)).CTableVisible != null)
						gChartDataTableList.get(i).CTableVisible =  ((ChartDataTable)pChartDataTableList.get(i)).CTableVisible;
					if(((ChartDataTable)pChartDataTableList.get(i)).DataTarget != null)
						gChartDataTableList.get(i).DataTarget =  ((ChartDataTable)pChartDataTableList.get(i)).DataTarget;
					if(((ChartDataTable)pChartDataTableList.get(i)).DrareNorAdvGridView != null)
						gChartDataTableList.get(i).DrareNorAdvGridView =  ((ChartDataTable)pChartDataTableList.get(i)).DrareNorAdvGridView;
					if(((ChartDataTable)pChartDataTableList.get(i)).DisplayColumn != null)
						gChartDataTableList.get(i).DisplayColumn =  ((ChartDataTable)pChartDataTableList.get(i)).DisplayColumn;
					if(((ChartDataTable)pChartDataTableList.get(i)).DTSource != null)
						gChartDataTableList.get(i).DTSource =  ((ChartDataTable)pChartDataTableList.get(i)).DTSource;
					if(((ChartDataTable)pChartDataTableList.get(i)).HeaderFont != null)
						gChartDataTableList.get(i).HeaderFont =  ((ChartDataTable)pChartDataTableList.get(i)).HeaderFont;
					if(((ChartDataTable)pChartDataTableList.get(i)).SimValueFormat != null)
						gChartDataTableList.get(i).SimValueFormat =  ((ChartDataTable)pChartDataTableList.get(i)).SimValueFormat;
					if(((ChartDataTable)pChartDataTableList.get(i)).StructureStyle != null)
						gChartDataTableList.get(i).StructureStyle =  ((ChartDataTable)pChartDataTableList.get(i)).StructureStyle;
				//如果是圖表型態為圓餅圖的時候，MySelectedColumn設為空字串
					if(CurrentType == EnumChartType.Pie) 
						gChartDataTableList.get(i).MySelectedColumn =  "";
					else if(((ChartDataTable)pChartDataTableList.get(i)).MySelectedColumn != null)
						gChartDataTableList.get(i).MySelectedColumn =  ((ChartDataTable)pChartDataTableList.get(i)).MySelectedColumn;
				
			}
		}
	}
	
	//用來初始化ChartDataTable各項變數，避免呼叫空物件
	public void InitChartDataTable(@SuppressWarnings("rawtypes") List pChartDataTableList) {
		// Fills null fields with usable defaults: empty strings, CTableVisible "true", an empty
		// ColorList and a new DataTableSource. Later code calls contains, equals or get on these
		// fields without checking for null.
		for(int i = 0; i < pChartDataTableList.size(); i++) {
			if(((ChartDataTable)pChartDataTableList.get(i)).ColorList == null)
				((ChartDataTable)pChartDataTableList.get(i)).ColorList =  new ArrayList<Color>();
			if(((ChartDataTable)pChartDataTableList.get(i)).ColumnsName == null)
				((ChartDataTable)pChartDataTableList.get(i)).ColumnsName =  "";
			if(((ChartDataTable)pChartDataTableList.get(i)).CTableVisible == null)
				((ChartDataTable)pChartDataTableList.get(i)).CTableVisible =  "true";
			if(((ChartDataTable)pChartDataTableList.get(i)).DataTarget == null)
				((ChartDataTable)pChartDataTableList.get(i)).DataTarget =  "";
			if(((ChartDataTable)pChartDataTableList.get(i)).HeaderFont == null)
				((ChartDataTable)pChartDataTableList.get(i)).HeaderFont =  "";
			if(((ChartDataTable)pChartDataTableList.get(i)).DrareNorAdvGridView == null)
				((ChartDataTable)pChartDataTableList.get(i)).DrareNorAdvGridView =  null;
			if(((ChartDataTable)pChartDataTableList.get(i)).DTSource == null)
				((ChartDataTable)pChartDataTableList.get(i)).DTSource =  new DataTableSource();
			if(((ChartDataTable)pChartDataTableList.get(i)).DisplayColumn == null)
				((ChartDataTable)pChartDataTableList.get(i)).DisplayColumn =  "";
			if(((ChartDataTable)pChartDataTableList.get(i)).MySelectedColumn == null)
				((ChartDataTable)pChartDataTableList.get(i)).MySelectedColumn =  "";
			if(((ChartDataTable)pChartDataTableList.get(i)).SimValueFormat == null)
				((ChartDataTable)pChartDataTableList.get(i)).SimValueFormat =  "";
			if(((ChartDataTable)pChartDataTableList.get(i)).StructureStyle == null)
				((ChartDataTable)pChartDataTableList.get(i)).StructureStyle =  "";
		}
	}

	//設置Radar圖形的方法,將TeeChart常用的設置放在這裡。
	public void SetMaxMin(DrareNorTeeChart pTeeChart) {
		// The type passed is always Radar, whatever CurrentType is. Bounds widened by CreateRadar
		// appear here only if this runs after it.
		pTeeChart.SetMaxMin(EnumChartType.Radar, ValueAxisTitle, DimAxisTitle, MaxValue, MinValue, Interval, LeftLabelArr, ShowValueAxis);
	}
	
	//解析期間Title的間距定義，格式為「間距§位移」，例如1§0表示每個期間Title都顯示
	public void ProcessDimTitleInterval(DrareNorTeeChart pTeeChart) {
		// Builds the zero-based indices of dimension titles to show and hands them to the chart.
		List<Integer> tList = new ArrayList<Integer>();
		// The count comes from the raw gDimenTitle string; an empty string splits into one empty
		// token, which gives a count of 1.
		String[] tStrArr = gDimenTitle.split("§");
		try {
			//DimAxisStyle 優先
			if(DimAxisStyle.equals("")) {
				//DimTitleInterval
				String[] tTitleIntervalArr;
				// "a§b" becomes step a and offset b. A value with no §, or with a trailing §,
				// becomes the step with its § removed and offset "0"; for example "3§" gives step
				// 3 and offset 0.
				if(DimTitleInterval.contains("§") && !DimTitleInterval.endsWith("§"))
					tTitleIntervalArr = DimTitleInterval.split("§", 2);
				else {
					DimTitleInterval = DimTitleInterval.replace("§", "");
					tTitleIntervalArr = new String[] { DimTitleInterval, "0"};
				}	
			//如果期間Title的間距數字是0這情況不顯示期間Title
				if(!tTitleIntervalArr[0].equals("0")) {
				//兩數字都是1時，列舉所有期間
					if(tTitleIntervalArr[0].equals("1") && tTitleIntervalArr[1].equals("1")) {
						for(int i = 0; i < tStrArr.length; i++) {
							tList.add(i);
						}
					} else {
						// Step 0 shows no titles, and "1§1" shows every index. Otherwise i runs
						// from 1 while step*i stays within the title count.
						for(int i = 1; (Integer.valueOf(tTitleIntervalArr[0]) * i)  <= tStrArr.length; i++) {
							int tIndex = Integer.valueOf(tTitleIntervalArr[1]);
							int tInterval =  Integer.valueOf(tTitleIntervalArr[0]);
							// Index = i*step + offset − 1. With 10 titles and "3§0" this gives 2,
							// 5, 8; the default "1§0" gives 0 to 9; "2§-1" gives 0, 2, 4, 6, 8.
							tIndex = i * tInterval + tIndex -1;
							// A negative offset can produce indices below zero, and those are
							// skipped.
							if(tIndex >= 0)
								tList.add(tIndex);
						}
					}
				}
			} else {
				//依DimAxisStyle指定的期間(從1起算)顯示
				String[] tDimAxisStyleArr = DimAxisStyle.split("[§]");
				// DimAxisStyle lists one-based positions separated by §; for example "1§3" with 5
				// titles gives indices 0 and 2.
				for(String tIndexStr : tDimAxisStyleArr) {
					int tIndex = Integer.valueOf(tIndexStr);
					if(tIndex < tStrArr.length)	tList.add(tIndex - 1);
				}
			}
		} catch(Exception e) {
			// Non-numeric parts throw; the error is logged and the indices collected before the
			// failure are still passed on.
			LogContext.GetCurrent().Write("圖表Interval處理錯誤", LogLevel.Error,  e.getMessage(), e);
		}
		// ShowSelected goes along with the indices; its effect is decided by the chart wrapper.
		pTeeChart.setDimenTitleIntervalList(tList, ShowSelected);
	}
	
	//以下是create各型態圖表的method
	public void CreatePie(ChartDataTable pChartDataTable, DrareNorTeeChart pTeeChart) {
		//是否要進行資料重新解析
		gIsNeedReSet = true;
		// A table with no DTSource draws nothing, although gIsNeedReSet has already been set.
		if(pChartDataTable.DTSource != null) {
			DataTableSource tDTSource = pChartDataTable.DTSource;
			// The pie uses only the last row of the table.
			List<ItemModel> tItemModels = tDTSource.GetRowItemList();
			//取最後一筆資料
			ItemModel tItemModel = tItemModels.get(tItemModels.size() - 1);
			HashMap<String, String> tColumns = tItemModel.GetColumnsHashMap();
			
			// The arrays are reordered with SortArrOrder only while their first elements still
			// match the first tokens of the raw strings. If both saved pie strings are empty, the
			// state for this draw is cleared first.
			if(gDimension.split("§")[0].equals(DimensionArr[0]) && gDimenTitle.split("§")[0].equals(DimenTitleArr[0])) {
				if(CurrentPieDegreeListStr != null && CurrentPieListIndex != null && CurrentPieDegreeListStr.equals("") && CurrentPieListIndex.equals("")) {
					ClearNecessaryVariable();
				}
				DimensionArr = pTeeChart.SortArrOrder(DimensionArr);
				DimenTitleArr = pTeeChart.SortArrOrder(DimenTitleArr);
			}
			
			//取資料中的SelectedDimen
			String tValueStr = tColumns.get("SelectedDimen").toString();
			// With no remembered display index, the dimension whose key equals the row's
			// SelectedDimen is chosen, and the last match wins. For example, "Q2" in
			// ["Q1","Q2","Q3"] gives 1. The row must contain SelectedDimen, because toString is
			// called on it.
			if(PieDisplayIndex == -1 && tValueStr != null && tValueStr != "") {
				 //PieDisplayIndex為-1時，以SelectedDimen所對應的期間作為顯示的期間
				for(int i = 0; i < DimensionArr.length; i++) {
					if(tValueStr.equals(DimensionArr[i]))
						PieDisplayIndex = i;
				}
			}
			//PieDisplayIndex判斷
			if(CurrentDimenIndex == -1) CurrentDimenIndex = PieDisplayIndex;
			// The series is created for the chosen display index, which stays -1 when nothing
			// matched.
			Series tSeries = pTeeChart.CreateSeries(EnumChartType.Pie, PieDisplayIndex);
			tSeries.setTitle(" ");
			// When IDField names a column in the row, that column's value becomes the series
			// title; otherwise the title is a single space.
			if(IDField != null && !IDField.equals("")&& tColumns.containsKey(IDField)) tSeries.setTitle(tColumns.get(IDField));
			List<Double> tValueList = new ArrayList<Double>();
			// One slice per dimension, colored ColorList[j], so ColorList needs at least
			// DimensionArr.length entries. The title is switched only after a successful parse, so
			// a missing or non-numeric value gives a slice of 0 labelled with the raw key.
			for(int j = 0 ; j < DimensionArr.length; j++) {
				//加入期間名稱
				String tTitle = DimensionArr[j];
				Double tValue = (double) 0;
				try {
					tValue = Double.parseDouble(tColumns.get(DimensionArr[j]));
					if(DimenTitleArr != null && DimenTitleArr.length >= DimensionArr.length)
						tTitle = DimenTitleArr[j];
				} catch(Exception e) {}
				tSeries.add(tValue, tTitle, pChartDataTable.ColorList.get(j));
				tValueList.add(tValue);
			}
			
			try {
				ValueList tYValueList = tSeries.getYValues();
				// The total of all slice values drives both the initial rotation and the angle of
				// each slice.
				double tSum = tYValueList.getTotal();
				//初次進入或回復預設值
				int tDegree = pTeeChart.CalcRotateForInitAssign(tYValueList ,tSum ,(PieDisplayIndex + 1));
				//若有記錄的旋轉角度，則使用記錄的角度
				if(CurrentSeriesIndex != -1) {
					LOG.i("Test", "Create Pie CurrentSeriesIndex : " + CurrentSeriesIndex);
					LOG.i("Test", "Create Pie CurrentPieListIndex : " + CurrentPieListIndex);
					// A CurrentSeriesIndex other than -1 replaces the computed angle and is used
					// directly as the rotation angle.
					tDegree = CurrentSeriesIndex;
				}
				((Pie)tSeries).setRotationAngle(tDegree);
				//存需要的各項資料
				pTeeChart.SetCurrentRotateDegree(tDegree);
				// The chart keeps the values and slice angles reordered by SortValueSector
				// relative to the one-based display index.
				pTeeChart.SetPieValueList(pTeeChart.SortValueSector(tValueList, PieDisplayIndex + 1), pTeeChart.SortValueSector(pTeeChart.GetAllSliceRotateDegree(tValueList, tSum), PieDisplayIndex + 1));
				//如果有對外界的PieListIndex，表示先前已經有點選過，要儲存選取過的PieList的資料
				if(CurrentPieListIndex != null && CurrentPieListIndex != "" && CurrentPieListIndex.contains("§")) {
					//將CurrentPieListIndex分解後回復
					pTeeChart.SetReCoverValueList(pTeeChart.GetNecessaryListFromString(CurrentPieListIndex, "ValueList"), pTeeChart.GetNecessaryListFromString(CurrentPieDegreeListStr, "DegreeList"));
				}
				// The saved pie strings are used once and then emptied, so the next draw computes
				// its state again unless new values are set.
				pTeeChart.SetCurrentSeriesEvent(tSeries, true);
				CurrentPieDegreeListStr = "";
				CurrentPieListIndex = "";
				if(IsShowLegend) pTeeChart.SetLegendVisibility(true);
				else pTeeChart.SetLegendVisibility(false);
			} catch (Exception e) {
				// Any failure in the rotation step is only logged; the series and its slices stay
				// on the chart.
				LOG.i("Test", e.getMessage());
			}

		}
	}
	
	public void CreateRadar(ChartDataTable pChartDataTable, DrareNorTeeChart pTeeChart, SeriesMouseAdapter pAdapter) {
		//是否要進行資料重新解析
		gIsNeedReSet = true;
		if(pChartDataTable.DTSource != null) {
			DataTableSource tDTSource = pChartDataTable.DTSource;
			List<ItemModel> tItemModels = tDTSource.GetRowItemList();
			// Both start at 0, so the tracked range always includes zero; values from 3 to 8 give
			// tMax 8 and tMin 0.
			Double tMax = 0.0;
			Double tMin = 0.0;
			for(int i = 0; i < tItemModels.size(); i++) {
				HashMap<String, String> tColumns = tItemModels.get(i).GetColumnsHashMap();
				// One radar series per row, each colored ColorList[i], so the table needs one
				// color per row.
				Series tSeries = pTeeChart.CreateSeries(EnumChartType.Radar, null);
				tSeries.setTitle(" ");
				if(IDField != null && !IDField.equals("")&& tColumns.containsKey(IDField)) tSeries.setTitle(tColumns.get(IDField));
				
				for(int j = 0 ; j < DimensionArr.length; j++) {
					String tTitle = DimensionArr[j];
					Double tValue = (double) 0;
					try {
						// The title is chosen before parsing here, so unlike the pie, a bad value
						// still gets its display title and is plotted as 0.
						if(DimenTitleArr != null && DimenTitleArr.length >= DimensionArr.length)
							tTitle = DimenTitleArr[j];
						tValue = Double.parseDouble(tColumns.get(DimensionArr[j]));
						if (tValue > tMax)
							tMax = tValue;
						else if(tValue < tMin)
							tMin = tValue;
					} catch (Exception e) {}
					tSeries.add(tValue, tTitle);
				}
				((Radar) tSeries).setCircled(true);
				((Radar) tSeries).setCircleLabels(true);
				((Radar) tSeries).getCircleLabelsFont().setItalic(true);
				((Radar) tSeries).getCircleLabelsFont().setSize(pTeeChart.DpToPix(2, 16));
				((Radar) tSeries).getCircleLabelsFont().setColor(Color.fromCode("#595757"));
				
				tSeries.setColor(pChartDataTable.ColorList.get(i));
				tSeries.getMarks().setArrowLength(10);				
				tSeries.getMarks().setStyle(MarksStyle.VALUE);
				tSeries.getMarks().setVisible(DataShown);

				// A positive Interval sets the value axis step; 0 leaves the chart's own step.
				if(Interval > 0)
					tSeries.getVertAxis().setIncrement(Interval);
				// The fill gradient uses the series color at alpha 50 out of 255 for both of its
				// ends, giving a flat, see-through fill.
				if(ColorFilled){
					tSeries.getBrush().getGradient().setVisible(true);
					tSeries.getBrush().getGradient().setStartColor(Color.fromArgb(50, pChartDataTable.ColorList.get(i).getRed(), pChartDataTable.ColorList.get(i).getGreen(), pChartDataTable.ColorList.get(i).getBlue()));
					tSeries.getBrush().getGradient().setEndColor(Color.fromArgb(50, pChartDataTable.ColorList.get(i).getRed(), pChartDataTable.ColorList.get(i).getGreen(), pChartDataTable.ColorList.get(i).getBlue()));
					
				} else {
					tSeries.getBrush().getGradient().setVisible(true);
					tSeries.getBrush().getGradient().setStartColor(Color.fromArgb(0, pChartDataTable.ColorList.get(i).getRed(), pChartDataTable.ColorList.get(i).getGreen(), pChartDataTable.ColorList.get(i).getBlue()));
					tSeries.getBrush().getGradient().setEndColor(Color.fromArgb(0, pChartDataTable.ColorList.get(i).getRed(), pChartDataTable.ColorList.get(i).getGreen(), pChartDataTable.ColorList.get(i).getBlue()));
				}
				tSeries.getVertAxis().getLabels().getFont().setSize(pTeeChart.DpToPix(2, 14));
				
				((Radar) tSeries).getPointer().setVisible(true);
				((Radar) tSeries).getPointer().setStyle(PointerStyle.CIRCLE);
				((Radar) tSeries).getPointer().setHorizSize(5);
				((Radar) tSeries).getPointer().setVertSize(5);
				
				((Radar) tSeries).setCircleBackColor(Color.lightGray);
				((Radar) tSeries).getCirclePen().setColor(Color.WHITE);
				tSeries.getVertAxis().getGrid().setColor(Color.WHITE);
				tSeries.getVertAxis().getGrid().setWidth(2);
				
				// Every series gets the same mouse listener.
				tSeries.addSeriesMouseListener(pAdapter);
			}
			
			// The legend is shown only when there is more than one row; with one row or none it is
			// hidden.
			if (IsShowLegend && pChartDataTable.DTSource != null && pChartDataTable.DTSource.GetRowItemList().size() != 1) pTeeChart.SetLegendVisibility(true);
			else pTeeChart.SetLegendVisibility(false);
			
			//儲存
			if(tMax >= MaxValue)
				MaxValue = tMax + 5;
			if(tMin <= MinValue)
				MinValue = tMin - 5;
		}
	}
	
	public void CreateLine(ChartDataTable pChartDataTable, DrareNorTeeChart pTeeChart) {
		//是否要進行資料重新解析
		gIsNeedReSet = true;
		if(pChartDataTable.DTSource != null) {
			DataTableSource tDTSource = pChartDataTable.DTSource;
			List<ItemModel> tItemModels = tDTSource.GetRowItemList();
			// If both saved pie strings are empty, the state for this draw is cleared before
			// drawing; it is cleared again afterwards.
			if(CurrentPieListIndex != null && CurrentPieDegreeListStr != null
					&& CurrentPieDegreeListStr.equals("") && CurrentPieListIndex.equals("")) 
				ClearNecessaryVariable();
			for(int i = 0; i < tItemModels.size(); i++) {
				HashMap<String, String> tColumns = tItemModels.get(i).GetColumnsHashMap();
				// One line series per row, colored ColorList[i].
				Series tSeries = pTeeChart.CreateSeries(EnumChartType.Line, null);
				tSeries.setTitle(" ");
				if(IDField != null && !IDField.equals("") && tColumns.containsKey(IDField)) 
					tSeries.setTitle(tColumns.get(IDField));
				for(int j = 0 ; j < DimensionArr.length; j++) {
					//加入期間名稱
					String tTitle = DimensionArr[j];
					Double tValue = (double) 0;
					try {
						if(DimenTitleArr != null && DimenTitleArr.length >= DimensionArr.length) 
							tTitle = DimenTitleArr[j];
						tValue = Double.parseDouble(tColumns.get(DimensionArr[j]));
					} catch (Exception e) {}
					//期間名稱顯示過大的處理方式
					if(tTitle.length() != tTitle.getBytes().length && tTitle.length() > 4) tTitle = tTitle.substring(0, 4) + "..";
					else if(tTitle.length() > 7) tTitle = tTitle.substring(0, 7) + "..";
					// Titles were shortened just above. When the byte length differs from the char
					// count, as for non-ASCII text in a multi-byte charset, the title is cut to 4
					// chars plus "..". Otherwise titles over 7 chars are cut to 7 plus "..", so
					// "Quarter1" becomes "Quarter..".
					tSeries.add(tValue, tTitle);
				}
				tSeries.setColor(pChartDataTable.ColorList.get(i));
				tSeries.getMarks().setArrowLength(10);				
				tSeries.getMarks().setStyle(MarksStyle.VALUE);
				tSeries.getMarks().setVisible(DataShown);
				
				((Line) tSeries).getPointer().setVisible(true);
				((Line) tSeries).getPointer().setStyle(PointerStyle.CIRCLE);
				((Line) tSeries).getPointer().setHorizSize(5);
				((Line) tSeries).getPointer().setVertSize(5);
			}
			//Legend显示设定
			if (IsShowLegend && pChartDataTable.DTSource != null && pChartDataTable.DTSource.GetRowItemList().size() != 1) pTeeChart.SetLegendVisibility(true);
			else pTeeChart.SetLegendVisibility(false);
			
			// Clears the pie and selection state only when the table had a DTSource.
			ClearNecessaryVariable();
		}
		//axis坐標軸格線消除
		pTeeChart.ChangeAxesGridLineVisibility(false);
	}
	
	public void CreateArea(ChartDataTable pChartDataTable, DrareNorTeeChart pTeeChart) {
		//是否要進行資料重新解析
		gIsNeedReSet = true;
		if(pChartDataTable.DTSource != null) {
			DataTableSource tDTSource = pChartDataTable.DTSource;
			List<ItemModel> tItemModels = tDTSource.GetRowItemList();
			if(CurrentPieListIndex != null && CurrentPieDegreeListStr != null
					&& CurrentPieDegreeListStr.equals("") && CurrentPieListIndex.equals("")) 
				ClearNecessaryVariable();
			for(int i = 0; i < tItemModels.size(); i++) {
				HashMap<String, String> tColumns = tItemModels.get(i).GetColumnsHashMap();
				// One area series per row. The loop sets the axis titles and font sizes again for
				// each series.
				Series tSeries = pTeeChart.CreateSeries(EnumChartType.Area, null);
				tSeries.setTitle(" ");
				if(IDField != null && !IDField.equals("") && tColumns.containsKey(IDField)) tSeries.setTitle(tColumns.get(IDField));
				
				for(int j = 0 ; j < DimensionArr.length; j++) {
					//加入期間名稱
					String tTitle = DimensionArr[j];
					Double tValue = (double) 0;
					try {
						if(DimenTitleArr != null && DimenTitleArr.length >= DimensionArr.length)
							tTitle = DimenTitleArr[j];
						tValue = Double.parseDouble(tColumns.get(DimensionArr[j]));
					} catch (Exception e) {}
					// Unlike Line and Bar, Area keeps titles at full length.
					tSeries.add(tValue, tTitle);
				}
				tSeries.setColor(pChartDataTable.ColorList.get(i));
				tSeries.getMarks().setArrowLength(10);				
				tSeries.getMarks().setStyle(MarksStyle.VALUE);
				tSeries.getMarks().setVisible(DataShown);
				// A positive Interval sets the vertical axis step for each series.
				if(Interval > 0) tSeries.getVertAxis().setIncrement(Interval);
				
				((Area) tSeries).getLinePen().setWidth(3);
				((Area) tSeries).getLinePen().setColor(pChartDataTable.ColorList.get(i));
				tSeries.getVertAxis().getTitle().setCaption(ValueAxisTitle);
				tSeries.getVertAxis().getTitle().getFont().setSize(pTeeChart.DpToPix(2, 14));
				tSeries.getVertAxis().getLabels().getFont().setSize(pTeeChart.DpToPix(2, 12));
				tSeries.getHorizAxis().getTitle().setCaption(DimAxisTitle);
				tSeries.getHorizAxis().getTitle().getFont().setSize(pTeeChart.DpToPix(2, 14));
				tSeries.getHorizAxis().getLabels().getFont().setSize(pTeeChart.DpToPix(2, 12));
				
				((Area) tSeries).getPointer().setVisible(true);
				((Area) tSeries).getPointer().setStyle(PointerStyle.CIRCLE);
				((Area) tSeries).getPointer().setColor(pChartDataTable.ColorList.get(i));
				((Area) tSeries).getPointer().setHorizSize(5);
				((Area) tSeries).getPointer().setVertSize(5);
			}
			if (IsShowLegend && pChartDataTable.DTSource != null && pChartDataTable.DTSource.GetRowItemList().size() != 1) pTeeChart.SetLegendVisibility(true);
			else pTeeChart.SetLegendVisibility(false);
			ClearNecessaryVariable();
		}
	}
	
	public void CreateBar(ChartDataTable pChartDataTable, DrareNorTeeChart pTeeChart) {
		//是否要進行資料重新解析
		gIsNeedReSet = true;
		if(pChartDataTable.DTSource != null) {
			DataTableSource tDTSource = pChartDataTable.DTSource;
			List<ItemModel> tItemModels = tDTSource.GetRowItemList();
			if(CurrentPieListIndex != null && CurrentPieDegreeListStr != null
					&& CurrentPieDegreeListStr.equals("") && CurrentPieListIndex.equals("")) 
				ClearNecessaryVariable();
			for(int i = 0; i < tItemModels.size(); i++) {
				HashMap<String, String> tColumns = tItemModels.get(i).GetColumnsHashMap();
				// One bar series per row. Its color comes only from the pen and brush set below.
				Series tSeries = pTeeChart.CreateSeries(EnumChartType.Bar, null);
				tSeries.setTitle(" ");
				if(IDField != null && !IDField.equals("") && tColumns.containsKey(IDField)) tSeries.setTitle(tColumns.get(IDField));
				
				for(int j = 0 ; j < DimensionArr.length; j++) {
					//加入期間名稱
					String tTitle = DimensionArr[j];
					Double tValue = (double) 0;
					try {
						if(DimenTitleArr != null && DimenTitleArr.length >= DimensionArr.length)
							tTitle = DimenTitleArr[j];
						tValue = Double.parseDouble(tColumns.get(DimensionArr[j]));
					} catch (Exception e) {}
				//期間名稱顯示過大的處理方式
					if(tTitle.length() != tTitle.getBytes().length && tTitle.length() > 4) tTitle = tTitle.substring(0, 4) + "..";
					else if(tTitle.length() > 7) tTitle = tTitle.substring(0, 7) + "..";
					tSeries.add(tValue, tTitle);
				}
				tSeries.getMarks().setArrowLength(10);				
				tSeries.getMarks().setStyle(MarksStyle.VALUE);
				tSeries.getMarks().setVisible(DataShown);
				Color tPenColor = pChartDataTable.ColorList.get(i).applyBright(0);
				// Alpha 125 out of 255 makes the bar about half transparent, and the same color is
				// used for the outline and the fill.
				tPenColor = Color.fromArgb(125, tPenColor);
				((Bar)tSeries).getPen().setColor(tPenColor);
				tSeries.getBrush().setColor(tPenColor);
			}
			if (IsShowLegend && pChartDataTable.DTSource != null && pChartDataTable.DTSource.GetRowItemList().size() != 1) pTeeChart.SetLegendVisibility(true);
			else pTeeChart.SetLegendVisibility(false);
			ClearNecessaryVariable();
		}
	}
	
	public void CreateDashboard(ChartDataTable pChartDataTable, DrareNorTeeChart pTeeChart) {
		//是否要進行資料重新解析
		gIsNeedReSet = true;
		if(pChartDataTable.DTSource != null) {
			DataTableSource tDTSource = pChartDataTable.DTSource;
			List<ItemModel> tItemModels = tDTSource.GetRowItemList();
			if(CurrentPieListIndex != null && CurrentPieDegreeListStr != null
					&& CurrentPieDegreeListStr.equals("") && CurrentPieListIndex.equals("")) 
				ClearNecessaryVariable();
			// The gauge uses only the first row of the table.
			HashMap<String, String> tColumns = tItemModels.get(0).GetColumnsHashMap();
			ArrayList<HashMap<String, Object>> tList = new ArrayList<HashMap<String,Object>>();
			double tSum = 0;
			// Bands start at MinValue when it is set, otherwise at 0. Values 30, 50 and 20 give
			// bands [0,30], [30,80] and [80,100] and a total of 100. A non-numeric band value
			// throws out of this method.
			if(MinValue != -Double.MAX_VALUE) tSum = MinValue;
			for(int i = 0; i < DimensionArr.length; i++) {
				HashMap<String, Object> tHashMap = new HashMap<String,Object>();
				tHashMap.put("Color", pChartDataTable.ColorList.get(i));
				tHashMap.put("StartValue",tSum);
				tSum += Double.parseDouble(tColumns.get(DimensionArr[i]));
				tHashMap.put("EndValue",tSum);
				tList.add(tHashMap);
			}
			Series tSeries = pTeeChart.CreateSeries(EnumChartType.Dashboard, tList);
			// The ValueField column is cut at the decimal point by string slicing, so "72.9"
			// becomes "72".
			if(ValueField != null && tColumns.get(ValueField.trim()) != null) {
				try {
					String tSelectValue = tColumns.get(ValueField.trim());
					if(tSelectValue.contains("."))
						tSelectValue = tSelectValue.substring(0, tSelectValue.indexOf("."));
					// "00FF00" becomes "#00FF00", and an empty StateColor becomes "#FF0000". The
					// change is written back to gStateColor, so GetElement outputs it.
					if(gStateColor != null && !gStateColor.equals("")) {
						if(!gStateColor.contains("#") && gStateColor.length() == 6)
							gStateColor = "#" + gStateColor;
					} else gStateColor = "#FF0000";
					// These calls use the TeeChart field, not the pTeeChart argument, so the field
					// must be set. A value that fails Float or Integer parsing skips the gauge
					// data silently.
					TeeChart.SetDashboardNesseryData(tSum, MinValue, Float.valueOf(tSelectValue));
					((CircularGauge)tSeries).SetNecessaryData(Integer.valueOf(tSelectValue), Interval, Color.fromCode(gStateColor), (int) MinValue);
				} catch (NumberFormatException e) {}
				
			}
			((CircularGauge)tSeries).SetCutstomColorList(pChartDataTable.ColorList);
			((CircularGauge)tSeries).setValue(Double.parseDouble(tColumns.get("SelectedColumn")));
			
			// The gauge's value is read from the row's SelectedColumn, which must hold a number.
			// The legend rule matches the other charts: shown only when there is more than one
			// row.
			if (IsShowLegend && pChartDataTable.DTSource != null && pChartDataTable.DTSource.GetRowItemList().size() != 1) pTeeChart.SetLegendVisibility(true);
			else pTeeChart.SetLegendVisibility(false);
			ClearNecessaryVariable();
		}
	}
	
	/**
	 * Returns null when the table has no DTSource. Otherwise it returns the grid view and also
	 * stores it on the table.
	 */
	public View CreateGridView(ChartDataTable pChartDataTable, View.OnClickListener pEventHandler) {
		DrareNorAdvGridView tAdvGridView = null;
		if(pChartDataTable.DTSource != null) {
			DataTableSource tDTSource = pChartDataTable.DTSource;
			List<ItemModel> tItemModels = tDTSource.GetRowItemList();
			String tSelectedColumnTitle = "";
			boolean tHasSelectedColName = false;
			// Titles are written into rows only when DisplayColumn mentions SelectedTitle.
			if(pChartDataTable.DisplayColumn.contains("SelectedTitle")){
				tHasSelectedColName = true;
			}
			for(int i = 0 ; i < tItemModels.size(); i++) {
				HashMap<String, String> tColumns = tItemModels.get(i).GetColumnsHashMap();
				//GridView顯示的內容
				if(pChartDataTable.MySelectedColumn != null && !pChartDataTable.MySelectedColumn.equals("")) {
					tColumns.put("SelectedColumn", tColumns.get(pChartDataTable.MySelectedColumn));
					if(tHasSelectedColName){
						boolean tIsMatch = false;
						for(int t = 0; !tIsMatch && t < DimensionArr.length ; t++){
							if(pChartDataTable.MySelectedColumn.equals(DimensionArr[t])){
								tIsMatch = true;
								tColumns.put("SelectedTitle", DimenTitleArr[t]);
							}
						}							
					} 
				} else {
					//未指定選取欄位時，預設取第一個期間，並加上千分位符號
					String tNumericalSymbol  = SetNumbericSymbols(tColumns.get(DimensionArr[0]));
					tColumns.put("SelectedColumn", tNumericalSymbol);
					tColumns.put("SelectedDimen", DimensionArr[0]);
					if(tHasSelectedColName)
						tColumns.put("SelectedTitle", DimenTitleArr[0]);
				}
				//圓餅圖顯示所佔比例與數值
				if(CurrentType == EnumChartType.Pie && ValueField != null && !ValueField.equals("")) {
					double tSum = 0.0;
					String tValue = "";
					String tColumnName = tColumns.get("SelectedDimen");
					for(int j = 0; j < DimensionArr.length; j++) {
						if(tColumnName != null && !tColumnName.equals("")) {
							if(tColumnName.trim().equals(DimensionArr[j].trim())) {
								tValue =  tColumns.get(DimensionArr[j]);
								if(DimenTitleArr != null && DimenTitleArr.length >= DimensionArr.length)
									tSelectedColumnTitle =  DimenTitleArr[j];
								else
									tSelectedColumnTitle =  DimensionArr[j];
							}
						}
						tSum += Double.parseDouble(tColumns.get(DimensionArr[j]));
					}
					if(tValue != null && !tValue.equals("")) {
						String tNumber = SetNumbericSymbols(tValue);
						tColumns.put("SelectedColumn", Percent(Double.parseDouble(tValue) , tSum)  + ":" + tNumber);
					}
				} else if(CurrentType == EnumChartType.Dashboard && ValueField != null && !ValueField.equals("") && tColumns.get(ValueField.trim()) != null) {
					String tValue = tColumns.get(ValueField.trim());
					double tSum = 0;
					if(MinValue != -Double.MAX_VALUE) tSum = MinValue;
					boolean tIsOutside = true;
					for(int j = 0; j < DimensionArr.length; j++) {
						tSum += Double.parseDouble(tColumns.get(DimensionArr[j]));
						if(tSum > Double.parseDouble(tValue) && tIsOutside) {
							if(DimenTitleArr != null && DimenTitleArr.length >= DimensionArr.length)
								tSelectedColumnTitle = DimenTitleArr[j];
							else
								tSelectedColumnTitle = DimensionArr[j];
							tIsOutside = false;
						}
					}
					MaxValue = tSum;
					if(tValue != null && !tValue.equals(""))
						tColumns.put("SelectedColumn", tValue);
				}
			}
			// The grid is built with the stored context. Its ID comes from DataTarget, and its
			// visibility from CTableVisible, which is "true" by default after InitChartDataTable.
			tAdvGridView = new DrareNorAdvGridView(gContext);
			tAdvGridView.SetClass(EnumDrareNorControlsType.DrareNorAdvGridView);
			tAdvGridView.SetID(pChartDataTable.DataTarget);
			tAdvGridView.setOnClickListener(pEventHandler);
			tAdvGridView.SetVisible(Boolean.valueOf(pChartDataTable.CTableVisible));
			tAdvGridView.SetAttribute("ColumnsName", pChartDataTable.ColumnsName);
			tAdvGridView.SetAttribute("StructureStyle", pChartDataTable.StructureStyle);
			tAdvGridView.SetAttribute("HeaderFont", pChartDataTable.HeaderFont);
			//將ColumnsName中的SelectedColumn與SelectedTitle換成期間名稱
			try {
				// SelectedColumn and SelectedTitle in the column headers are replaced by a
				// dimension title. On any exception the raw ColumnsName set just above is used
				// again.
				String tColumnsName = new String(pChartDataTable.ColumnsName);
				tColumnsName = ReplaceColName(tColumnsName, "SelectedColumn", pChartDataTable.MySelectedColumn, tSelectedColumnTitle);
				tColumnsName = ReplaceColName(tColumnsName, "SelectedTitle", pChartDataTable.MySelectedColumn, tSelectedColumnTitle);
				tAdvGridView.SetAttribute("ColumnsName", tColumnsName);
			} catch(Exception e) {
				tAdvGridView.SetAttribute("ColumnsName", pChartDataTable.ColumnsName);
			}
			tAdvGridView.SetAttribute("DisplayColumn", pChartDataTable.DisplayColumn);
			tAdvGridView.SetAttribute("UseSearchBar", "false");
			// The value is the DataTableSource whose rows were given SelectedColumn and related
			// columns above. Render runs before SetValue.
			tAdvGridView.SetAttribute("Value", tDTSource);
			tAdvGridView.Render();
			tAdvGridView.SetValue();
			
			// Stored on the table, where CompareChartDataTable keeps it whenever an update brings
			// a null grid view.
			pChartDataTable.DrareNorAdvGridView = tAdvGridView;
		}
		return tAdvGridView;
	}
	
	public String ReplaceColName(String pSrc, String pKey, String pMySelectedCol, String pSelectedColTitle) {
		String tResult = new String(pSrc);
		// Every occurrence of pKey is replaced. DimensionArr must be non-null whenever the key
		// appears.
		if(tResult != null && !tResult.equals("") && tResult.contains(pKey)) {
			// The title starts as the first one; a match of pMySelectedCol replaces it; a
			// non-empty pSelectedColTitle wins when ValueField is set. With dimensions
			// ["M1","M2"], titles ["Jan","Feb"] and selection "M2", "Name§SelectedColumn" becomes
			// "Name§Feb".
			String tTitle = DimensionArr[0];
			if(DimenTitleArr != null && DimenTitleArr.length > 0)
				 tTitle = DimenTitleArr[0];
			if( pMySelectedCol != null && !pMySelectedCol.equals("")) {
				for(int i = 0; i < DimensionArr.length; i++) {
					if(pMySelectedCol.equals(DimensionArr[i])) {
						if(DimenTitleArr != null && DimenTitleArr.length >= DimensionArr.length)
							tTitle = DimenTitleArr[i];
					}
				}
			}
			//有ValueField時，以選取的期間名稱為主
			if(ValueField != null && !ValueField.equals("") ) {
				if(pSelectedColTitle != null && !pSelectedColTitle.equals(""))
				tTitle = pSelectedColTitle;
			}
			tResult = tResult.replace(pKey, tTitle);
		} 
		return tResult;
	}

	
	//Assigning Colors to ChartDataTable
	public void AssigningColors(ChartDataTable pChartDataTable, EnumChartType pChartType, DrareNorTeeChart pTeeChart) {
		//在重設顏色前，需求先清空，因為會一直呼叫這個method(例如點選visible事件的時候)，所以需要每次重新設定
		if(gDimenColorList != null && !gDimenColorList.isEmpty())
			pChartDataTable.ColorList.clear();
		// Colors are taken from the front of gDimenColorList and removed, so the palette is used
		// up across tables and calls. With 20 entries, two tables of 3 rows take colors 1–3 and
		// then 4–6, leaving 14.
		switch(pChartType) {
			case Area:
			case Line:
			case Bar:
			case Radar:
				// Row-based charts get one color per row, with random colors once the palette is
				// empty.
				if(pChartDataTable.DTSource != null) {
					DataTableSource tDTSource = pChartDataTable.DTSource;
					List<ItemModel> tItemModels = tDTSource.GetRowItemList();
					for(int i = 0; i < tItemModels.size(); i++) {
						//如果是圖表的話，依照itemlMode的數量分配
						if(gDimenColorList != null && gDimenColorList.size() > 0) {
							pChartDataTable.ColorList.add(gDimenColorList.get(0));
							gDimenColorList.remove(0);
						} else
							pChartDataTable.ColorList.add(Color.random());
					}
				}
				break;
			case Dashboard:
				// The gauge gets one color per dimension band; once the palette is empty,
				// Color.ColorList[i] is used.
				for(int i = 0; i < DimensionArr.length; i++) {
					//如果是Board的話，依照DimensionArr的數量分配
					if(gDimenColorList != null && gDimenColorList.size() > 0) {
						pChartDataTable.ColorList.add(gDimenColorList.get(0));
						gDimenColorList.remove(0);
					} else
						pChartDataTable.ColorList.add(Color.ColorList[i]);
				}

				break;
			case Pie:
				// The pie gets one color per dimension slice, with the same Color.ColorList
				// fallback as the gauge.
				for(int i = 0; i < DimensionArr.length; i++) {
					//如果是圓餅圖的話，依照DimensionArr的數量分配
					if(gDimenColorList != null && gDimenColorList.size() > 0) {
						pChartDataTable.ColorList.add(gDimenColorList.get(0));
						gDimenColorList.remove(0);
					} else
							pChartDataTable.ColorList.add(Color.ColorList[i]);
				}
				//依圓餅圖的期間順序重新排列顏色
				pChartDataTable.ColorList = pTeeChart.SortListOrder(pChartDataTable.ColorList);
				break;
			// Other chart types get no colors.
			default:
				break;
		}
	}

	/***
	 * 整數部分不為0時，整數部分加上千分位符號並保留小數部分；否則原樣回傳
	 * @param pNumber
	 * @return
	 */
	public String SetNumbericSymbols(String pNumber) {
		// Any parse failure returns the input unchanged.
		try {
			String tOriNumber = "";
			//小數點前數字等直接變成零的狀況，要略過繼續執行
			if((long) Double.parseDouble(pNumber) != 0) {
				// The fraction, with its dot, is kept aside: "1234.50" splits into "1234" and
				// ".50". A trailing dot, as in "12.", is left for the strip below and gives no
				// fraction.
				if(pNumber.contains(".") &&  (pNumber.indexOf(".") + 1) < pNumber.length()) {
						tOriNumber = pNumber.substring(pNumber.indexOf("."), pNumber.length());
						pNumber = pNumber.substring(0, pNumber.indexOf("."));
				}
				// The default-locale format decides the grouping separator, so the result varies
				// with the device locale.
				DecimalFormat tDf = (DecimalFormat) DecimalFormat.getInstance();
				tDf.setGroupingSize(3);
				if(pNumber.contains("."))
					pNumber = pNumber.substring(0, pNumber.indexOf("."));
				// Exponent forms such as "1E5" parse as a double but fail here, so they come back
				// unchanged.
				long tValue = Long.parseLong(pNumber);
				pNumber = String.valueOf(tDf.format(tValue));
				// The saved fraction is added back, giving "1,234.50" for the example above.
				if(tOriNumber != "") pNumber += tOriNumber;
			}
		}
		catch (Exception e) {}
		return pNumber;
	}
	
	/**
	 * The ratio is formatted as a percent in the default locale. Setting the minimum fraction
	 * digits to 2 also raises the maximum to 2, so 1 over 3 gives "33.33%". A zero denominator
	 * gives NaN or infinity, which the format renders as text.
	 */
	public String Percent(double pNumerator, double pDenominator) {
		double tPercent = (pNumerator /pDenominator);
		NumberFormat tNF = NumberFormat.getPercentInstance();
		tNF.setMinimumFractionDigits(2);
		String tStr = tNF.format(tPercent);
		return tStr;
	}
}
