/*
 * Holds the state of an image control whose picture arrives either as a reference string under
 * FileStream or FileLink, or as a byte array. A byte array is written to a timestamp-named file in
 * the local image directory, and that file's path becomes the preview path. A string only records
 * the source type and its data. GetElement writes the type as a tag named after it, plus the file
 * name. GetValue returns only the stored bytes, encoded as Base64. Two Boolean flags and an image
 * fit type are also stored for whatever shows the image.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Accesses.LocalStoraging.FileInfo;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.kobjects.base64.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ImageControlData extends ControlData
{

    /**
     * Set only by the ByteArray key and null until then. GetValue turns null into an empty string.
     */
    private byte[] gImageData;
    private String gDataInfo = "";
    /**
     * Names the kind of source and also serves as the XML tag name in GetElement. Whichever of
     * FileStream or FileLink is set later overwrites both this and gDataInfo.
     */
    private String gImageType = "";
    private String gFileName = "";

    /**
     * Holds whichever came last: a value set directly under the DrareNor_PreviewFilePath key, or
     * the path of the file written by a ByteArray call.
     */
    private String gPreviewFilePath = "";

    /**
     * 取得圖片檔案路徑的Key字串值
     */
    public static final String DIGIWINIMGCTL_PREVIEWFILE = "DrareNor_PreviewFilePath";

    /**
     * Both this flag and gIsOtherControl start true. They change only through Boolean values under
     * ExistMoreView and IsOtherControl.
     */
    private boolean gExistMoreView = true;
    public boolean IsOtherControl() {
        return gIsOtherControl;
    }

    public boolean ExistMoreView() {
        return gExistMoreView;
    }

    private boolean gIsOtherControl = true;

    /// <sumary>
    /// 實做此方法來設定自訂屬性
    /// </sumary>
    /// <param name="pKey">API值</param>
    /// <param name="pValue">值</param>
    @Override
    public void SetAttribute(String pKey, Object pValue)
    {
        // Any exception escaping the branches is swallowed. If ByteArrayToFile throws, gImageData
        // has already been replaced.
        try
        {
			if (pKey == null || pValue == null)
				return;

			if (pValue instanceof String)
			{
			    String tValue = String.valueOf(pValue);
			    if(pKey.equals("FileStream"))
                {
                    // Empty strings are ignored, so they do not clear an earlier FileStream or
                    // FileLink value.
                    if(!tValue.isEmpty())
                    {
                        gImageType = "FileStream";
                        gDataInfo = tValue;
                    }
                }
                else if (pKey.equals("FileLink"))
                {
                    if(!tValue.isEmpty())
                    {
                        gImageType = "FileLink";
                        gDataInfo = tValue;
                    }
                }
                else if (pKey.equals("FileName"))
                    gFileName = tValue;
                else if(pKey.equals(DIGIWINIMGCTL_PREVIEWFILE))
                    gPreviewFilePath = tValue;
                else if (pKey.equals("ScaleType"))
                {
                    try
                    {
                        // Enum.valueOf is case-sensitive and needs an exact constant name, Default
                        // or Fit. Anything else is logged, and the current fit type is kept.
                        ImageFitType = Enum.valueOf(EnumImageFitType.class,tValue);
                    }
                    catch (Exception e)
                    {
                        LogContext.GetCurrent().Write("ImageControlData-SetAttribute", LogLevel.Error, e.getMessage(), e);
                    }
                }
            }
            else if (pValue instanceof byte[])
            {
                if(pKey.equals("ByteArray"))
                {
                    // The bytes are stored first and then written to disk, with a new
                    // timestamp-named file on each call.
                    gImageData = (byte[])pValue;
                    ByteArrayToFile(gImageData);
                }
            }
            else if (pValue instanceof Boolean)
            {
                if (pKey.equals("ExistMoreView"))
                    gExistMoreView = (Boolean)pValue;
                else if (pKey.equals("IsOtherControl"))
                    gIsOtherControl = (Boolean)pValue;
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

        // The element is named after gImageType, so its tag is FileStream or FileLink once either
        // has been set.
        if(gDataInfo != null && gDataInfo != "" && gImageType != null && gImageType != "")
            tEle.appendChild(XmlParser.CreateElementText(pDocument, gImageType, String.valueOf(gDataInfo)));

        if(gFileName != null && gFileName != "")
            tEle.appendChild(XmlParser.CreateElementText(pDocument, "FileName", String.valueOf(gFileName)));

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
        // The bytes as Base64, as the control's shared data sends them.
        tData.TempTransMap.put("@Value", gImageData == null ? "" : Base64.encode(gImageData));

        return tData;
    }

    private void ByteArrayToFile(byte[] pByteArr)
    {

        // 產生時間戳，做為暫存檔名字
        String tTempName = String.valueOf(new Date().getTime());
        // The current time in milliseconds is the file name. An existing file with that name is
        // deleted before Get is called.
        if(LocalRepository.GetCurrent().GetImageDirectory().Exist(tTempName))
            LocalRepository.GetCurrent().GetImageDirectory().Delete(tTempName);

        FileInfo tImageFileInfo = LocalRepository.GetCurrent().GetImageDirectory().Get(tTempName, true);
        File tImageFile = tImageFileInfo.GetContent();

        // The preview path is set before writing, so it names the file even if the write below
        // fails.
        gPreviewFilePath=tImageFile.getPath();

        try
        {
            // FileNotFoundException and IOException are caught and ignored below, so a failed
            // write leaves no trace apart from the path already stored.
            FileOutputStream tFOS = new FileOutputStream(tImageFile);
            BufferedOutputStream tBOS = new BufferedOutputStream(tFOS);

            tBOS.write(pByteArr);

            if (tBOS != null)
                tBOS.close();

        }
        catch (FileNotFoundException e)
        {
        }
        catch (IOException e)
        {
        }

    }

    public byte[] GetByteArray() {
        return gImageData;
    }

    public String GetPreviewFilePath()
    {
        return gPreviewFilePath;
    }

    public String GetFileName()
    {
        return gFileName;
    }

    public String GetImageType()
    {
        return gImageType;
    }

    public String GetDataInfo()
    {
        return gDataInfo;
    }

    /**
     * Starts as Default, and only the ScaleType String key changes it.
     */
    private EnumImageFitType ImageFitType = EnumImageFitType.Default;

    public EnumImageFitType GetImageStyleType()
    {
        return ImageFitType;
    }

    public enum EnumImageFitType
    {
        /// <summary>
        /// 預設格式
        /// </summary>
        Default,

        /// <summary>
        /// FitToWith
        /// </summary>
        Fit
    }
}
