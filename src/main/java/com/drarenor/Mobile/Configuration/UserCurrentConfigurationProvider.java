/*
 * Stores configuration strings in private SharedPreferences files named "UC§" plus the category.
 * It also keeps an index file, "UserCurrentCategory", that lists every such file name it has
 * written to. Both setters record the file in the index after committing the values, and clear
 * walks that index to empty each recorded file. Reads and removals touch only the category file
 * and never change the index. All methods are synchronized on the instance, the private index
 * writer included.
 */
package com.drarenor.Mobile.Configuration;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 會存成同在一個sharedpreferences(address:UserCurrentCategory)下的多個sharedpreferences(address:category)
 *
 */
public class UserCurrentConfigurationProvider implements IConfigurationProvider {

    private Context _context = null;

    public UserCurrentConfigurationProvider(Context context) {
        if (context == null) {
            throw new IllegalArgumentException();
        } else {
            _context = context;
        }
    }

    @Override
    synchronized public void setConfig(String category, String key, String value) {

        // For category "route" the file is "UC§route", and this full name, not the bare category,
        // is what goes into the index.
        String UC_category = String.format("%s§%s", "UC", category);

        SharedPreferences _sp = _context.getSharedPreferences(UC_category, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = _sp.edit();

        editor.putString(key, value).commit();

        // The category is recorded on every write, so the index gains an entry for each new
        // category, while a rewrite of the same category just overwrites its existing entry.
        setCategories(UC_category);
    }

    @Override
    synchronized public void setConfig(String category, HashMap<String, String> values) {


        String UC_category = String.format("%s§%s", "UC", category);

        SharedPreferences _sp = _context.getSharedPreferences(UC_category, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = _sp.edit();


        Set<String> keyset = values.keySet();

        Iterator<String> vIter = keyset.iterator();

        // Values are staged in one editor and committed once, and the category is indexed
        // afterwards even if the map was empty.
        while (vIter.hasNext()) {
            String s = vIter.next();
            String v = values.get(s);

            editor.putString(s, v);
        }

        editor.commit();

        setCategories(UC_category);
    }

    @Override
    synchronized public String getConfig(String category, String key) {

        String UC_category = String.format("%s§%s", "UC", category);

        SharedPreferences _sp = _context.getSharedPreferences(UC_category, Context.MODE_PRIVATE);

        // A missing key reads as an empty string.
        String value = _sp.getString(key, "");


        return value;
    }

    @Override
    synchronized public HashMap<String, String> getConfig(String category, List<String> keys) {

        String UC_category = String.format("%s§%s", "UC", category);

        HashMap<String, String> values = new HashMap<String, String>();

        SharedPreferences _sp = _context.getSharedPreferences(UC_category, Context.MODE_PRIVATE);


        // Each requested key is present in the result, with an empty string when it is absent.
        for (String key : keys) {

            String value = _sp.getString(key, "");

            values.put(key, value);
        }

        return values;
    }

    @Override
    synchronized public void removeConfig(String category, String key) {

        String UC_category = String.format("%s§%s", "UC", category);

        SharedPreferences _sp = _context.getSharedPreferences(UC_category, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = _sp.edit();

        // Removing keys leaves the category in the index even if its file becomes empty.
        editor.remove(key).commit();
    }

    @Override
    synchronized public void removeConfig(String category, List<String> keys) {

        String UC_category = String.format("%s§%s", "UC", category);

        SharedPreferences _sp = _context.getSharedPreferences(UC_category, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = _sp.edit();

        for (String key : keys) {
            editor.remove(key);
        }

        editor.commit();
    }

    @Override
    synchronized public void removeCategory(String category) {
        String UC_category = String.format("%s§%s", "UC", category);

        SharedPreferences _sp = _context.getSharedPreferences(UC_category, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = _sp.edit();

        // The file is emptied but its index entry remains, so clear will still visit it.
        editor.clear().commit();
    }

    @Override
    synchronized public void clear() {

        SharedPreferences mapper = _context.getSharedPreferences("UserCurrentCategory", Context.MODE_PRIVATE);

        // Index keys and values are both file names written by setCategories, and the cast depends
        // on every value in this file being a String.
        Map<String, String> allCategory = (Map<String, String>) mapper.getAll();

        Set<String> skey = allCategory.keySet();
        // Each indexed file is cleared with its own commit. The index file itself is not cleared,
        // so the category names stay listed after clear.
        for (String s : skey) {
            SharedPreferences ucs = _context.getSharedPreferences(s, Context.MODE_PRIVATE);
            SharedPreferences.Editor editorUCS = ucs.edit();
            editorUCS.clear().commit();
        }

    }

    /**
     * Storing the name as both key and value means repeated calls for one category leave a single
     * entry. This commit happens after, and separately from, the values' commit.
     */
    private synchronized void setCategories(String c) {
        SharedPreferences _sp = _context.getSharedPreferences("UserCurrentCategory", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = _sp.edit();

        editor.putString(c, c).commit();

    }
}
