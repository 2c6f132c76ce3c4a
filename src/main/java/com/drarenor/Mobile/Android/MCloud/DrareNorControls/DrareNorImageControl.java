/*
 * Shows one image inside a RelativeLayout. SetValue loads it from Base64 bytes, from a file in the
 * product directory (for an "appdata:/External/" link), or from an http link handed to
 * AsyncRequestImgTask. The decoded bytes are stored back into ImageControlData as "ByteArray", and
 * the click handler, SetIsMultipleView and GetSharedDataSource all read them from there. SetImage
 * lays the view out according to the fit type that SetValue copies into gImageStyleType first.
 * When the data reports no further view, SetImage and SetIsMultipleView open the ImageControl
 * activity instead of laying out the image.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarenor.Mobile.Accesses.LocalStoraging.Directory;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.Activities.ImageControl;
import com.drarenor.Mobile.Android.MCloud.AsyncTasks.AsyncRequestImgTask;
import com.drarenor.Mobile.Android.MCloud.ControlData.ImageControlData;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Identity.IdentityContext;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.HashMap;

import org.kobjects.base64.Base64;

public class DrareNorImageControl extends DrareNorControl {

	public static final int IMAGECONTROL = 123;
	/**
	 * Requested decode size, set only by SetImageSize; when both are zero, the FileStream branch
	 * decodes at full resolution, and both values are passed to the async http task.
	 */
	private int gWidth = 0;
	private int gHeight = 0;
	private ImageView gImgView = null;
	/**
	 * Copied from the control data at the start of SetValue and used by the switch in SetImage.
	 */
	private ImageControlData.EnumImageFitType gImageStyleType = null;
	
	/**
	 * Launches ImageControl for a result with request code 0, passing the preview path and the two
	 * view flags, but only when non-empty bytes are stored; gContext is cast to Activity, so the
	 * control must be built with an Activity context. SetImage and SetIsMultipleView also call it
	 * directly.
	 */
	private View.OnClickListener gClickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View ssV) {
			ImageControlData tData = (ImageControlData) gControlData;
			if (tData.GetByteArray() != null && tData.GetByteArray().length > 0) {
				Intent tIntent = new Intent();
				tIntent.setClass(gContext, ImageControl.class);
				tIntent.putExtra("ComeFrom", "ImageControl");
				tIntent.putExtra("PreviewFile", tData.GetPreviewFilePath());
				tIntent.putExtra("IsOtherControl", tData.IsOtherControl());
				tIntent.putExtra("ExistMoreView", tData.ExistMoreView());
				((Activity) gContext).startActivityForResult(tIntent, 0);
			}
		}
	};

	public DrareNorImageControl(Context context) {
		super(context);
		Initialize();
	}

	private void Initialize() {
		// Every cast of gControlData to ImageControlData in this class relies on this assignment.
		gControlData = new ImageControlData();

		gImgView = new ImageView(gContext);
		RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(gImgView, tParams);

		gImgView.setOnClickListener(gClickHandler);

	}

	/**
	 * Nothing to render; the image is set in SetValue
	 */
	@Override
	public void Render() {
	}

	/**
	 * Enable or disable the control
	 * 
	 * @param pEnable
	 *            :true-enabled , false-disabled
	 */
	@Override
	public void SetEnable(boolean pEnable) {
		super.SetEnable(pEnable);
		gImgView.setEnabled(pEnable);
	}

	/**
	 * Set Control Image
	 * 
	 * @param pImgBitmap
	 *            : Control Image bitmap, null shows the placeholder
	 */
	public void SetImage(Bitmap pImgBitmap) {
		// Null bitmap: shows the placeholder drawable at its own size and clears the preview path,
		// so a later tap does not send a stale file.
		if(pImgBitmap == null){
			RelativeLayout.LayoutParams tTempParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			gImgView.setLayoutParams(tTempParams);
			gImgView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,"stopdocument48hp") );
			gImgView.invalidate();
			gControlData.SetAttribute("DrareNor_PreviewFilePath", "");
		}else{
			// The display width becomes the side of a square box that each fit type may then
			// shorten.
			int tWidth = SizeCalculator.GetDisplayWidth(gContext);
			if (((ImageControlData) gControlData).ExistMoreView()) {
			RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(tWidth, tWidth);
			tParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			int tImageH = pImgBitmap.getHeight();
			int tImageW = pImgBitmap.getWidth();
			switch (gImageStyleType) {
			// Fit keeps the image at native size (CENTER); the height shrinks to the image height
			// when the display is wider than the image is tall, e.g. display 1080 and image 400
			// high give a 400 px tall view.
			case Fit:
				gImgView.setScaleType(ImageView.ScaleType.CENTER);
				gImgView.setLayoutParams(tParams);
				gImgView.setImageBitmap(pImgBitmap);
				if (tWidth > tImageH) {
					gImgView.getLayoutParams().height = tImageH;
				}
				break;
			case Default:
				gImgView.setLayoutParams(tParams);
				gImgView.setImageBitmap(pImgBitmap);
				gImgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	
				// wide images wider than the screen keep their aspect ratio; small images keep their height
				if ((tImageH < tImageW) && tWidth < tImageW && tImageW != 0) {
					gImgView.getLayoutParams().height = tWidth * tImageH / tImageW;
				} else if (tImageH < tWidth && tImageW < tWidth) {
					// E.g. a 300x200 image on a 1080 display gives a 200 px tall view; other
					// images keep the square box.
					gImgView.getLayoutParams().height = tImageH;
				}
				break;
			// Any other fit type sets neither the params nor the bitmap.
			default:
				break;
			}
			}else{
				gClickHandler.onClick(this);
			}
		}
	}
	
	/**
	 * Stores the multi-view flag and forces IsOtherControl to false; with stored bytes, multi-view
	 * decodes them again and sizes this control, not the ImageView, to a square of 90% of the
	 * display width (1080 gives 972), while single view opens the activity.
	 */
	public void SetIsMultipleView(boolean pIsMultiple){
		SetAttribute("ExistMoreView", pIsMultiple);
		SetAttribute("IsOtherControl", false);
		if (((ImageControlData) gControlData).GetByteArray() != null && ((ImageControlData) gControlData).GetByteArray().length > 0) {
			
			if(((ImageControlData) gControlData).ExistMoreView()){
				int tWidth = SizeCalculator.GetDisplayWidth(gContext) * 9 / 10;
				Bitmap tBitmap = BitmapFactory.decodeByteArray(((ImageControlData) gControlData).GetByteArray(), 0, ((ImageControlData) gControlData).GetByteArray().length);
				gImgView.setImageBitmap(tBitmap);
				// The cast requires this control to already carry RelativeLayout params from its
				// parent.
				RelativeLayout.LayoutParams tLayoutParamsthis = (RelativeLayout.LayoutParams) this.getLayoutParams();
				tLayoutParamsthis.height = tWidth;
				tLayoutParamsthis.width = tWidth;
				gImgView.invalidate();
			}else{
				gClickHandler.onClick(this);
			}
		}
	}
	

	/**
	 * Only stores the size; it takes effect on the next SetValue.
	 */
	public void SetImageSize(int pWidth, int pHeight) {
		gWidth = pWidth;
		gHeight = pHeight;
	}

	/**
	 * Shared data source of the image
	 * 
	 * @return HashMap<String,Object> : file name and Base64 encoded file data
	 */
	public HashMap<String, Object> GetSharedDataSource() {
		// Empty when no bytes are stored; otherwise the file name plus the stored bytes as Base64
		// text.
		HashMap<String, Object> tHMap = new HashMap<String, Object>();

		if (((ImageControlData) gControlData).GetByteArray() != null) {
			tHMap.put("FileName", ((ImageControlData) gControlData).GetFileName());
			tHMap.put("FileData", Base64.encode(((ImageControlData) gControlData).GetByteArray()));

		}
		return tHMap;
	}

	/**
	 * Override DrareNorControl Method - SetValue
	 * 
	 * Loads the image from a file stream, a local file or a web link
	 */
	@Override
	public void SetValue() {
		gImageStyleType = ((ImageControlData) gControlData).GetImageStyleType();

		BitmapFactory.Options tOptions = new BitmapFactory.Options();
		tOptions.inSampleSize = 1;

		String tImageType = ((ImageControlData) gControlData).GetImageType();
		String tDataInfo = ((ImageControlData) gControlData).GetDataInfo();
		String tFileName = ((ImageControlData) gControlData).GetFileName();

		// Both strings must be non-null; with both empty the image and preview path are cleared.
		if(tFileName.equals("") && tDataInfo.equals("")){
			gImgView.destroyDrawingCache();
			gImgView.setImageBitmap(null);
			gControlData.SetAttribute("DrareNor_PreviewFilePath", "");
		}else if(tDataInfo.equals("")){
			// A file name without data only shows a toast and leaves the view unchanged.
			Toast.makeText(gContext, ResourceWrapper.GetString(gContext,"MediaCtl_NonResource"), 3000).show();
		}else{
			try {
				if (tImageType.equals("FileStream")) {
					// The bytes are stored before decoding; if they are not a decodable image,
					// decodeByteArray returns null and SetImage shows the placeholder.
					SetAttribute("ByteArray", Base64.decode(tDataInfo));
					Bitmap tImgBitmap;
					if (gWidth == 0 && gHeight == 0) {
						tImgBitmap = BitmapFactory.decodeByteArray(((ImageControlData) gControlData).GetByteArray(), 0, ((ImageControlData) gControlData).GetByteArray().length, tOptions);
					} else {
						// The bounds-only pass fills outWidth/outHeight without allocating pixels,
						// and CalculateBitmapSize turns them into the options for the real decode.
						tOptions.inJustDecodeBounds = true;
						tOptions.inSampleSize = 1;
						BitmapFactory.decodeByteArray(((ImageControlData) gControlData).GetByteArray(), 0, ((ImageControlData) gControlData).GetByteArray().length, tOptions);
						tImgBitmap = BitmapFactory.decodeByteArray(((ImageControlData) gControlData).GetByteArray(), 0, ((ImageControlData) gControlData).GetByteArray().length, Utility.CalculateBitmapSize(tOptions, gWidth, gWidth));
					}
					
					SetImage(tImgBitmap);
					
				} else if (tImageType.equals("FileLink")) {
					// The file is looked up by tFileName in the current user's product directory,
					// not by the rest of the link.
					if (tDataInfo.startsWith("appdata:/External/")) {// start with appdata
						Directory tFileDirectory = LocalRepository.GetCurrent().GetProductDirectory(IdentityContext.getCurrent().getUser().getProduct());
						if (tFileDirectory.Exist(tFileName)) {
							try {

								String tFilePath = tFileDirectory.Get(tFileName, false).GetFilePath();
								Bitmap tExternBitmap = null;
								BitmapFactory.Options tExternOption = new BitmapFactory.Options();
								// Bounds are read first so the real decode can be scaled toward
								// 60% of the display width, e.g. 648 px on a 1080 display.
								tExternOption.inJustDecodeBounds = true;
								BitmapFactory.decodeFile(tFilePath, tExternOption);
								int tImageSize = SizeCalculator.GetDisplayWidth(gContext) * 6 / 10;
								tExternOption = Utility.CalculateBitmapSize(tExternOption, tImageSize, tImageSize);
								tExternBitmap = BitmapFactory.decodeFile(tFilePath, tExternOption);
								gImgView.setImageBitmap(tExternBitmap);
								// The decoded bitmap is re-encoded so the click handler and
								// GetSharedDataSource see bytes, and the real path is stored as
								// the preview path.
								byte[] gImageData = ConvertTool.BitmapToByteArray(tExternBitmap);
								gControlData.SetAttribute("ByteArray", gImageData);
								gControlData.SetAttribute("DrareNor_PreviewFilePath", tFilePath);

							} catch (Exception ex) {
								// Only logged; the view keeps whatever it showed before.
								LogContext.GetCurrent().Write("DrareNorImageControl-SetValue", LogLevel.Error, ex.getMessage(), ex);
							}
						}else{
							// Missing file: placeholder at wrap size and cleared preview path, as
							// in SetImage(null).
							gImgView.destroyDrawingCache();
							RelativeLayout.LayoutParams tTempParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							gImgView.setLayoutParams(tTempParams);
							gImgView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,"stopdocument48hp") );
							gImgView.invalidate();
							gControlData.SetAttribute("DrareNor_PreviewFilePath", "");
						}
					} else if (tDataInfo.contains("http")) {
						// The task receives the ImageView, the link and this control, together
						// with the requested size.
						AsyncRequestImgTask tARIT = new AsyncRequestImgTask(gImgView, tDataInfo, this);
						tARIT.SetImgSize(gWidth, gHeight);
						tARIT.execute();
					} else {
						// Links that are neither appdata nor http get the placeholder.
						gImgView.destroyDrawingCache();
						RelativeLayout.LayoutParams tTempParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						gImgView.setLayoutParams(tTempParams);
						gImgView.setImageResource(ResourceWrapper.GetIDFromDrawable(gContext,"stopdocument48hp") );
						gImgView.invalidate();
						gControlData.SetAttribute("DrareNor_PreviewFilePath", "");
					}
					
				}

			} catch (Exception ex) {
				// Decode and lookup errors are logged and not rethrown.
				LogContext.GetCurrent().Write("DrareNorImageControl - Render()", LogLevel.Error, ex.toString(), ex);
			}
		}
		
		
	}

}
