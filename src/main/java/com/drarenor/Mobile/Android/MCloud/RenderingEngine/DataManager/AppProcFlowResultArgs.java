/*
 * Mutable result holder with two public fields, IsJSKeep defaulting to true.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager;

public class AppProcFlowResultArgs {
		public boolean IsJSKeep = true;
		public String ServiceLinked = "";
}
