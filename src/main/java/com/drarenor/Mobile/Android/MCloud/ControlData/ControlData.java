package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <pre>
 * 功能描述 : 控件数据模型虚基类
 * 主要类别 : ControlData
 * </pre>
 * */
public abstract class ControlData {
	/**
	 * 功能描述 : 设置数据模型属性
	 * 参数  pKey : 属性名
	 * 参数  pValue : 属性值
	 * */
	public abstract void SetAttribute(String pKey,Object pValue);

	/**
	 * 功能描述 : 将控件数据生成Dom对象
	 * 参数  pDocument : Dom文档对象
	 * 参数  pID : 控件ID
	 * 参数  pEnable : 是否可操作
	 * 参数  pVisible : 是否可显示
	 * 返回值 : 控件Dom对象
	 * */
	public abstract Element GetElement(Document pDocument,String pID,boolean pEnable,boolean pVisible);
	
	/**
	 * 功能描述 : 获取控件的值
	 * 返回值 : 控件值
	 * */
	public abstract DrareNorTransferData GetValue();
}
