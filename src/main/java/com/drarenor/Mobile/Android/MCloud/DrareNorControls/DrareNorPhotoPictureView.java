/*
 * Full-screen activity that gets a photo and then either shows it fitted to the screen or opens it
 * in an EditPictureView for drawing coloured strokes. The photo can come from the camera (with the
 * system crop screen when editing), the gallery, a given file path or a byte array passed in the
 * intent. onCreate reads the extras, Initialization builds the title bar and drawing controls, and
 * IdentifyAction starts the matching external activity. For camera and gallery results,
 * onActivityResult copies the image into a new file in the local image directory and calls
 * goEditPicture to load and display it. The static gImgUri carries the working file between these
 * steps; SaveData later redraws the strokes onto the base image, overwrites that file, adds GPS
 * EXIF data and returns its URI to the caller with CONTROL_ID.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.drarenor.Mobile.Accesses.LocalStoraging.FileInfo;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.Graphics.EditPictureView;
import com.drarenor.Mobile.Android.MCloud.Graphics.EditPictureView.DrawEntity;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

public class DrareNorPhotoPictureView extends Activity 
{

	/**
	 * requestWindowFeature must run before setContentView, and here it also runs before
	 * super.onCreate; the extras bundle is read directly, so the launching intent must carry one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(ResourceWrapper.GetIDFromLayout(this, "photopainteditor"));
        gID = this.getIntent().getExtras().getString("CONTROL_ID");
        gIsEnableEdit = this.getIntent().getExtras().getBoolean("EnableEditPic");
        this.Initialization();
        this.IdentifyAction();
	}

	/**
	 * Builds the title bar with the back button, three square tool buttons and, when editing is
	 * enabled, a Completed button, then wires the colour panel and the stroke-width seek bar to
	 * gEditPictureView. That view is only created later in goEditPicture, so these listeners read
	 * the field when they are clicked.
	 */
	private void Initialization(){
		RelativeLayout tRelativeLayout = (RelativeLayout)this.findViewById(ResourceWrapper.GetIDFromID(this, "titleLayout"));
		gColorLayout = (LinearLayout)this.findViewById(ResourceWrapper.GetIDFromID(this, "ColorChangePanel"));
		gLineLayout = (LinearLayout)this.findViewById(ResourceWrapper.GetIDFromID(this, "LineAdjustPanel"));
		
		gNaviCtl = new NavigateControl(this);
        gNaviCtl.Render();
        gNaviCtl.SetRightEnable(true);
        gNaviCtl.SetRightVisible(true);
        ImageButton tColorBtn = new ImageButton(this);
        tColorBtn.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(this, "selector_photo_edit_title_color"));
        // Each tool button is one seventh of the display width; the colour button is centred, the
        // line button has a left margin of a quarter of the width (7/28) and undo of 9/14, e.g. on
        // a 1080 px display the buttons are 154 px with margins 270 and 694.
        android.widget.RelativeLayout.LayoutParams tColorBtnParams = 
    			new android.widget.RelativeLayout.LayoutParams(SizeCalculator.GetDisplayWidth(this) / 7, SizeCalculator.GetDisplayWidth(this) / 7);
    	tColorBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The colour and line buttons switch between the two panels, so only one of them is
        // visible at a time.
        tColorBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View pView) {
				gLineLayout.setVisibility(View.GONE);
				gColorLayout.setVisibility(View.VISIBLE);
			}
        });
        gNaviCtl.addView(tColorBtn, tColorBtnParams);
        
        ImageButton tLineBtn = new ImageButton(this);
        tLineBtn.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(this, "selector_photo_edit_title_line"));
        android.widget.RelativeLayout.LayoutParams tLineBtnParams = 
    			new android.widget.RelativeLayout.LayoutParams(SizeCalculator.GetDisplayWidth(this) / 7, SizeCalculator.GetDisplayWidth(this) / 7);
    	tLineBtnParams.leftMargin = ((SizeCalculator.GetDisplayWidth(this) * 7) / 28);
    	tLineBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View pView) {
				gLineLayout.setVisibility(View.VISIBLE);
				gColorLayout.setVisibility(View.GONE);
			}
        });
        gNaviCtl.addView(tLineBtn, tLineBtnParams);
        
        ImageButton tUndoBtn = new ImageButton(this);
        tUndoBtn.setBackgroundResource(ResourceWrapper.GetIDFromDrawable(this, "selector_photo_edit_title_undo"));
        android.widget.RelativeLayout.LayoutParams tUndoBtnParams = 
    			new android.widget.RelativeLayout.LayoutParams(SizeCalculator.GetDisplayWidth(this) / 7, SizeCalculator.GetDisplayWidth(this) / 7);
    	tUndoBtnParams.leftMargin = ((SizeCalculator.GetDisplayWidth(this) * 9) / 14);
        tUndoBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View pView) {
				// Undo is handled by the editor; the button is hidden in view-only mode, where
				// gEditPictureView is never created.
				gEditPictureView.GoBack();
			}
        });
        gNaviCtl.addView(tUndoBtn, tUndoBtnParams);
        
        LinearLayout tColorChangePanel = (LinearLayout)this.findViewById(ResourceWrapper.GetIDFromID(this, "ColorChangePanel"));
        // Adds horizontal padding of a tenth of the display width on each side of the colour row.
        tColorChangePanel.setPadding(SizeCalculator.GetDisplayWidth(this) / 10, 0, SizeCalculator.GetDisplayWidth(this) / 10, 0);
        ImageView tRedBtn = (ImageView)this.findViewById(ResourceWrapper.GetIDFromID(this, "redbtn"));
        tRedBtn.setImageResource(ResourceWrapper.GetIDFromDrawable(this, "selector_photo_edit_color_red"));
        tRedBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View pView) {
				gEditPictureView.setSignatureColor(Color.RED);
			}
        });
        ImageView tGreenBtn = (ImageView)this.findViewById(ResourceWrapper.GetIDFromID(this, "greenbtn"));
        tGreenBtn.setImageResource(ResourceWrapper.GetIDFromDrawable(this, "selector_photo_edit_color_green"));
        tGreenBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View pView) {
				gEditPictureView.setSignatureColor(Color.GREEN);
			}
        });
        ImageView tBlueBtn = (ImageView)this.findViewById(ResourceWrapper.GetIDFromID(this, "bluebtn"));
        tBlueBtn.setImageResource(ResourceWrapper.GetIDFromDrawable(this, "selector_photo_edit_color_blue"));
        tBlueBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View pView) {
				gEditPictureView.setSignatureColor(Color.BLUE);
			}
        });
        ImageView tYellowBtn = (ImageView)this.findViewById(ResourceWrapper.GetIDFromID(this, "yellowbtn"));
        tYellowBtn.setImageResource(ResourceWrapper.GetIDFromDrawable(this, "selector_photo_edit_color_yellow"));
        tYellowBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View pView) {
				gEditPictureView.setSignatureColor(Color.YELLOW);
			}
        });
        ImageView tBlackBtn = (ImageView)this.findViewById(ResourceWrapper.GetIDFromID(this, "blackbtn"));
        tBlackBtn.setImageResource(ResourceWrapper.GetIDFromDrawable(this, "selector_photo_edit_color_black"));
        tBlackBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View pView) {
				gEditPictureView.setSignatureColor(Color.BLACK);
			}
        });
        ImageView tWhiteBtn = (ImageView)this.findViewById(ResourceWrapper.GetIDFromID(this, "whitebtn"));
        tWhiteBtn.setImageResource(ResourceWrapper.GetIDFromDrawable(this, "selector_photo_edit_color_white"));
        tWhiteBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View pView) {
				gEditPictureView.setSignatureColor(Color.WHITE);
			}
        });
        ImageView tPinkBtn = (ImageView)this.findViewById(ResourceWrapper.GetIDFromID(this, "pinkbtn"));
        tPinkBtn.setImageResource(ResourceWrapper.GetIDFromDrawable(this, "selector_photo_edit_color_purple"));
        tPinkBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View pView) {
				// The pink button uses the RGB value (204, 0, 204) instead of a Color constant,
				// matching its purple drawable.
				gEditPictureView.setSignatureColor(Color.rgb(204, 0 , 204));
			}
        });
        SeekBar tLineAdjust = (SeekBar)this.findViewById(ResourceWrapper.GetIDFromID(this, "LineCaliber"));
        // Stroke width runs from 0 to 50; setProgress runs before the listener is attached, so the
        // starting value of 10 is not forwarded to the editor.
        tLineAdjust.setMax(50);
        tLineAdjust.setProgress(10);
        tLineAdjust.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {  
	         public void onStopTrackingTouch(SeekBar seekBar) {  
	         }  
	           
	         public void onStartTrackingTouch(SeekBar seekBar) {  
	         }  
	           
	         public void onProgressChanged(SeekBar seekBar, int progress,  
	                 boolean fromUser) {
	             gEditPictureView.setSignatureWidth(progress);
	         }  
	     });  
        
        gNaviCtl.SetLeftText(ResourceWrapper.GetString(this, "PhotoPictureView_BackBtnText"));
        // The title bar spans the parent's width and is one seventh of the display width tall,
        // matching the tool buttons.
        RelativeLayout.LayoutParams tReParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, SizeCalculator.GetDisplayWidth(this)/7);
		tReParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tRelativeLayout.addView(gNaviCtl, tReParams);
		gNaviCtl.SetLeftOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				DrareNorPhotoPictureView.this.finish();
			}
		});
        
        
        if (gIsEnableEdit){
        	this.SetRightBtn(ResourceWrapper.GetString(this, "PhotoPictureView_Completed"));
        	// Completed renders the edited picture as a JPEG at quality 100, which SaveData
        	// decodes only to learn its size. On success it returns RESULT_OK with CONTROL_ID and
        	// MEDIA_URI, the file that SaveData has just written.
        	gNaviCtl.SetCustomConfigOnClickListener(new OnClickListener() {
				public void onClick(View tArg0) {
					if (gEditPictureView != null){
						byte[] tData = gEditPictureView.getSignatureJPEG(100);
						if (tData != null){
							if (SaveData(tData, DrareNorPhotoPictureView.this)){
								Intent tBackIntent = new Intent();
								tBackIntent.putExtra("CONTROL_ID", gID);
								tBackIntent.putExtra("MEDIA_URI", gImgUri);
								setResult(RESULT_OK, tBackIntent);
								finish();
								return;
							} else {
								Toast.makeText(DrareNorPhotoPictureView.this, 
									DrareNorPhotoPictureView.this.getResources().
											getString(ResourceWrapper.GetIDFromString(
											DrareNorPhotoPictureView.this,"Grapics_SaveErr")), Toast.LENGTH_SHORT).show();
								finish();
							}
						}
						// Reached when getSignatureJPEG returns null; the caller still gets
						// RESULT_OK with the current gImgUri.
						Intent tBackIntent = new Intent();
						tBackIntent.putExtra("CONTROL_ID", gID);
						tBackIntent.putExtra("MEDIA_URI", gImgUri);
						setResult(RESULT_OK, tBackIntent);
						finish();
					}else{
						finish();
					}
				}
            });
        }
        else {
        	// In view-only mode the config button is disabled and its listener is cleared.
        	gNaviCtl.SetConfigBtnEnabled(false);
        	gNaviCtl.SetCustomConfigOnClickListener(null);
        }
        
        if (!gIsEnableEdit){
        	tLineAdjust.setVisibility(View.GONE);
        	tColorChangePanel.setVisibility(View.GONE);
        	tColorBtn.setVisibility(View.GONE);
        	tLineBtn.setVisibility(View.GONE);
        	tUndoBtn.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Loads gBitmap from the first source present: a FileName extra, an ImageData byte-array
	 * extra, or else the file behind gImgUri as set by onActivityResult. It then shows the image.
	 * Each branch points gImgUri at the file that SaveData will later overwrite.
	 */
	private void goEditPicture(){
		
		if(this.getIntent().getExtras().containsKey("FileName")) {
			
			String tFilePath = this.getIntent().getExtras().getString("FileName");
			final File tFile = new File(tFilePath);
			gImgUri = Uri.fromFile(tFile);
			// A missing file is caught below and ignored, so gBitmap keeps its previous value.
			try {
				BitmapFactory.Options tOpt = new BitmapFactory.Options();
				// The first decode reads only the image dimensions and allocates no pixels.
				tOpt.inJustDecodeBounds = true;
				tOpt.inScaled = false;
				BitmapFactory.decodeStream(new FileInputStream(tFile), null, tOpt);
				  
				 // Doubles the sample size until half the sampled width and height are both below
				 // the display size, so the decoded image is under twice the screen in each
				 // direction. E.g. 4000x3000 on a 1080x1920 display: scale 1 gives 2000, not below
				 // 1080; scale 2 gives 1000 and 750, so the image decodes at 2000x1500.
				 int scale = 1;
				 
				 while(true) {
		        	 if(tOpt.outWidth/scale/2 < SizeCalculator.GetDisplayWidth(this)
		        			&& tOpt.outHeight/scale/2 < SizeCalculator.GetDisplayHeight(this)) {
		                 break;
		        	 }
		        	 scale *= 2; 
		         }
				 
		         BitmapFactory.Options tNewOpt = new BitmapFactory.Options();
		         tNewOpt.inSampleSize = scale;
		         gBitmap = BitmapFactory.decodeStream(new FileInputStream(tFile), null, tNewOpt);
			}
			catch(FileNotFoundException e) {}
			
		}
		else if(this.getIntent().getExtras().containsKey("ImageData")) {
			
			final byte[] tImageData = this.getIntent().getByteArrayExtra("ImageData");
			// The bytes are decoded for display and also written to ByteArrayFileName, replacing
			// any existing file, so the image has a file for gImgUri. A write error is only
			// logged, and gImgUri is still set to that path.
			gBitmap = BitmapFactory.decodeByteArray(tImageData, 0, tImageData.length);	
			String tSDPath = this.getIntent().getExtras().getString("ByteArrayFileName");
			
			final File tByteArrayPhoto = new File(tSDPath);
		
        	if(tByteArrayPhoto.exists()){
        		tByteArrayPhoto.delete();
        	}
        	
        	try {
        		final FileOutputStream fos = new FileOutputStream(tByteArrayPhoto.getPath());
				fos.write(tImageData);
				fos.close();
			}
        	catch (IOException e) {
				LOG.d("PictureDemo", "Exception in photoCallback", e);
			}
			
			gImgUri = Uri.fromFile(tByteArrayPhoto);
		}
		else {
			
			// Fallback case: the file behind gImgUri, which the camera or gallery steps in
			// onActivityResult have set.
			final File tFile = new File(DrareNorMediaControl.GetMediaFilePath(this, gImgUri));
	        if (tFile != null && tFile.exists()) {
	            try {
	                Bitmap tBitmap = BitmapFactory.decodeStream(new FileInputStream(tFile), null, null);
	                
	                int width = tBitmap.getWidth();
	                int height = tBitmap.getHeight();
	                
	                // Rescales to a pixel area of about StandardPixel. newWidth/width is roughly
	                // scaleRatio, and its square root is applied to each axis. E.g. 1600x1200
	                // (1,920,000 px) gives a ratio of 0.25, 0.5 per axis and 800x600; images below
	                // 480,000 px are enlarged.
	                float scaleRatio = StandardPixel / (float)(width*height);
	                
	                int newWidth = Math.round(width * scaleRatio); 
	                int newHeight = Math.round(height * scaleRatio); 
	                
	                Matrix matrix = new Matrix();
	                float scaleWidth = (float) newWidth / (float) width;
	                float scaleHeight = (float) newHeight / (float) height;
	                
	                matrix.postScale((float)Math.sqrt(scaleWidth), (float)Math.sqrt(scaleHeight));
	                
	                byte[] tBitmapBArr = null;
	                try{
	                	tBitmap = Bitmap.createBitmap(tBitmap, 0, 0, width, height, matrix, true);
	                	ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
	                	// The image is JPEG-encoded only in view mode, and the bytes serve only as
	                	// a success check. In edit mode the stream stays empty and toByteArray
	                	// gives an empty array, so tBitmapBArr is null only when an exception was
	                	// thrown above.
	                	if (!gIsEnableEdit){
	                		tBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bitmapStream);
	                	}
	                	
	                	tBitmapBArr = bitmapStream.toByteArray();
	                	bitmapStream.flush();
	                	bitmapStream.close();
	                }catch(Exception ex){
	                	LogContext.GetCurrent().Write("DrareNorPhotoPictureView", LogLevel.Error, ex.getMessage(), ex);
	                }
	                
	                // Ends the activity when the resize step threw.
	                if (tBitmapBArr == null){
	                	this.finish();
	                	return;
	                }

	                gBitmap = tBitmap;
	            }
	            catch(FileNotFoundException e) {}
	            
	        }
		}
		
		RelativeLayout tParent = (RelativeLayout)this.findViewById(ResourceWrapper.GetIDFromID(this, "container"));
		// Edit mode gives EditPictureView the panels, the container and the unscaled gBitmap; view
		// mode shows a screen-fitted copy, centred.
		if (gIsEnableEdit){
			gEditPictureView = new EditPictureView(this,gLineLayout,gColorLayout,tParent);
			tParent.addView(gEditPictureView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			gEditPictureView.setSignatureBitmap(gBitmap);
			gEditPictureView.requestFocus();
		} else {
			Bitmap bmp = CreateScaledBitmap(tParent);
			ImageView img = new ImageView(this);
			img.setImageBitmap(bmp);
			
			RelativeLayout.LayoutParams tPictureView = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT); 
			tPictureView.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			tParent.addView(img,tPictureView);
		}
	}

	
	/**
	 * Flattens the strokes onto a copy of gBitmap and writes it as a quality-80 JPEG over the file
	 * at gImgUri, then adds GPS EXIF tags. Returns true only if the file write succeeded; the EXIF
	 * step does not change the result.
	 */
	private boolean SaveData(byte[] pData, Context pContext) {
		boolean tRsltBool = false;
		
		// pData is decoded only to learn its dimensions and is freed immediately.
		Bitmap tBitmap = BitmapFactory.decodeByteArray(pData, 0, pData.length);
		int tWidth = tBitmap.getWidth();
		int tHeight = tBitmap.getHeight();
		
		tBitmap.recycle();
		
		float tScaleWidth = 1.0f;
		float tScaleHeight = 1.0f;
		// The target is 800x600 for landscape or square input and 600x800 for portrait, and the
		// two axis ratios are averaged into one uniform scale. E.g. a 1200x900 editor image gives
		// 800/1200 and 600/900, both 0.667, so the strokes shrink to two thirds.
		if(tWidth >= tHeight)
		{
			tScaleWidth = RESOLUTION_L;
			tScaleHeight = RESOLUTION_S;
		}
		else
		{
			tScaleWidth = RESOLUTION_S;
			tScaleHeight = RESOLUTION_L;
		}
		
		tScaleWidth /= tWidth;
		tScaleHeight /= tHeight;
		float tScale = ( tScaleHeight + tScaleWidth ) / 2;
		Matrix tMatrix=new Matrix();
		tMatrix.postScale(tScale, tScale);
		
		// The base image is copied at its own size with no scaling; only the stroke paths are
		// transformed by tMatrix.
		Bitmap tBmp = Bitmap.createBitmap(gBitmap.getWidth(), gBitmap.getHeight(), gBitmap.getConfig());
		Canvas tC = new Canvas(tBmp);
		tC.drawBitmap(gBitmap, null, new Rect(0, 0, gBitmap.getWidth(), gBitmap.getHeight()), null);
		
		List<DrawEntity> tCurrentPath = gEditPictureView.getCurrentPath();
		if (tCurrentPath != null){
			for (DrawEntity tEntity : tCurrentPath){
				// transform changes each DrawEntity's path in place, so the editor's stored paths
				// keep the scaled coordinates after this call.
				tEntity.DrawPath.transform(tMatrix);
				tC.drawPath(tEntity.DrawPath, tEntity.DrawPaint);
			}	
		}
		
		ByteArrayOutputStream tBlob = new ByteArrayOutputStream();
		tBmp.compress(Bitmap.CompressFormat.JPEG, 80, tBlob);
		byte[] tBitmapdata = tBlob.toByteArray();
		// Any existing file is deleted first, so the append-mode stream below writes a fresh file
		// instead of adding to old bytes.
		File tFileCheck = new File(gImgUri.getPath());
		if(tFileCheck.exists()){
			tFileCheck.delete();
		}
		File tFile = new File(gImgUri.getPath());
		try {
			FileOutputStream tFOStream = new FileOutputStream(tFile, true);
			tFOStream.write(tBitmapdata);
			tFOStream.flush();  
			tFOStream.close();
			gImgUri = Uri.fromFile(tFile);
			tRsltBool = true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		
		// Write the current GPS position into the EXIF data
		try{
			// GPS tags come from the current location: latitude and longitude are stored as
			// absolute DMS strings, with S/N and W/E references taken from their signs. Any
			// failure here, including a missing location, is caught (only IOExceptions are logged)
			// and does not affect the return value.
			final ExifInterface tExifInterface = new ExifInterface(tFile.getPath());
			
			final Location tLocation = Utility.GetGPSService().GetLocation();
			final String tConvertLat = ConvertTool.DecimalToDMS(Math.abs(tLocation.getLatitude()));
			final String tConvertLong = ConvertTool.DecimalToDMS(Math.abs(tLocation.getLongitude()));
			tExifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE, tConvertLat);
			tExifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, tLocation.getLatitude() < 0 ? "S" : "N");
			tExifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, tConvertLong);
			tExifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, tLocation.getLongitude() < 0 ? "W" : "E");
			tExifInterface.saveAttributes();
		}catch(IOException ioe){
			LogContext.GetCurrent().Write("DrareNorPhotoPictureView-SaveData", LogLevel.Error, ioe.getMessage(), ioe);
		}catch(Exception ex){}
		
		return tRsltBool;
	}
	
    /**
     * Adds a one-item quick action, id 0, mapped to a DrareNorButton, as the navigation control's
     * custom config.
     */
    private void SetRightBtn(String pTitle){
    	final QuickAction tQA = new QuickAction(this);
        tQA.addActionItem(new ActionItem(0, pTitle));
        HashMap<Integer, IView> tHashMap = new HashMap<Integer, IView>();
        tHashMap.put( 0, new DrareNorButton(this));
        gNaviCtl.SetCustomConfig(tQA, tHashMap, false);
    }
	
	/**
	 * 根據指定動作來決定要執行什麼功能
	 */
	private void IdentifyAction() {
		// A missing MEDIA_ACTION reads as 0, falls to the default branch and does nothing.
		int tActionType = this.getIntent().getExtras().getInt("MEDIA_ACTION");
		switch(tActionType) {
		//Take a picture
		case 1 :
			/*
			 * Create a file to put the image
			 */
			String tFileName = String.format("/%s.jpg", System.currentTimeMillis());
			// The capture file is named after the current time in milliseconds, inside the local
			// image directory.
			File file = LocalRepository.GetCurrent().GetImageDirectory().Get(tFileName, true).GetContent();
			/*
			 * Default android camera app
			 */
			Intent tTakeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			
			// With editing on, the camera result starts the crop step (REQUEST_CODE_CROPIMG),
			// which reads gCropImgUri and writes to gImgUri. Both point to the same file, so the
			// crop replaces the capture. Without editing, the capture goes straight to
			// REQUEST_CODE_EDITIMG.
			gImgUri = Uri.fromFile(file);
			if (this.gIsEnableEdit){
				gCropImgUri = Uri.fromFile(file);
				tTakeIntent.putExtra(MediaStore.EXTRA_OUTPUT, gCropImgUri);
				this.startActivityForResult(tTakeIntent, REQUEST_CODE_CROPIMG);
			} else {
				tTakeIntent.putExtra(MediaStore.EXTRA_OUTPUT, gImgUri);
				this.startActivityForResult(tTakeIntent, REQUEST_CODE_EDITIMG);
			}
			break;
			
		//Pick an image
		case 2 :
			
			Intent tPhotoIntent = new Intent();
			tPhotoIntent.setType("image/*");		
			tPhotoIntent.setAction(Intent.ACTION_GET_CONTENT);
			// Request code 2 is handled in onActivityResult by copying the picked image into the
			// local image directory.
			this.startActivityForResult(tPhotoIntent, 2);
			
			break;
			
		//Pick a file
		case 3:
			Intent tIntent = new Intent();
			tIntent.setType("application/*");
			tIntent.setAction(Intent.ACTION_GET_CONTENT);
			// Request code 3's result is accepted in onActivityResult but not processed further.
			this.startActivityForResult(tIntent, 3);
			break;
			
		//Show or edit the given image
		case 4:
			// Without either extra nothing is loaded, and the container stays empty.
			if (this.getIntent().getExtras().containsKey("FileName") ||
					this.getIntent().getExtras().containsKey("ImageData")){
				goEditPicture();
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Fits gBitmap inside the display width and the display height minus the title bar, keeping
	 * its aspect ratio by taking the smaller multiplier. E.g. 800x600 on 1080x1920 with a 154 px
	 * bar gives 1.35 against about 2.94, so the result is 1080x810. Smaller images are enlarged,
	 * and the result also replaces gBitmap.
	 */
	private Bitmap CreateScaledBitmap(ViewGroup pParent){
		final double tWidth = gBitmap.getWidth();
		final double tHeight = gBitmap.getHeight();
		final double tWidthMutiplier = ((float)SizeCalculator.GetDisplayWidth(this) / tWidth);
		final double tHeightMutiplier = (float)(SizeCalculator.GetDisplayHeight(this) - gNaviCtl.getHeight()) / tHeight;
		final double tMultiplier;
		if (tWidthMutiplier > tHeightMutiplier) { 
			tMultiplier = tHeightMutiplier;
	    }else{
	    	tMultiplier = tWidthMutiplier;
	    }
		final int tNewWidth = (int)(gBitmap.getWidth() * tMultiplier);
		final int tNewHeight = (int)(gBitmap.getHeight() * tMultiplier);
		
		gBitmap = Bitmap.createScaledBitmap(gBitmap, tNewWidth, tNewHeight, true);
		return gBitmap;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are processed; RESULT_CANCELED closes the activity, and any other
		// code leaves it open.
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) 
		{
			switch(requestCode) 
			{
			case 2:		// Image picked from the gallery
				
				// The picked image is copied into a new file named by the current date and time to
				// the second, so later saves overwrite the copy and not the gallery original; a
				// missing source file is ignored.
				String tFileName2 = String.format("%s.jpg", new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime()));
        		FileInfo tFileInfo = LocalRepository.GetCurrent().GetImageDirectory().Get(tFileName2, true);
        		File tFile = tFileInfo.GetContent();
        		try {
					Utility.CopyFile(DrareNorMediaControl.GetMediaFilePath(this, data.getData()), tFileInfo.GetFilePath());
				} catch (FileNotFoundException e) {}
        		gImgUri = Uri.fromFile(tFile);
        		this.goEditPicture();
				break;
			case (REQUEST_CODE_CROPIMG) :
				// Opens the system crop screen on the captured file; it writes a JPEG to gImgUri
				// and returns with REQUEST_CODE_EDITIMG.
				Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(gCropImgUri, "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("noFaceDetection", true);
                intent.putExtra("scale", true);
                intent.putExtra("scaleUpIfNeeded", true);
                intent.putExtra("return-data", false);
                
                intent.putExtra(MediaStore.EXTRA_OUTPUT, gImgUri);
                intent.putExtra("outputFormat",
                        Bitmap.CompressFormat.JPEG.toString());
                
                this.startActivityForResult(intent, REQUEST_CODE_EDITIMG);
				break;
			/**
			 * Processing after the photo capture has finished
			 */
			case REQUEST_CODE_EDITIMG :
				// The capture or crop result is copied into a new file named by milliseconds, and
				// gImgUri moves to that copy.
				Uri tCaptureUri = gImgUri;				
				
				if ( tCaptureUri != null )
				{
					String tFileName1 = String.format("%s%s", System.currentTimeMillis(), ".jpg");
					final File tTmpFile = LocalRepository.GetCurrent().GetImageDirectory().Get(tFileName1, true).GetContent();
					gImgUri = Uri.fromFile(tTmpFile);
					try {
						Utility.CopyFile(DrareNorMediaControl.GetMediaFilePath(this, tCaptureUri), gImgUri.getPath());
					} catch (FileNotFoundException e) {
					}
				}
				
				String tManufactures = Build.MANUFACTURER;
				final String TAG = "LOG";
				LOG.v(TAG, tManufactures);
				// On HTC devices the original capture file is deleted together with its
				// content-provider entry, leaving only the copy.
				if(tManufactures.toLowerCase().contains("htc"))//htc
				{
					String tDefaultMediaData = DrareNorMediaControl.GetMediaFilePath(this, tCaptureUri);
					File tToDeleteFile = new File(tDefaultMediaData);
					if(tToDeleteFile.exists())
					{
						tToDeleteFile.delete();
						if ( tCaptureUri != null )
						{
						try
						{
							getContentResolver().delete(tCaptureUri , null, null);
						}catch(Exception ex){
							LogContext.GetCurrent().Write("IOHandler-DeleteMediaUri", LogLevel.Error, ex.getMessage(), ex);
						}
						}
					}
				}
				
				this.goEditPicture();
				break;
			case 3:
				break;
			// Falls through into the empty default.
			case 4:
				this.goEditPicture();
			default :
			}
		} 
		else {
			if (resultCode == Activity.RESULT_CANCELED) {
				this.finish();
			}	
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the bitmap's pixels and clears the static URIs, so a later instance starts with
		// none.
		if (gBitmap != null && !gBitmap.isRecycled()) {
			gBitmap.recycle();
		}
		gCropImgUri = null;
		gImgUri = null;
	}
	
	/**
	 * Request codes for the crop and edit steps; they differ from 2 and 3, which IdentifyAction
	 * uses for the gallery and file pickers.
	 */
	private static final int REQUEST_CODE_CROPIMG = 5;
	private static final int REQUEST_CODE_EDITIMG = 6;
    /**
     * Long and short sides of the target size that SaveData uses to scale the stroke paths.
     */
    private static final int RESOLUTION_L = 800;
    private static final int RESOLUTION_S = 600;
    private static final int QUALITY_JPEG = 70;
	
	/**
	 * 用來判斷目前是哪個控制項觸發此事件
	 */
	private String gID = "";
	/**
	 * Static, so every instance of this activity shares it; it holds the working image file and is
	 * reassigned as each step copies or writes the image.
	 */
	private static Uri gImgUri = null;
	/**
	 * Camera output read by the crop step; set only in edit mode.
	 */
	private static Uri gCropImgUri = null;
	private static final int LIMITSIZE = 400;
	
	private boolean gIsEnableEdit;
	private EditPictureView gEditPictureView;
	
	private LinearLayout gLineLayout;
	private LinearLayout gColorLayout;
	/**
	 * Target pixel area for images loaded from gImgUri, e.g. 800x600.
	 */
	private static final int StandardPixel = 480000;
	
	/**
	 * Base image that is shown or edited; in view mode it is replaced by its screen-fitted copy.
	 */
	private Bitmap gBitmap = null;
	private NavigateControl gNaviCtl = null;

}
