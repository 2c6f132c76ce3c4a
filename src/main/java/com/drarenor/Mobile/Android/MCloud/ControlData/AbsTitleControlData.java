/*
 * Base for controls with a title: it holds the title text, its location and a show-title flag, and
 * exposes them only through getters. The defaults are an empty title and location, with the title
 * shown.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

public abstract class AbsTitleControlData extends ControlData {
	
	/**
	 * 標題
	 * */
	protected String gTitle = "";
	
	/**
	 * 標題位置
	 * */
	protected String gTitleLocation = "";
	
	/**
	 * 顯示標題
	 * */
	protected boolean gShowTitle = true;
	
	public AbsTitleControlData(){
		
	}
	
	/**
	 *取得標題位置，不一定會被賦值
	 * @return  gTitleLocation
	 * */
	public String GetTitleLocation(){
		return this.gTitleLocation;
	}
	
	/**
	 * 回傳標題
	 * @return gTitle
	 * */
	public String GetTitle(){ 
		return this.gTitle;
	}
	
	/**
	 * 是否顯示標題
	 * @return gShowTitle
	 * */
	public boolean IsShowTitle(){
		return this.gShowTitle;
	}
}
