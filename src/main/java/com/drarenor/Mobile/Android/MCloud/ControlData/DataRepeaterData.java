/*
 * Holds the settings and row data of a repeating data list control. SetAttribute takes string
 * settings, DataTableSource pages and Boolean flags, parses them into fields, and sets the redraw
 * flag when styling or data changes. GetElement writes the settings and the rows of all stored
 * tables into a DOM element, and GetValue returns paging, search and key fields.
 * CombineTitleColleciton works out which columns to show and their header text from DisplayColumn,
 * ColumnsName and the last stored table. The NeedClear flag and the paging type decide whether a
 * new table replaces the stored ones or is appended, and the getters hand out the live lists and
 * maps.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DataTableSource;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorDecimalField;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * @filename DataRepeaterData.java
 * @function 储存栏位标题和dom栏位内容的资料
 */

public class DataRepeaterData extends ControlData {
	/**
	 * 小数字段
	 */
	private String gDecimalField = "";

	/**
	 * 标识
	 */
	private String gAssociationName = "";

	/**
	 * 标题栏名称
	 */
	private String gColumnsName = "";

	/**
	 * 显示的栏位
	 */
	private String gDisplayColumn = "";

	/*
	 * 分页用总页数
	 */
	private int gTotalPage = 0;

	/**
	 * 分页用页数
	 */
	private int gPageNo = 0;

	/**
	 * 地址栏位
	 */
	private String gAddressField = "";

	/**
	 * 栏位对应作业代码
	 */
	private String gColumnsCallWork = "";

	/**
	 * 电话调用事件名称
	 */
	private String gPhoneAction = "";

	/**
	 * 邮箱调用事件名称
	 */
	private String gMailAction = "";

	/**
	 * 是否显示标题名称
	 */
	private boolean gIsShowTitle = false;

	/**
	 * 标题栏位
	 */
	private String gTitleField = "";

	/**
	 * 显示保存自动带入的关键值字段
	 */
	private String gPKeyField = "";

	/**
	 * 连结栏位集合
	 */
	private List<String> gLinkFieldList = null;

	/**
	 * 电话栏位集合
	 */
	private List<String> gPhoneFieldList = null;

	/**
	 * 电邮栏位集合
	 */
	private List<String> gEmailFieldList = null;

	/**
	 * 栏位对应作业代码键值对
	 */
	private HashMap<String, String> gColsCallWorkHMap = null;

	/**
	 * 搜寻栏位
	 */
	private String gSearchCondition = "";

	/**
	 * 列表原来的数据
	 */
	private List<DataTableSource> gDataTableList = null;

	/**
	 * 分页方式
	 */
	private int gPagingType = 0;

	/**
	 * 是否清空数据
	 */
	private boolean gNeedClear = true;

	/**
	 * 是否要重绘控件
	 */
	private boolean gNeedReDraw = true;

	/**
	 * 是否使用搜寻列表
	 */
	private boolean gUseSearchBar = true;

	/**
	 * 图片栏位集合
	 */
	private List<String> gImageFieldList = null;

	/**
	 * 日期字段
	 */
	private String gDateTimeField = "";

	/**
	 * 表头缩放比例
	 */
	private String gHeaderScale = "";

	/**
	 * 表头各栏位字体属性
	 */
	private HashMap<String, String[]> gHeaderFontHashMap = new HashMap<String, String[]>();
	
	/**
	 * 各栏位字体属性
	 */
	private HashMap<String, String[]> gColumnsFontHashMap = new HashMap<String, String[]>();

	/**
	 * 背景颜色
	 */
	private String gBgColor = "";

	/**
	 * 各栏位背景颜色属性
	 */
	private HashMap<String, String[]> gDataBgColorHashMap =  new HashMap<String, String[]>();

	/**
	 * 构造函数
	 */
	public DataRepeaterData() {
		// The lists and the call-work map are created here so SetAttribute can clear and add to
		// them without null checks; the font and colour maps are created where they are declared.
		this.gDataTableList = new ArrayList<DataTableSource>();
		this.gImageFieldList = new ArrayList<String>();
		this.gLinkFieldList = new ArrayList<String>();
		this.gPhoneFieldList = new ArrayList<String>();
		this.gEmailFieldList = new ArrayList<String>();
		this.gColsCallWorkHMap = new HashMap<String, String>();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.drarenor.Mobile.Android.MCloud.ControlData.ControlData#SetAttribute
	 * (java.lang.String, java.lang.Object)
	 */
	@Override
	public void SetAttribute(String pKey, Object pValue) {
		try {
			// A null key or value is ignored, and any exception thrown below (for example a
			// non-numeric PageNo) is swallowed by the empty catch, leaving the fields already set
			// as they are.
			if ((pKey != null) && (pValue != null)) {
				if (pValue instanceof String) {
					String tValue = String.valueOf(pValue);

					// SearchCondition is the only string key that accepts an empty value, so it
					// can be cleared; for every other string key an empty value is ignored and the
					// old setting kept.
					if (pKey.equals("SearchCondition")) {
						this.gSearchCondition = tValue;
					} else if (!tValue.equals("")) {
						if (pKey.equals("IsShowTitleFieldName")) {
							// Only "true" or "false" (any case, surrounding spaces allowed) change
							// the flag; any other text leaves it as it was.
							if (tValue.trim().toLowerCase().equals("true")) {
								this.gIsShowTitle = true;
							} else if (tValue.trim().toLowerCase().equals("false")) {
								this.gIsShowTitle = false;
							}
						} else if (pKey.equals("TitleField")) {
							this.gTitleField = tValue;
						} else if (pKey.equals("DecimalField")) {
							this.gDecimalField = tValue;
						} else if (pKey.equals("ImageField") && !tValue.equals("")) {
							// 图片栏位
							this.gImageFieldList.clear();
							// Names are separated by § and trimmed, so "Pic1 § Pic2" gives [Pic1,
							// Pic2]; the list is replaced, not merged.
							String[] tImageFieldArr = tValue.split("§");
							if (tImageFieldArr != null) {
								for (int i = 0; i < tImageFieldArr.length; i++) {
									this.gImageFieldList.add(tImageFieldArr[i].toString().trim());
								}
							}
						} else if (pKey.equals("PhoneField") && !tValue.equals("")) {
							// 电话栏位
							this.gPhoneFieldList.clear();
							String[] tPhoneArr = tValue.split("§");
							if (tPhoneArr != null) {
								for (int i = 0; i < tPhoneArr.length; i++) {
									this.gPhoneFieldList.add(tPhoneArr[i].toString().trim());
								}
							}
						} else if (pKey.equals("EmailField") && !tValue.equals("")) {
							// 邮箱栏位
							this.gEmailFieldList.clear();
							String[] tEmailArr = tValue.split("§");
							if (tEmailArr != null) {
								for (int i = 0; i < tEmailArr.length; i++) {
									this.gEmailFieldList.add(tEmailArr[i].toString().trim());
								}
							}
						} else if (pKey.equals("LinkField") && !tValue.equals("")) {
							// 连接栏位
							this.gLinkFieldList.clear();
							String[] tLinkFieldArr = tValue.split("§");
							if (tLinkFieldArr != null) {
								for (int i = 0; i < tLinkFieldArr.length; i++) {
									this.gLinkFieldList.add(tLinkFieldArr[i].toString().trim());
								}
							}
						} else if (pKey.equals("PhoneAction")) {
							this.gPhoneAction = tValue;
						} else if (pKey.equals("MailAction")) {
							this.gMailAction = tValue;
						} else if (pKey.equals("AddressField")) {
							this.gAddressField = tValue;
						} else if (pKey.equals("PKeyField")) {
							this.gPKeyField = tValue;
						} else if (pKey.equals("DateTimeField")) {
							this.gDateTimeField = tValue;
						} else if (pKey.equals("ColumnsCallWork")) {
							if (!tValue.equals("")) {
								// An empty string never reaches this point, so the word "empty"
								// (any case) is how an empty value is set.
								if (tValue.toLowerCase().equals("empty")) {
									tValue = "";
								}
								this.gColumnsCallWork = tValue;
								// Each §-separated entry is a "column,work" pair, so
								// "Qty,W01§Price,W02" maps Qty to W01 and Price to W02. Entries
								// without exactly one comma are skipped, and the map is not
								// cleared, so pairs from earlier calls stay unless the same column
								// is set again.
								String[] tColsArr = this.gColumnsCallWork.trim().split("§");
								if (tColsArr != null) {
									for (int i = 0; i < tColsArr.length; i++) {
										String[] tCallWorkArr = tColsArr[i].split(",");
										if ((tCallWorkArr != null) && (tCallWorkArr.length == 2)) {
											this.gColsCallWorkHMap.put(tCallWorkArr[0], tCallWorkArr[1]);
										}
									}
								}
							}
						} else if (pKey.equals("PagingType") && !tValue.equals("")) {
							// Non-numeric text throws and is swallowed, keeping the old paging
							// type; paging type 0 makes every new table replace the stored ones.
							this.gPagingType = Integer.parseInt(tValue);
						} else if (pKey.equals("AssociationName")) {
							if (!tValue.equals("")) {
								if (tValue.toLowerCase().equals("empty")) {
									tValue = "";
								}
								this.gAssociationName = tValue;
							}
						} else if (pKey.equals("PageNo")) {
							// Non-numeric text throws here and leaves the old page number.
							this.gPageNo = Integer.valueOf(tValue);
						} else if (pKey.equals("TotalPage")) {
							this.gTotalPage = Integer.valueOf(tValue);
						} else if (pKey.equals("UseSearchBar")) {
							if (tValue.trim().toLowerCase().equals("true")) {
								this.gUseSearchBar = true;
							} else if (tValue.trim().toLowerCase().equals("false")) {
								this.gUseSearchBar = false;
							}
						} else if (pKey.equals("DisplayColumn")) {
							// DisplayColumn and DisplayColumns write the same field, and
							// GetElement emits it under both names.
							gDisplayColumn = tValue;
						} else if (pKey.equals("DisplayColumns")) {
							gDisplayColumn = tValue;
						} else if (pKey.equals("ColumnsName")) {
							gColumnsName = tValue;
						} else if (pKey.equals("HeaderFont")) {
							// Each § group is "Header:part:part", stored under its first part with
							// the whole array, name included at index 0: "Qty:12:bold" maps Qty to
							// [Qty, 12, bold]. A value made only of § splits to an empty array, so
							// the old map is kept; trailing empty parts are dropped here.
							String[] gTempHeaderFontArr = tValue.split("§"); // 存放在缓存之中的字体样式，按照表头进行分组
							// 清除旧的字体样式数据
							if (gTempHeaderFontArr.length > 0) {
								this.gHeaderFontHashMap.clear(); 
							}
							// 一次处理一个表头的样式
							for (String tHeaderFontData : gTempHeaderFontArr) {
								// 拆解表头
								String[] gEachHeaderFontInfo = tHeaderFontData.split(":");
								if (gEachHeaderFontInfo.length > 0) {
									// 第一位是表头名称
									this.gHeaderFontHashMap.put(gEachHeaderFontInfo[0], gEachHeaderFontInfo);
								}
							}
							
							// DataRepeater表头部分若有改变，就需要重绘
							gNeedReDraw = true;
						}  else if (pKey.equals("ColumnsFont")) {
							// Same layout as HeaderFont, but the split below keeps trailing empty
							// parts, so "Qty:12:" stores [Qty, 12, ""] and the positions stay
							// fixed.
							String[] gTempColumnsFontArr = tValue.split("§"); // 存放在缓存之中的字体样式，按照表头进行分组
							// 清除旧的字体样式数据
							if (gTempColumnsFontArr.length > 0) {
								this.gColumnsFontHashMap.clear(); 
							}
							// 一次处理一个表头的样式
							for (String tColumnsFontData : gTempColumnsFontArr) {
								// 拆解表头
								String[] gEachColumnsFontInfo = tColumnsFontData.split(":",-1);
								if (gEachColumnsFontInfo.length > 0) {
									// 第一位是表头名称
									this.gColumnsFontHashMap.put(gEachColumnsFontInfo[0], gEachColumnsFontInfo);
								}
							}
							
							// DataRepeater数据内容部分若有改变，就需要重绘
							gNeedReDraw = true;
						}
						else if (pKey.equals("DataBgColor")) {
							// A value made only of § yields no groups, so the old colours are
							// kept.
							String[] tTempDataBgColorArr = tValue.split("§");
							// 清除旧的属性数据
							if (tTempDataBgColorArr.length > 0) {
								gDataBgColorHashMap.clear();
							}
							for( String tDataBgColorData : tTempDataBgColorArr){
								// "Amount:#FFFFFF:#000000" stores "Amount" -> ["#FFFFFF",
								// "#000000"]. The second and third parts are joined with a comma
								// and split again, so any comma inside them splits further.
								// Entries with no colon are skipped; "Amount:#FFFFFF" stores the
								// title colour alone.
								String[] gEachDataBgColorInfo = tDataBgColorData.split(":");
								if(gEachDataBgColorInfo.length > 1) {
									// Only the second and third colon parts are used;
									// "Amount:#FFF:#000:x" drops x.
									String colorSetting = gEachDataBgColorInfo.length > 2 ? String.format("%s%s%s", gEachDataBgColorInfo[1] , "," , gEachDataBgColorInfo[2]) : gEachDataBgColorInfo[1];
									String[] gEachTitleContent = colorSetting.split(",");
									gDataBgColorHashMap.put(gEachDataBgColorInfo[0], gEachTitleContent);
								}
							}
							
							// 设置为需要重绘
							gNeedReDraw = true;
						}
						else if (pKey.equals("HeaderScale")) {
							// Only a whole percentage from 0 to 50 is stored, such as "30%"; "60%"
							// is rejected, and "abc%" fails to parse and is logged. The redraw
							// flag is still set when the value is rejected.
							if (tValue.endsWith("%")) {
								if (tValue.split("%").length > 0) {
									try {
										if (Integer.parseInt(tValue.split("%")[0]) > -1 && Integer.parseInt(tValue.split("%")[0]) < 51) {
											this.gHeaderScale = tValue;
										}
									} catch (Exception ex) {
										LogContext.GetCurrent().Write("DataRepeaterData - SetValue", LogLevel.Error, ex.getMessage(), ex);
									}
									// 设置为需要重绘
									gNeedReDraw = true;
								}
							}
						} else if (pKey.equals("BgColor")) {
							// 儲存背景顏色
							this.gBgColor = tValue;
				
							// 设置为需要重绘
							gNeedReDraw = true;
						}
					}
				} else if (pValue instanceof DataTableSource) {
					// A DataTableSource under any key other than Value is ignored.
					if (pKey.equals("Value")) {
						// 清除旧的数据
						if (this.gNeedClear || (gPagingType == 0)) {
							this.gDataTableList.clear();
						}

						this.gDataTableList.add((DataTableSource) pValue);

						// 设置为需要重绘
						gNeedReDraw = true;
					}
				} else if (pValue instanceof Boolean) {
					// Only the NeedReDraw key can set the redraw flag to false; every styling or
					// data change sets it back to true.
					if (pKey.equals("NeedClear")) {
						this.gNeedClear = (Boolean) pValue;
					} else if (pKey.equals("NeedReDraw")) {
						this.gNeedReDraw = (Boolean) pValue;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.drarenor.Mobile.Android.MCloud.ControlData.ControlData#GetElement
	 * (org.w3c.dom.Document, java.lang.String, boolean, boolean)
	 */
	@Override
	public Element GetElement(Document pDocument, String pID, boolean pEnable, boolean pVisible) {
		// 创建控件元素
		Element tEle = pDocument.createElement(pID);

		// 创建控件属性元素
		// SearchCondition
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "SearchCondition", this.gSearchCondition));

		// Enable
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));

		// Visible
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));

		// DisplayColumns
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "DisplayColumns", this.gDisplayColumn));

		// DisplayColumn
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "DisplayColumn", this.gDisplayColumn));

		// ColumnsName
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "ColumnsName", this.gColumnsName));

		// PageNo
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "PageNo", String.valueOf(gPageNo)));

		// TotalPage
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "TotalPage", String.valueOf(gTotalPage)));

		// AssociationName
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "AssociationName", this.gAssociationName));

		// ColumnsCallWork
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "ColumnsCallWork", this.gColumnsCallWork));

		// DecimalField
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "DecimalField", this.gDecimalField));
		
		// DateTimeField
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "DateTimeField", this.gDateTimeField));

		// 创建表元素
		if ((this.gDataTableList != null) && (this.gDataTableList.size() >= 0)) {
			// 创建表Root
			Element tDataTable = pDocument.createElement("DataTable");
			// Rows from all stored tables go into a single DataTable element in list order, so
			// appended pages come out as one continuous table; Enable and Visible above come from
			// the arguments, not from stored state.
			for (DataTableSource tDataTableSource : this.gDataTableList) {
				if ((tDataTableSource != null) && (tDataTableSource.GetRowItemList() != null)) {
					List<ItemModel> tItemList = tDataTableSource.GetRowItemList();
					for (int i = 0; i < tItemList.size(); i++) {
						// 创建行元素
						Element tDataRow = pDocument.createElement("DataRow");

						ItemModel tItem = tItemList.get(i);
						HashMap<String, String> tColsHMap = tItem.GetColumnsHashMap();
						if (tColsHMap != null) {
							// Each non-empty column name becomes a child holding its value as
							// CDATA; the order follows HashMap iteration, not any fixed column
							// order.
							Iterator<String> tIter = tColsHMap.keySet().iterator();
							while (tIter.hasNext()) {
								String tKey = tIter.next();
								String tValue = tColsHMap.get(tKey);
								if (tKey != null && !tKey.equals("")) {
									tDataRow.appendChild(XmlParser.CreateCDATAElementText(pDocument, tKey, tValue));
								}
							}
						}

						// AssociationName
						if (!tItem.AssociationName.equals("")) {
							// These row-level fields are written only when non-empty, and calling
							// equals on them requires that they are not null.
							tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "AssociationName", tItem.AssociationName));
						}

						// WebServiceName
						if (!tItem.WebServiceName.equals("")) {
							tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "WebServiceName", tItem.WebServiceName));
						}

						// CallWorkMode
						if (!tItem.CallWorkMode.equals("")) {
							tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "CallWorkMode", tItem.CallWorkMode));
						}

						// Every row is appended, even when its column map is null, giving an
						// element with at most the row-level fields.
						tDataTable.appendChild(tDataRow);
					}
				}
			}
			tEle.appendChild(tDataTable);
		}
		return tEle;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.drarenor.Mobile.Android.MCloud.ControlData.ControlData#GetValue()
	 */
	@Override
	public DrareNorTransferData GetValue() {
		// Only paging, search and key values are returned; row data appears only in GetElement's
		// output.
		DrareNorTransferData tData = new DrareNorTransferData();
		tData.FieldHMap.put("PageNo", String.valueOf(this.gPageNo));
		tData.FieldHMap.put("TotalPage", String.valueOf(this.gTotalPage));
		tData.FieldHMap.put("SearchCondition", this.gSearchCondition);
		tData.FieldHMap.put("PKeyField", this.gPKeyField);
		return tData;
	}

	public List<DataTableSource> GetDataTableList() {
		return this.gDataTableList;
	}

	public String GetSearchCondition() {
		return this.gSearchCondition;
	}

	public int GetPageNo() {
		return this.gPageNo;
	}

	public int GetTotalPage() {
		return this.gTotalPage;
	}

	public int GetPageType() {
		return this.gPagingType;
	}

	public boolean NeedClear() {
		return this.gNeedClear;
	}

	public boolean NeedReDraw() {
		return this.gNeedReDraw;
	}

	public DataTableSource GetLastDataTable() {
		// Never returns null: with no stored tables a new empty DataTableSource is returned.
		return (this.gDataTableList.size() > 0) ? this.gDataTableList.get(this.gDataTableList.size() - 1) : new DataTableSource();
	}

	/**
	 * 是否显示标题名称
	 * 
	 * @return 是否显示标题名称
	 */
	public boolean IsShowTitle() {
		return this.gIsShowTitle;
	}

	/**
	 * 获取标题栏位名字
	 * 
	 * @return 标题栏位名字
	 */
	public String GetTitleField() {
		return this.gTitleField;
	}

	/**
	 * 获取小数字段
	 * 
	 * @return 小数字段
	 */
	public String GetDecimalField() {
		return this.gDecimalField;
	}
	
	/**
	 * 获取日期字段格式化
	 * 
	 * @return 日期字段格式化
	 */
	public String GetDateTimeField() {
		return gDateTimeField;
	}

	/**
	 * 获取DigiWin小数字段和日期字段
	 * 
	 * @return DrareNorDecimalField
	 */
	public DrareNorDecimalField GetDrareNorDecimalField() {
		// Builds a new object on each call from the two stored field strings.
		DrareNorDecimalField tDrareNorDecimalField = new DrareNorDecimalField();
		tDrareNorDecimalField.SetDecimalField(this.gDecimalField);
		tDrareNorDecimalField.SetDateTimeField(this.gDateTimeField);
		return tDrareNorDecimalField;
	}

	/**
	 * 获取电话调用事件
	 * 
	 * @return 电话调用事件
	 */
	public String GetPhoneAction() {
		return this.gPhoneAction;
	}

	/**
	 * 获取邮箱调用事件
	 * 
	 * @return 邮箱调用事件
	 */
	public String GetMailAction() {
		return this.gMailAction;
	}

	/**
	 * 获取地址栏位
	 * 
	 * @return 获取地址栏位
	 */
	public String GetAddressField() {
		return this.gAddressField;
	}

	/**
	 * 获取PKey字段
	 * 
	 * @return PKey字段
	 */
	public String GetPKeyField() {
		return this.gPKeyField;
	}

	/**
	 * 获取标识
	 * 
	 * @return 标识
	 */
	public String GetAssociationName() {
		return this.gAssociationName;
	}

	/**
	 * 获取图片栏位集合
	 * 
	 * @return 栏位集合
	 */
	public List<String> GetImageFieldList() {
		return this.gImageFieldList;
	}

	/**
	 * 获取连结栏位集合
	 * 
	 * @return 连结栏位集合
	 */
	public List<String> GetLinkFieldList() {
		return this.gLinkFieldList;
	}

	/**
	 * 获取电邮栏位集合
	 * 
	 * @return 电邮栏位集合
	 */
	public List<String> GetEmailFieldList() {
		return this.gEmailFieldList;
	}

	/**
	 * 获取电话栏位集合
	 * 
	 * @return 电话栏位集合
	 */
	public List<String> GetPhoneFieldList() {
		return this.gPhoneFieldList;
	}

	/**
	 * 获取栏位对应作业名键值对
	 * 
	 * @return 栏位对应作业名键值对
	 */
	public HashMap<String, String> GetColsCallWorkHMap() {
		return this.gColsCallWorkHMap;
	}

	/**
	 * 是否使用搜寻列表
	 * 
	 * @return 是否使用搜寻列表
	 */
	public boolean IsUseSearchBar() {
		return this.gUseSearchBar;
	}
	
	/**
	 * This getter and the ones below return the live maps, so changes by callers affect this
	 * object.
	 */
	public HashMap<String, String[]> GetHeaderFont(){
		return this.gHeaderFontHashMap;
	}
	
	public HashMap<String,String[]>getColumnsFont(){
		return this.gColumnsFontHashMap;
	}
	
	public String GetHeaderScale() {
		return this.gHeaderScale;
	}
	
	public String GetBgColor(){
		return this.gBgColor;
	}
	
	public HashMap<String,String[]> GetDateBgColor(){
		return this.gDataBgColorHashMap;
	}
	/**
	 * 获取合并好的单列集合
	 * 
	 * @return 单列集合
	 */
	public ArrayList<Object> CombineTitleColleciton() {
		// 数据栏位名称集合
		List<String> tColNameList = new ArrayList<String>();
		// 最后一个表格的栏位名集合
		List<String> tColIDList = this.GetLastDataTable().GetColumnsNameList();

		// 栏标题和对应名称键值对HashMap
		HashMap<String, String> tColShowNameHMap = new HashMap<String, String>();

		// 当显示栏位属性为空时
		if (this.gDisplayColumn.equals("")) {
			// 显示栏位取消息栏位名字栏位
			String[] tColsName = this.gColumnsName.split("[§]");
			// 判断消息栏位名字 是否和 集合数量相同
			if (tColsName.length == tColIDList.size()) {
				// 标题集合为消息栏位名称不为空的消息栏位名称
				for (int i = 0; i < tColIDList.size(); i++) {
					// With no DisplayColumn, the names in ColumnsName are used as headers by
					// position when their count equals the table's column count: columns [A, B]
					// with "Name§Price" give A to Name and B to Price. An empty ColumnsName splits
					// to one empty name, so a one-column table gets an empty header.
					tColNameList.add(tColIDList.get(i).trim());
					tColShowNameHMap.put(tColIDList.get(i).trim(), tColsName[i].trim());
				}
			} else {
				// 显示栏位集合为最后一个表格的栏位集合
				for (int i = 0; i < tColIDList.size(); i++) {
					// On any count mismatch, every table column is shown with its own ID as
					// header.
					tColNameList.add(tColIDList.get(i).trim());
					tColShowNameHMap.put(tColIDList.get(i).trim(), tColIDList.get(i).trim());
				}
			}
			// 当显示栏位属性存在时
		} else {
			// 栏位ID
			String[] tDisplayArr = this.gDisplayColumn.split("[§]");
			// 栏位名称集合
			String[] tColsName = new String[0];
			// 当栏位名称存在时，获取栏位名称集合
			if (!this.gColumnsName.equals("")) {
				// With DisplayColumn set, an empty ColumnsName stays a zero-length array, so it
				// never pairs with the display list.
				tColsName = this.gColumnsName.split("[§]");
			}
			// 当显示栏位集合数量和栏位名称集合数量相同时
			if (tDisplayArr.length == tColsName.length) {
				// 当表格的显示栏位集合数量超出表格的栏位集合数量时
				if (tColIDList.size() < tDisplayArr.length) {
					// 显示栏位集合为最后一个表格的栏位集合
					for (int i = 0; i < tColIDList.size(); i++) {
						// The counts match but the table has fewer columns than requested, so
						// every table column is shown under its ID: DisplayColumn "A§B§C" with
						// table [A, B] shows A and B titled A and B.
						tColNameList.add(tColIDList.get(i).trim());
						tColShowNameHMap.put(tColIDList.get(i).trim(), tColIDList.get(i).trim());
					}
				} else {
					// 显示栏位集合为显示栏位集合，栏标题集合为对应的栏位名称。
					for (int i = 0; i < tDisplayArr.length; i++) {
						// The requested columns are shown in DisplayColumn order and paired with
						// names by position; the table's own column order is not used.
						tColNameList.add(tDisplayArr[i].trim());
						tColShowNameHMap.put(tDisplayArr[i].trim(), tColsName[i].trim());
					}
				}
			} else if (tColIDList.size() >= tColsName.length) {
				// 将需要显示的栏位放入栏标题集合中
				for (int i = 0; i < tColsName.length; i++) {
					// Names are paired with the table's first columns, not with DisplayColumn.
					// Table [A, B, C], names "N1§N2" and display "C" map A to N1 and B to N2, and
					// show C with no mapped header.
					tColShowNameHMap.put(tColIDList.get(i).trim(), tColsName[i].trim());
				}
				// 显示栏位集合为真实显示栏位
				for (int i = 0; i < tDisplayArr.length; i++) {
					tColNameList.add(tDisplayArr[i].trim());
				}
			} else {
				// There are more names than table columns and the counts differ, so every table
				// column is shown with its ID as header.
				for (int i = 0; i < tColIDList.size(); i++) {
					tColNameList.add(tColIDList.get(i).trim());
					tColShowNameHMap.put(tColIDList.get(i).trim(), tColIDList.get(i).trim());
				}
			}
		}
		// The result has two entries: index 0 is the ordered list of column IDs to show and index
		// 1 is the map from ID to header, so callers read and cast them by position.
		ArrayList<Object> tCollection = new ArrayList<Object>();
		tCollection.add(tColNameList);
		tCollection.add(tColShowNameHMap);
		return tCollection;
	}
}
