/*
 * Shows a single-choice dialog of the supported languages and activates the picked one only when
 * OK is pressed. The items and locales arrays are parallel, so one index picks both a display name
 * and its locale code. getCurrentLanguage maps the active locale back to that index so the
 * matching row starts checked.
 */
package com.talverex.teechart.editors;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talverex.teechart.languages.Language;

public final class AskLanguage
{
    /**
     * Index into both items and locales; set to the current language when the dialog opens, then
     * written by the item listener and read by the OK listener.
     */
    protected int language;

    public static final String[] items = { "(Default)", "Catalan",
	        "Chinese Simp", "Chinese Trad",
	        "Dutch", "German", "English",
	        "French", "Indonesian", "Italian",
	        "Japanese", "Korean", "Norwegian",
	        "Portuguese", "Russian", "Slovak",
	        "Slovene", "Spanish", "Swedish",
	        "Turkish", "Ukrainian" };

    /**
     * Codes with a space pair a language with a country, in the same form getCurrentLanguage
     * builds; entry order must stay aligned with items.
     */
    public static final String[] locales = { "", "ca", "zh CN", "zh HK",
	        "nl", "de", "en", "fr",
	        "id", "it", "ja JP", "ko KR",
	        "no", "pt", "ru", "sk",
	        "sl", "es", "sv", "tr",
	        "uk"
	};

    public void chooseLanguage(Context owner)
    {
	AlertDialog.Builder builder = new AlertDialog.Builder(owner)
	        .setTitle(Language.getString("Language"))
	        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
	        {
	            public void onClick(DialogInterface dialog, int which)
	            {
		        // Change current language
		        Language.activate(AskLanguage.locales[language]);
	            }
	        })
	        .setNegativeButton(android.R.string.cancel, null);

	// Read from the active locale each time the dialog opens, so a tap in an earlier dialog that
	// was cancelled does not carry over into the preselected row or into what OK applies.
	language = getCurrentLanguage();
	builder.setSingleChoiceItems(items, language,
	        new DialogInterface.OnClickListener()
	        {
	            public void onClick(DialogInterface dialog, int item)
	            {
		        language = item;
	            }
	        });
	AlertDialog dialog = builder.create();
	dialog.show();
    }

    /**
     * Each entry is compared first with the bare language and then with language plus country, and
     * the first entry in array order that matches wins. For example, language zh with country HK
     * fails entry 2 and matches entry 3. With no current locale or no match, the result is 0, the
     * (Default) row.
     */
    public static int getCurrentLanguage()
    {
	if (Language.currentLocale != null)
	{
	    String lang = Language.currentLocale.getLanguage();
	    String country = Language.currentLocale.getCountry();

	    for (int t = 0; t < locales.length; t++)
	    {
		if ((locales[t].equalsIgnoreCase(lang)) || (locales[t].equalsIgnoreCase(lang + " " + country)))
		    return t;
	    }
	    return 0;
	}
	return 0;
    }

}
