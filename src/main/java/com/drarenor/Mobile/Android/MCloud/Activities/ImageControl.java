package com.drarenor.Mobile.Android.MCloud.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorImageControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.NavigateControl;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.SizeCalculator;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

/**
 * Full-screen preview of an image control's picture (extra PreviewFile, a file path). Leaving it
 * returns result 123 with the IsOtherControl and ExistMoreView extras it was given, so Render can
 * also leave a page that held nothing but this image.
 */
public class ImageControl extends AbsBaseActivity
{
	private boolean gIsOtherControl = true;
	private boolean gExistMoreView = true;

	private View.OnClickListener gBackClickHandler = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent tIntent = new Intent();
			tIntent.putExtra("IsOtherControl", gIsOtherControl);
			tIntent.putExtra("ExistMoreView", gExistMoreView);
			setResult(DrareNorImageControl.IMAGECONTROL, tIntent);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		String tPreviewFile = getIntent().getStringExtra("PreviewFile");
		gIsOtherControl = getIntent().getBooleanExtra("IsOtherControl", true);
		gExistMoreView = getIntent().getBooleanExtra("ExistMoreView", true);

		LinearLayout tContainer = new LinearLayout(this);
		tContainer.setOrientation(LinearLayout.VERTICAL);
		tContainer.setBackgroundColor(Color.BLACK);
		setContentView(tContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		NavigateControl tNaviCtl = new NavigateControl(this);
		tNaviCtl.SetLeftOnClickListener(gBackClickHandler);
		tNaviCtl.SetRightVisible(false);
		tNaviCtl.Render();
		tContainer.addView(tNaviCtl);

		ImageView tImgView = new ImageView(this);
		tImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		tContainer.addView(tImgView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		try
		{
			// Decoded no larger than needed for the screen.
			BitmapFactory.Options tOptions = new BitmapFactory.Options();
			tOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(tPreviewFile, tOptions);
			tOptions = Utility.CalculateBitmapSize(tOptions, SizeCalculator.GetDisplayWidth(this), SizeCalculator.GetDisplayHeight(this));
			Bitmap tBitmap = BitmapFactory.decodeFile(tPreviewFile, tOptions);
			tImgView.setImageBitmap(tBitmap);
		}
		catch (Exception ex)
		{
			LogContext.GetCurrent().Write("ImageControl.onCreate", LogLevel.Error, ex.getMessage(), ex);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			gBackClickHandler.onClick(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
