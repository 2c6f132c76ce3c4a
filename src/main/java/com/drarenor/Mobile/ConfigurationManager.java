/*
 * Keeps named objects in an in-memory map and persists them through Android SharedPreferences.
 * freezeConfig serializes each entry with Java serialization, Base64-encodes it and stores it in
 * the CONFIGSETTING category. unfreezeConfig reads that category back into the map and then
 * empties it, so a freeze must come before the matching unfreeze. The typed preference methods
 * read, write and remove single keys in any named category, committing each change at once. After
 * dispose the context is null, and any preference call fails with NullPointerException.
 */
package com.drarenor.Mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.drarenor.IDisposable;
import com.drarenor.StringHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ConfigurationManager implements IDisposable {

	/**
	 * Values may be any object, including null; only Serializable ones survive freezeConfig.
	 */
	HashMap<String, Object> _config = new HashMap<String, Object>();
	Context _context = null;

	public ConfigurationManager(Context androidContext) {
		if (androidContext == null) {
			throw new NullPointerException();
		}
		_context = androidContext;
	}

	/**
	 * Drops in-memory values but leaves stored preferences untouched, so anything frozen can still
	 * be restored by a new instance.
	 */
	public void dispose() {
		clearConfig();
		_context = null;
	}

	public synchronized void setConfig(String name, Object settings) {
		if (StringHelper.isNullOrEmpty(name)) {
			throw new NullPointerException();
		}
		_config.put(name, settings);
	}

	/**
	 * Returns null both for an unknown name and for a name stored with a null value.
	 */
	public synchronized Object getConfig(String name) {
		if (StringHelper.isNullOrEmpty(name)) {
			throw new NullPointerException();
		}
		return _config.get(name);
	}

	// Serialize and store to preference
	@SuppressWarnings("rawtypes")
	public void freezeConfig() {
		// Each entry becomes one String preference keyed by its config name; the in-memory map is
		// left as it is.
		for (Iterator it = _config.keySet().iterator(); it.hasNext();) {
			try {
				String key = (String) it.next();
				Object obj = _config.get(key);
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				// A value that is not Serializable is skipped; the other keys are still kept.
				ObjectOutputStream so = new ObjectOutputStream(bo);
				so.writeObject(obj);
				so.close();
				String value = Base64.encodeToString(bo.toByteArray(),
						Base64.DEFAULT);
				setPreferences(PreferenceCategory.CONFIGSETTING, key, value,
						PerferenceType.String);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// Deserialize and set to config
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void unfreezeConfig() {
		SharedPreferences sharedPreferences = _context.getSharedPreferences(
				PreferenceCategory.CONFIGSETTING, Context.MODE_PRIVATE);
		// Every entry in this category is cast to String, matching what freezeConfig writes there.
		Map<String, String> allEntries = (Map<String, String>) sharedPreferences.getAll();
		for (Iterator it = allEntries.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			String value = allEntries.get(key);
			byte[] objBytes = Base64.decode(value, Base64.DEFAULT);
			try {
				ObjectInputStream si = new ObjectInputStream(
						new ByteArrayInputStream(objBytes));
				Object so = si.readObject();
				si.close();
				// A restored key overwrites any in-memory value under the same name. An entry that
				// fails to deserialize is logged and skipped, and because the category is cleared
				// afterwards it is lost.
				_config.put(key, so);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// clear the preference
		sharedPreferences.edit().clear().commit();
	}

	public synchronized void clearConfig() {
		_config.clear();
	}

	public void setPreferences(String category, String key, Object value,
			PerferenceType type) throws Exception {
		if (StringHelper.isNullOrEmpty(category)) {
			throw new NullPointerException();
		}
		if (StringHelper.isNullOrEmpty(key)) {
			throw new NullPointerException();
		}
		if (type == null) {
			throw new NullPointerException();
		}

		SharedPreferences sharedPreferences = _context.getSharedPreferences(
				category, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// A null value writes a placeholder instead: Float.MIN_VALUE, Integer.MIN_VALUE,
		// Long.MIN_VALUE, an empty string or an empty set, while Boolean throws. A non-null value
		// of the wrong boxed type throws ClassCastException at its cast.
		switch (type) {
		case Boolean: {
			if (value == null) {
				throw new Exception();
			} else {
				editor.putBoolean(key, (Boolean) value).commit();
			}
			break;
		}
		case Float: {
			if (value == null) {
				editor.putFloat(key, Float.MIN_VALUE).commit();
			} else {
				editor.putFloat(key, (Float) value).commit();
			}
			break;
		}
		case Int: {
			if (value == null) {
				editor.putInt(key, Integer.MIN_VALUE).commit();
			} else {
				editor.putInt(key, (Integer) value).commit();
			}
			break;
		}
		case Long: {
			if (value == null) {
				editor.putLong(key, Long.MIN_VALUE).commit();
			} else {
				editor.putLong(key, (Long) value).commit();
			}
			break;
		}
		// Any object is accepted here and is stored through its toString result.
		case String: {
			if (value == null) {
				editor.putString(key, "").commit();
			} else {
				editor.putString(key, value.toString()).commit();
			}
			break;
		}
		case StringSet: {
			if (value == null) {
				editor.putStringSet(key, new HashSet<String>()).commit();
			} else {
				editor.putStringSet(key, (Set<String>) value).commit();
			}
			break;
		}

		default: {
			throw new Exception();
		}
		}
	}

	public Object getPreference(String category, String key,
			PerferenceType type) throws Exception {
		if (StringHelper.isNullOrEmpty(category)) {
			throw new NullPointerException();
		}
		if (StringHelper.isNullOrEmpty(key)) {
			throw new NullPointerException();
		}
		if (type == null) {
			throw new NullPointerException();
		}

		Object returnObject = null;
		SharedPreferences sharedPreferences = _context.getSharedPreferences(
				category, Context.MODE_PRIVATE);
		// A missing key yields false, 0, an empty string or an empty set, so an absent key looks
		// like one stored with those values. A null stored through setPreferences reads back as
		// its MIN_VALUE placeholder, not 0.
		switch (type) {
		case Boolean:
			returnObject = sharedPreferences.getBoolean(key, false);
			break;
		case Float:
			returnObject = sharedPreferences.getFloat(key, 0);
			break;
		case Int:
			returnObject = sharedPreferences.getInt(key, 0);
			break;
		case Long:
			returnObject = sharedPreferences.getLong(key, 0);
			break;
		case String:
			returnObject = sharedPreferences.getString(key, "");
			break;
		case StringSet:
			returnObject = sharedPreferences.getStringSet(key,
					new HashSet<String>());
			break;
		default:
			throw new Exception();
		}

		return returnObject;
	}

	public void removePreference(String category, String key) {
		if (StringHelper.isNullOrEmpty(category)) {
			throw new NullPointerException();
		}
		if (StringHelper.isNullOrEmpty(key)) {
			throw new NullPointerException();
		}

		SharedPreferences sharedPreferences = _context.getSharedPreferences(
				category, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Removing an absent key leaves the category unchanged.
		editor.remove(key).commit();
	}

	public void cleanPreferenceCategory(String category) {
		if (StringHelper.isNullOrEmpty(category)) {
			throw new NullPointerException();
		}
		SharedPreferences sharedPreferences = _context.getSharedPreferences(
				category, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Clears every key in the named file; applied to CONFIGSETTING, it discards frozen config
		// before unfreezeConfig can restore it.
		editor.clear().commit();
	}

	/**
	 * Selects which typed SharedPreferences accessor setPreferences and getPreference use; each of
	 * the six constants has its own switch case.
	 */
	public enum PerferenceType {
		Boolean, Float, Int, Long, String, StringSet
	}
}
