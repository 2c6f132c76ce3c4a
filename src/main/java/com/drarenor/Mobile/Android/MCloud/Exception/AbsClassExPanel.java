/*
 * Base for exception handler classes whose Get and GetMessage return null unless a subclass
 * overrides them.
 */
package com.drarenor.Mobile.Android.MCloud.Exception;

/**
 * 類別類型Exception問題抽象類別
 */
public abstract class AbsClassExPanel 
{
	public Enum<?> gEnum = null;
	
	public <T> T Get(Exception pEx, Enum<?> pEnum)
	{
		return null;
	}
	
	public <T> T GetMessage(Exception pEx, Enum<?> pEnum)
	{
		return null;
	}

}
