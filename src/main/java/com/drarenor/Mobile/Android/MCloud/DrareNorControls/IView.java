/*
 * Common contract that every rendered control fulfils so the engine can treat them alike. A
 * control can be identified, enabled and shown or hidden. It is built by Render and filled by
 * SetValue, and its data is read back through GetValue. It can also check required input and
 * describe itself as a DOM element of a given document.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.IAsyncGetControlSettingCompeletedEvent;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IView {
	
	public String GetID();
	public void SetID(String value);
	public DrareNorEnums.EnumDrareNorControlsType GetClass();
	public void SetClass(DrareNorEnums.EnumDrareNorControlsType value);
	public boolean GetEnable();
	public void SetEnable(boolean isEnable);
	public boolean GetVisible();
	public void SetVisible(boolean isVisible);
	public void SetEvent(IAsyncGetControlSettingCompeletedEvent event);
	public void Render(); 
	public void SetValue();
	/**
	 * DrareNorWebViewControl's SetValue reads its "URI" and "Html" keys from this result.
	 */
	public DrareNorTransferData GetValue();
	public void SetAttribute(String name, Object value);
	
	
	
	public boolean CheckRequiredField();
	public Element GetElementInfo(Document pDocument); 
}
