/*
 * Mirrors the Android Manifest.permission layout, holding one custom permission name.
 */
package com.drarenor.Mobile.Android.MCloud;

public final class Manifest {

	public static final class permission {
		/**
		 * 启用推播
		 */
		public static final String C2D_MESSAGE = "com.drarenor.Mobile.Android.MCloud.permission.C2D_MESSAGE";
		
		
	}
}
