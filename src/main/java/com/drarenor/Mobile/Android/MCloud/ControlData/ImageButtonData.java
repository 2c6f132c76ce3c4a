/*
 * Holds an image button's text, image reference and orientation, which SetAttribute sets by key.
 * GetElement and GetValue report the text and image URL back. SetImage puts the image onto an
 * ImageView. A reference containing @custom/ goes, without that prefix, to
 * Utility.GetCustomIconSrc. Any other reference is turned into a drawable resource name and looked
 * up in the app's package, with the nopicture drawable shown first and used as the fallback.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import android.widget.ImageView;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ImageButtonData extends ControlData
{
    private String gText = "";
    private String gImageUrl = "";
    /**
     * SetAttribute accepts only 0 or 1 here, and the value starts at 1.
     */
    private int gOrientation = 1;
    public ImageButtonData()
    {
        gText = "";
        gImageUrl = "";
    }

    /// <sumary>
    /// 實做此方法來設定自訂屬性
    /// </sumary>
    /// <param name="pKey">API值</param>
    /// <param name="pValue">值</param>
    @Override
    public void SetAttribute(String pKey, Object pValue)
    {

        // Exceptions are swallowed silently, leaving the earlier field values unchanged.
        try
        {
			if (pKey == null || pValue == null)
				return;

			if (pValue instanceof String)
			{
			    String tValue = String.valueOf(pValue);

                if (pKey.equals("Text"))
                    gText = tValue;
                else if (pKey.equals("ImageUrl"))
                    gImageUrl = tValue;
            }
            else if (pValue instanceof Integer)
            {
                // Orientation must be an Integer. The String "0" is ignored, because String values
                // only set Text and ImageUrl.
                int tValue = Integer.valueOf(String.valueOf(pValue));
                if (pKey.equals("Orientation") && (tValue == 1 || tValue == 0))
                    gOrientation = tValue;
            }

        }
        catch (Exception e)
        {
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

        tEle.appendChild(XmlParser.CreateCDATAElementText(pDocument, "Text", gText));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "ImageUrl", gImageUrl));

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
        tData.FieldHMap.put("Text", gText);
        tData.FieldHMap.put("ImageUrl", gImageUrl);
        return tData;
    }

    public String GetText()
    {
        return gText;
    }

    public String GetImageUrl()
    {
        return gImageUrl;
    }

    public void SetImage(ImageView pView)
    {
        // The placeholder is set first, so the view shows nopicture unless a later step replaces
        // it.
        pView.setImageResource(ResourceWrapper.GetIDFromDrawable(pView.getContext(),"nopicture"));

        if (gImageUrl.contains("@custom/"))
        {
            Utility.GetCustomIconSrc(gImageUrl.replace("@custom/",""), pView,0,0);
        }
        else
        {
            // 去除空白、-改為_、去掉附檔名, 以符合 drawable 資源名稱
            gImageUrl = gImageUrl.replace(" ","");
            // These steps overwrite gImageUrl itself, so GetImageUrl and GetValue return the
            // changed name after SetImage runs. For example, "My-Icon.PNG" becomes "my_icon",
            // which is then looked up as a drawable.
            gImageUrl = gImageUrl.replace("-","_");
            gImageUrl = gImageUrl.toLowerCase();
            gImageUrl = gImageUrl.split("[.]")[0];

            // getIdentifier returns 0 when no drawable has that name, and that case sets the
            // placeholder again.
            int tImageResource = pView.getContext().getResources().getIdentifier(gImageUrl, "drawable", pView.getContext().getPackageName());

            if(tImageResource == 0)
                pView.setImageResource(ResourceWrapper.GetIDFromDrawable(pView.getContext(),"nopicture"));
            else
                pView.setImageResource(tImageResource);
        }
    }

    public int GetOrientation()
    {
        return gOrientation;
    }


}
