package com.drarenor.Mobile.Scaning.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Locale;

/**
 * Barcode screen (layout barcode_scan_main). The code is read from the camera preview on
 * preview_view, or typed into txtResult and confirmed with btnBarcodeInput; either way the screen
 * returns result 999 with the code in the "Value" extra. txtBarcodeBack leaves with
 * RESULT_CANCELED. Optional extras: "Value" pre-fills the text box, "Language" (Lang01 Traditional
 * Chinese, Lang02 English, Lang03 Simplified Chinese) sets the screen's language.
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback
{
	public static final int RESULT_BARCODE = 999;

	private EditText gTxtResult = null;
	private Camera gCamera = null;
	private MultiFormatReader gReader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SetLanguage(getIntent().getStringExtra("Language"));
		setContentView(ResourceWrapper.GetIDFromLayout(this, "barcode_scan_main"));

		gTxtResult = (EditText) findViewById(ResourceWrapper.GetIDFromID(this, "txtResult"));
		String tValue = getIntent().getStringExtra("Value");
		if (tValue != null)
		{
			gTxtResult.setText(tValue);
		}

		findViewById(ResourceWrapper.GetIDFromID(this, "btnBarcodeInput")).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ReturnResult(gTxtResult.getText().toString().trim());
			}
		});

		findViewById(ResourceWrapper.GetIDFromID(this, "txtBarcodeBack")).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		((SurfaceView) findViewById(ResourceWrapper.GetIDFromID(this, "preview_view"))).getHolder().addCallback(this);
	}

	private void SetLanguage(String pLanguage)
	{
		if (pLanguage == null)
			return;
		Configuration tConf = getResources().getConfiguration();
		if (pLanguage.equals("Lang01"))
			tConf.locale = Locale.TRADITIONAL_CHINESE;
		else if (pLanguage.equals("Lang02"))
			tConf.locale = Locale.ENGLISH;
		else if (pLanguage.equals("Lang03"))
			tConf.locale = Locale.SIMPLIFIED_CHINESE;
		else
			return;
		getResources().updateConfiguration(tConf, getResources().getDisplayMetrics());
	}

	private void ReturnResult(String pValue)
	{
		// An empty code is not returned; the screen stays open.
		if (pValue == null || pValue.equals(""))
			return;
		CloseCamera();
		Intent tIntent = new Intent();
		tIntent.putExtra("Value", pValue);
		setResult(RESULT_BARCODE, tIntent);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder pHolder)
	{
		// Without a usable camera the typed input still works.
		try
		{
			gCamera = Camera.open();
			if (gCamera == null)
				return;
			gCamera.setPreviewDisplay(pHolder);
			gCamera.startPreview();
			gCamera.setOneShotPreviewCallback(this);
		}
		catch (Exception ex)
		{
			CloseCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder pHolder, int pFormat, int pWidth, int pHeight)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder pHolder)
	{
		CloseCamera();
	}

	/**
	 * Tries one preview frame (NV21, its Y plane is the luminance); when no code is found the next
	 * frame is requested.
	 */
	@Override
	public void onPreviewFrame(byte[] pData, Camera pCamera)
	{
		try
		{
			Camera.Size tSize = pCamera.getParameters().getPreviewSize();
			PlanarYUVLuminanceSource tSource = new PlanarYUVLuminanceSource(pData, tSize.width, tSize.height, 0, 0, tSize.width, tSize.height, false);
			Result tResult = gReader.decode(new BinaryBitmap(new HybridBinarizer(tSource)));
			ReturnResult(tResult.getText());
			return;
		}
		catch (Exception ex)
		{
			// No code in this frame.
		}
		finally
		{
			gReader.reset();
		}
		if (gCamera != null)
		{
			gCamera.setOneShotPreviewCallback(this);
		}
	}

	private void CloseCamera()
	{
		if (gCamera != null)
		{
			gCamera.setOneShotPreviewCallback(null);
			gCamera.stopPreview();
			gCamera.release();
			gCamera = null;
		}
	}
}
