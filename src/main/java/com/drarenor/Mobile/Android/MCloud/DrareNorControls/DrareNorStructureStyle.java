/*
 * Builds one list-row header as a RelativeLayout from a row's column values. A hidden CheckBox (id
 * 1) sits at the left edge. A view with id 2 is placed to its right: an invisible placeholder, a
 * title TextView, or an ImageView filled from an image map, a product-directory file, a URL or
 * Base64 data. A next-page arrow (id 3) sits at the right edge and is hidden when there is no next
 * page. Slot sizes come from the display width divided by 12, and the arrow's size comes from the
 * grid font size.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.drarenor.Mobile.Accesses.LocalStoraging.Directory;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.AsyncTasks.AsyncRequestImgTask;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.StyleAdjuster;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.HashMap;

import org.kobjects.base64.Base64;

/**
 * 呈现特殊表格样式
 */
public class DrareNorStructureStyle
{
	public static final int FIRST = 1;
	public static final int LAST = 3;
	public static final int SECOND = 2;
	Context gContext;
	String gImgMapID;
	String gImageField;
	DrareNorFontStyle gDrareNorFontStyle;

	/**
	 * Only stores its arguments. gImageField and gImgMapID are later compared with equals, so null
	 * values would throw in GetContainer.
	 */
	DrareNorStructureStyle(Context pContext, String pImgMapID, String pImageField, DrareNorFontStyle pDrareNorFontStyle)
	{
		gContext = pContext;
		gImgMapID = pImgMapID;
		gImageField = pImageField;
		gDrareNorFontStyle = pDrareNorFontStyle;
	}

	/**
	 * Every child is positioned by RelativeLayout rules that refer to view ids 1 and 2, so the ids
	 * set below must stay fixed for RIGHT_OF to resolve. Example: a display width of 720 gives a
	 * 60-pixel slot (720 / 12), and image content of 50 pixels (60 - 10).
	 */
	public RelativeLayout GetContainer(HashMap<String, String> pColumnsHashMap, TableLayout pTableLayout, Boolean pIsShowImages, Boolean pHasNextpage)
	{
		int tWidth = SizeCalculator.GetDisplayWidth(gContext);
		RelativeLayout tRelativeLayout = new RelativeLayout(gContext);
		tRelativeLayout.setGravity(Gravity.CENTER_VERTICAL);
		HashMap<String, String> tDataHMap = pColumnsHashMap;

		// set cbx
		CheckBox tCbx = new CheckBox(gContext);
		// The image slot and the title slot are anchored RIGHT_OF this id, so the checkbox must be
		// added first, even while it is GONE.
		tCbx.setId(1);
		tCbx.setVisibility(View.GONE);// default hide
		RelativeLayout.LayoutParams tRelaParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		tRelaParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tRelaParam.addRule(RelativeLayout.CENTER_VERTICAL);

		tRelativeLayout.addView(tCbx, tRelaParam);
		// set imageview--Begin
		// if there is no image field in this component config,draw null imageview
		if (gImageField.equals("") || tDataHMap.containsKey(gImageField) == false)
		{
			ImageView tImgView = new ImageView(gContext);
			tImgView.setId(2);
			RelativeLayout.LayoutParams tRelaParam1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tRelaParam1.addRule(RelativeLayout.RIGHT_OF, 1);
			tRelaParam1.addRule(RelativeLayout.CENTER_VERTICAL);
			tRelativeLayout.addView(tImgView, tRelaParam1);
			tImgView.setVisibility(View.INVISIBLE);
		}
		else
		{
			// if not show image
			if (pIsShowImages == false)
			{
				// When images are switched off, the image column is shown as title text in a
				// square slot of tWidth / 12 pixels.
				TextView tTextView = new TextView(gContext);
				tTextView.setTextColor(gContext.getResources().getColor(ResourceWrapper.GetIDFromColor(gContext, "GridView_TitleFont")));// set title font color
				tTextView.setSingleLine(true);
				tTextView.setId(2);
				tTextView.setEllipsize(TextUtils.TruncateAt.END);
				tTextView.setTextSize(StyleAdjuster.GetGridFontSize());// 设置字体大小
				gDrareNorFontStyle.SetFontStyle(tTextView, gImageField, true, -1);//设置字体样式
				RelativeLayout.LayoutParams tRelaParam1 = new RelativeLayout.LayoutParams(tWidth / 12, tWidth / 12);
				tRelaParam1.addRule(RelativeLayout.RIGHT_OF, 1);
				tRelaParam1.addRule(RelativeLayout.CENTER_VERTICAL);
				tRelativeLayout.addView(tTextView, tRelaParam1);
			}
			else
			{
				// set image
				if (tDataHMap != null)
				{
					// The value is trimmed so that map keys and URL prefixes match despite
					// surrounding spaces.
					String tColumnValue = tDataHMap.get(gImageField).trim();
					// 判断是否使用图片ID来显示图片
					if (gImgMapID.equals("") == false)
					{
						// With an image map ID, the column value is a key into the product's image
						// map, and the mapped string names the image to show.
						HashMap<String, String> tImgHashMap = Utility.GetMapParser().GetImageMapInfo(IdentityContext.getCurrent().getUser().getProduct(),
								gImgMapID);// get image info
						String tImageName = "";
						if (tImgHashMap != null && tImgHashMap.containsKey(tColumnValue))
						{
							tImageName = tImgHashMap.get(tColumnValue);
						}
						ImageView tImgView = new ImageView(gContext);
						if (tImageName.equals("") == false)
						{
							try
							{
								// 自定义图标处理
								if (tImageName.contains("@custom/"))
								{
									// Names containing "@custom/" go, without that prefix, to
									// Utility.GetCustomIconSrc, which receives the target view and
									// a square size.
									Utility.GetCustomIconSrc(tImageName.replace("@custom/", ""), tImgView, (tWidth / 12), (tWidth / 12));
								}
								else
								{
									// Turns the mapped name into a drawable resource name: lower
									// case, spaces removed, and the text from the first dot
									// dropped. Example: "Red Flag.png" becomes "redflag".
									tImageName = tImageName.toLowerCase().replace(" ", "").split("[.]")[0];
									int tImageID = ResourceWrapper.GetIDFromDrawable(gContext, tImageName);
									Bitmap tTemp = BitmapFactory.decodeResource(gContext.getResources(), tImageID);
									// Width is fixed at tWidth / 12 and height keeps the aspect
									// ratio, evaluated left to right in integer arithmetic.
									// Example: 60 * 200 / 100 = 120 for a 100-wide, 200-tall
									// bitmap.
									Bitmap tImageBM = Bitmap.createScaledBitmap(tTemp, tWidth / 12, tWidth / 12 * tTemp.getHeight() / tTemp.getWidth(),
											true);
									tImgView.setImageBitmap(tImageBM);
								}
							}
							catch (Exception ex)
							{
								// A failed lookup or decode is only logged, and the ImageView
								// stays empty.
								LogContext.GetCurrent().Write("DrareNorStructureStyle", LogLevel.Error, ex.getMessage(), ex);
							}
						}

						// The view is added only if the row map carries a "HasStructureStyleImage"
						// key or a name was resolved. Otherwise this branch adds no view with id
						// 2.
						if (pColumnsHashMap.containsKey("HasStructureStyleImage") || !tImageName.equals(""))
						{
							tImgView.setId(2);
							tImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
							tImgView.setPadding(5, 0, 5, 0);
							RelativeLayout.LayoutParams tRelaParam1 = new RelativeLayout.LayoutParams(tWidth / 12, tWidth / 12);
							tRelaParam1.addRule(RelativeLayout.RIGHT_OF, 1);
							tRelaParam1.addRule(RelativeLayout.CENTER_VERTICAL);
							tRelativeLayout.addView(tImgView, tRelaParam1);
							if (pIsShowImages == false || tImageName.equals(""))
							{
								tImgView.setVisibility(View.INVISIBLE);
							}
						}

					}
					else
					{
						if (tColumnValue.startsWith("http://") || tColumnValue.startsWith("appdata:/External/"))
						{
							// parameter value as URL
							ImageView tImgView = new ImageView(gContext);
							// 提供通过System Path的方式访问图片的方法
							if (tColumnValue.startsWith("appdata:/External/"))// 如果是内部地址
							{
								// 做了如下处理：
								// 1.根据SystemPath获取文件名
								// 2.根据文件名从当前产品目录下取得文本型文件名
								// 3.根据文本文件路径获取实际Bitmap数据
								String tFileName = tColumnValue.substring(tColumnValue.lastIndexOf("/") + 1);
								Directory tDir = LocalRepository.GetCurrent().GetProductDirectory(IdentityContext.getCurrent().getUser().getProduct());
								if (tDir.Exist(tFileName))// 如果当前产品目录中存在文本型文件
								{
									try
									{
										String tFilePath = tDir.Get(tFileName, false).GetFilePath();
										BitmapFactory.Options tExternOption = new BitmapFactory.Options();
										// The first decode reads only the bounds into
										// tExternOption. CalculateBitmapSize then returns the
										// options used for the real decode at the target size.
										tExternOption.inJustDecodeBounds = true;
										BitmapFactory.decodeFile(tFilePath, tExternOption);
										int tImageSize = tWidth / 12 - 10;
										tExternOption = Utility.CalculateBitmapSize(tExternOption, tImageSize, tImageSize);
										Bitmap tExternBitmap = BitmapFactory.decodeFile(tFilePath, tExternOption);
										// The thumbnail is tImageSize wide, with height scaled by
										// the source ratio. Example: 50 * 300 / 400 = 37 for a 400
										// by 300 image.
										tExternBitmap = ThumbnailUtils.extractThumbnail(tExternBitmap, tImageSize, tExternOption.outHeight * tImageSize
												/ tExternOption.outWidth);
										tImgView.setImageBitmap(tExternBitmap);
									}
									catch (Exception ex)
									{
										LogContext.GetCurrent().Write("DrareNorImageControl-SetValue", LogLevel.Error, ex.getMessage(), ex);
									}
								}
							}
							else
							// 否则为回传生成的外部链接asparamter或者http://
							{
								// The task fills the ImageView after the method returns, so the
								// view is added to the layout right away without content.
								AsyncRequestImgTask tARIT = new AsyncRequestImgTask(tImgView, tColumnValue);
								// set image size
								tARIT.SetImgSize(tWidth / 12 - 10, tWidth / 12 - 10);
								tARIT.execute();
							}
							tImgView.setId(2);
							tImgView.setPadding(5, 0, 0, 0);
							RelativeLayout.LayoutParams tRelaParam1;
							// The slot is square when images are shown. Otherwise the width is
							// fixed and the height wraps its content.
							if (pIsShowImages)
							{
								tRelaParam1 = new RelativeLayout.LayoutParams(tWidth / 12, tWidth / 12);
							}
							else
							{
								tRelaParam1 = new RelativeLayout.LayoutParams(tWidth / 12, LayoutParams.WRAP_CONTENT);
							}
							tRelaParam1.addRule(RelativeLayout.RIGHT_OF, 1);
							tRelaParam1.addRule(RelativeLayout.CENTER_VERTICAL);
							tRelativeLayout.addView(tImgView, tRelaParam1);

						}
						else
						{
							// parameter value as base64 image stream
							try
							{
								ImageView tImageView = new ImageView(gContext);
								// The bounds-only options are passed to CalculateBitmapSize before
								// decodeByteArray, so the decode uses whatever options that call
								// returns.
								byte[] tImgByteArray = Base64.decode(tColumnValue);
								BitmapFactory.Options tOptions = new BitmapFactory.Options();
								tOptions.inJustDecodeBounds = true;
								tOptions.inSampleSize = 1;
								tOptions = Utility.CalculateBitmapSize(tOptions, tWidth / 12 - 10, tWidth / 12 - 10);
								Bitmap tImgBitmap = BitmapFactory.decodeByteArray(tImgByteArray, 0, tImgByteArray.length, tOptions);
								// Uses the same aspect-preserving integer scaling as the file
								// branch, with width tWidth / 12 - 10.
								tImgBitmap = ThumbnailUtils.extractThumbnail(tImgBitmap, tWidth / 12 - 10, (tWidth / 12 - 10) * tOptions.outHeight
										/ tOptions.outWidth);
								if (pIsShowImages)
								{
									tImageView.setImageBitmap(tImgBitmap);
								}
								tImageView.setScaleType(ImageView.ScaleType.CENTER);
								tImageView.setId(2);
								RelativeLayout.LayoutParams tRelaParam1 = new RelativeLayout.LayoutParams(tWidth / 12, tWidth / 12);
								tRelaParam1.addRule(RelativeLayout.RIGHT_OF, 1);
								tRelaParam1.addRule(RelativeLayout.CENTER_VERTICAL);
								tRelativeLayout.addView(tImageView, tRelaParam1);
							}
							catch (Exception ex)
							{
							}
						}
					}
				}
			}

		}

		// set next page
		ImageView tImgView = new ImageView(gContext);
		tImgView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext, "nextpage"));
		tImgView.setId(3);

		// 用标题样式字体大小的比例计算
		float tDensity = gContext.getResources().getDisplayMetrics().density;// 分辨率密度
		Bitmap tIcon = BitmapFactory.decodeResource(gContext.getResources(), ResourceWrapper.GetIDFromDrawable(gContext, "nextpage"));// 实例化原始图标
		int tFontSize = StyleAdjuster.GetGridFontSize();// 获取当前标题字体大小
		// The arrow is cropped to a square whose side is the grid font size times the display
		// density. Example: 16 * 2.0 gives 32 pixels.
		tImgView.setImageBitmap(ThumbnailUtils.extractThumbnail(tIcon, (int) (tFontSize * tDensity), (int) (tFontSize * tDensity)));

		RelativeLayout.LayoutParams tRelaParam1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tRelaParam1.setMargins(10, 0, 0, 0);
		tRelaParam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tRelaParam1.addRule(RelativeLayout.CENTER_VERTICAL);
		tRelativeLayout.addView(tImgView, tRelaParam1);
		// if has no nextpage
		if (pHasNextpage == false)
		{
			// INVISIBLE rather than GONE keeps the arrow's space, so rows with and without a next
			// page line up.
			tImgView.setVisibility(View.INVISIBLE);
		}
		return tRelativeLayout;
	}
}
