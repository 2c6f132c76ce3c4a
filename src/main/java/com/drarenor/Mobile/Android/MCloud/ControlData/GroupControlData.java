package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A group container that only reports Enable and Visible. It ignores every attribute and has no
 * value of its own.
 */
public class GroupControlData extends ControlData
{
    /// <sumary>
    /// 取得自訂控制項
    /// </sumary>
    /// <param name="pDocument">XML Document</param>
    /// <param name="pID">控制項ID</param>
    /// <param name="pEnable">控制項Enable</param>
    /// <param name="pVisible">控制項Visible</param>
    /// <returns>自訂控制項</returns>
    @Override
    public Element GetElement(Document pDocument, String pID, boolean pEnable, boolean pVisible)
    {
        Element tEle = pDocument.createElement(pID);
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));

        return tEle;
    }

    /// <sumary>
    /// 實做此方法來設定自訂屬性
    /// </sumary>
    /// <param name="pKey">API值</param>
    /// <param name="pValue">值</param>
    @Override
    public void SetAttribute(String pKey, Object pValue)
    {

    }

    /// <sumary>
    /// 取得屬性值
    /// </sumary>
    /// <returns>值</returns>
    @Override
    public DrareNorTransferData GetValue()
    {
        // Callers always get an empty DrareNorTransferData rather than null.
        DrareNorTransferData tData = new DrareNorTransferData();

        return tData;
    }
}
