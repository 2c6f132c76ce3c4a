/*
 * Stores a hybrid control's URI, header-hiding flag and height, which SetAttribute sets by key.
 * GetElement writes them out as XML children, and GetValue returns them as string fields. Any
 * other String key is kept as a content value that only GetControlContentValue exposes.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HybridControlData extends ControlData
{
    private String gURI = "";
    private boolean gIsHideHeader = true;
    private int gHeight = 0;
    private String gControlContentValue = "";

    /// <sumary>
    /// 實做此方法來設定自訂屬性
    /// </sumary>
    /// <param name="pKey">API值</param>
    /// <param name="pValue">值</param>
    @Override
    public void SetAttribute(String pKey, Object pValue)
    {
       // A null key or value is ignored. Strings and Integers are routed by key, and values of any
       // other type are dropped.
       if (pKey == null || pValue == null)
            return;

        if (pValue instanceof String)
        {
            String tValue = String.valueOf(pValue);
            // Every String key other than URI and HideHeader, whatever its name, overwrites the
            // content value.
            if (pKey.equals("URI"))
                gURI = tValue;
            else if (pKey.equals("HideHeader"))
            {
                // The match ignores case, so "TRUE" or "False" are honoured. Any other text leaves
                // the current setting, which starts as true.
                if (tValue.toLowerCase().equals("true"))
                    gIsHideHeader = true;
                else if (tValue.toLowerCase().equals("false"))
                    gIsHideHeader = false;
            }
            else
                gControlContentValue = pValue.toString();
        }
        else if (pValue instanceof Integer)
        {
            // Height must arrive as an Integer. A numeric String such as "200" goes to the String
            // branch and becomes the content value instead.
            int tValue = (Integer)pValue;
            if (pKey.equals("Height"))
                gHeight = tValue;
        }
    }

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

        // The content value appears neither here nor in GetValue.
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "URI", gURI));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "HideHeader", String.valueOf(gIsHideHeader)));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "Height", String.valueOf(gHeight)));

        return tEle;
    }

    /// <sumary>
    /// 取得屬性值
    /// </sumary>
    /// <returns>值</returns>
    @Override
    public DrareNorTransferData GetValue()
    {
        DrareNorTransferData tData = new DrareNorTransferData();

        tData.FieldHMap.put("URI", gURI);
        tData.FieldHMap.put("HideHeader", String.valueOf(gIsHideHeader));
        tData.FieldHMap.put("Height", String.valueOf(gHeight));

        return tData;
    }



    public String GetUri()
    {
        return gURI;
    }

    public boolean GetHideHeader()
    {
        return gIsHideHeader;
    }

    public int GetHeight()
    {
        return gHeight;
    }

    public String GetControlContentValue()
    {
        return gControlContentValue;
    }

}
