/*
 * Hosts a drawing editor for one photo, taken either from the gallery or from the camera as chosen
 * by the MEDIA_ACTION extra. onCreate builds the title bar, adds a SignatureView and then starts
 * the picker or camera, in that order. gImgUri links the camera request with onActivityResult and
 * LoadImage, which decodes a reduced-size bitmap into the editor. Leaving through back asks
 * whether to save; saving writes the editor's PNG bytes to a timestamped file and returns its path
 * with CONTROL_ID to the caller.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.Graphics.SignatureView;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DrareNorPhotoEditorView extends Activity
{
	private Uri gImgUri = null;
	private String gID = "";
	private NavigateControl gNaviCtl = null;
	private SignatureView gEditorView = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	// Android requires window features to be requested before content is added, so this must
    	// run before setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);
    	setContentView(ResourceWrapper.GetIDFromLayout(this,"photoeditorview"));
    	
    	Initialize();
    	SetPhotoEditorPanel();
    	IdentifyAction();
    }
    
    @Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		//當鍵盤被按下做事件觸發
		switch(keyCode)
		{
			//按下back鍵時
			case KeyEvent.KEYCODE_BACK:
				// Back opens the same save-or-cancel dialog as the title bar's left button, and
				// returning true stops the default finish.
				gGoBackBtnClickListener.onClick(null);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    private void Initialize()
    {
    	gNaviCtl = new NavigateControl(this);
    	gNaviCtl.SetLeftOnClickListener(gGoBackBtnClickListener);
    	gNaviCtl.SetRightImageSource(ResourceWrapper.GetIDFromDrawable(this,"clear"));
    	gNaviCtl.SetRightVisible(false);
    	gNaviCtl.SetTitleName(this.getResources().getString(ResourceWrapper.GetIDFromString(this,"PhotoEdit_Edit")));
    	gNaviCtl.Render();
    	
    	LinearLayout titleContainer = (LinearLayout)findViewById(ResourceWrapper.GetIDFromID(this,"TitleContainer"));
    	titleContainer.addView(gNaviCtl,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
    	
    	// When CONTROL_ID is absent, gID stays empty and that empty value is echoed back in the
    	// result.
    	if(getIntent().getExtras().containsKey("CONTROL_ID"))
			gID = getIntent().getExtras().getString("CONTROL_ID");
    }
    
    private void SetPhotoEditorPanel()
    {
    	gEditorView = new SignatureView(this);
    	
    	LinearLayout container = (LinearLayout)findViewById(ResourceWrapper.GetIDFromID(this,"container"));
    	container.addView(gEditorView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
    	gEditorView.requestFocus();
    }
    
    private void IdentifyAction()
    {
    	// An absent key reads as 0, and any value other than 1 or 2 starts no activity, so no
    	// result arrives and the editor stays blank.
    	int mediaAction = getIntent().getExtras().getInt("MEDIA_ACTION");
    	
    	switch (mediaAction)
    	{
			// 從相簿選取
			case 2:
			{
				Intent photoIntent = new Intent();
				photoIntent.setType("image/*");
				photoIntent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(photoIntent, 2);
				break;
			}
			// 相機拍照
			case 1:
			{
				// For the camera, a MediaStore row is inserted first and its URI is passed as
				// EXTRA_OUTPUT, so the photo is written there and gImgUri already points to it
				// when the result returns.
				String fileName = String.format("%s%s",System.currentTimeMillis(),".jpg");
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, fileName);
				values.put(MediaStore.Images.Media.DESCRIPTION,"Image capture by Camera");
				gImgUri = DrareNorPhotoEditorView.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, gImgUri);
	            startActivityForResult(takeIntent, 1);
				break;
			}
		}
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick closes the editor without setting a result; request 1 keeps
		// the URI made in IdentifyAction, while request 2 takes the returned one.
		if(resultCode == Activity.RESULT_OK)
		{
			switch(requestCode)
			{
				case 2:
					gImgUri = data.getData();
					break;
				case 1:
					break;
			}
			LoadImage();
		}
		else
			finish();
	}
    
    private void LoadImage()
	{
		if(gImgUri == null)
			return;
		
		// The URI is turned into a file path, and a missing file returns quietly, leaving the
		// editor empty.
		String ImgPath = DrareNorMediaControl.GetMediaFilePath(this,gImgUri);
		if(!new File(ImgPath).exists())
			return;
			
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first decode reads only the image size into opts, so the sample size can be chosen
		// before any pixels are loaded.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(ImgPath, opts);
		int MAX = 1024;
		// The sample size is computed against a budget of 1024*1024 pixels and then doubled; for
		// example, a result of 2 becomes 4, so a 4000x3000 photo decodes at 1000x750.
		int sampleSize = DrareNorMediaControl.ComputeSampleSize(opts,-1,MAX*MAX);
		
		// 取樣倍數再加倍，讀取較小的圖片
		sampleSize = sampleSize * 2;
		opts.inSampleSize = sampleSize;
		opts.inJustDecodeBounds = false;
		try
		{
			// Decode failures that throw an Exception are logged, and the editor keeps its
			// previous content.
			Bitmap selectBmp = BitmapFactory.decodeFile(ImgPath, opts);
			gEditorView.setSignatureBitmap(selectBmp);
		}
		catch(Exception e)
		{
			LogContext.GetCurrent().Write("DrareNorPhotoEditorView.LoadImage", LogLevel.Error, e.getMessage(), e);
		}
	}
    
    /**
     * Shared by the title bar's left button and the back key, which passes null because the view
     * is not read.
     */
    private View.OnClickListener gGoBackBtnClickListener = new View.OnClickListener()
	{	
		public void onClick(View v) 
		{
			new AlertDialog.Builder(DrareNorPhotoEditorView.this).setMessage(
				DrareNorPhotoEditorView.this.getResources().getString(ResourceWrapper.GetIDFromString(
				DrareNorPhotoEditorView.this,"PhotoEdit_IsSave"))).setPositiveButton(
				DrareNorPhotoEditorView.this.getResources().getString(ResourceWrapper.GetIDFromString(
				DrareNorPhotoEditorView.this,"PhotoEdit_Save")),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					Uri tUri = null;
					try
					{
						// An exception from getSignaturePNG or SaveData also leaves tUri null,
						// which leads to the failure toast below.
						tUri = SaveData(gEditorView.getSignaturePNG());
					}
					catch(Exception e){}
					
					// tUri is null when SaveData threw or could not write the file.
					if(tUri != null)
					{
						Intent back = new Intent();
						back.putExtra("CONTROL_ID",gID);
						back.putExtra("MEDIA_URI",tUri);
						// MEDIA_URI holds the saved file's path wrapped as a Uri, paired with the
						// CONTROL_ID the caller passed in.
						setResult(Activity.RESULT_OK,back);
						finish();
					}
					else
						Toast.makeText(DrareNorPhotoEditorView.this,DrareNorPhotoEditorView.this.getResources().getString(
							ResourceWrapper.GetIDFromString(DrareNorPhotoEditorView.this,"PhotoEdit_SaveFalse")),Toast.LENGTH_SHORT).show();
				}
			}).setNegativeButton(DrareNorPhotoEditorView.this.getResources().getString(ResourceWrapper.GetIDFromString(
				DrareNorPhotoEditorView.this,"PhotoEdit_Cancel")),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					// Cancel finishes without setResult, so the caller receives the default
					// RESULT_CANCELED.
					finish();
				}
			}).show();
		}
	};
    
	private Uri SaveData(byte[] pData)
    {
		// The name has one-second resolution (yyyyMMddHHmmss.png), so two saves within the same
		// second produce the same name.
		String name = String.format("%s.png", new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime()));
		
		File OutFile = LocalRepository.GetCurrent().GetImageDirectory().Get(name,true).GetContent();
		FileOutputStream OutFileStream;
		try
		{
			// The stream is opened in append mode, so if a file of that name already exists, the
			// new bytes are added after its content.
			OutFileStream = new FileOutputStream(OutFile, true);
			OutFileStream.write(pData);
			OutFileStream.flush();
			OutFileStream.close();
		}
		catch (FileNotFoundException e)
		{
			LogContext.GetCurrent().Write("DrareNorPhotoEditorView.SaveData.FileNotFound",LogLevel.Error,e.getMessage(),e);
			return null;
		}
		catch (IOException e)
		{
			LogContext.GetCurrent().Write("DrareNorPhotoEditorView.SaveData.IOException",LogLevel.Error, e.getMessage(),e);
			return null;
		}
		// The Uri is parsed from a plain file path, not from a content URI.
		return Uri.parse(OutFile.getPath());
	}
}
