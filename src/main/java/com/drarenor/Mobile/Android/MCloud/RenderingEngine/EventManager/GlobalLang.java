/*
 * Loads translated strings for one product and program from the MultiLanguage table into an
 * in-memory dictionary and looks them up by key. SetEssentialInfo picks the language column and
 * then loads. GetLangValue returns the translation, or the key itself when there is none. Loading
 * never clears the dictionary, so entries from earlier loads stay until ClearParams is called.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import android.database.Cursor;

import com.drarenor.Mobile.Accesses.LocalStoraging.Database;
import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.HashMap;
import java.util.Locale;

/**
 * 處理多國語相關功能.
 */
public class GlobalLang {

    /**
     * Maps each trimmed F0003 key to the trimmed text of the chosen language column.
     */
    private HashMap<String, String> gDictionary = new HashMap<String, String>();
    /** Product. */
    public String Product = null;
    /** 程序代碼. */
    public String ProgramID = null;
    /** Language. */
    public String Lang = null;


    /**
     * 設定執行期參數(Product & ProgramID & LanguageCode).
     *
     * @param pProduct  廠商名稱.
     * @param pProgramID 程式代碼.
     * @param pLocale Locale.
     */
    public void SetEssentialInfo(String pProduct, String pProgramID, Locale pLocale) {
        Product = pProduct;
        ProgramID = pProgramID;
        // Locales are compared by value, so only locales equal to these constants select a column. Any other
        // locale leaves Lang unchanged, which is null on the first call.
        if (Locale.TRADITIONAL_CHINESE.equals(pLocale))
            Lang = "Lang01";
        else if (Locale.ENGLISH.equals(pLocale))
            Lang = "Lang02";
        else if (Locale.SIMPLIFIED_CHINESE.equals(pLocale))
            Lang = "Lang03";

        LoadLanguage();
    }

    private void LoadLanguage() {
        Cursor tCursor = null;
        Database tBasicDB = LocalRepository.GetCurrent().GetBasicDatabase();
        int tIndex = 0;
        try {
            // Lang is placed into the SQL text as a column name, while product and program are
            // bound parameters. Only keys containing a dot are loaded.
            String tQueryCmd = "SELECT F0003," + Lang
                    + " FROM MultiLanguage WHERE trim(F0001) = ?"
                    + " AND trim(F0002) = ?"
                    + " and F0003 LIKE '%.%'";
            tCursor = tBasicDB.Select(tQueryCmd, new String[]{String.valueOf(Product), String.valueOf(ProgramID)});
            if (tCursor != null) {
                tIndex = tCursor.getCount();
                if (tIndex > 0) {
                    String tKey = "";
                    String tMultiLanguageContent = "";
                    tCursor.moveToFirst();
                    // The loop runs on the row count taken above and advances the cursor by one
                    // row each pass.
                    for (int i = 0; i < tIndex; i++) {
                        tKey = "";
                        tMultiLanguageContent = "";
                        if (tCursor.getString(tCursor.getColumnIndex(Lang)) != null)
                            tMultiLanguageContent = tCursor.getString(tCursor.getColumnIndex(Lang)).trim();
                        if (tCursor.getString(tCursor.getColumnIndex("F0003")) != null)
                            tKey = tCursor.getString(tCursor.getColumnIndex("F0003")).trim();
                        // 若Key與系統語言有其一為空值，則不設定
                        if (!tKey.equals("") && !tMultiLanguageContent.equals(""))
                            gDictionary.put(tKey, tMultiLanguageContent);
                        tCursor.moveToNext();
                    }
                }
            }
        } catch (Exception ex) {
            String tErr = ex.getMessage();
            LogContext.GetCurrent().Write("GlobalLang-LoadLanguage", LogLevel.Error, tErr, ex);
        }
        finally {
            if (tCursor != null) {
                tCursor.close();
            }
        }
    }

    /**
     * 取得語言定義檔中對應Key值之字串.
     *
     * @param pKey Key值.
     * @return 對應Value值.
     */
    public String GetLangValue(String pKey){
        // The key itself is returned when it has no entry. For example, "btn.OK" returns its
        // translation if it was loaded, and "btn.OK" otherwise; a stored null becomes "".
        if (gDictionary.containsKey(pKey)) {
            String tTmp = gDictionary.get(pKey);
            if (tTmp == null)
                tTmp = "";
            pKey = tTmp;
        }
        return pKey;
    }

    /**
     * 清除目前variable.
     */
    public void ClearParams() {
        gDictionary.clear();
    }

}
