/*
 * Holds the data for a check-in location control. SetAttribute splits a Value of the form
 * location§address and stores search settings such as Types, Radius and the button text.
 * GetElement writes the title, the state flags and the raw Value text. GetValue splits the
 * location on its comma and fills both maps of the transfer data. An exception while setting an
 * attribute resets the value, location and address to empty strings.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * <pre>
 * 功能描述 : Checkin控件数据模型
 * 主要类别 : CheckInControlData
 * </pre>
 * */
public class CheckInControlData extends AbsTitleControlData {
	public static final String DIGIWINCHECKIN_CHOOSELOCATION = "DWCheckInControl_ChooseLocation";
	/**
	 * Search radius kept as text; only integer text replaces the default of 500.
	 */
	private String gRadius="500";
	private String gType="food";//显示店铺类型
	private String gValue="";
	private String gPagingType="0";
	//经纬度
	private String gLocation="";
	//地址
	private String gAddress="";
	//按钮文本
	private String gBtnText = "";
	//是否选择位置
	private boolean gChooseLocation = false;
	
	/**
	 * 功能描述 : 设置数据模型属性
	 * 参数  pKey : 属性名
	 * 参数  pValue : 属性值
	 * */
	@Override
	public void SetAttribute(String pKey, Object pValue) {
		if(pKey!=null&&pValue!=null){
			try{
				if(pValue instanceof String){
					String tValue=String.valueOf(pValue);
					if(pKey.equals("Value")){
						// Two parts fill both location and address; one part, as from "" or
						// "25.03,121.56", gives a location and an empty address; with three parts
						// only the first becomes the location. "§" splits into an empty array
						// because trailing empty strings are removed, so temp[0] throws and the
						// catch clears all three fields.
						String[] temp=tValue.split("[§]");
						if(temp.length==2){
							gLocation=temp[0];
							gAddress=temp[1];
							gValue=tValue;
						}else{
							gValue = tValue;
							gLocation = !temp[0].equals("") ? temp[0] : "";
							gAddress="";
						}
					}else if(pKey.equals("Text") && !tValue.equals("")){
						gBtnText = tValue;
					}else if(pKey.equals("Types")&&!tValue.equals("")){
						gType=tValue;
					}else if(pKey.equals("Radius") && !tValue.equals("")){
						try{
							// Parsed only to check the text; "12.5" or "abc" throws, and the
							// radius becomes 500.
							Integer.parseInt(tValue);
							gRadius=tValue;
						}catch(Exception e){
							gRadius= "500" ;
						}
					}else if(pKey.equals("TitleLocation")){//标题位置
						gTitleLocation=tValue.trim();
					}else if(pKey.equals("ShowTitle")){//是否显示标题
						if(tValue.trim().toLowerCase().equals("true")){
							gShowTitle=true;	
						}else if(tValue.trim().toLowerCase().equals("false")){
							gShowTitle=false;	
						}
					}else if(pKey.equals("Title")){
						tValue=tValue.replace("\\n", "\n").replace("\\r", "\r");
						gTitle=tValue;//如果是title屬性
					}else if(pKey.equals("PagingType")){
						gPagingType=tValue;
					}
				}else if(pValue instanceof Boolean){
					//是否选择位置
					if(pKey.equals(DIGIWINCHECKIN_CHOOSELOCATION))
					{
						gChooseLocation = (Boolean)pValue;
					}
				}
			}catch(Exception e){
				gValue = "";
				gLocation = "";
				gAddress = "";
			}
			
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
	public Element GetElement(Document pDocument, String pID, boolean pEnable,boolean pVisible){
		Element tEle=pDocument.createElement(pID);
		
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"Title",String.valueOf(gTitle)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"Enable",String.valueOf(pEnable)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"Visible",String.valueOf(pVisible)));
		
		//Value节点
		Element tValueEle=pDocument.createElement("Value");
		// Written as a plain text node, so the DOM escapes markup characters in the value when it
		// is serialized.
		Text tTxtNode = pDocument.createTextNode(gValue);
		tValueEle.appendChild(tTxtNode);
		tEle.appendChild(tValueEle);
		
		return tEle;
	}
	/**
	 * 功能描述 : 获取控件的值
	 * 返回值 : 控件值
	 * */
	@Override
	public DrareNorTransferData GetValue() {
		DrareNorTransferData tData = new DrareNorTransferData();
		//Format
		String[] tLocationArr = gLocation.split("[,]");
		
		if(tLocationArr.length==2)
		{
			tData.TempTransMap.put("GeoLocation",tLocationArr[0]+","+tLocationArr[1]);
		}
		else
		{
			tData.TempTransMap.put("GeoLocation",","); 		
		}
		tData.TempTransMap.put("Address",gAddress);
		tData.TempTransMap.put("Types",gType);
		tData.TempTransMap.put("Radius",gRadius);

		tData.FieldHMap.put("Value", gValue);
		tData.FieldHMap.put("Text", gBtnText);
		//for Location
		tData.FieldHMap.put("Types",gType);
		tData.FieldHMap.put("Radius",gRadius);
		tData.FieldHMap.put("GeoLocation",gLocation);
		tData.FieldHMap.put("Address",gAddress);
		tData.FieldHMap.put("PagingType", gPagingType);
		
		tData.FieldHMap.put("Title", gTitle);
		tData.FieldHMap.put("TitleLocation", gTitleLocation);
		tData.FieldHMap.put("ShowTitle", String.valueOf(gShowTitle));
		return tData;
	}
	
	/**
	 * Builds the same location fields as an XML fragment string, using empty coordinates when the
	 * location does not split into exactly two parts.
	 */
	private String ChangFormat(){
		//转换为XML格式字符串
		String tResult = "";		
		
		//格式化Location值
		String[] tLocationArr = gLocation.split("[,]");

		if(tLocationArr.length==2)
		{
			tResult = String.format("<GeoLocation>%s,%s</GeoLocation><Address>%s</Address><Types>%s</Types><Radius>%s</Radius>", tLocationArr[0],tLocationArr[1], gAddress, gType, gRadius);
		}
		else
		{
			tResult = String.format("<GeoLocation>%s,%s</GeoLocation><Address>%s</Address><Types>%s</Types><Radius>%s</Radius>", "", "", gAddress, gType, gRadius);
		}
		
		return tResult;
	}
	
	public String GetLocation()
	{
		// Puts each coordinate on its own line, so "25.03,121.56" shows as two lines.
		return gLocation.replace(",", "\n");
	}
	
	public String GetAddress()
	{
		return gAddress;
	}
	
	public String GetBtnText()
	{
		return gBtnText;
	}
	
	public boolean GetChooseLocation()
	{
		return gChooseLocation;
	}
	
	
	
	
}
