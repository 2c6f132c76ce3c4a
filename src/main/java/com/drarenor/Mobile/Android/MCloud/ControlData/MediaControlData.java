/*
 * Holds the state of a media form control (source path, file name, link text, media type, JPEG
 * quality, delete flag and an optional bitmap), filled key by key through SetAttribute. A Base64
 * "Value" is decoded, shrunk if its JPEG is 400 KB or more, and written to the local image
 * directory, and that file becomes the source path. GetElement writes the file name and file data
 * into an XML node. GetValue reads the source file through GetMultimediaDataValue, Base64-encodes
 * it, and puts it into a transfer object with the name, description and optional location. Path
 * and media type must be set before GetValue, or the encoded data comes back empty.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.PhotoExifInfo;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.kobjects.base64.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

// 多媒體控制項
@SuppressLint({ "DefaultLocale" })
public class MediaControlData extends AbsTitleControlData
{
	// 多媒體來源檔案的路徑
	private String gMediaSrcPath = "";
	// bitmap
	private Bitmap gBitmap = null;
	// 檔案名稱
	private String gFileName = "";
	// 檔案資料
	private String gFileData = "";
	// 檔案連結
	private String gFileLink = "";
	// 壓縮檔案比例
	private int gCompressRate = 50;
	// 多媒體類別
	private String gMediaType = "None";
	// 是否按下刪除鍵
	private boolean gIsPressedDelete = false;
	// 是否開啟圖庫選取圖片
	private boolean gEnableMediaLibrary = true;
	// 照片Info
	private PhotoExifInfo gPhotoExifInfo = null;

	// 建構函數
	public MediaControlData()
	{
		// 照片Info
		gPhotoExifInfo = new PhotoExifInfo();
	}

	// 設定屬性
	@Override
	@SuppressLint("SimpleDateFormat")
	public void SetAttribute(String pKey, Object pValue)
	{
		// Any exception in this method is swallowed, for example a non-numeric CompressRate thrown
		// by Integer.valueOf, so fields set by earlier calls stay as they were.
		try
		{
			// 確認傳入參數的合法性
			if ((pKey == null))
				return;
			// 字串屬性
			else if ((pValue != null && pValue instanceof String))
			{
				// 取值
				String tValue = String.valueOf(pValue);
				// 控制項標題
				if (pKey.equals("Title"))
				{
					// Literal backslash-n and backslash-r pairs in the incoming text become real
					// line breaks, so "A\\nB" shows on two lines.
					tValue = tValue.replace("\\n", "\n");
					tValue = tValue.replace("\\r", "\r");
					gTitle = tValue;
				}
				// 控制項標題對齊方式
				else if (pKey.equals("TitleLocation"))
					gTitleLocation = tValue.trim();
				// 是否顯示標題
				else if (pKey.equals("ShowTitle"))
				{
					// Only "true", in any letter case and with surrounding spaces allowed, shows
					// the title; any other text hides it.
					if (tValue.trim().toLowerCase().equals("true"))
						gShowTitle = true;
					else
						gShowTitle = false;
				}
				// 壓縮比例
				else if (pKey.equals("CompressRate"))
					gCompressRate = Integer.valueOf(tValue);
				// 多媒體連結
				// 來源檔案路徑不一定明確，有可能以filelink表示。
				else if (pKey.equals("FileLink"))
				{
					// The raw text always becomes the file data. Text containing "http" anywhere
					// is kept as a remote link, empty text clears only the link, and anything else
					// is taken as a local source path.
					gFileData = tValue;

					if (tValue.contains("http"))
						gFileLink = tValue;
					else if (tValue.equals(""))
						gFileLink = "";
					else
						gMediaSrcPath = tValue;
				}
				// 檔案所在路徑
				else if (pKey.equals("MediaSrcPath"))
				{
					// 檔案所在路徑
					gMediaSrcPath = tValue;
					// File data follows the path so the FileLink node built in GetElement reports
					// this path.
					gFileData = gMediaSrcPath;
				}
				// 檔案名稱
				else if (pKey.equals("FileName"))
				{
					// Only the part after the last slash is kept, so "dir/sub/a.jpg" is stored as
					// "a.jpg".
					if (tValue.contains("/"))
						gFileName = tValue.substring(tValue.lastIndexOf("/") + 1, tValue.length());
					else
						gFileName = tValue;
				}
				// 多媒體類型
				else if (pKey.equals("MediaType"))
				{
					// Matching ignores case and surrounding spaces; any unknown type becomes
					// "None", which GetMultimediaDataValue encodes as an empty string.
					if (tValue.trim().toLowerCase().equals("photo"))
						gMediaType = "Photo";
					else if (tValue.trim().toLowerCase().equals("video"))
						gMediaType = "Video";
					else if (tValue.trim().toLowerCase().equals("audio"))
						gMediaType = "Audio";
					else if (tValue.trim().toLowerCase().equals("signature"))
						gMediaType = "Signature";
					else
						gMediaType = "None";
				}
				// 開啟圖庫選取圖檔(EnableMediaLibrary)
				else if (pKey.equals("EnableMediaLibrary"))
					gEnableMediaLibrary = Boolean.parseBoolean((String) pValue);
				// Value
				else if (pKey.equals("Value"))
				{
					if (!tValue.trim().equals(""))
					{
						// 將Base64字串轉成圖片
						try
						{
							// The file name comes from the current time down to milliseconds, so
							// repeated decodes get separate files; any file already under that
							// name is deleted before Get creates it.
							String tFileName = String.format("%s.jpg", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));

							if (LocalRepository.GetCurrent().GetImageDirectory().Exist(tFileName))
								LocalRepository.GetCurrent().GetImageDirectory().Delete(tFileName);

							File tFile = LocalRepository.GetCurrent().GetImageDirectory().Get(tFileName, true).GetContent();

							// If the text does not decode to an image, decodeStream returns null
							// and the compress call below throws into the outer catch, so the
							// source path keeps its old value.
							Bitmap tBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(String.valueOf(tValue))));

							ByteArrayOutputStream tBitmapStream = new ByteArrayOutputStream();
							// The image is encoded at quality 100 first to test its size against
							// the 409600-byte (400 KB) limit.
							tBitmap.compress(Bitmap.CompressFormat.JPEG, 100, tBitmapStream);

							byte[] tBmapBArr = tBitmapStream.toByteArray();
							byte[] tResultBArr = null;

							// 400KB
							if (tBmapBArr.length < 409600)
								tResultBArr = tBmapBArr;
							else
							{
								int tWidth = tBitmap.getWidth();
								int tHeight = tBitmap.getHeight();

								float tScaleWidth;
								float tScaleHeight;

								if (tWidth >= tHeight)
								{
									tScaleWidth = 800;
									tScaleHeight = 600;
								}
								else
								{
									tScaleWidth = 600;
									tScaleHeight = 800;
								}
								float tScale = 0;
								// The scale is the mean of the two axis ratios against an 800x600
								// target, or 600x800 for portrait. For 4000x3000 this gives (0.2 +
								// 0.2) / 2 = 0.2, so 800x600. For a 3000x3000 square it gives
								// (0.267 + 0.2) / 2 ≈ 0.233, so about 700x700.
								tScale = (tScaleWidth / tWidth + tScaleHeight / tHeight) / 2.0f;

								// 圖片做縮放
								Matrix tMatrix = new Matrix();
								tMatrix.postScale(tScale, tScale);
								// Only this large-image branch sets gBitmap, so GetBitmap
								// afterwards returns the reduced image. A small image leaves any
								// earlier bitmap in place.
								gBitmap = Bitmap.createBitmap(tBitmap, 0, 0, tWidth, tHeight, tMatrix, true);
								try
								{
									ByteArrayOutputStream tBlob = new ByteArrayOutputStream();
									// The image is re-encoded at quality 70 and decoded back, so
									// gBitmap matches the bytes written to the file. If this block
									// fails, tResultBArr stays null.
									gBitmap.compress(Bitmap.CompressFormat.JPEG, 70, tBlob);
									gBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(tBlob.toByteArray()));

									tResultBArr = tBlob.toByteArray();

									tBlob.flush();
									tBlob.close();
								}
								catch (Exception ex)
								{
									// 錯誤記錄
									LogContext.GetCurrent().Write("DrareNorPhotoPictureView", LogLevel.Error, ex.getMessage(), ex);
								}
							}// end of if....

							FileOutputStream tFOS = new FileOutputStream(tFile.getPath());
							tFOS.write(tResultBArr);
							tFOS.close();

							// The saved file becomes the source path only after the write
							// succeeds.
							gMediaSrcPath = tFile.getAbsolutePath();
							gFileData = gMediaSrcPath;

						}
						catch (Exception ex)
						{
							// 錯誤記錄
							LogContext.GetCurrent().Write("MediaControl-SetAttribute-Value", LogLevel.Error, "Base64字串轉成圖片發生錯誤", ex);
						}
					}
					else
					{
						gMediaSrcPath = "";
						gFileData = gMediaSrcPath;
					}

				}
			}
			// 布林屬性
			else if ((pValue != null && pValue instanceof Boolean))
			{
				// IsPressedDelete is the only Boolean key read; when it is true, SetTransferData
				// adds Action=OnDelete.
				if (pKey.equals("IsPressedDelete"))
					gIsPressedDelete = (Boolean) pValue;
			}
			// 位圖屬性
			else if (pKey.equals("Bitmap"))
			{
				// 釋放掉圖片
				if (pValue == null)
				{
					// A null value recycles the held bitmap, unless it is already recycled, and
					// drops the reference, so GetBitmap then returns null.
					if (gBitmap != null)
					{
						if (!gBitmap.isRecycled())
							gBitmap.recycle();

						gBitmap = null;
					}
				}
				else if (pValue instanceof Bitmap)
					gBitmap = (Bitmap) pValue;
			}
		}
		catch (Exception ex)
		{

		}
	}

	// Builds an element named by pID with Enable, Visible, FileName and FileLink children.
	@Override
	public Element GetElement(Document pDocument, String pID, boolean pEnable, boolean pVisible)
	{
		// 建立控制項節點
		Element tEle = pDocument.createElement(pID);

		// Enable屬性
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));

		// Visible屬性
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));

		// FileName
		Element tValueEle = pDocument.createElement("FileName");
		String tValue = "";
		try
		{
			tValue = gFileName;
		}
		catch (Exception ex)
		{

		}
		Text tTxtNode = pDocument.createTextNode(tValue);
		tValueEle.appendChild(tTxtNode);
		tEle.appendChild(tValueEle);

		// FileData
		tValueEle = pDocument.createElement("FileLink");
		// The FileLink node carries gFileData. That is the raw FileLink text, the MediaSrcPath
		// value, or the decoded file path, whichever of these attributes was set last.
		tTxtNode = pDocument.createTextNode(gFileData);
		tValueEle.appendChild(tTxtNode);
		tEle.appendChild(tValueEle);

		// 傳回控制項節點
		return tEle;
	}

	@Override
	public DrareNorTransferData GetValue()
	{
		// Each call builds a new transfer object, so callers never share maps.
		DrareNorTransferData tData = new DrareNorTransferData();
		// 設定Transfer資料
		return SetTransferData(tData);
	}

	/**
	 * 設定Transfer資料
	 * 
	 * @param pData
	 *            Transfer資料
	 */
	private DrareNorTransferData SetTransferData(DrareNorTransferData pData)
	{
		String tEncoding = "";
		String tImgPath = "";
		String tDescrip = "";
		String tAddition = "";

		// ---以下為PDA端需要入TransferMap 給Html前端結算的參數。
		try
		{
			// 前端結算需要用到,FileName
			tImgPath = gFileName;
			// Encoding failures are logged inside GetMultimediaDataValue and come back as an empty
			// string, so this method goes on.
			tEncoding = GetMultimediaDataValue();
			tDescrip = "";

			// 只做照片經緯度紀錄。
			if (gPhotoExifInfo != null)
				tAddition = String.format("geo:%s,%s", gPhotoExifInfo.Latitude, gPhotoExifInfo.Longitude);

			// The same values go into TempTransMap here and into FieldHMap below. Addition is
			// added only when the EnablePhotoLocation setting parses as true.
			pData.TempTransMap.put("MultimediaData", tEncoding);
			pData.TempTransMap.put("FileName", tImgPath);
			pData.TempTransMap.put("Description", tDescrip);
			if (Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnablePhotoLocation")))
				pData.TempTransMap.put("Addition", tAddition);

			// 刪除事件。
			if (gIsPressedDelete)
				pData.TempTransMap.put("Action", "OnDelete");

			// 刪除本機檔案...
			try
			{
				// The delete targets gFileName, the bare name without directories, not
				// gMediaSrcPath. The boolean result of delete is not checked.
				File tImgFile = new File(tImgPath);
				tImgFile.delete();
			}
			catch (Exception ex)
			{
				// 錯誤記錄
				LogContext.GetCurrent().Write("MediaControl.Delete File", LogLevel.Error, ex.getMessage(), ex);
			}

		}
		catch (Exception ex)
		{
		}

		// --- 以上為PDA端需要入TransferMap 給Html前端結算的參數。

		// ---以下為進Server端是需要分解出來做檔案、圖片存取時所需的資料。
		pData.FieldHMap.put("MultimediaData", tEncoding);
		// These puts run even if the block above threw, using whatever values were gathered, which
		// default to empty strings.
		pData.FieldHMap.put("FileName", tImgPath);
		pData.FieldHMap.put("Description", tDescrip);
		if (Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence, Category.System, "EnablePhotoLocation")))
			pData.FieldHMap.put("Addition", tAddition);
		// --- 以上為 Server端是需要分解出來做檔案、圖片存取時所需的資料。

		pData.FieldHMap.put("Title", gTitle);
		pData.FieldHMap.put("TitleLocation", gTitleLocation);
		pData.FieldHMap.put("ShowTitle", String.valueOf(gShowTitle));
		// 回傳資料
		return pData;
	}

	/**
	 * 取得MultimediaData 多媒體控制項中多媒體資料的Base64字串
	 */
	public String GetMultimediaDataValue()
	{
		String tEncoding = "";

		try
		{
			// An empty source path is logged as an error through the catch below and yields an
			// empty string.
			if (gMediaSrcPath.equals(""))
				throw new Exception("多媒體檔案來源為空!");

			// 選取影像或者簽名檔
			if (gMediaType.equals("Photo") || gMediaType.equals("Signature"))
			{
				String tImgPath = gMediaSrcPath;

				File tImgFile = new File(tImgPath);
				long tImgFileSize = tImgFile.length();

				// Files of 400 KB or more are decoded with inSampleSize 2, which halves each side
				// and keeps a quarter of the pixels; smaller files decode at full size.
				int tSampleSizeValue = 2;

				if (tImgFileSize < 409600)
					tSampleSizeValue = 1;
				// 決定要縮圖檔
				BitmapFactory.Options tOptions = new BitmapFactory.Options();
				tOptions.inSampleSize = tSampleSizeValue;

				// 如果有傳入compressRate參數，則採用指定的百分比來縮圖，否則就使用預設值。
				FileInputStream tFIS = new FileInputStream(tImgPath);
				Bitmap tBmp;
				try
				{
					tBmp = BitmapFactory.decodeStream(tFIS, null, tOptions);
				}
				finally
				{
					// The stream is closed in finally, so a failed decode does not leave the file
					// handle open.
					tFIS.close();
				}

				ByteArrayOutputStream tBAOStream = new ByteArrayOutputStream();
				// gCompressRate is the JPEG quality, 50 unless CompressRate was set. A signature
				// stays a PNG: its strokes lie on a transparent ground, which JPEG makes black.
				tBmp.compress(gMediaType.equals("Signature") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, gCompressRate, tBAOStream);
				byte[] tBytes = tBAOStream.toByteArray();
				// Logs the size of the compressed data at Debug level, which is useful for tuning
				// CompressRate.
				LogContext.GetCurrent().Write("MediaControl - CompressFile", LogLevel.Debug, String.valueOf(tBytes.length));
				tBAOStream.close();
				// The decoded bitmap is local to this call and is recycled once its bytes are
				// taken.
				tBmp.recycle();
				tEncoding = Base64.encode(tBytes);
			}
			// 選取音檔
			else if (gMediaType.equals("Audio"))
			{
				try
				{
					File tFile = new File(gMediaSrcPath);
					if (tFile.exists())
					{
						// Audio is sent as the raw file bytes with no re-encoding; a missing file,
						// or any error here, silently leaves the result empty.
						byte[] tByteArr = ConvertTool.FileToByteArray(tFile);
						if (tByteArr != null)
							tEncoding = Base64.encode(tByteArr);
					}
				}
				catch (Exception ex)
				{
					
				}
			}
			// 選取影音
			else if (gMediaType.equals("Video"))
			{

			}
			// end of if...
		}
		catch (Exception ex)
		{
			// 回傳錯誤訊息
			String tErr = String.format("取得MediaData發生錯誤: \n%s", ex.getMessage());
			// 錯誤記錄
			LogContext.GetCurrent().Write("DrareNorMediaControl-GetMultimediaDataValue", LogLevel.Error, tErr, ex);
		}
		// Returns an empty string for Video, None, or any failure.
		return tEncoding;
	}

	/**
	 * 多媒體控制項圖片位圖
	 * 
	 * @return bitmap
	 */
	public Bitmap GetBitmap()
	{
		// Null until a Bitmap attribute is set or a large Value image is decoded.
		return gBitmap;
	}

	/**
	 * 多媒體控制項所要傳送的檔名
	 * 
	 * @return 檔案名稱 字串
	 */
	public String GetFileName()
	{
		return gFileName;
	}

	/**
	 * 取得MediaType 多媒體控制項的類別
	 */
	public String GetMediaType()
	{
		return gMediaType;
	}

	/**
	 * 取得多媒體來源檔案的路徑
	 */
	public String GetMediaSrcPath()
	{
		return gMediaSrcPath;
	}

	/**
	 * 取得檔案資料
	 */
	public String GetFileData()
	{
		return gFileData;
	}

	/**
	 * 取得是否開啟圖庫選取圖片
	 */
	public boolean GetEnableMediaLibrary()
	{
		return gEnableMediaLibrary;
	}

	/**
	 * 取出PhotoExifInfo
	 */
	public PhotoExifInfo GetPhotoExifInfo()
	{
		return gPhotoExifInfo;
	}
}// end of class
