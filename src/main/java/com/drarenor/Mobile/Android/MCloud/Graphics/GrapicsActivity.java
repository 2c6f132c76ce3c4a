/*
 * Hosts a signature pad and returns the signature to the caller as a PNG file. onCreate hides the
 * title, loads the layout with a navigation bar whose left button asks whether to save and whose
 * right button clears the pad, reads an optional CONTROL_ID, then adds a SignatureView that fills
 * the container. Choosing save writes the PNG bytes to a timestamped file and finishes with
 * RESULT_OK, carrying the id and the file URI; the back key opens the same prompt.
 */
package com.drarenor.Mobile.Android.MCloud.Graphics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.NavigateControl;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GrapicsActivity extends Activity
{
	DrawAppSurfaceView gDAppView;
	DrawView drawView;
	DrawSurfaceView gDSurfaceView;
    private SignatureView gSignature;
    private Uri gSaveSignatureUri = null;
    private String gID = "";
    private NavigateControl gNaviCtl = null;

    private View.OnClickListener gGoBackBtnClickListener = new View.OnClickListener()
    {
        public void onClick(View oView)
        {
            // When SaveData fails, save keeps this screen open and shows a toast; cancel finishes
            // without setResult, so the caller receives the default cancelled result.
            new AlertDialog.Builder(GrapicsActivity.this)
            .setMessage(getResources().getString(ResourceWrapper.GetIDFromString(GrapicsActivity.this, "Grapics_IsSave")))
            .setPositiveButton(getResources().getString(ResourceWrapper.GetIDFromString(GrapicsActivity.this, "Grapics_Save")), new  DialogInterface.OnClickListener() 
			{      
				public void onClick(DialogInterface dialog, int which) 
				{
				    byte[] tData = gSignature.getSignaturePNG();
					if (SaveData(tData, GrapicsActivity.this))
					{
						Intent tBackIntent = new Intent();
						// CONTROL_ID echoes the id read in Initialize; MEDIA_URI is the file URI
						// that SaveData has just set.
						tBackIntent.putExtra("CONTROL_ID", gID);
						tBackIntent.putExtra("MEDIA_URI", gSaveSignatureUri);
						
						setResult(Activity.RESULT_OK, tBackIntent);
					
						// Close current activity
						finish();
					}
					else
					{
			    		Toast.makeText(GrapicsActivity.this, getResources().getString(ResourceWrapper.GetIDFromString(GrapicsActivity.this, "Grapics_SaveErr")), Toast.LENGTH_SHORT).show();
					}
				}  
			}).setNegativeButton(getResources().getString(ResourceWrapper.GetIDFromString(GrapicsActivity.this, "Grapics_Cancel")),
				new DialogInterface.OnClickListener()
			{  
			     public void onClick(DialogInterface dialog, int st)
				 {
					// Close current activity
					finish();
			     }  
			}).show(); 
        }
    };
    
    private View.OnClickListener gClearBtnClickListener = new View.OnClickListener()
    {
        public void onClick(View oView)
        {
            gSignature.clear();
        }
    };

	// Public Methods /////////////////////////////////////////////////////////
	public void onCreate(Bundle savedInstanceState)
	{	
		// Window features must be requested before any content is set, so this call comes before
		// Initialize.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		Initialize();
		SetSignature();
	}	
	
	private void Initialize()
	{
		// The layout must provide TitleContainer for the navigation bar and container for the
		// signature view.
		setContentView(ResourceWrapper.GetIDFromLayout(this, "signaturelayout"));
		
		// Initial title
		gNaviCtl = new NavigateControl(this);
		gNaviCtl.SetLeftOnClickListener(gGoBackBtnClickListener);
		
		gNaviCtl.SetRightImageSource(ResourceWrapper.GetIDFromDrawable(this, "clear"));
		gNaviCtl.SetRightOnClickListener(gClearBtnClickListener);
				
		gNaviCtl.SetTitleName(getResources().getString(ResourceWrapper.GetIDFromString(this, "Grapics_Sign")));
		gNaviCtl.Render(); 
	
		LinearLayout tTitleNaviLayout = (LinearLayout) findViewById(ResourceWrapper.GetIDFromID(this, "TitleContainer"));
		tTitleNaviLayout.addView(gNaviCtl);		
		
		// Get parameter
		if (getIntent().getExtras().containsKey("CONTROL_ID"))
		{
			gID = getIntent().getExtras().getString("CONTROL_ID");
		}
		gSaveSignatureUri = null;
	}
	
    private void SetSignature() 
	{
        gSignature = new SignatureView(this);
        LinearLayout mContent = (LinearLayout) findViewById(ResourceWrapper.GetIDFromID(this, "container"));
        mContent.addView(gSignature, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        gSignature.requestFocus();
    }

	/**
	 * Replaces the whole content view, navigation bar included, with a DrawView; SetDrawAppView
	 * and SetSurfaceView do the same with their own views.
	 */
	private void SetDrawView()
	{
		drawView= new DrawView(this);
		setContentView(drawView);
		drawView.requestFocus();
	}

	private void SetDrawAppView()
	{
		gDAppView = new DrawAppSurfaceView(this); 
		setContentView(gDAppView);
		gDAppView.requestFocus();
	}
	
	private void SetSurfaceView()
	{
		gDSurfaceView = new DrawSurfaceView(this); 
		setContentView(gDSurfaceView);
		gDSurfaceView.requestFocus();
	}    
    
    private boolean SaveData(byte[] pData, Context pContext)
    {
   	boolean tRsltBool = false;
	
	// The name is 14 digits of local time, down to the second, followed by .png.
	String tFileName = String.format("%s.png", new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime()));
	
	File tFile = LocalRepository.GetCurrent().GetImageDirectory().Get(tFileName, true).GetContent();
	
	try
	{
	    // The file is opened in append mode, so if a file of the same name already exists, the new
	    // bytes follow its content.
	    FileOutputStream tFOStream = new FileOutputStream(tFile, true);
            // A null pData makes write throw a NullPointerException, which the last catch turns
            // into a false result.
            tFOStream.write(pData);
            tFOStream.flush();
            tFOStream.close();
	    
	    // The URI is recorded only after the bytes are written and the stream closed.
	    gSaveSignatureUri = Uri.fromFile(tFile);
	    
	    tRsltBool = true;
	}
	catch (FileNotFoundException pExcp)
	{
	}
	catch (IOException pExcp)
	{
	}
	catch (Exception pExcp)
	{
	}
	
	return tRsltBool;
    }
    
    private void ShowSignature(byte[] pData, Context pContext)
    {
	// pData must not be null; decodeByteArray returns null for bytes it cannot decode, which
	// leaves the image empty.
	Bitmap tBitmap = BitmapFactory.decodeByteArray(pData, 0, pData.length);
	
	ImageView tImgView = new ImageView(pContext);
	tImgView.setImageBitmap(tBitmap);
	tImgView.invalidate();
	
	Dialog tDialog = new Dialog(pContext);
	tDialog.addContentView(tImgView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 
	tDialog.show();
    }   
    
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true stops the default back handling from finishing the activity before the
		// prompt is answered.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// Mimic the back button; the dialog decides whether to close
			gGoBackBtnClickListener.onClick(null);
			return true;
		}	
		return super.onKeyDown(keyCode, event);
	}
}
