/*
 * Forwards each get, set, remove and clear call to one of three storage providers, chosen by a
 * Scope value. UserCurrent goes to per-category SharedPreferences files tracked in an index,
 * UserPersistence goes to the UserConfig table keyed by the signed-in user, and SystemPersistence
 * goes to per-category SharedPreferences files. The constructor builds all three providers and
 * dispose drops all three. One process-wide instance can be published through setCurrent and read
 * back through getCurrent. Each forwarding method is a switch on the scope that passes its
 * arguments on unchanged.
 */
package com.drarenor.Mobile.Configuration;

import android.content.Context;

import com.drarenor.IDisposable;

import java.util.HashMap;
import java.util.List;

public class ConfigurationContext implements IDisposable {
	
	/**
	 * Process-wide instance; stays null until the first setCurrent call with a non-null argument.
	 */
	private static ConfigurationContext Current = null;
	
	public static ConfigurationContext getCurrent()
	{
		return Current;
	}
	public static void setCurrent(ConfigurationContext configuration)
	{
		// Only the first non-null assignment sticks: later calls are ignored while Current is set,
		// and nothing shown resets it, dispose included.
		if(Current==null)
			Current = configuration;
	}
	
	private IConfigurationProvider _userCurrentProvider;
	
	private IConfigurationProvider _userPersistenceuserProvider;

	private IConfigurationProvider _systemPersistenceProvider;
	
	/**
	 * Both SharedPreferences providers throw IllegalArgumentException for a null context, so a
	 * null context fails construction at the first provider. The UserPersistence provider takes no
	 * context because it looks up the user and the database on each call.
	 */
	public ConfigurationContext(Context context) {
		_userCurrentProvider = new UserCurrentConfigurationProvider(context);
		_userPersistenceuserProvider = new UserPersistenceuserProvider();		
		_systemPersistenceProvider = new SystemPersistenceProvider(context);
		
	}
	
	public void initialize() {
		
		updateConfiguration();
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void dispose() {
		// Once the providers are nulled, any later get, set, remove or clear call on this instance
		// throws NullPointerException inside its switch branch.
		_userCurrentProvider = null;
		_userPersistenceuserProvider = null;
		_systemPersistenceProvider = null;
	}
	
	/**
	 * 新增設定
	 * @param Scope scope 設定要存在哪
	 * @param string category 設定鍵值的分類
	 * @param string key 設定值鍵值 
	 * @param string value 設定值
	 */
	public void setConfig(Scope scope, String category, String key,
			String value) {
		// A null scope makes the switch itself throw NullPointerException. The default branch is
		// reached only by a Scope constant that has no case here.
		switch(scope)
		{
			case UserCurrent:
				_userCurrentProvider.setConfig(category, key, value);
				break;
			case UserPersistence:
				_userPersistenceuserProvider.setConfig(category, key, value);
				break;
			case SystemPersistence:
				_systemPersistenceProvider.setConfig(category, key, value);
				break;	
			default:
				throw new IllegalArgumentException("NotImplementedException");
		}
		
	}

	/**
	 * 批次新增設定
	 * @param Scope scope 設定要存在哪
	 * @param string category 設定鍵值的分類
	 * @param string, string hashmap value 設定值鍵值對應設定值
	 */
	public void setConfig(Scope scope, String category,
			HashMap<String, String> value) {
		// The map is handed over as is, and each provider batches it its own way: the
		// SharedPreferences providers write all entries in one commit, and the database provider
		// upserts key by key.
		switch(scope)
		{
			case UserCurrent:
				_userCurrentProvider.setConfig(category, value);
				break;
			case UserPersistence:
				_userPersistenceuserProvider.setConfig(category, value);
				break;
			case SystemPersistence:
				_systemPersistenceProvider.setConfig(category, value);
				break;	
			default:
				throw new IllegalArgumentException("NotImplementedException");
		}		
	}

	/**
	 * 取得設定
	 * @param Scope scope 設定要存在哪
	 * @param string category 設定鍵值的分類
	 * @param string key 設定值鍵值 
	 * @return string 設定值
	 */
	public String getConfig(Scope scope, String category, String key) {
		// Every case overwrites this initial value, and all three providers return an empty string
		// for a missing key.
		String result = "";
		switch(scope)
		{
			case UserCurrent:
				result = _userCurrentProvider.getConfig(category, key);
				break;
			case UserPersistence:
				result = _userPersistenceuserProvider.getConfig(category, key);
				break;
			case SystemPersistence:
				result = _systemPersistenceProvider.getConfig(category, key);
				break;	
			default:
				throw new IllegalArgumentException("NotImplementedException");
		}
		return result;
	}

	/**
	 * 批次取得設定
	 * @param Scope scope 設定要存在哪
	 * @param string category 設定鍵值的分類
	 * @param List<string> keys  設定值鍵值 
	 * @return hashmap<string> 設定值列表
	 */
	public HashMap<String, String> getConfig(Scope scope, String category,
			List<String> keys) {
		// Missing keys differ by scope: both SharedPreferences scopes map each requested key to an
		// empty string, while UserPersistence leaves missing keys out of the map.
		HashMap<String, String> result;
		switch(scope)
		{
			case UserCurrent:
				result = _userCurrentProvider.getConfig(category, keys);
				break;
			case UserPersistence:
				result = _userPersistenceuserProvider.getConfig(category, keys);
				break;
			case SystemPersistence:
				result = _systemPersistenceProvider.getConfig(category, keys);
				break;	
			default:
				throw new IllegalArgumentException("NotImplementedException");
		}
		return result;
	}

	/**
	 * 移除設定
	 * @param Scope scope 設定要存在哪
	 * @param string category 設定鍵值的分類
	 * @param string key  設定值鍵值 
	 */
	public void removeConfig(Scope scope, String category, String key) {		
		switch(scope)
		{
			case UserCurrent:
				_userCurrentProvider.removeConfig(category, key);
				break;
			case UserPersistence:
				_userPersistenceuserProvider.removeConfig(category, key);
				break;
			case SystemPersistence:
				_systemPersistenceProvider.removeConfig(category, key);
				break;	
			default:
				throw new IllegalArgumentException("NotImplementedException");
		}		
	}

	/**
	 * 批次移除設定
	 * @param Scope scope 設定要存在哪
	 * @param string category 設定鍵值的分類
	 * @param List<string> keys  設定值鍵值 
	 */
	public void removeConfig(Scope scope, String category, List<String> keys) {
		switch(scope)
		{
			case UserCurrent:
				_userCurrentProvider.removeConfig(category, keys);
				break;
			case UserPersistence:
				_userPersistenceuserProvider.removeConfig(category, keys);
				break;
			case SystemPersistence:
				_systemPersistenceProvider.removeConfig(category, keys);
				break;	
			default:
				throw new IllegalArgumentException("NotImplementedException");
		}
	}

	/**
	 * 移除分類下所有設定
	 * @param Scope scope 設定要存在哪
	 * @param string category 設定鍵值的分類
	 */
	public void removeCategory(Scope scope, String category) {
		// For UserCurrent the category stays listed in that provider's index even after its values
		// are cleared.
		switch(scope)
		{
			case UserCurrent:
				_userCurrentProvider.removeCategory(category);
				break;
			case UserPersistence:
				_userPersistenceuserProvider.removeCategory(category);
				break;
			case SystemPersistence:
				_systemPersistenceProvider.removeCategory(category);
				break;			
			default:
				throw new IllegalArgumentException("NotImplementedException");
		}
	}
	
	/**
	 * For UserCurrent, clear empties every category file recorded in that provider's index.
	 */
	public void clear(Scope scope)
	{
		switch (scope) {
		case UserCurrent:
			_userCurrentProvider.clear();
			break;
		case UserPersistence:
			_userPersistenceuserProvider.clear();
			break;
		case SystemPersistence:
			_systemPersistenceProvider.clear();
			break;
		default:
			throw new IllegalArgumentException("NotImplementedException");
		}
	}
	
	private void updateConfiguration()
	{
		
	}
}
