/*
 * Holds one numbered point with a path string and a distance string.
 */
package com.drarenor.Mobile.Android.MCloud.Direction;

public class DPointEntity {

	public int 		Serial  ;
	public String 	Path ;
	public String 	Distance ;
}
