/*
 * Sets the contract for the storage back ends: string values are addressed by a category plus a
 * key, with single and batch forms of set, get and remove, plus whole-category and full clears.
 */
package com.drarenor.Mobile.Configuration;

import java.util.HashMap;
import java.util.List;

public interface IConfigurationProvider {
	
	void setConfig(String category, String key, String value);
	
	void setConfig(String category, HashMap<String,String> values);
	
	String getConfig(String category, String key);
	
	HashMap<String,String> getConfig(String category, List<String> keys);
	
	void removeConfig(String category, String key);
	
	void removeConfig(String category, List<String> keys);
	
	void removeCategory(String category);
	
	void clear();
	
}
