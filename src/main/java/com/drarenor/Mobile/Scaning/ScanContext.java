package com.drarenor.Mobile.Scaning;

import android.app.Activity;
import android.content.Intent;

import com.drarenor.Mobile.Scaning.activity.CaptureActivity;

/**
 * Entry point of the barcode scanner screen.
 */
public class ScanContext
{
	/**
	 * Opens the scanner. pActivity's onActivityResult gets pRequestCode with result 999 and the
	 * code in the "Value" extra, or RESULT_CANCELED.
	 */
	public static void ScanBarcode(Activity pActivity, int pRequestCode)
	{
		Intent tIntent = new Intent(pActivity, CaptureActivity.class);
		pActivity.startActivityForResult(tIntent, pRequestCode);
	}
}
