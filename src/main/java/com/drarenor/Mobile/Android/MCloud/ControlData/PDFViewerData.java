/*
 * Holds a PDF viewer control's file link, file name, screen-height percentage and downloaded flag.
 * The values are set from string attributes and reported as an XML element and as transfer-map
 * fields. GetFileName derives the file name to show from the link.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PDFViewerData extends ControlData
{
  
  /**
   * Percentage kept within 0–100, default 50; out-of-range or non-numeric input keeps the previous
   * value.
   */
  private int gScreenHRate = 50;
  
  private String gFileLink = "";
  
  private String gFileName = "";
  
  private boolean gIsDwnled = false;
  
  /**
   * Accepts only non-null String values; each key is checked by its own if, and a failed number
   * parse is swallowed.
   */
  @Override
  public void SetAttribute(String pKey, Object pValue)
  {
    try
    {
      if (pKey != null && pValue != null && pValue instanceof String)
      {
        if (pKey.equals("ScreenHRate"))
        {
          int tTempScreenHRateValue = Integer.valueOf((String) pValue);
          if (tTempScreenHRateValue <= 100 && tTempScreenHRateValue >= 0)
            gScreenHRate = tTempScreenHRateValue;
        }
        if (pKey.equals("FileLink"))
        {
          gFileLink = (String) pValue;
        }
        if (pKey.equals("FileName"))
        {
          gFileName = (String) pValue;
        }
        if (pKey.equals("IsDwnled"))
        {
          // Boolean.valueOf is true only for "true" in any case; any other text sets false.
          gIsDwnled = Boolean.valueOf((String) pValue);
        }
      }
    }
    catch (Exception e)
    {
    }
  }
  
  @Override
  public Element GetElement(Document pDocument, String pID, boolean pEnable, boolean pVisible)
  {
    Element tEle = pDocument.createElement(pID);
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "ScreenHRate", String.valueOf(gScreenHRate)));
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "FileLink", gFileLink));
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "FileName", gFileName));
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "IsDwnled", String.valueOf(gIsDwnled)));
    return tEle;
  }
  
  @Override
  public DrareNorTransferData GetValue()
  {
    DrareNorTransferData tData = new DrareNorTransferData();
    // This control sends an empty "@Value"; its data travels only in FieldHMap.
    tData.TempTransMap.put("@Value", "");
    tData.FieldHMap.put("FileLink", gFileLink);
    tData.FieldHMap.put("ScreenHRate", String.valueOf(gScreenHRate));
    tData.FieldHMap.put("FileName", gFileName);
    tData.FieldHMap.put("IsDwnled", String.valueOf(gIsDwnled));
    return tData;
  }
  
  /**
   * A link containing "http" uses gFileName; otherwise the name is the last "/" segment, so
   * "docs/a/report.pdf" gives "report.pdf". A link ending in "/" gets a space appended, so split
   * keeps a final " " segment instead of dropping it. That padding is written back into gFileLink,
   * so FileLink() returns the padded link afterwards.
   */
  public String GetFileName()
  {
    String tTempFileName = "";
    if (gFileLink.contains("http") || gFileLink.contains("https"))
    {// url 格式
      tTempFileName = gFileName;
    }
    else
    {
      // relative path: the file name is the part after the last "/"
      gFileLink = (gFileLink.endsWith("/") ? gFileLink + " " : gFileLink);
      String[] tTempFileNameArray = gFileLink.split("/");
      tTempFileName = (tTempFileNameArray.length >= 1 ? tTempFileNameArray[tTempFileNameArray.length - 1] : "");
    }
    return tTempFileName;
  }
  
  public Integer GetScreenHRate()
  {
    return gScreenHRate;
  }
  
  public String FileLink()
  {
    return gFileLink;
  }
  
  public void SetIsDwnled(boolean p)
  {
    gIsDwnled = p;
  }
  
  public boolean GetIsDwnled()
  {
    return gIsDwnled;
  }
  
}
