/*
 * Shows a push message in an alert that cannot be cancelled. The title and text come from the
 * "Title" and "Content" extras, and resource strings are used when an extra is absent or empty.
 * The positive button opens PushNavigation and the negative one only closes this activity.
 */
package com.drarenor.Mobile.Android.MCloud.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;

public class PushCastDialogActivity extends Activity 
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//Default messages from resources, used when the extras carry none
		String tTitle = getResources().getString(ResourceWrapper.GetIDFromString(this, "PushCastDialogActivity_Msg"));
		String tContent = getResources().getString(ResourceWrapper.GetIDFromString(this, "PushCastDialogActivity_GetPushMsg"));
		
		//Check of Bundle is already contains the specify key
		try
		{
			Bundle tBundle = getIntent().getExtras();
			
			// With no extras, getExtras() is null and this call throws. The catch below swallows
			// it, so the resource defaults are kept.
			if (getIntent().getExtras().containsKey("Title"))
			{
				String tTmpTitle = tBundle.getString("Title");
				
				if (tTmpTitle != null && !tTmpTitle.equals(""))
				{
					tTitle = tTmpTitle;
				}
			}
			
			if (getIntent().getExtras().containsKey("Content"))
			{
				String tTmpContent = tBundle.getString("Content");
				
				if (tTmpContent != null && !tTmpContent.equals(""))
				{
					tContent = tTmpContent;
				}
			}
		}
		catch(Exception e)
		{
			
		}

		// Because the dialog is not cancelable, Back cannot dismiss it. The activity ends only
		// through one of the two buttons.
		new AlertDialog.Builder(PushCastDialogActivity.this)  
        .setTitle(tTitle)  
        .setMessage(tContent)
        .setCancelable(false)  
        .setPositiveButton(getResources().getString(ResourceWrapper.GetIDFromString(PushCastDialogActivity.this, "PushCastDialogActivity_GoTo")) , new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) 
            {  	
            	Intent tIntent = new Intent();
				tIntent.setClass(PushCastDialogActivity.this, PushNavigation.class);
				// The intent carries no data and no extras, so PushNavigation takes its
				// launcher-icon branch.
				startActivity(tIntent);
				finish();
            }  

        }).setNegativeButton(getResources().getString(ResourceWrapper.GetIDFromString(PushCastDialogActivity.this, "PushCastDialogActivity_Cancel")), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{			
				finish();
			}
		}).show();
		
		
	}
}
