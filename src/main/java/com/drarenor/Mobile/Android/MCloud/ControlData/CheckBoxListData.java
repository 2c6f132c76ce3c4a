/*
 * Holds the data for a check-box list control: SetAttribute fills the title settings, column
 * count, item list and selection, GetElement writes the title, state flags and every item into a
 * DOM element, and GetValue reports the selected values along with the title settings. Selection
 * is kept in two places: the Selected string on each ItemModel, and the set gWhoIsSelect of
 * selected item texts. Only the List form of Value fills the set, and GetSelectValue reads only
 * the set. A String Value marks items that are already in gItemList, so the list must be set
 * first.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <pre>
 * 功能描述 : CheckBox控件数据模型
 * 主要类别 : CheckBoxListData
 * </pre>
 * */
public class CheckBoxListData extends AbsSelectionControlData{
	/**
	 * Column count for laying out the items; it stays 1 unless RepeatColumns parses as an integer.
	 */
	private int gRepeatColumns=1;
	/**
	 * Texts of the selected items; the LinkedHashSet drops repeated texts, and the reported order
	 * comes from gItemList, not from this set.
	 */
	public Set<String> gWhoIsSelect=null;
	
	/**
	 * 功能描述 	: CheckBoxListData 构造函数
	 * */
	public CheckBoxListData(){
		super();
		gWhoIsSelect=new LinkedHashSet<String>();
	}
	
	/**
	 * 功能描述 : 设置数据模型属性
	 * 参数  pKey : 属性名
	 * 参数  pValue : 属性值
	 * */
	@SuppressWarnings("unchecked")
	@Override
	public void SetAttribute(String pKey, Object pValue) {
		// Any exception, such as a null gItemList or a null Selected string, ends the call
		// silently; fields already changed keep their new values.
		try{
			if(pKey!=null&&pValue!=null){
				if(pValue instanceof String){
					//字符串类型
					String tValue=String.valueOf(pValue);
					
					if(pKey.equals("TitleLocation")){//标题位置
						gTitleLocation=tValue.trim();
					}else if(pKey.equals("ShowTitle")){//是否显示标题
						if(tValue.trim().toLowerCase().equals("true")){
							gShowTitle=true;	
						}else if(tValue.trim().toLowerCase().equals("false")){
							gShowTitle=false;	
						}
					}else if(pKey.equals("RepeatColumns")&&!tValue.equals("")){//列数
						try{
							// Integer.valueOf does not trim, so " 3" throws and the previous count
							// stays.
							gRepeatColumns=Integer.valueOf(tValue);
						}catch(Exception e){
							
						}
					}else if(pKey.equals("Title")){
						// Turns the two-character escapes \n and \r into real line breaks.
						tValue=tValue.replace("\\n", "\n").replace("\\r", "\r");
						gTitle=tValue;//如果是Title屬性
					}else if(pKey.equals("Value")){
						//默认值设置
						for(ItemModel tItem : gItemList)
						{
							ArrayList<String> tList = new ArrayList<String>();
							// A Value of "a§c" gives [a, c]: items whose Value is a or c become
							// "true" and every other item becomes "false"; gWhoIsSelect is not
							// touched here.
							for(String item : tValue.split("§"))
							{
								tList.add(item);
							}
							
							//如果默认值中包含该选项
							if(tList.contains(tItem.Value))
							{
								//设置该选项被选中
								tItem.Selected = "true";
							}
							else
							{
								tItem.Selected = "false";
							}
						}
						
					}
				}else if(pValue instanceof List){
					//Item字典
					if(pKey.equals("Value")){
						gItemList=(List<ItemModel>)pValue;
						
						for(ItemModel tItem : gItemList){
							// Only a Selected of "true" in any letter case counts, and the item's
							// Text is recorded, as DrareNorCheckBoxList records a tick.
							if(!tItem.Selected.equals("") && Boolean.valueOf(tItem.Selected.toLowerCase())){
								gWhoIsSelect.add(tItem.Text);
							}
						}
					}
				}
			}
		}catch(Exception e){
			//忽略异常
		}
	}


	/**
	 * 功能描述 : 将控件数据生成Dom对象
	 * 参数  pDocument : Dom文档对象
	 * 参数  pID : 控件ID
	 * 参数  pEnable : 是否可操作
	 * 参数  pVisible : 是否可显示
	 * 返回值 : 控件Dom对象
	 * */
	@Override
	public Element GetElement(Document pDocument, String pID, boolean pEnable,boolean pVisible) {
		Element tEle=pDocument.createElement(pID);
		
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Title", String.valueOf(gTitle)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));
		
		// A null item list writes no List node; an empty list writes an empty List node.
		if(gItemList!=null){
			Element tEleList=pDocument.createElement("List");
			for(int i=0;i<gItemList.size();i++){
				//写入Item节点
				ItemModel tItem=gItemList.get(i);
				Element tEleItem=pDocument.createElement("Item");
				
				tEleItem.appendChild(XmlParser.CreateCDATAElementText(pDocument, "Text", tItem.Text));
				tEleItem.appendChild(XmlParser.CreateCDATAElementText(pDocument, "Value", tItem.Value));
				tEleItem.appendChild(XmlParser.CreateCDATAElementText(pDocument, "Selected", tItem.Selected));
				tEleList.appendChild(tEleItem);
			}
			tEle.appendChild(tEleList);
		}
		
		return tEle;
		
	}


	/**
	 * 功能描述 : 获取控件的值
	 * 返回值 : 控件值
	 * */
	@Override
	public DrareNorTransferData GetValue() {
		DrareNorTransferData tData=new DrareNorTransferData();
		// @Value carries the selected values built by GetSelectValue.
		tData.TempTransMap.put("@Value", GetSelectValue());
		tData.FieldHMap.put("Title", gTitle);
		tData.FieldHMap.put("TitleLocation", gTitleLocation);
		tData.FieldHMap.put("ShowTitle", String.valueOf(gShowTitle));
		return tData;
	}

	public int GetRepeatColumns()
	{
		return this.gRepeatColumns;
	}

	private String GetSelectValue(){
		//返回真正被选取的项，长值以§分割
		List<String> tList = new ArrayList<String>();
		// With items A/1, B/2, C/3 and selected texts {C, A}, the outer loop runs over the items
		// and gives [1, 3] in item order; two items that share a text both add their values.
		if(gWhoIsSelect!=null&&gWhoIsSelect.size()>0&&gItemList!=null&&gItemList.size()>0){
			for (ItemModel tItem : gItemList) {
				for (String tChar : gWhoIsSelect) {
					if(tItem.Text.equals(tChar)){
						tList.add(tItem.Value);
					}
				}
			}
		}
		return ConvertTool.CollectionAddDelimiterToString(tList, "§");
	}

}
