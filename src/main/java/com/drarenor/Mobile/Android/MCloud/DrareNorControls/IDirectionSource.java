/*
 * A view that can also supply its direction data as a single string.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

public interface IDirectionSource extends IView {

	public String GetDirectionData();

}
