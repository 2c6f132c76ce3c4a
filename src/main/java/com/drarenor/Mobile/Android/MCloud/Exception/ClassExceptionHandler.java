/*
 * Turns an exception into a result by loading a handler class by name, caching one instance per
 * name, and calling that class's Get(Exception, Enum) through reflection. Any failure along the
 * way, including a null parameter or an unknown class, yields null.
 */
package com.drarenor.Mobile.Android.MCloud.Exception;

import com.drarenor.IDisposable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 類別類型Exception問題處理類別
 */
public class ClassExceptionHandler implements IDisposable
{
	/**
	 * Maps each class name to the single instance created for it, reused by every later Get call
	 * on this handler.
	 */
	private HashMap<String, Object> gClassMap = null;

	public ClassExceptionHandler()
	{
		gClassMap = new HashMap<String, Object>();
	}
	
	/**
	 * 取得指定類別指定結果資料
	 * 
	 * @param <T> 指定資料類別
	 * @param pParam {@link ClassExParam} 類別名稱等類別資料
	 * @return 回傳指定類別資料物件
	 */
    @SuppressWarnings("unchecked")
	public <T> T Get(ClassExParam pParam)
    {
    	T tObj = null;
		Class<?> tClass = null;
		if (pParam == null)
		{return tObj;}
		
		// Must run before invoke, because it creates and caches the instance that invoke targets.
		tClass = this.GetClass(pParam.ClassName);
		
		try
		{
			// getDeclaredMethod sees only methods the class itself declares, so a handler that
			// inherits Get without overriding it ends in null.
			Method tMethod = tClass.getDeclaredMethod("Get", Exception.class ,Enum.class);
			tObj = (T) tMethod.invoke(gClassMap.get(pParam.ClassName), pParam.Ex, pParam.ClassEnum);
		}
		catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) 
		{
		} 
		catch (Exception ex) 
		{
		}
    	return tObj;
    }
    
    /**
     * 取得Class物件
     * 
     * @param pValue 類別類別名稱
     * @return 傳回類別物件
     */
    private Class<?> GetClass(String pValue) 
	{
		Class<?> tClass = null;
		try 
		{
			tClass = Class.forName(pValue);
			
			if (!gClassMap.containsKey(pValue)) 
			{
				// Requires a public no-argument constructor; if it fails nothing is cached and the
				// later invoke fails, giving null.
				Object tObj = tClass.newInstance();
				gClassMap.put(pValue, tObj);
			}
		} 
		catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) 
		{}
		return tClass;
	}

    /**
     * 類別類型Exception問題處理類別-參數設定類別
     */
    public static class ClassExParam 
	{
		/**
		 * Left as "", Class.forName fails, so Get returns null.
		 */
		public String 						ClassName 	= "";
		public Exception 					Ex 			= null;
		public Enum<?> 						ClassEnum 	= null;
	}
    
    @Override
	public void dispose()
    {
	}
	
}
