/*
 * Stores configuration strings in private SharedPreferences, one file per category, with an "SP"
 * prefix on each file name. Every method opens the category's file by name on each call, reads or
 * edits it, and commits writes synchronously. All methods are synchronized on the instance.
 */
package com.drarenor.Mobile.Configuration;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 存在sharedPreferences
 *
 */
public class SystemPersistenceProvider implements IConfigurationProvider {

    /**
     * Used only to open preference files; the constructor rejects null, so later calls can
     * dereference it directly.
     */
    private Context _context = null;

    public SystemPersistenceProvider(Context context) {
        if (context == null) {
            throw new IllegalArgumentException();
        } else {
            _context = context;
        }
    }

    @Override
    synchronized public void setConfig(String category, String key, String value) {

        // The file name is "SP§" followed by the category, so category "gps" maps to file
        // "SP§gps". The prefix keeps these files apart from the "UC§" files of the UserCurrent
        // provider, which can use the same categories.
        String sp_Category = String.format("%s§%s", "SP", category);

        SharedPreferences _sp = _context.getSharedPreferences(sp_Category, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = _sp.edit();

        // commit writes to storage synchronously before returning.
        editor.putString(key, value).commit();

    }

    @Override
    synchronized public void setConfig(String category, HashMap<String, String> values) {

        String sp_Category = String.format("%s§%s", "SP", category);

        SharedPreferences _sp = _context.getSharedPreferences(sp_Category, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = _sp.edit();

        Set<String> keyset = values.keySet();

        Iterator<String> vIter = keyset.iterator();

        // All entries are staged in one editor and reach storage in the single commit below,
        // rather than one commit per key.
        while (vIter.hasNext()) {
            String s = vIter.next();
            String v = values.get(s);

            editor.putString(s, v);
        }

        editor.commit();

    }

    @Override
    synchronized public String getConfig(String category, String key) {

        String sp_Category = String.format("%s§%s", "SP", category);

        SharedPreferences _sp = _context.getSharedPreferences(sp_Category, Context.MODE_PRIVATE);

        // An absent key yields an empty string, which cannot be told apart from a stored empty
        // value.
        String value = _sp.getString(key, "");

        return value;
    }

    @Override
    synchronized public HashMap<String, String> getConfig(String category, List<String> keys) {

        String sp_Category = String.format("%s§%s", "SP", category);

        HashMap<String, String> values = new HashMap<String, String>();

        SharedPreferences _sp = _context.getSharedPreferences(sp_Category, Context.MODE_PRIVATE);


        // Every requested key gets an entry, with absent keys mapped to an empty string; duplicate
        // keys collapse into one map entry.
        for (String key : keys) {

            String value = _sp.getString(key, "");

            values.put(key, value);
        }

        return values;
    }

    @Override
    synchronized public void removeConfig(String category, String key) {

        String sp_Category = String.format("%s§%s", "SP", category);

        SharedPreferences _sp = _context.getSharedPreferences(sp_Category, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = _sp.edit();

        editor.remove(key).commit();
    }

    @Override
    synchronized public void removeConfig(String category, List<String> keys) {

        String sp_Category = String.format("%s§%s", "SP", category);

        SharedPreferences _sp = _context.getSharedPreferences(sp_Category, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = _sp.edit();


        for (String key : keys) {

            editor.remove(key);
        }

        editor.commit();

    }

    @Override
    synchronized public void removeCategory(String category) {

        String sp_Category = String.format("%s§%s", "SP", category);

        SharedPreferences _sp = _context.getSharedPreferences(sp_Category, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = _sp.edit();

        // Clearing the editor removes every key in this category's file and leaves other
        // categories' files untouched.
        editor.clear().commit();

    }

    @Override
    synchronized public void clear() {

    }


}
