/*
 * Three button styles a button list can use: plain, image or link.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

public enum EnumButtonListType {
	Button,
	ImageButton,
	LinkButton;
}
