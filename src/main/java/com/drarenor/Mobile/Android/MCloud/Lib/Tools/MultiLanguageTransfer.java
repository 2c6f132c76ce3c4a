/*
 * Looks up a program's display name in the current language from the local MultiLanguage table and
 * falls back to the given source name.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Tools;

import android.content.Context;
import android.database.Cursor;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;

public class MultiLanguageTransfer
{
	
	/**
	 * The language code from Utility names the column to read. Rows match on trimmed F0001 equal
	 * to the product and trimmed F0002 equal to the program ID, and the first match wins.
	 * pSourceName is returned when the table is missing, no row matches or any exception occurs.
	 */
	public String GetProgramNameForMultiLanguag(Context pContext, String pProduct, String pProgramID, String pSourceName)
    {
    	String tResult = pSourceName;
    	String tLanguage = "";
    	 
		tLanguage = Utility.transferToLanguageCode();
		
		try
		{
			if(LocalRepository.GetCurrent().GetBasicDatabase().CheckTableExist("MultiLanguage"))
		    {
		       	StringBuffer tSelectionParams = new StringBuffer();
		    	
		    	// single quotes are doubled so the values stay inside the SQL literals
		    	tSelectionParams.append("trim(F0001) = '");
		    	// String.valueOf turns a null product or ID into the text "null" rather than
		    	// failing.
		    	tSelectionParams.append(String.valueOf(pProduct).replace("'", "''"));
		    	tSelectionParams.append("' AND trim(F0002) = '");
		    	tSelectionParams.append(String.valueOf(pProgramID).replace("'", "''"));
		    	tSelectionParams.append("'");
		    	
		    	Cursor tCursor = LocalRepository.GetCurrent().GetBasicDatabase().Select("MultiLanguage", 
	    		   new String[] { tLanguage }, tSelectionParams.toString(), null, null, null, null);
		    	
		    	try
		    	{
		    	tCursor.moveToFirst();
		    	
		    	if(tCursor.getCount() >0)
		    	{
		    		tResult = tCursor.getString(tCursor.getColumnIndex(tLanguage));
		    	}
		    	}
		    	finally
		    	{
		    		// Closing in finally releases the cursor even when reading the column throws.
		    		tCursor.close();
		    	}
		    }
		}
		catch(Exception ex)
		{
			tResult = pSourceName;
		}
    	
		return tResult;
    }

}
