/*
 * Holds a list of point entries together with one overall time string and one overall distance
 * string.
 */
package com.drarenor.Mobile.Android.MCloud.Direction;

import java.util.ArrayList;
import java.util.List;

public class DPointCollection {
	public String Time ;
	public String Distance;
	public List<DPointEntity> Collection = new ArrayList<>();
}
