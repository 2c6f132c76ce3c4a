/*
 * A plain serializable record of a named place whose coordinates are kept as strings rather than
 * numbers, so instances can be written with Java serialization.
 */
package com.drarenor.Mobile.Android.MCloud.Direction;

import java.io.Serializable;

public class GeoEntity 	implements Serializable{
	//位置名稱
	public String 		Title ;
	//地址
	public String 		Address ;
	//關聯
	public String 		AssociationName ;
	//緯度
	public String 		Latitude        ;
	//經度
	public String 		Longitude       ;
	//圖檔路徑
	public String 		ImgUri ;
}
